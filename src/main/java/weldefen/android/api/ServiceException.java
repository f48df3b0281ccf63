/*
 * Checked error that carries a transport or server failure message up to callers; only the message
 * text is kept.
 */
package weldefen.android.api;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
