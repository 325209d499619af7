/*
 * Keeps the player profiles and the selected one, and stores all of them as one byte record in an
 * MIDP record store. init sets up a placeholder current profile and then calls load, which reads
 * the language int, a count byte and that many profiles through loadProfile. save writes the same
 * layout through saveProfile, so the two per-profile routines must keep the same field order.
 * Numeric stats are held as XoredInt, whose encoded form is what gets stored. Static state is
 * shared, and changes to it synchronize on the profiles vector.
 */
package com.jalrorel.game.yumsters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

public class Profile {

  /**
   * Holds an int in encoded form. Because bit reversal undoes itself and XOR with the same mask
   * undoes itself, get always returns what set stored. For example, set(1) reverses the bits to
   * 0x80000000 and stores 0x795AF95F.
   */
  public static final class XoredInt {
    // stored value is the bit-reversed value xored with this mask
    private final int XOR = 0xF95AF95F;
    /**
     * saveProfile and loadProfile copy this encoded word directly, so the stored bytes never hold
     * the plain value.
     */
    protected int data = 0;
    
    public XoredInt(int val) {
      set(val);
    }
    public int get() {
      int xord = data ^ XOR;
      int ret_val = 0;
      for (int i = 0; i < 32; i++) {
        int tmp = ((xord >>> (31 - i)) & 1) << i;
        ret_val |= tmp;
      }
      return ret_val;
    }
    public int set(int val) {
      int tmp = 0;
      for (int i = 0; i < 32; i++) {
        int tmp2 = ((val >>> (31 - i)) & 1) << i;
        tmp |= tmp2;
      }
      data = XOR ^ tmp;
      return val;
    }
    /**
     * The arithmetic wraps like ordinary int arithmetic, and the result is stored encoded again.
     */
    public int add(int val) {
      return set(get() + val);
    }
    public int sub(int val) {
      return set(get() - val);
    }
    public String toString() {
      return "" + get();
    }
    /**
     * Equal encoded words mean equal values, since the encoding is one-to-one. A null argument or
     * an object of another type throws inside the try and yields false.
     */
    public boolean equals(Object obj)	{
	  	boolean ret_val = false;
      	try {
    		 ret_val = (((XoredInt)obj).data == data);
  	  	} catch (Throwable e) {}
  	  	return ret_val;
	}
  }

  /**
   * Holds Profile objects in the order they are saved. Methods that change or walk the vector lock
   * on it.
   */
  public static final Vector profiles = new Vector();
  /**
   * This can be a placeholder that is not in profiles, such as the one made by init or
   * deleteProfile.
   */
  public static Profile current = null;
  /**
   * Saved as the first int of the record, ahead of the profile count.
   */
  public static int curLanguage = -1;
  public static boolean silentMode = false;
  
  private static String RMS_NAME = "ymstr";
  
  public String name = "";
  public boolean soundIsOn = true;
  public boolean musicIsOn = true;
  public boolean vibraIsOn = true;
  public boolean hintsIsOn = true;
  
  public final boolean[] usedHint = new boolean[38];
  public int lastContinent = 0;
  /**
   * Written raw with no length prefix, so loadProfile's readFully relies on this array staying
   * seven bytes long.
   */
  public byte[] continentStat = new byte[]
                    {3, 1, 1, 1, 1, 1, 1};
  /**
   * 64 rows of 6 values. The constructor sets column 0 to 1 in every row and to 2 in row 0, and
   * loadProfile adjusts these marks after reading.
   */
  public final XoredInt[][] levelStat = new XoredInt[64][6];
  public XoredInt[][] survivalLevelStat = new XoredInt[7][4];
  
  public final byte[] achievements = new byte[16];
  public final byte[] newAchievements = new byte[16];
  public final int[] achCount = new int[16];
  public final byte[] achLevel = new byte[5];

  public final XoredInt[] gameRecords = new XoredInt[3];
  public final XoredInt[] survivalRecords = new XoredInt[2];
  
