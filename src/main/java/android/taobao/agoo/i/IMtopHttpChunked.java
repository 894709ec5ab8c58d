package android.taobao.agoo.i;

import android.content.Context;
import android.taobao.agoo.net.chunked.IChunkedHandler;

/**
 * MTOP HTTP分块请求接口
 */
public interface IMtopHttpChunked {
    
    /**
     * 开始HTTP分块请求链接 
     */
    public void connect(Context context, Object request, IChunkedHandler handler);
}
