/*
 * Resolves tmall links for the configured host into app screens. resolveUri checks the scheme and
 * host and takes the page name after /page/. It then has createPageIntent build an intent from
 * that page's configuration: the activity class, query parameters mapped to typed extras by
 * attribute definitions, a needLogin marker from the fragment, and configured flags. The intent is
 * either started or returned inside the DataFlag. Nothing resolves until AppConfigLoader reports
 * the config as loaded.
 */
package com.tmall.wireless.hd.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tmall.wireless.common.datatype.DataFlag;
import com.tmall.wireless.common.datatype.appconfig.PageConfig;
import com.tmall.wireless.common.datatype.appconfig.TMAttributeConfig;
import com.tmall.wireless.common.datatype.appconfig.TMAttributeConfig.AttrType;
import com.tmall.wireless.common.util.JsonUtil;
import com.tmall.wireless.hd.datatype.TMStaRecord;
import com.tmall.wireless.hd.framework.TMIntent;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TMResourceLocatorUtil {
	public static DataFlag resolveUri(Context context, 
			String uri, boolean launchActivity, HashMap<String, Object> modelData, TMStaRecord fromRecord){
		// Stays false when the URI is not a page link for this host, so callers can tell nothing
		// was resolved.
		DataFlag result = new DataFlag(false);
		
		if(!AppConfigLoader.isLoaded()){
			return result;
		}
		
		// Any parse, lookup or build error, such as bad URI syntax, an unknown activity class or a
		// missing required attribute, is caught and yields DataFlag.FALSE.
		try {
			URI parsedUri = URI.create(uri);
			String parsedUriScheme = parsedUri.getScheme();
			String parsedUriHost = parsedUri.getHost();
			
			//检测协议和主机
			if(parsedUriScheme.equals("tmall") && parsedUriHost.equalsIgnoreCase("mobile.shop.example")) {
				String path = parsedUri.getPath();
				
				//如果是本地页面
				if (path.startsWith("/page/")){
					// E.g. the path /page/detail gives the page name "detail".
					String pageName = path.substring("/page/".length());
					if (pageName != null) {
						TMIntent intent = createPageIntent(
								context,
								AppConfigLoader.getAppConfig().getPageConfig(pageName),
								parsedUri.getQuery(),
								parsedUri.getFragment(), 
								modelData,
								fromRecord);
						
						// With launchActivity the intent is started and the shared TRUE flag
						// returned; otherwise the intent travels back in a new flag for the caller
						// to use.
						if (launchActivity) {
							context.startActivity(intent);
							result = DataFlag.TRUE;
						} else {
							result = new DataFlag(true, intent);
						}
					}
						
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = DataFlag.FALSE;
		}
		return result;
	}
	
	/**
	 * Builds the intent for one page. Query pairs are parsed first. Each configured attribute is
	 * then filled from them or from its default. Finally, fragment options and configured flags
	 * are applied. Throws when a required attribute has neither a query value nor a non-empty
	 * default.
	 */
	private static TMIntent createPageIntent(Context context, PageConfig pageConfig,
			String query, String others, HashMap<String, Object> modelData, TMStaRecord fromRecord) throws Exception{
		// The page's activity class is loaded by name; an unknown name throws
		// ClassNotFoundException, which resolveUri catches.
		Class clazz = Class.forName(pageConfig.getActivityClassName());
		TMIntent intent = new TMIntent(context, clazz);
		
		intent.setModelData(modelData);
		intent.setStaRecord(fromRecord);

		HashMap<String, String> queryKVs = new HashMap<String, String>();
		
		if(query != null && query.length() > 0){
			// Matches key=value or key="quoted value" pairs; e.g. id=5&title="a b" yields id
			// mapped to 5 and title mapped to a b, with the quotes stripped below.
			Pattern ptn = Pattern.compile("([^&=]+)=(\"([^\"]+)\"|([^&=]+))");
			Matcher mch = ptn.matcher(query);
			
			while(mch.find()){
				String key = mch.group(1);
				String value = mch.group(2);
				
				//Fill the KV into queryKV collection
				if(value.startsWith("\"") && value.endsWith("\"")){
					value = mch.group(3);
				}
				
				// staData is parsed as JSON and replaces the record taken from fromRecord;
				// malformed JSON is logged and skipped, leaving the earlier record in place.
				if (key.equals("staData")) {
					JSONObject sta = null;
					try {
						sta = new JSONObject(value);
						intent.setStaRecord(new TMStaRecord(sta));
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					} 
				} else {
					queryKVs.put(key, value);
				}
				mch = mch.region(mch.end(), query.length());
			}
		}
		
		//Fill attributes from queryKV collection and attr definition
		for( TMAttributeConfig attrConf : pageConfig.getAttributes()){
			
			// The configured key is trimmed before lookup; a key repeated in the query keeps its
			// last value, since later puts overwrite earlier ones.
			String keyInQuery = attrConf.getQueryKey().trim();
			
			String attrVal = queryKVs.get(keyInQuery);

			// For a missing value, a required attribute falls back to its non-empty default or
			// aborts; an optional one is skipped, so the intent gets no entry for it.
			if(attrVal == null){
				if(attrConf.isRequired()) {
					if(TextUtils.isEmpty(attrConf.getDefaultValue())) {
						throw new Exception("Miss required attribute: "+ attrConf.getQueryKey());
					} else {
						attrVal = attrConf.getDefaultValue();
					}
				}
				else
					continue;
			}
			
			String keyIntent = attrConf.getIntentKey();
			AttrType attrType = attrConf.getAttrType();
			Object attrObject = parseAttrValue(attrVal, attrType);
			
			if(attrObject != null){
				// JSON attributes are merged into the intent through applyData rather than stored
				// under their intent key.
				if(attrType.equals(AttrType.JSONArrayType) || attrType.equals(AttrType.JSONObjectType)){
					intent.applyData(attrObject);
				}else{
					intent.putModel(keyIntent, attrObject);
				}
				
			}else if(attrConf.isRequired()){
				throw new Exception("Fail to get the value of required attribute:" +
						attrConf.getQueryKey() +", value string: "+ attrVal);
			}

		}//End-For: Create intent
		
		//Fill attributes from others
		boolean isNeedLogin = false;
		
		// The fragment is a semicolon-separated list in which only the exact token needLogin is
		// recognised; e.g. #a;needLogin sets the login extra.
		if (!TextUtils.isEmpty(others)) {
			
			String[] kvs = others.split(";");
			
			for(String kv : kvs){
				if(kv.equals("needLogin"))
					isNeedLogin = true;
			}
		}
		
		if(isNeedLogin) intent.putExtra("key_intent_need_login", true);
		
		applyIntentFlags(intent, pageConfig.getFlags());
		
		return intent;
	}
	
	/**
	 * Converts the string to the attribute's type: JSON types become a map or list through
	 * JsonUtil, and numeric and boolean types become their boxed values. On an error it logs and
	 * returns the last value assigned. That is the original string, or the parsed JSONObject or
	 * JSONArray when only the JsonUtil step failed.
	 */
	private static Object parseAttrValue(String attrVal, AttrType attrType){
		Object result = attrVal;
		try{
			switch(attrType){
				case JSONObjectType:
					JSONObject jsonObject = new JSONObject(attrVal);
					result = jsonObject;
					result = JsonUtil.toMap(jsonObject);
					break;
				case JSONArrayType:
					JSONArray jsonArray = new JSONArray(attrVal);
					result = jsonArray;
					result = JsonUtil.toList(jsonArray);
					break;
				case IntType:
					result = Integer.valueOf(attrVal);
					break;
				case LongType:
					result = Long.valueOf(attrVal);
					break;
				case FloatType:
					result = Float.valueOf(attrVal);
					break;
				case DoubleType:
					result = Double.valueOf(attrVal);
					break;
				case BooleanType:
					// Boolean parsing never throws: any text other than "true", ignoring case,
					// gives false.
					result = Boolean.valueOf(attrVal);
					break;
			}
			
			return result;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Only the name clear_top is recognised, adding FLAG_ACTIVITY_CLEAR_TOP; other names are
	 * ignored, and a null or empty list adds nothing.
	 */
	private static void applyIntentFlags(TMIntent intent, ArrayList<String> flags){
		if(flags != null && flags.size() > 0){
			for(String flag : flags){
				if(flag.equals("clear_top")){
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			}
		}
	}

	public enum ResourceType {
		PageType;
	}
	
}
