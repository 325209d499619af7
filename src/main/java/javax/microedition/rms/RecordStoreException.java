package javax.microedition.rms;

/**
 * MIDP record store failure.
 */
public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
