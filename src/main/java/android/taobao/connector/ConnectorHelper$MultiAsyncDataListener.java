package android.taobao.connector;

/**
 * 多个连接的实现接口.
 */
public interface ConnectorHelper$MultiAsyncDataListener {
	/**
	 * 用于接收到数据后的处理.
	 * @param result
	 * @param parameter
	 */
	void onDataArrive(Object result, Object parameter);
}
