package com.jalrorel.game.yumsters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for loading images asynchronously<br>
 * Loading queue processed by one separate thread<br>
 * Supports <b>simple caching</b>!<br>
 */
public class AsyncImage {
    
    // Protocols
    private static final int PROTOCOL_RESOURCE  = 0;
    private static final int PROTOCOL_RMS       = 1;
    private static final int PROTOCOL_WEB       = 2;
    // Protocol preffixes
    private static final String PREF_PROTOCOL_RESOURCE  = "res://";
    private static final String PREF_PROTOCOL_RMS       = "rms://";
    // Caching
    private static final String RMS_NAME = "AIRS9067";
    // Indexes cache params
    private static final int CACHE_PARAMS_LEN = 3;
    private static final int CACHE_IND_SLOT = 0;
    private static final int CACHE_IND_TIMESTAMP = 1;
    private static final int CACHE_IND_ID = 2;
    // Cache invalid timeout
    private static final int CACHE_TIMEOUT_HOURS = 336;// 1209600000 ms - 24 * 7 * 2 two weeks
    
    /**
     * The index is read from storage only once; reset() clears this so the next cache access reads
     * it again.
     */
    private static boolean bLoaded = false;
    /**
     * Each value is a String[CACHE_PARAMS_LEN] indexed by the CACHE_IND_* constants, with the slot
     * and the millisecond timestamp stored as decimal strings.
     */
    private static final Hashtable CACHE = new Hashtable(); //URL, [RMS slot, timestamp, cache id]
    private static final Object ThreadSynch = new Object();
    /**
     * An image stays in this queue until the Loader has finished with it, and waitLoad() relies on
     * that.
     */
    private static final Vector LOADING = new Vector(); //AsynchImage
    /**
     * At most one loader thread is running; it is created and cleared only while LOADING is
     * locked.
     */
    private static Loader loader = null;

    private String URL = null;      //URL for image or first animation part
    private String URL_frm = null;  //URL for second animation part
    private int width = 0;
    private int height = 0;
    // Description for caching
    private String cache_id = null;

    // Parameters for animation
    private boolean bAnimation = false; // true: animation
    private Image image = null;
    private byte[][] animation = null; //animation data parts
    
    /**
     * Counts failed web loads, allowing one requeue. It is never reset, so a later reload gets no
     * retry.
     */
    private int load_try = 0;
    private boolean bLoad = false;
    private boolean bError = false;
    
    /**
     * Used only by createAsyncImageFrom, which fills the fields from a stream.
     */
    private AsyncImage(){}
    
    public AsyncImage(Image image){
        this.image = image;
        bAnimation = false;
    }
    
    public AsyncImage(byte[][] animation){
        // A null animation is allowed; otherwise it must have exactly two parts, matching the
        // two-URL constructors.
        if (animation != null && animation.length != 2)
            throw new IllegalArgumentException("anm size: " + animation.length);
        this.animation = animation;
        bAnimation = true;
    }
    /**
     * @param URL url for image
     * @param width image width
     * @param height image height
     * @param cache_id unique string for caching (creative name for example)
     */
    public AsyncImage(String URL, int width, int height, String cache_id){
        if (URL == null || URL.length() == 0)
            throw new IllegalArgumentException("null url");
        
        this.URL = URL;
        this.width = width;
        this.height = height;
        this.cache_id = cache_id;
        
        bAnimation = false;
    }
    
    /**
     * @param URL url for first animation part
     * @param URL_frm url for second animation part
     * @param width image width
     * @param height image height
     * @param cache_id unique string for caching (creative name for example)
     */
    public AsyncImage(String URL, String URL_frm, int width, int height, String cache_id){
        if (URL == null || URL.length() == 0 || URL_frm == null || URL_frm.length() == 0)
            throw new IllegalArgumentException("null url");
        
        this.URL = URL;
        this.URL_frm = URL_frm;
        this.width = width;
        this.height = height;
        this.cache_id = cache_id;
        
        bAnimation = true;
    }
    
    /**
     * @param URL url for image
     * @param width image width
     * @param height image height
     * @param cache_id unique string for caching (creative name for example)
     * @param load start loading now?
     * @param wait_load wait until loading will be complete
     */
    public AsyncImage(String URL, int width, int height, String cache_id, boolean load, boolean wait_load){
        this(URL, width, height, cache_id);
        if (!load)
            return;
        load();
        if (!wait_load)
            return;
        waitLoad();
    }
    
