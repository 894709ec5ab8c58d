package android.taobao.apirequest;

/**
 * Thrown when Content-Length exceeds 3 MiB. It is not retried.
 */
class ApiOverFlowException extends Exception {
	
	final ApiConnector outer;
	/**
	 * Creates a new ApiOverFlowException with the specified detail message
	 * 
	 * @param message
	 */
	public ApiOverFlowException(ApiConnector outer,String message) {
		super(message);
		this.outer = outer;
	}

}
