package android.taobao.agoo.net.mtop;

/**
 * An MTOP reply: success, or the ret code and message; data is the reply's data object as JSON.
 */
public class Result {
	private final boolean success;
	private final String retCode;
	private final String retDesc;
	private final String data;

	public Result(boolean success, String retCode, String retDesc, String data) {
		this.success = success;
		this.retCode = retCode;
		this.retDesc = retDesc;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getRetCode() {
		return retCode;
	}

	public String getRetDesc() {
		return retDesc;
	}

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return "success:" + success + "--retCode:" + retCode + "--retDesc:" + retDesc + "--data:" + data;
	}
}