    /**
     * @param URL url for first animation part
     * @param URL_frm url for second animation part
     * @param width image width
     * @param height image height
     * @param cache_id unique string for caching (creative name for example)
     * @param load start loading now?
     * @param wait_load wait until loading will be complete
     */
    public AsyncImage(String URL, String URL_frm, int width, int height, String cache_id, boolean load, boolean wait_load){
        this(URL, URL_frm, width, height, cache_id);
        if (!load)
            return;
        load();
        if (!wait_load)
            return;
        waitLoadAnimation();
    }
    
    /**
     * Asynchronously load image data from URL (if image is not ready yet)<br>
     * Use waitLoad() or waitLoadAnimation() to wait for the result
     */
    public void load(){
        synchronized(LOADING){
            // bLoad stays true after a failure, so a new attempt needs unload() before load().
            if (!bLoad){//avoid double loading
                bError = false;
                // Images that are already ready or have no URL are marked loaded without being
                // queued.
                if (!isReady() && URL != null && URL.length() > 0)
                    add2LoadQueue(this);
                bLoad = true;
            }
        }
    }
    
    public void unload(){
        synchronized(LOADING){
            // Only URL-backed images drop their data; images built from an Image or from bytes
            // keep it.
            if (URL != null && URL.length() > 0){
                LOADING.removeElement(this);
                image = null;
                animation = null;
            }
            bLoad = false;
        }
    }
    
    /** Synchronously wait image changes (if already loading)*/
    public Image waitLoad(){
        // Polls every 10 ms without locking. It returns at once if the image was never queued, and
        // returns null after a failed load, so check isLoadingError().
        while(LOADING.contains(this))
            AndroidUtils.sleep(10);
        return getImage();
    }
    
    public byte[][] waitLoadAnimation(){
        waitLoad();
        return getAnimation();
    }
    
    public boolean isAnimation(){
        return bAnimation;
    }
    
    public Image getImage(){
        return image;
    }
    
    public byte[][] getAnimation(){
        return animation;
    }
    
    public String getURL(){
        return URL;
    }

    /**
     * @return image width or image.getWidth() if for non-animation image
     */
    public int getWidth() {
        // Once decoded, a still image reports its real size; an animation always reports the size
        // given to the constructor.
        if (!isAnimation() && image != null)
            return image.getWidth();
        return width;
    }
    
    public int getHeight() {
        if (!isAnimation() && image != null)
            return image.getHeight();
        return height;
    }
    
    public boolean isReady(){
        return (isAnimation() && animation != null) || (!isAnimation() && image != null);
    }
    
    public boolean isLoadingError(){
        return bError;
    }
    
    /** Delete cached info by URL */
    public static final void deleteCache(String URL){
        // Entries without a slot are left in the index.
        synchronized(CACHE){
            if (URL == null || URL.length() <= 0)
                return;
            loadCacheInfo();
            String[] val = (String[]) CACHE.get(URL);
            if (val == null)
                return;
            String slot = val[CACHE_IND_SLOT];
            if (slot != null){
                AndroidUtils.deleteData(RMS_NAME + slot);
                CACHE.remove(URL);
                saveCacheInfo();
            }
        }
    }
    
    public static final void deleteAllCache(){
        if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsyncImage.deleteAllCache()", false);
        synchronized(CACHE){
            loadCacheInfo();
            String key;
            String slot;
            Enumeration enm = CACHE.keys();
            while (enm.hasMoreElements()){
                // A bad entry is logged and skipped, so the remaining records are still deleted.
                try{
                    key = (String) enm.nextElement();
                    slot = ((String[]) CACHE.get(key))[CACHE_IND_SLOT];
                    AndroidUtils.deleteData(RMS_NAME + slot);
                }catch(Exception exc){
                    if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.deleteAllCache error:" + exc, true);
                }
            }
            // The index is cleared and saved even if some record deletions failed.
            CACHE.clear();
            saveCacheInfo();
        }
    }
    
    /**
     * Stored records are kept. Only the in-memory index and the pending queue are dropped, and the
     * index is reread on the next access.
     */
    public static final void reset(){
        synchronized(CACHE){
            CACHE.clear();
            bLoaded = false;
            LOADING.removeAllElements();
        }
    }
    
