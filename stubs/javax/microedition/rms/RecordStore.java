// Stand-in for the MIDP class javax.microedition.rms.RecordStore: a store is a folder in the app's
// files folder (android.content.Context.getFilesDir, given by the MIDlet), a record one file in it
// named by its id, so records outlive the activity.
package javax.microedition.rms;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordStore {

	/** Folder of all stores: rms/ in the app's files folder, set by MIDlet.onCreate */
	public static File home;

	private final File dir;

	private RecordStore(File dir) {
		this.dir = dir;
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException {
		File dir = new File(home, recordStoreName);
		if (!dir.isDirectory() && !(createIfNecessary && dir.mkdirs())) {
			throw new RecordStoreException("no record store " + recordStoreName);
		}
		return new RecordStore(dir);
	}

	public void closeRecordStore() {
	}

	public int getNumRecords() {
		return dir.list().length;
	}

	/** The record's bytes; null for a record stored with no data, as in MIDP */
	public byte[] getRecord(int recordId) throws RecordStoreException {
		File f = record(recordId);
		byte[] data = new byte[(int) f.length()];
		try (FileInputStream in = new FileInputStream(f)) {
			for (int n = 0; n < data.length;) {
				n += in.read(data, n, data.length - n);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return data.length == 0 ? null : data;
	}

	/** Stores a new record under the next id, counting from 1 */
	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		int id = 1;
		for (String name : dir.list()) {
			id = Math.max(id, Integer.parseInt(name) + 1);
		}
		write(new File(dir, String.valueOf(id)), data, offset, numBytes);
		return id;
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		write(record(recordId), newData, offset, numBytes);
	}

	private File record(int recordId) throws RecordStoreException {
		File f = new File(dir, String.valueOf(recordId));
		if (!f.isFile()) {
			throw new RecordStoreException("invalid record id " + recordId);
		}
		return f;
	}

	private static void write(File f, byte[] data, int offset, int numBytes)
			throws RecordStoreException {
		try (FileOutputStream out = new FileOutputStream(f)) {
			if (data != null) {
				out.write(data, offset, numBytes);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
