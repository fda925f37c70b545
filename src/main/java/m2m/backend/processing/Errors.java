/*
 * Keeps one process-wide error slot: external runs set it on failure, callers read it to choose a
 * message, and clearError puts it back to NOERROR.
 */
package m2m.backend.processing;

/**
 * <code>Errors</code> holds the last error of the external runs.
 */
public class Errors {

	/** The errors, each with its message */
	public enum ErrorNum {
		NOERROR("No error"),
		UBIDULECONNECTIONERROR("The Ubidule board can not be reached"),
		ISENOTFOUND("Xilinx ISE was not found, check its path in the settings"),
		DOTERROR("Graphviz dot could not draw the structure tree");

		private String message;

		ErrorNum(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * Only the newest error is kept, since each setLastError overwrites the previous one until
	 * clearError resets it.
	 */
	private static ErrorNum lastError = ErrorNum.NOERROR;

	public static void setLastError(ErrorNum error) {
		lastError = error;
	}

	public static ErrorNum getLastError() {
		return lastError;
	}

	public static void clearError() {
		lastError = ErrorNum.NOERROR;
	}
}