    /**
     * The field order must match readFrom. Image data and load state are not written, so a
     * restored instance has to be loaded again.
     */
    public void writeTo(DataOutputStreamEx dosx) throws IOException{
        dosx.writeBoolean(bAnimation);
        dosx.writeXUTF(URL);
        dosx.writeXUTF(URL_frm);
        dosx.writeInt(width);
        dosx.writeInt(height);
        dosx.writeXUTF(cache_id);
    }
    
    public void readFrom(DataInputStreamEx disx) throws IOException{
        bAnimation = disx.readBoolean();
        URL = disx.readXUTF();
        URL_frm = disx.readXUTF();
        width = disx.readInt();
        height = disx.readInt();
        cache_id = disx.readXUTF();
    }
    
    public static final AsyncImage createAsyncImageFrom(DataInputStreamEx disx) throws IOException{
        AsyncImage ai = new AsyncImage();
        ai.readFrom(disx);
        return ai;
    }

    // ==== Private ====
    /**
     * Load image data
     * @return true if whole image data loaded
     */
    private boolean loadImageData(){
        try{
            // There is one data part for a still image and two for an animation, in URL, URL_frm
            // order.
            byte[][] data = new byte[isAnimation() ? 2 : 1][];
            String[] URLs;

            if (isAnimation()){
                URLs = new String[]{URL, URL_frm};
            }else{
                URLs = new String[]{URL};
            }

            for (int i = 0; i < data.length; ++i){
                // Try load image data from cache
                data[i] = loadDataFromCache(URLs[i], cache_id);
                // Load data from URL if absent in cache
                if (data[i] == null || data[i].length == 0){
                    data[i] = loadDataFromURL(URLs[i]);
                    // Save image data to cache (only data loaded from web)
                    if (data[i] != null && data[i].length > 0){
                        //must check for empty cache_id
                        if (cache_id != null && getProtocol(URLs[i]) == PROTOCOL_WEB)
                            saveDataToCache(URLs[i], cache_id, data[i]);
                    }
                }
                // Try load all images
                if (data[i] == null || data[i].length == 0)
                    return false;
            }

            // A decoding exception is caught below and reported as false.
            Image img = isAnimation() ? null : Image.createImage(data[0], 0, data[0].length);
            synchronized(LOADING){
                // An image unloaded while it was loading keeps no data.
                if (bLoad){
                    if (isAnimation()){
                        animation = data;
                    }else{
                        image = img;
                    }
                }
            }
            return true;
        }catch(Exception exc){
            if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.loadImageData()" + exc, true);
            // Bytes that do not decode leave the cache, so the retry loads them anew.
            deleteCache(URL);
            return false;
        }
    }
    
    /** Load image data method :) */
    private static final byte[] loadDataFromURL(String URL){
        if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("   AsynchImage load from URL: " + URL, false);
        byte[] ret_val = null;
        DataInputStreamEx disx = null;
        try{
            switch (getProtocol(URL)){
                case PROTOCOL_RESOURCE:
                    disx = new DataInputStreamEx(AppCtrl.getResourceAsStream(URL.substring(PREF_PROTOCOL_RESOURCE.length())));
                    ret_val = disx.readStreamToEnd();
                    break;
                case PROTOCOL_RMS:
                    disx = AndroidUtils.loadData(URL.substring(PREF_PROTOCOL_RMS.length()));
                    ret_val = disx.readStreamToEnd();
                    break;
                case PROTOCOL_WEB:
                    ret_val = AndroidUtils.httpRequest(URL, "GET", null);
                    break;
            }
        }catch(Exception exc){
            if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("   AsyncImage.loadFromURL error! " + exc, true);
        }finally{
            AndroidUtils.closeInputStream(disx);
        }
        if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("   AsyncImage.loadFromURL result: " + ret_val, false);
        return ret_val;
    }
    
