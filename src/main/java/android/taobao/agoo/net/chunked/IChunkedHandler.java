package android.taobao.agoo.net.chunked;

/**
 * Events of an HTTP chunked connection, on the main thread.
 */
public interface IChunkedHandler {
	void onOpen();

	/**
	 * A one-character chunk: ' ' heartbeat, '\u0001' server timeout, '\u0002' server busy,
	 * '\u0003' offline data too large.
	 */
	void onSysData(char sysCode);

	/**
	 * Any other chunk, as UTF-8 text.
	 */
	void onMessage(String message);

	void onError(int httpStatusCode, Throwable throwable);

	/**
	 * The server ended the response.
	 */
	void onClose();
}
