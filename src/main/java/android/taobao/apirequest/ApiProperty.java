package android.taobao.apirequest;

import java.util.Map;

/**
 * How ApiRequestMgr sends one request: post data (its presence makes the request a POST),
 * extra headers, the API cache entry to use, the worker priority for asynchronous calls and,
 * for ApiProxy, whether the call goes to TOP.
 */
public class ApiProperty {
	private byte[] postData;
	private Map<String, String> connectionHeader;
	private boolean post;
	private boolean top;
	private int priority = 1;
	private String cacheKey;
	private int cachePolicy;

	public byte[] getPostData() {
		return postData;
	}

	public void setPostData(byte[] postData) {
		this.postData = postData;
	}

	public Map<String, String> getConnectionHeader() {
		return connectionHeader;
	}

	public void setConnectionHeader(Map<String, String> connectionHeader) {
		this.connectionHeader = connectionHeader;
	}

	public boolean isPost() {
		return post;
	}

	/**
	 * Without post data of its own, a POST request sends the query of the helper's URL as its
	 * body.
	 */
	public void setPost(boolean post) {
		this.post = post;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public int getCachePolicy() {
		return cachePolicy;
	}

	/**
	 * Any policy other than 0 keeps the response under the cache key until the key is
	 * invalidated (ApiCacheGroup) and answers later requests with that key from it.
	 */
	public void setCachePolicy(int cachePolicy) {
		this.cachePolicy = cachePolicy;
	}
}
