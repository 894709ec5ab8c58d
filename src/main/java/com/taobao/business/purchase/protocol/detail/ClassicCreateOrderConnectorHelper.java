/*
 * Builds the POST request for either creating or obtaining an order, and parses the order result
 * into a DetailOrderInfo. The constructor selects the create API; setAPI can switch to the obtain
 * API with an order key, and it must run before getApiUrl to take effect. getApiUrl splits the
 * generated URL at '?', returns the base plus '?', and keeps the query string in mRequestData.
 * getData then returns that string as the POST body, so it is null until getApiUrl has run. The
 * data object is parsed by syncCustomPaser because the constructor turns on the custom parser.
 */
package com.taobao.business.purchase.protocol.detail;

import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.TaoToolBox;
import android.taobao.util.TaoLog;

import com.taobao.business.purchase.ClassicPurchaseBusiness;
import com.taobao.business.purchase.MTopDLConnectorHelper;
import com.taobao.business.purchase.dataobject.apidataobject.detail.DetailOrderInfo;

import org.json.JSONObject;

public class ClassicCreateOrderConnectorHelper extends MTopDLConnectorHelper{

	
	public static final String CARTIDS    = "cartIds";
    public static final String ITEMID     	    = "itemId";
    public static final String SKUID 			= "skuId";
    public static final String MEMO 			= "memo";
    public static final String ADDRESSID        = "addressId";
    public static final String QUANTITY         = "quantity";
    public static final String CHECKCODE        = "checkCode";
    public static final String TKS              = "tks";
    public static final String POINT              = "point";
    public static final String ANONY              = "anony";
    public static final String SECURITYPAY        	= "securityPay";
    public static final String SHIPPING         ="shipping";
    public static final String HELPPAY          ="helpPay";
    public static final String OUTORDERID       ="outOrderId";
    public static final String TTID             ="ttid";
    public static final String JHSKEY           ="jhsKey";
    
    
    public static final String UMPITEMPROMID = "umpItemPromId";
    public static final String UMPSHOPPROMID = "umpShopPromId";
    
    /**
     * Chooses the branch in getApiUrl: the create API sends payInfo fields, and any other value
     * sends the order key.
     */
    private String mApi;
    private ClassicPurchaseBusiness.PayInfo payInfo;
    private String mOrderKey;
    private String sid;
    private String mEncoder;
    /**
     * Query string from the last getApiUrl call; each call overwrites it.
     */
    private String mRequestData;


    public String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();
	
	public ClassicCreateOrderConnectorHelper(ClassicPurchaseBusiness.PayInfo payInfo,String sid,String encoder){
		this.payInfo=payInfo;
		this.sid=sid;
		this.mEncoder=encoder;
		//需要自定义解析
		setNeedCustomParser(true);
		mApi="mtop.trade.createOrder";

	}
	

