package javax.microedition.rms;

/**
 * The record store has no room left.
 */
public class RecordStoreFullException extends RecordStoreException {
	public RecordStoreFullException(String message) {
		super(message);
	}
}