  public String ycLogin = "";
  public String ycPassword = "";
  public String ycMail = "";
  public int ycRegIdGame = -1;
  public int ycRegIdSurvival = -1;

  
  /**
   * Holds bits 0 to 3 for sound, music, vibra and hints. It is initialized before the constructor
   * body runs, so it starts at 15 even when silent mode then turns flags off.
   */
  private byte packedOptions = (byte)( (soundIsOn?1:0) | ((musicIsOn?1:0)<<1) | ((vibraIsOn?1:0)<<2) | ((hintsIsOn?1:0)<<3));
  
  /**
   * The name may be null; init, deleteProfile and loadProfile create profiles this way.
   */
  private Profile(String name) {
    this.name = name;
    for (int i = 0; i < levelStat.length; ++i) {
      for (int j = 0; j < levelStat[i].length; ++j) {
        levelStat[i][j] = new XoredInt(0);
      }
      levelStat[i][0].set(1);
    }
    levelStat[0][0].set(2);
    for (int i = 0; i < survivalLevelStat.length; ++i) {
      for (int j = 0; j < survivalLevelStat[i].length; ++j) {
        survivalLevelStat[i][j] = new XoredInt(0);
      }
      survivalLevelStat[i][0].set(1);
    }
    for (int i = 0; i < gameRecords.length; ++i) {
      gameRecords[i] = new XoredInt(0);
    }
    for (int i = 0; i < survivalRecords.length; ++i) {
      survivalRecords[i] = new XoredInt(0);
    }
    
    if (Profile.silentMode) {
      vibraIsOn = false;
      musicIsOn = false;
      soundIsOn = false;
    }
  }
  
  /**
   * Rejects a name held by any other profile, but accepts the current name of this one. It does
   * not save.
   */
  public boolean setName(String name) {
    synchronized (profiles) {
      for (int i = 0; i < profiles.size(); ++i) {
        Profile profile = (Profile)profiles.elementAt(i);
        if (profile != this && profile.name.equals(name)) {
          return false;
        }
      }
      this.name = name;
      return true;
    }
  }
  
  /**
   * On success the new profile becomes current and the whole list is saved at once.
   */
  public static boolean newProfile(String name) {
    synchronized (profiles) {
      for (int i = 0; i < profiles.size(); ++i) {
        if (((Profile)profiles.elementAt(i)).name.equals(name)) {
          return false;
        }
      }
      Profile.current = new Profile(name);
      profiles.addElement(Profile.current);
      save();
      return true;
    }
  }
  
  /**
   * Deleting the current profile replaces it with a nameless placeholder, so isProfileSelected
   * then returns false.
   */
  public static void deleteProfile(int index) {
    synchronized (profiles) {
      Object profile = profiles.elementAt(index);
      if (profile != null) {
        profiles.removeElement(profile);
        if (profile == Profile.current) {
          Profile.current = new Profile(null);
        }
        save();
      }
    }
  }
  
  /**
   * An index outside the vector makes elementAt throw; this method does not check the index.
   */
  public static void setCurrent(int index) {
    synchronized (profiles) {
      Object profile = profiles.elementAt(index);
      if (profile != null) {
        Profile.current = (Profile)profile;
      }
    }
  }
  
  public static final Profile getProfile(int index) {
    return (Profile)profiles.elementAt(index);
  }
  
  /**
   * Returns false for the placeholder current profile, because it is never added to the list.
   */
  public static final boolean isProfileSelected() {
    return (profiles.contains(current));
  }
  
  /**
   * Returns null instead of an empty array when there are no profiles.
   */
  public static final String[] getNames() {
    synchronized (profiles) {
      String[] ret_val = null;
      int size = profiles.size();
      if (size > 0) {
        ret_val = new String[size];
        for (int i = 0; i < size; ++i) {
          ret_val[i] = ((Profile)profiles.elementAt(i)).name;
        }
      }
      return ret_val;
    }
  }
  
  /**
   * The placeholder starts with sound, music and vibra off and hints on. load appends to the list
   * without clearing it first.
   */
  public static void init() {
    curLanguage = -1;
    silentMode = false;
    Profile.current = new Profile(null);
    Profile.current.soundIsOn = false;
    Profile.current.musicIsOn = false;
    Profile.current.vibraIsOn = false;
    load();
  }
  
