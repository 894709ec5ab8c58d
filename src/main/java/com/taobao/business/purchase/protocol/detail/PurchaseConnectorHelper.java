/*
 * Builds the request URL for the trade-buy query API from a parameter map supplied by the caller,
 * and parses the response into an ItemQueryTradeInfo. The map is held by reference, so addValue
 * and any outside change made before getApiUrl both show up in the URL. getApiUrl reads each known
 * key and casts it to String. It adds ecode as a top-level parameter and the rest as data
 * parameters. syncPaser returns parsed trade data on success, an error-only object when the
 * failure carries a code or message, and null otherwise. getString returns a fixed JSON body that
 * does not depend on the map.
 */
package com.taobao.business.purchase.protocol.detail;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.common.SDKConfig;

import com.taobao.business.purchase.PurchaseDataParser;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ItemQueryTradeInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class PurchaseConnectorHelper implements ConnectorHelper {
	
	/**
	 * 	session key
	 */
    public static final String SID 			= "sid";
    /**
     * 商品id
     */
    public static final String ITEMID     	= "itemId";
    
    /**
     * skuid 
     */
    public static final String SKUID 		= "skuId";
    
    /**
     * 收货地址
     */
    public static final String ADDRESS      = "address";
    
    /**
     * Like the other keys here, this is both the map key read by getApiUrl and the data parameter
     * name its value is sent under.
     */
    public static final String INCLUDEDELIVER = "includeDeliver"; 
    
    public static final String INCLUDECHECKCODE = "includeCheckCode"; 
    
    /**
     * 商品数目
     */
    public static final String QUANTITY         = "quantity";

    public static final String ECODE         = "ecode";
 
    /**
     * Its value is URL-decoded as UTF-8 before sending, unlike every other key.
     */
    public static final String TGKEY           = "tgKey";
    
    public String baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();
	
	
	
	/**
	 * Shared with the caller, because the constructor keeps the reference and addValue writes into
	 * it. A null map makes addValue and getApiUrl throw NullPointerException.
	 */
	private Map<String, Object> param;
	
	public PurchaseConnectorHelper (Map<String, Object> param) { 
		this.param = param;
	}
	
    /**
     * Same rule as CartPurchaseConnectorHelper.isEmpty: null or the exact empty string is empty,
     * while whitespace and non-String objects are not.
     */
    public static Boolean isEmpty(Object param) {
        return param == null?true:(param instanceof String && "".equals((String)param))?true:false;
    }
    
    /**
     * A later put overwrites an earlier one for the same key. Values should be Strings, since
     * getApiUrl casts every read to String.
     */
    public void addValue(String key, String value){
    	param.put(key, value);
    }
   
    
    
	@Override
	public String getApiUrl() {
		TaoApiRequest request = new TaoApiRequest();
		request.addParams("v", null);//把V删除掉
		request.addParams("api","mtop.trade.queryTradeBuy");
		
		// sid is added even when it is absent from the map, so null is passed to addDataParam. A
		// non-String value under any key read here throws ClassCastException.
		String value= (String) param.get(SID);
	     request.addDataParam(PurchaseConnectorHelper.SID, value);

      // ecode is skipped when null or empty, but the data keys below are skipped only when null,
      // so an empty itemId is still sent.
      value = (String) param.get(ECODE);
      if(!isEmpty(value)){
		  request.addParams("ecode", value);
	  }
      
      String data=(String) param.get(ADDRESS);
	  if(data!=null)request.addDataParam(PurchaseConnectorHelper.ADDRESS, data);
	  data=(String) param.get(INCLUDEDELIVER);
	  if(data!=null)request.addDataParam(PurchaseConnectorHelper.INCLUDEDELIVER, data);
	  data=(String) param.get(INCLUDECHECKCODE);
	  if(data!=null)request.addDataParam(PurchaseConnectorHelper.INCLUDECHECKCODE, data);
	  data=(String) param.get(ITEMID);
	  if(data!=null)request.addDataParam(PurchaseConnectorHelper.ITEMID, data);
	  data=(String) param.get(QUANTITY);
	  if(data!=null)request.addDataParam(PurchaseConnectorHelper.QUANTITY, data);
	  data=(String) param.get(SKUID);
	  if(data!=null)request.addDataParam(PurchaseConnectorHelper.SKUID, data);
      // tgKey is URL-decoded before it is added; for example, a%3Db+c becomes "a=b c" because '+'
      // decodes to a space. The catch covers only an unsupported charset, which UTF-8 never is in
      // Java, and the rest of the URL is built either way.
      data=(String) param.get(TGKEY);
      if(data!=null){
    	  try {
    		  //对 tgKey 进行 URL 解码
			data = URLDecoder.decode(data, "UTF-8");
			request.addDataParam(PurchaseConnectorHelper.TGKEY, data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
      }
      
      String url = request.generalRequestUrl(baseUrl);
      return url;
	}
	
	/**
	 * Returns one constant JSON string in the same api/v/ret/data envelope that syncPaser handles;
	 * it reads neither param nor any response.
	 */
	public String getString() {
		String body="{\"api\":\"mtop.trade.queryTradeBuy\",\"v\":\"androidClient\",\"ret\":[\"SUCCESS::接口调用成功\"],\"data\":{\"needAddress\":\"true\",\"payInfo\":[{\"feature\":{\"group\":\"payWay\"},\"key\":\"helpPay\",\"name\":\"朋友代付\",\"type\":\"checkButton\",\"value\":\"1\"},{\"feature\":{\"group\":\"payWay\"},\"key\":\"securityPay\",\"name\":\"安全支付\",\"type\":\"checkButton\",\"value\":\"1\"}],\"hidden\":{\"skuId\":\"3876198852\",\"insureData\":\"b_16967492986,50,900,584805198,302C021474CAEBE2F960538946FDBBC5737478367723645102144F5201E087FB7E9FD48431A4371E8431A437274F1D85D1C3C28431A437\",\"quantity\":\"1\",\"itemId\":\"5525584734\",\"outOrderId\":\"b_16967492986\"},\"extInfo\":{\"ext\":[{\"key\":\"annoy\",\"name\":\"匿名购买\",\"type\":\"checkButton\",\"value\":\"aa\"},{\"key\":\"memo\",\"name\":\"给卖家留言\",\"placeholder\":\"选填，可以写您对商品的特殊要求，如：颜色\",\"type\":\"input\"},{\"key\":\"liketype\",\"name\":\"请选择喜欢的类型\",\"type\":\"checkbox\",\"cell\":[{\"name\":\"女装\",\"type\":\"cell\",\"value\":\"1\"},{\"name\":\"男装!\",\"type\":\"cell\",\"value\":\"2\"}]},{\"key\":\"radioliketype\",\"name\":\"请选择喜欢的类型\",\"type\":\"radio\",\"cell\":[{\"name\":\"男性\",\"type\":\"cell\",\"value\":\"1\"},{\"name\":\"女性\",\"type\":\"cell\",\"value\":\"2\"}]}]},\"itemInfo\":{\"picUrl\":\"http://q.i03.wimg.taobao.com/bao/uploaded/i4/T15NG3XfBgXXb.2tHX_114616.jpg\",\"price\":\"98.00\",\"promPrice\":\"97.26\",\"quantity\":\"1\",\"skuDesc\":\"颜色分类:肉粉色;尺码:XXL\",\"title\":\"随意美妙OSA春夏装新款女装韩版大码宽松打底衫短袖T恤女T00401\"},\"promInfo\":[{\"feature\":{\"price\":\"-0.74\",\"checked\":\"checked\"},\"key\":\"point\",\"name\":\"可用74积分抵用0.74元\",\"type\":\"checkButton\",\"value\":\"74\"},{\"feature\":{\"price\":\"+0.50\"},\"key\":\"insure\",\"name\":\"购买退货运费险0.50元\",\"type\":\"checkButton\",\"value\":\"1\"}],\"virtualInfo\":[{\"name\":\"使用方式\",\"nextMeta\":[{\"key\":\"toWho\",\"value\":\"1\",\"name\":\"自己用\",\"nextMeta\":[{\"name\":\"使用方式2\",\"type\":\"cascade\",\"nextMeta\":[{\"key\":\"toWho\",\"value\":\"1\",\"name\":\"自己用\",\"nextMeta\":[{\"key\":\"receiveMobile\",\"name\":\"手机号码：\",\"type\":\"input\",\"validator\":[{\"regexp\":\"^(13|15|14|18)([0-9]{9})$\",\"type\":\"regexValid\"}]},{\"key\":\"receiveMobile2\",\"name\":\"确认您的号码：\",\"type\":\"input\",\"validator\":[{\"equalTo\":\"receiveMobile\",\"type\":\"compareValid\"}]}],\"type\":\"cascade\"},{\"key\":\"toWho\",\"value\":\"2\",\"name\":\"送朋友\",\"nextMeta\":[{\"key\":\"receiveMobile\",\"name\":\"朋友手机号码：\",\"type\":\"input\",\"validator\":[{\"regexp\":\"^(13|15|14|18)([0-9]{9})$\",\"type\":\"regexValid\"}]},{\"key\":\"receiveMobile2\",\"name\":\"确认朋友手机号码：\",\"type\":\"input\",\"validator\":[{\"equalTo\":\"receiveMobile\",\"type\":\"compareValid\"}]},{\"key\":\"yourNick\",\"name\":\"您的姓名或昵称：\",\"type\":\"input\",\"validator\":[{\"required\":\"true\",\"type\":\"requiredValid\"}]},{\"cell\":[{\"name\":\"祝你心想事成,万事顺意!\",\"type\":\"cell\",\"value\":\"1\"},{\"name\":\"祝你生日快乐!\",\"type\":\"cell\",\"value\":\"2\"}],\"key\":\"bless\",\"name\":\"祝福语：\",\"type\":\"select\"}],\"type\":\"cascade\"}]},{\"key\":\"receiveMobile\",\"name\":\"手机号码：\",\"type\":\"input\",\"validator\":[{\"regexp\":\"^(13|15|14|18)([0-9]{9})$\",\"type\":\"regexValid\"}]},{\"key\":\"receiveMobile2\",\"name\":\"确认您的号码：\",\"type\":\"input\",\"validator\":[{\"equalTo\":\"receiveMobile\",\"type\":\"compareValid\"}]}],\"type\":\"cascade\"},{\"key\":\"toWho\",\"value\":\"2\",\"name\":\"送朋友\",\"nextMeta\":[{\"key\":\"receiveMobile\",\"name\":\"朋友手机号码：\",\"type\":\"input\",\"validator\":[{\"regexp\":\"^(13|15|14|18)([0-9]{9})$\",\"type\":\"regexValid\"}]},{\"key\":\"receiveMobile2\",\"name\":\"确认朋友手机号码：\",\"type\":\"input\",\"validator\":[{\"equalTo\":\"receiveMobile\",\"type\":\"compareValid\"}]},{\"key\":\"yourNick\",\"name\":\"您的姓名或昵称：\",\"type\":\"input\",\"validator\":[{\"required\":\"true\",\"type\":\"requiredValid\"}]},{\"cell\":[{\"name\":\"祝你心想事成,万事顺意!\",\"type\":\"cell\",\"value\":\"1\"},{\"name\":\"祝你生日快乐!\",\"type\":\"cell\",\"value\":\"2\"}],\"key\":\"bless\",\"name\":\"祝福语：\",\"type\":\"select\"}],\"type\":\"cascade\"}],\"type\":\"cascade\"}],\"deliverList\":[{\"address\":{\"addressDetail\":\"杭州市示例路1号示例大厦\",\"area\":\"西湖区\",\"city\":\"杭州市\",\"deliverId\":\"449201407\",\"fullName\":\"张三\",\"mobile\":\"13800000000\",\"province\":\"浙江省\"},\"postage\":[{\"desc\":\"快递\",\"price\":\"10.0\",\"shipping\":\"-4\"},{\"desc\":\"EMS\",\"price\":\"20.0\",\"shipping\":\"-7\"}]}]}}";
		
		return body;
	}

   
	@Override
	public Object syncPaser(byte[] content){
		ItemQueryTradeInfo tradeInfo=null;
		if(content!=null){
			try {
 
				ApiResponse apiResponse=new ApiResponse();
				// Content is decoded as UTF-8; a parse failure or an exception from
				// PurchaseDataParser is caught below and yields null.
				if(apiResponse.parseResult(new String(content,"UTF-8")).success){
					JSONObject jsonObject = apiResponse.data;
					tradeInfo = new PurchaseDataParser().parseData(jsonObject);
					
				} else {
					// Unlike CartPurchaseConnectorHelper, a failed response with neither errCode
					// nor errInfo returns null instead of an empty error object.
					if (apiResponse.errCode != null || apiResponse.errInfo != null) {
						ItemQueryTradeInfo errorInfo = new ItemQueryTradeInfo();
						errorInfo.setErrCode(apiResponse.errCode);
						errorInfo.setErrInfo(apiResponse.errInfo);
						tradeInfo = errorInfo;
					}
					
				}
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tradeInfo;

	}

	

}
