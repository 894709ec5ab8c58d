package android.taobao.fragment;

/**
 * What ListRichFragment.init loads: the MTOP request object and its response class, the gateway
 * URL, the key of the item list in the response's data, and the image binder's tag.
 */
public class ListRichFragProp {
	public Object request;
	public Class<?> outclass;
	public String baseUrl;
	public String dataListKey;
	public String imgTag;
}
