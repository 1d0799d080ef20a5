// Stand-in for the MIDP class javax.microedition.rms.RecordStoreException: the one exception of
// the RecordStore stand-in.
package javax.microedition.rms;

public class RecordStoreException extends Exception {

	public RecordStoreException(String message) {
		super(message);
	}
}
