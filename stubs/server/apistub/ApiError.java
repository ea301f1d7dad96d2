package apistub;

/**
 * A refused request: sent as the envelope's statusCode and statusInfo (202 = login expired, other
 * codes are shown by the app as a toast).
 */
public class ApiError extends Exception {

	private static final long serialVersionUID = 1L;

	final int statusCode;

	public ApiError(int statusCode, String statusInfo) {
		super(statusInfo);
		this.statusCode = statusCode;
	}

}
