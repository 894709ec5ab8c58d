package android.taobao.apirequest.top;

/**
 * A TOP request object; its fields method and v and its other fields set become the request's
 * parameters (TopConnectorHelper).
 */
public interface ITopRequest {
}
