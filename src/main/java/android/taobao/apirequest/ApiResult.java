package android.taobao.apirequest;

/**
 * Result of an MTOP call as the connector helpers build it: resultCode 200 when a body was read
 * and parsed (-1000 when it was empty or could not be parsed), the server's ret code and message,
 * and the parsed data object.
 */
public class ApiResult {
	public int resultCode;
	public String errCode;
	public String errDescription;
	public Object data;

	public ApiResult(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * The transport worked and the body parsed.
	 */
	public boolean isSuccess() {
		return resultCode == 200;
	}

	/**
	 * The server answered SUCCESS.
	 */
	public boolean isApiSuccess() {
		return ApiResponse.SUCCESS.equals(errCode);
	}

	public String getDescription() {
		return errDescription;
	}
}
