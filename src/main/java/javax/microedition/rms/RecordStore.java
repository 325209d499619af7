package javax.microedition.rms;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * MIDP record store kept in the app's private storage, one file a store; record ids from 1.
 */
public class RecordStore {
	private static final String PREFIX = "rms_";
	/**
	 * The folder of the stores, set by AppCtrl. It reaches no class of the game: under Robolectric
	 * javax.* classes are loaded outside the sandbox and would see another copy of their statics.
	 */
	public static File dir;
	private final String name;
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(String name) {
		this.name = name;
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		RecordStore rs = new RecordStore(name);
		DataInputStream in = null;
		try {
			File f = new File(dir, PREFIX + name);
			if (!f.exists()) {
				if (!create) {
					throw new RecordStoreException("no record store " + name);
				}
				return rs;
			}
			in = new DataInputStream(new FileInputStream(f));
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				byte[] rec = new byte[in.readInt()];
				in.readFully(rec);
				rs.records.add(rec);
			}
			in.close();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return rs;
	}

	public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		byte[] rec = new byte[length];
		System.arraycopy(data, offset, rec, 0, length);
		records.add(rec);
		save();
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("no record " + recordId);
		}
		return records.get(recordId - 1).clone();
	}

	public void setRecord(int recordId, byte[] data, int offset, int length) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("no record " + recordId);
		}
		byte[] rec = new byte[length];
		System.arraycopy(data, offset, rec, 0, length);
		records.set(recordId - 1, rec);
		save();
	}

	public int getNumRecords() {
		return records.size();
	}

	public void closeRecordStore() {
	}

	private void save() throws RecordStoreException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeInt(records.size());
			for (byte[] rec : records) {
				out.writeInt(rec.length);
				out.write(rec);
			}
			out.close();
			// Written beside the store and moved over it, so a write that fails keeps the store.
			File tmp = new File(dir, PREFIX + name + ".tmp");
			FileOutputStream file = new FileOutputStream(tmp);
			try {
				file.write(bos.toByteArray());
			} finally {
				file.close();
			}
			if (!tmp.renameTo(new File(dir, PREFIX + name))) {
				throw new IOException("cannot replace " + name);
			}
		} catch (IOException e) {
			throw new RecordStoreFullException(e.toString());
		}
	}
}