	@Override
    public String getApiUrl() {
		TaoApiRequest request = new TaoApiRequest();
		request.addParams("v", "*");
		request.addParams("api",mApi);
		if (!TaoToolBox.isEmpty(mEncoder) ) {
			request.addParams("ecode", mEncoder);
		}
		if(mApi.equals("mtop.trade.createOrder")){
			// With a null payInfo, the create request carries only v, api and the optional ecode.
			if(payInfo!=null){
				
				request.addDataParam("sid", sid);	
				
				if(payInfo.itemId!=null)
					request.addDataParam("itemId", payInfo.itemId);
				if(payInfo.outOrderId!=null)
					request.addDataParam("outOrderId", payInfo.outOrderId);
				if(payInfo.quantity!=null)
					request.addDataParam("quantity", payInfo.quantity);
				request.addDataParam("ttid", "taobaoandroidttidkey");
				
				// shipping is sent only together with an address; without addressId, both are left
				// out.
				if(payInfo.addressId!=null){
					if(payInfo.shipping!=null){
						request.addDataParam("shipping", payInfo.shipping);
					}
					if(payInfo.addressId!=null){
						request.addDataParam("addressId", payInfo.addressId);
					}
					
				}
				if(payInfo.skuId!=null)
					request.addDataParam("skuId", payInfo.skuId);
				if (payInfo.insureData != null) {
					request.addDataParam("insureData", payInfo.insureData);
				}
				if(payInfo.jhsKey!=null)
					request.addDataParam("jhsKey", payInfo.jhsKey);
				if(payInfo.checkCode!=null)
					request.addDataParam("checkCode", payInfo.checkCode);
				if(payInfo.cartIds!=null)
					request.addDataParam("cartIds", payInfo.cartIds);
				
				/**
				 * 隐藏信息
				 */
				if(payInfo.tradeHidden!=null){
					// Keys and values are cast to String, so a non-String entry throws
					// ClassCastException out of getApiUrl.
					int size=payInfo.tradeHidden.size();
					for(Object o:payInfo.tradeHidden.keySet()){
						Object value=payInfo.tradeHidden.get(o);
						request.addDataParam((String)o, (String)value);
					}
				}
				
				
				/**
				 * 特殊要求
				 */
				if(payInfo.dynamicInfoList!=null){
					int size=payInfo.dynamicInfoList.size();
					
					for(int i=0;i<size;i++){
						ClassicPurchaseBusiness.DynamicInfo dynamicInfo=payInfo.dynamicInfoList.get(i);
						// Entries with a null key are skipped; a null value is passed through as
						// is.
						if(dynamicInfo.key!=null){
							request.addDataParam(dynamicInfo.key, dynamicInfo.value);
						}
					}
				}
				
				/**
				 * 安全支付
				 */
				request.addDataParam("securityPay", "true");

				
				
			}
		
		} else {
			// In obtain mode a null order key adds no data parameters at all, not even sid.
			if (mOrderKey != null) {
				
				request.addDataParam("sid", sid);
				request.addDataParam("ttid", "taobaoandroidttidkey");
				request.addDataParam("orderKey", mOrderKey);
			}
			
		}
        
        String url = request.generalRequestUrl(baseUrl);
       
        // separatedUrl[1] exists only when the generated URL contains '?'; for example,
        // base?a=1&b=2 gives url "base?" and POST data "a=1&b=2".
        String[] separatedUrl = url.split("\\?");
        url = separatedUrl[0] + "?";
        mRequestData = separatedUrl[1];
        TaoLog.Logd("Taobao", "ClassicCreateOrderConnectorHelper---getApiUrl--url==:"+url);
        TaoLog.Logd("Taobao", "POST data length of purchase:" + mRequestData.length());
        return url;
    }
	
	public String getData() {
        return mRequestData;
    }
	
	/**
	 * Passing false resets to the create API but leaves any earlier mOrderKey in place; the create
	 * branch never reads it.
	 */
	public void setAPI(boolean isObtainOrder, String orderKey) {
        if (isObtainOrder) {
            mApi = "mtop.trade.obtainOrder";
            this.mOrderKey = orderKey;
        } else {
            mApi = "mtop.trade.createOrder";
        }
	}


	@Override
	protected Object syncCustomPaser(JSONObject data) {
		DetailOrderInfo purchaseInfo=null;
		if(data!=null){
			try {
					// Each field is copied only if present, so absent keys keep DetailOrderInfo's
					// defaults. purchaseInfo is assigned only after all reads, so an exception
					// part-way returns null rather than a partly filled object.
					DetailOrderInfo orderInfo = new DetailOrderInfo();
					if(data.has("buyerNumId"))
						orderInfo.setBuyerNumId(data.getString("buyerNumId"));
					
					if(data.has("nextUrl"))
						orderInfo.setNextUrl(data.getString("nextUrl"));
					
					if(data.has("alipayOrderId"))
						orderInfo.setAlipayOrderId(data.getString("alipayOrderId"));
					
					if(data.has("bizOrderId"))
						orderInfo.setBizOrderId(data.getString("bizOrderId"));
					
					// The key is read exactly as spelled, secrityPay.
					if(data.has("secrityPay"))
						orderInfo.setSecrityPay(data.getString("secrityPay"));
					if (data.has("time"))
						orderInfo.time=data.optString("time");
					if (data.has("orderKey"))
						orderInfo.orderKey = data.optString("orderKey");
					purchaseInfo = orderInfo;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return purchaseInfo;
	}
}
