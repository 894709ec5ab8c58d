/*
 * Parses the common MTOP reply envelope, records success or the server's error, and lets
 * subclasses read their payload in parseData2. The constructor runs parse at once, so subclass
 * fields are filled during super(...). A subclass field with an explicit initializer would be
 * reset after parsing, since Java runs it after the super constructor. Any exception while parsing
 * becomes error code -1000. An empty body becomes -1001.
 */
package com.tmall.wireless.common.network.mtop;

import android.taobao.apirequest.ApiResponse;
import android.taobao.util.TaoLog;

import com.tmall.wireless.common.network.ApiResponse2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MtopResponse implements ApiResponse2 {
    protected boolean success;      // 状态
    protected String errorCode;     // 错误代码
    protected String errorInfo;     // 错误消息
    protected String responseBody;  // 调试时看返回数据
    protected ApiResponse apiResponse;
    
    /**
     * The catch also covers exceptions thrown by a subclass's parseData2, e.g. a
     * NullPointerException on missing data; all of them become -1000.
     */
    public MtopResponse(byte[] resp) {
        try {
            parse(resp);
        } catch (Exception e) {
            TaoLog.Loge("TMALL", "MtopResponse parsing error: " + e.getMessage());
            e.printStackTrace();
            success = false;
            errorCode = String.valueOf(-1000);
            errorInfo = "Response parsing error";
        }
    }
    
    /**
     * 子类实现，解析公共返回结构之后返回的data对象
     */
    protected abstract void parseData2(JSONObject data) throws JSONException;
    
    /**
     * 解析Mtop公共返回结构
     */
    protected void parse(byte[] response) throws UnsupportedEncodingException, JSONException {
        // A null array and a zero-length array both end in the -1001 "Response empty" branch.
        if (null != response && 0 != response.length) {
            responseBody = new String(response, "UTF-8");
            TaoLog.Logd("TMALL", responseBody);
            
            // 解析返回的数据
            apiResponse = new ApiResponse();
            // On failure the envelope's errCode and errInfo are copied as they are. apiResponse
            // stays available to subclasses after construction.
            apiResponse = apiResponse.parseResult(responseBody);

            if (apiResponse.success) {
                parseData2(apiResponse.data);
                success = true;
            } else {
                success = false;
                errorCode = apiResponse.errCode;
                errorInfo = apiResponse.errInfo;
            }
        } else {
            success = false;
            errorCode = String.valueOf(-1001);
            errorInfo = "Response empty";
        }
    }
    
    /**
     * 返回是否成功
     */
    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