  /**
   * Saves before clearing, because save writes whatever the list holds at that moment.
   */
  public static void deinit() {
    synchronized (profiles) {
      save();
      Profile.current = null;
      profiles.removeAllElements();
    }
  }
  
  /**
   * Only profiles already in the list are changed, and hints stay as they were.
   */
  public static void enableSilentMode() {
    synchronized (profiles) {
      Profile.silentMode = true;
      for (int i = 0; i < profiles.size(); ++i) {
        ((Profile)profiles.elementAt(i)).soundIsOn = false;
        ((Profile)profiles.elementAt(i)).musicIsOn = false;
        ((Profile)profiles.elementAt(i)).vibraIsOn = false;
      }
    }
  }
  
  public static void save() {
    synchronized (profiles) {
      RecordStore rs = null;
      try {
        rs = RecordStore.openRecordStore(RMS_NAME, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(curLanguage);
		int size = profiles.size();
		// The count is written as one byte, so 256 profiles would be written as 0.
		dos.write(size & 0xFF);
		for (int i = 0; i < size; ++i) {
	  	  saveProfile(dos, (Profile)profiles.elementAt(i));
		}
		byte[] data = baos.toByteArray();
	    dos.close();
	    // The data is always the single record that load reads as id 1. It is replaced in place,
	    // so a save that fails leaves the saved profiles as they were.
	    if (rs.getNumRecords() > 0) {
	      rs.setRecord(1, data, 0, data.length);
	    } else {
	      rs.addRecord(data, 0, data.length);
	    }
      } catch (RecordStoreFullException e) {
      
      } catch (Exception e) {
      } finally {
        if (rs != null) {
          rs.closeRecordStore();
        }
      }
    }
  }
  
  public static void load() {
    synchronized (profiles) {
      RecordStore rs = null;
      try {
        rs = RecordStore.openRecordStore(RMS_NAME, true);
        // A store that was just created has no records, so load leaves the list unchanged.
        if (rs.getNumRecords() > 0) {
          byte[] data = rs.getRecord(1);
	      ByteArrayInputStream bais = new ByteArrayInputStream(data);
	      DataInputStream dis = new DataInputStream(bais);
	      try {
	        curLanguage = dis.readInt();
	        // At end of stream read returns -1, which becomes 255. The first loadProfile call then
	        // fails, and nothing is added.
	        int size = dis.read() & 0xFF;
		    for (int i = 0; i < size; ++i) {
	          // A profile is added only after it has been read completely. If the read fails, the
	          // profiles read before it stay in the list.
	          Profile profile = loadProfile(dis);
	          profiles.addElement(profile);
		    }
		  } catch (Exception e) {
		  
		  }
		  if (dis != null) {
		    dis.close();
		  }
        }
      } catch (RecordStoreFullException e) {
        e.printStackTrace();
      } catch (Exception e) {
      } finally {
        if (rs != null) {
          rs.closeRecordStore();
        }
      }
    }
  }
  
  /**
   * Every write here must match the read at the same position in loadProfile.
   */
  public static void saveProfile(DataOutputStream dos, Profile profile) throws IOException {
    // In silent mode the sound, music and vibra flags were forced off, so bits 0 to 2 stay as
    // loaded and only the hints bit is refreshed. For example, a loaded 13 with hints now off
    // becomes 13 & 7 = 5.
    if (Profile.silentMode) {
      profile.packedOptions &= 7;
      profile.packedOptions |= ((profile.hintsIsOn?1:0)<<3);
    } else {
      profile.packedOptions = (byte)( (profile.soundIsOn?1:0) | ((profile.musicIsOn?1:0)<<1) | ((profile.vibraIsOn?1:0)<<2) | ((profile.hintsIsOn?1:0)<<3));
    }
    Utils.writeXoredString(dos, profile.name);
    dos.writeByte(profile.packedOptions);
    Utils.writeBooleans(dos, profile.usedHint);
    dos.writeInt(profile.lastContinent);
    dos.write(profile.continentStat);
    for (int i = 0; i < profile.levelStat.length; ++i) {
      for (int j = 0; j < profile.levelStat[i].length; ++j) {
        dos.writeInt(profile.levelStat[i][j].data);
      }
    }
    for (int i = 0; i < profile.survivalLevelStat.length; ++i) {
      for (int j = 0; j < profile.survivalLevelStat[i].length; ++j) {
        dos.writeInt(profile.survivalLevelStat[i][j].data);
      }
    }
    dos.write(profile.achievements);
    dos.write(profile.newAchievements);
    for (int i = 0; i < profile.achCount.length; ++i) {
      dos.writeInt(profile.achCount[i]);
    }
    for (int i = 0; i < profile.achLevel.length; ++i) {
      // write(int) stores only the low byte of each entry.
      dos.write(profile.achLevel[i]);
    }
    for (int i = 0; i < profile.gameRecords.length; ++i) {
      dos.writeInt(profile.gameRecords[i].data);
    }
    for (int i = 0; i < profile.survivalRecords.length; ++i) {
      dos.writeInt(profile.survivalRecords[i].data);
    }
    
    // ycMail is not part of this layout, so it is not kept between sessions.
    Utils.writeXoredString(dos, profile.ycLogin);
    Utils.writeXoredString(dos, profile.ycPassword);
    dos.writeInt(profile.ycRegIdGame);
    dos.writeInt(profile.ycRegIdSurvival);
  }
  
  public static Profile loadProfile(DataInputStream dis) throws IOException {
    // The constructor's defaults, including its silent-mode flag changes, apply to every field
    // that the stream does not overwrite.
    Profile profile = new Profile(null);
    profile.name = Utils.readXoredString(dis);
    profile.packedOptions = dis.readByte();
    Utils.readBooleans(dis, profile.usedHint);
    profile.lastContinent = dis.readInt();
    dis.readFully(profile.continentStat);
    for (int i = 0; i < profile.levelStat.length; ++i) {
      for (int j = 0; j < profile.levelStat[i].length; ++j) {
        profile.levelStat[i][j].data = dis.readInt();
      }
    }
    // unless a level is already marked 2, mark the level that follows a 0 level and is still 1
    for (int i = 0; i < profile.levelStat.length - 1; ++i){
      if (profile.levelStat[i][0].get() == 2) {
        break;
      }
      if (profile.levelStat[i][0].get() == 0 && profile.levelStat[i + 1][0].get() == 1) {
        profile.levelStat[i + 1][0].set(2);
        break;
      }
    }
    for (int i = 0; i < profile.survivalLevelStat.length; ++i) {
      for (int j = 0; j < profile.survivalLevelStat[i].length; ++j) {
        profile.survivalLevelStat[i][j].data = dis.readInt();
      }
    }
    dis.readFully(profile.achievements);
    dis.readFully(profile.newAchievements);
    for (int i = 0; i < profile.achCount.length; ++i) {
      profile.achCount[i] = dis.readInt();
    }
    for (int i = 0; i < profile.achLevel.length; ++i) {
      // Unlike readFully, read gives -1 at end of stream instead of throwing, so a short stream
      // leaves the entry at -1.
      profile.achLevel[i] = (byte)(dis.read() & 0xFF);
    }
    for (int i = 0; i < profile.gameRecords.length; ++i) {
      profile.gameRecords[i].data = dis.readInt();
    }
    for (int i = 0; i < profile.survivalRecords.length; ++i) {
      profile.survivalRecords[i].data = dis.readInt();
    }
    profile.ycLogin = Utils.readXoredString(dis);
    profile.ycPassword = Utils.readXoredString(dis);
    profile.ycRegIdGame = dis.readInt();
    profile.ycRegIdSurvival = dis.readInt();
    // In silent mode the sound, music and vibra flags stay off from the constructor. packedOptions
    // still keeps their stored bits for the next save.
    if (Profile.silentMode) {
      profile.hintsIsOn = ((profile.packedOptions >> 3) & 1) == 1;
    } else {
      profile.soundIsOn = ((profile.packedOptions >> 0) & 1) == 1;
      profile.musicIsOn = ((profile.packedOptions >> 1) & 1) == 1;
      profile.vibraIsOn = ((profile.packedOptions >> 2) & 1) == 1;
      profile.hintsIsOn = ((profile.packedOptions >> 3) & 1) == 1;
    }
    return profile;
  }
}
