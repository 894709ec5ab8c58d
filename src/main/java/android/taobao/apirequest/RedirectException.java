package android.taobao.apirequest;

/**
 * Thrown after too many automatic redirects. It is not retried.
 */
class RedirectException extends Exception {
	
	final ApiConnector outer;
	/**
	 * Creates a new RedirectException with the specified detail message
	 * 
	 * @param message
	 */
	
	public RedirectException(ApiConnector outer, String message) {
		super(message);
		this.outer = outer;
		
	}
}
