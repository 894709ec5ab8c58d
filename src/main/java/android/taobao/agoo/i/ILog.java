/*
 * Sink for the push SDK's five log levels, each taking a tag and a message.
 */
package android.taobao.agoo.i;

/**
 * Where AgooLog writes.
 */
public interface ILog {
	void Logv(String tag, String msg);

	void Logd(String tag, String msg);

	void Logi(String tag, String msg);

	void Logw(String tag, String msg);

	void Loge(String tag, String msg);
}