    /** Load cached image data method:)
     * @param URL load cache data by URL
     * @param cache_id check identifier of cached data
     */
    private static final byte[] loadDataFromCache(String URL, String cache_id){
        synchronized(CACHE){
            if (URL == null || URL.length() == 0 || cache_id == null)
                return null;
            if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("   AsynchImage load from cache ...", false);
            loadCacheInfo();
            byte[] ret_val = null;
            DataInputStreamEx disx = null;
            try{
                String[] val = (String[]) CACHE.get(URL);
                if (val != null && val[CACHE_IND_SLOT] != null){
                    // A different cache_id means the content has changed. The entry and its record
                    // are deleted, and null forces a fresh load.
                    if (cache_id.equals(val[CACHE_IND_ID])){
                        disx = AndroidUtils.loadData(RMS_NAME + val[CACHE_IND_SLOT]);
                        // load image data
                        int size;
                        // Slot record format: an int length followed by that many bytes, as
                        // written by saveDataToCache.
                        size = disx.readInt();
                        byte[] data = new byte[size];
                        disx.readFully(data);
                        ret_val = data;
                    }else{
                        deleteCache(URL);
                    }
                }
            }catch(Exception exc){
                if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.loadFromCache error (" + URL + ") " + exc, true);
            }finally{
                AndroidUtils.closeInputStream(disx);
            }
            return ret_val;
        }
    }
    
    /** Save image data to cache method:) */
    private static final void saveDataToCache(String URL, String cache_id, byte[] data){
        if (URL == null || cache_id == null || data == null)
            return;
        synchronized(CACHE){
            if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("   AsynchImage saveImageToCache() " + URL, false);
            loadCacheInfo();
            try{
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStreamEx dosx = new DataOutputStreamEx(baos);
                // write image to rms
                dosx.writeInt(data.length);
                dosx.write(data);
                // find free rms slot
                String slot = getFreeSlot();
                if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.saveImageToCache FreeSlot: " + slot, false);
                AndroidUtils.closeOutputStream(dosx);
                AndroidUtils.saveData(RMS_NAME + slot, baos.toByteArray());
                // Replaces any existing entry for this URL. The timestamp is stored in
                // milliseconds for the expiry check.
                CACHE.put(URL, new String[]{
                    slot,
                    ( "" + System.currentTimeMillis() ),
                    cache_id
                });
                // save cache data
                saveCacheInfo();
            }catch(Exception exc){
                if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.saveImageToCache error:" + exc, true);
            }
        }
    }

    public final void setImage(Image img){
        this.image = img;
    }
    
    /**
     * Index format: an int count, then for each entry the URL followed by slot, timestamp and
     * cache id. A missing record leaves an empty cache that still counts as loaded.
     */
    private static final void loadCacheInfo(){
        synchronized(CACHE){
            if (bLoaded)
                return;
            CACHE.clear();
            try{
                DataInputStreamEx disx = AndroidUtils.loadData(RMS_NAME);
                long now = System.currentTimeMillis();
                // load cache indexes
                int size = disx.readInt();
                String url;
                String[] val;
                long lTimestamp;
                for (int i = 0; i < size; ++i){
                    url = disx.readXUTF();
                    val = new String[CACHE_PARAMS_LEN];
                    for (int j = 0; j < val.length; ++j)
                        val[j] = disx.readXUTF();
                    lTimestamp = 0;
                    // An unparseable timestamp stays 0, so the entry counts as expired.
                    try{ lTimestamp = Long.parseLong(val[CACHE_IND_TIMESTAMP]); }catch(Exception exc){}
                    // With Math.abs, a clock that moved back by more than two weeks also expires
                    // the entry. Expired entries are only removed from storage, not rewritten into
                    // the index here.
                    if (Math.abs(now - lTimestamp) < (long)CACHE_TIMEOUT_HOURS * 60 * 60 * 1000){
                        CACHE.put(url, val);
                    }else{
                        // deleting cache image
                        AndroidUtils.deleteData(RMS_NAME + val[CACHE_IND_SLOT]);
                    }
                }
                AndroidUtils.closeInputStream(disx);
            }catch(Exception e){
                if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.load - RECORD NOT FOUND!", false);
            }
            bLoaded = true;
        }
    }
    
    /** Write image indexes into rms method:) */
    private static final void saveCacheInfo(){
        synchronized(CACHE){
            try{
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStreamEx dosx = new DataOutputStreamEx(baos);
                // This must mirror the layout read by loadCacheInfo.
                dosx.writeInt(CACHE.size());
                String key, val[];
                Enumeration enm = CACHE.keys();
                while (enm.hasMoreElements()){
                    key = (String) enm.nextElement();
                    val = (String[]) CACHE.get(key);
                    // write CACHE Hashtable
                    dosx.writeXUTF(key);
                    for (int i = 0; i < val.length; ++i)
                        dosx.writeXUTF(val[i]);
                }
                AndroidUtils.closeOutputStream(dosx);
                AndroidUtils.saveData(RMS_NAME, baos.toByteArray());
            }catch(Exception exc){
                if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.save error:" + exc, true);
            }
        }
    }
    
