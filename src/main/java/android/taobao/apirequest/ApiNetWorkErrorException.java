package android.taobao.apirequest;

/**
 * Thrown for transport, DNS and parse-length failures; both connect loops retry it.
 */
class ApiNetWorkErrorException extends Exception {

	final ApiConnector outer;
	/**
	 * Creates a new ApiNetWorkErrorException with the specified detail message
	 * 
	 * @param message
	 */
	public ApiNetWorkErrorException(ApiConnector outer, String message) {
		super(message);
		this.outer = outer;
	}

}
