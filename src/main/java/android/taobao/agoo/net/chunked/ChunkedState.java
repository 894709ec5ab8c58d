package android.taobao.agoo.net.chunked;

/**
 * State of an HttpClientChunked connection.
 */
public enum ChunkedState {
	CLOSED, CONNECTING, OPEN
}