    /**
     * @return free slot. If there is no free slots (>=100) - delete all:)
     */
    private static final String getFreeSlot(){
        synchronized(CACHE){
            loadCacheInfo();
            boolean bExisted;
            // Returns the lowest slot number from 0 to 99 that no entry uses, scanning all entries
            // for each candidate.
            for (int i = 0; i < 100; ++i){
                bExisted = false;
                Enumeration enm = CACHE.keys();
                String[] next = null;
                while (enm.hasMoreElements()){
                    next = (String[]) CACHE.get((String) enm.nextElement());
                    if (("" + i).equals(next[CACHE_IND_SLOT])){
                        bExisted = true;
                        break;
                    }
                }
                if (!bExisted)
                    return ("" + i);
            }
            deleteAllCache();
            return "0";
        }
    }
    
    /**
     * @return PROTOCOL_* constant
     */
    private static final int getProtocol(String URL){
        // Returns -1 for an empty URL, which loadDataFromURL answers with null.
        if (URL == null || URL.length() == 0)
            return -1;
        if (URL.startsWith(PREF_PROTOCOL_RESOURCE))
            return PROTOCOL_RESOURCE;
        else if (URL.startsWith(PREF_PROTOCOL_RMS))
            return PROTOCOL_RMS;
        return PROTOCOL_WEB;
    }
    
    /** Adds item to loading list portion method:) */
    private static final void add2LoadQueue(AsyncImage aimage){
        synchronized(LOADING){
            LOADING.addElement(aimage);
            // The thread is started lazily. The Loader clears this field when the queue empties,
            // so a later add starts a new one.
            if (loader == null){
                loader = new Loader();
                loader.start();
            }
        }
    }

    @Override
    public String toString() {
        return
            MidletAppConfig.DEBUG ?
                ( "[AsyncImage: {"
                    + this.isAnimation() + " | "
                    + this.URL + " | "
                    + this.width + " | "
                    + this.height + " | "
                    + this.cache_id + " | "
                    + this.image + " | "
                    + this.animation + " | "
                    + this.bLoad + "}]") :
                (super.toString());
    }
    
    private static final class Loader extends Thread{
        @Override
        public void run(){
            if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage start new Loader Thread! 2load=" + LOADING.size(), false);
            // sync with ThreadSynch until all images are loaded
            synchronized(ThreadSynch){
                while (true){
                    try{
                        // get first asynch image object from list
                        AsyncImage curAsynchImage;
                        synchronized(LOADING){
                            if (LOADING.size() <= 0){
                                // Clears the field only if no newer Loader has replaced this one.
                                if (loader == this) loader = null;
                                return;
                            }
                            // The head is read but not removed, so waitLoad() keeps blocking while
                            // it loads.
                            curAsynchImage = (AsyncImage) LOADING.elementAt(0);
                        }
                        AndroidUtils.sleep(5);
                        // start loading images from current portion
                        if (curAsynchImage != null){
                            // Items that are already ready or have no URL are simply removed.
                            if (!curAsynchImage.isReady() && curAsynchImage.URL != null){
                                if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.Loader start loading: URL: '" + curAsynchImage.URL + "'" + ", ani: " + curAsynchImage.isAnimation() + ", try: " + curAsynchImage.load_try, false);
                                boolean ok = curAsynchImage.loadImageData();
                                if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.Loader loading result: " + ok, false);
                                if (!ok){
                                    // Add to end of queue if error in network
                                    if (getProtocol(curAsynchImage.URL) == PROTOCOL_WEB && ++(curAsynchImage.load_try) <= 1)
                                        add2LoadQueue(curAsynchImage);
                                    else
                                        curAsynchImage.bError = true;
                                }
                            }
                            // Remove from queue in synchronized LOADING!!!
                            synchronized(LOADING){
                                // removeElement removes the first occurrence, which is this head,
                                // so a requeued copy at the end stays.
                                LOADING.removeElement(curAsynchImage);
                            }
                        }
                    }catch(Exception exc){
                        if (MidletAppConfig.DEBUG) AndroidUtils.debug_print("AsynchImage.Loader error:" + exc, true);
                    }
                }
            }
        }
    }

}
