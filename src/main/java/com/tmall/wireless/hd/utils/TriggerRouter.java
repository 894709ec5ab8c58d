/*
 * Turns a TMTrigger into an intent for the screen or web page it points to and, when asked, starts
 * it. The three shorter resolveTrigger overloads fill in defaults and end in the full one. That
 * method switches on the trigger type, copies model and statistics data onto the intent, and may
 * commit an outbound-jump event. Launching uses startActivityForResult only for an Activity
 * context with a positive request code. Without launching, the intent is tagged as coming from
 * push and returned for the caller. A missing value, unhandled type or failed start comes back as
 * DataFlag.FALSE.
 */
package com.tmall.wireless.hd.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.statistic.TBS;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.DataFlag;
import com.tmall.wireless.common.datatype.TMTrigger;
import com.tmall.wireless.hd.datatype.TMStaRecord;
import com.tmall.wireless.hd.framework.TMIntent;
import com.tmall.wireless.hd.module.browser.webview.TMCommonWebViewActivity;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;
import com.tmall.wireless.hd.module.home.TMHomeMainActivity;
import com.tmall.wireless.hd.module.itemlist.TMHDItemsGridsAvtivity;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.module.shop.TMHDShopActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class TriggerRouter {

	/**
	 * Request code 0 means a plain startActivity, even from an Activity.
	 */
	public static DataFlag resolveTrigger(TMTrigger trigger, Context c,
            HashMap<String, Object> modelData, HashMap<String, Object> staData) {
        return resolveTrigger(trigger, c, modelData, staData, 0);
    }

    /**
     * Launches immediately and keeps the intent's own flags.
     */
    public static DataFlag resolveTrigger(TMTrigger trigger, Context c,
            HashMap<String, Object> modelData, HashMap<String, Object> staData,
            int requestCode) {
        return resolveTrigger(trigger, c, modelData, staData, requestCode, true, 0);
    }

    /**
     * No statistics record is attached.
     */
    public static DataFlag resolveTrigger(TMTrigger trigger, Context c,
            HashMap<String, Object> modelData, HashMap<String, Object> staData,
            int requestCode, boolean needLaunch, int flags) {
        return resolveTrigger(trigger, c, modelData, staData, requestCode, needLaunch, flags, null);
    }

    /**
     * The result is either DataFlag.FALSE or carries true with the built intent, since every
     * branch that builds an intent sets isOutside. A null trigger returns FALSE before anything
     * else.
     */
    public static DataFlag resolveTrigger(TMTrigger trigger, Context c,
            HashMap<String, Object> modelData, HashMap<String, Object> staData,
            int requestCode, boolean needLaunch, int flags, TMStaRecord record) {
        boolean isOutside = false;
        TMIntent intent = null;
        if (trigger == null) {
            return DataFlag.FALSE;
        }
        try {
            String val = trigger.getValue();
            switch (trigger.getType()) {
	            // Static triggers report FALSE, like APP and unknown types.
	            case STATIC:
	            	return DataFlag.FALSE;
	            case INTERNAL:
	            	if (val != null) {
	                    intent = new TMIntent();
	                    // "home" is matched case-insensitively and opens the home screen, clearing
	                    // activities above it in the task.
	                    if (val.equalsIgnoreCase("home")) {
	                    	intent.setClass(c, TMHomeMainActivity.class);
	                    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    } else if (val.equalsIgnoreCase("coupon")) {
	                    }
	                    isOutside = true;
	                } else {
	                    return DataFlag.FALSE;
	                }
	                break;
	            case INTERNAL_URL:
	            	// Resolution is delegated to TMResourceLocatorUtil. When its flag is set, its
	            	// data is the intent and modelData entries are copied onto it as they are,
	            	// unlike ITEM and SEARCH, which store each value's toString. A null intent
	            	// still ends as FALSE below.
	            	DataFlag df = TMResourceLocatorUtil.resolveUri(c, val, false, staData, record);
	            	if (df.isFlag()) {
	            		intent = (TMIntent) df.getData();
	            		if (intent != null) {
	            			if (modelData != null) {
		                        Iterator<String> keys = modelData.keySet().iterator();
		                        while (keys.hasNext()) {
		                            String key = keys.next();
		                            Object data = modelData.get(key);
		                            intent.putModel(key, data);
		                        }
		                    }
	            		}
	            		isOutside = true;
	            	} else {
	            		return DataFlag.FALSE;
	            	}
	            	break;
	            case BANNERID:
	                String id = trigger.getValue();
	                if (id != null) {
	                    // No target class is given; the banner id travels as model data.
	                    intent = new TMIntent(c, null);
	                    intent.putModel("key_intent_banner_id", id);
	                    intent.setStaData(staData);
	                    intent.setStaRecord(record);
	                    isOutside = true;
	                } else {
	                    return DataFlag.FALSE;
	                }
	                break;
	            case BANNERURL:
	            	String url = trigger.getValue();
	                if (url != null) {
	                    intent = new TMIntent(c, null);
	                    intent.putModel("key_intent_banner_url", url);
	                    intent.setStaData(staData);
	                    // The click event is committed only when launching, with the URL under the
	                    // bannerID key.
	                    if (needLaunch) {
	                        //统计外跳
	                        HashMap<String, Object> params = new HashMap<String, Object>();
	                        params.put("bannerID", url);
	                        params.put("controlName", "Button-Banner");
	                        String[] extendInfo = StringUtil.toPairArray(params);
	                        TBS.Ext.commitEvent(23600, 0, 0, 0, extendInfo);
	                    }
	                    isOutside = true;
	                } else {
	                    return DataFlag.FALSE;
	                }
	            	break;
	            case ITEM :
	            	if (val != null) {
	            		intent = new TMIntent(c, TMHDItemDetialsActivity.class);
		                if (modelData != null) {
		                    Iterator<String> keys = modelData.keySet().iterator();
		                    while (keys.hasNext()) {
		                        String key = keys.next();
		                        String data = modelData.get(key).toString();
		                        intent.putModel(key, data);
		                    }
		                }
		                // Put after the modelData copy, so the trigger value wins over any
		                // same-named model key.
		                intent.putModel("key_intent_item_id", val);
		                intent.setStaData(staData);
		                intent.setStaRecord(record);
		                isOutside = true;
	            	} else {
	            	return DataFlag.FALSE;
	            }
	                break;
	            case SEARCH:
	            	if (val != null) {
	            		intent = new TMIntent(c,
	                            TMHDItemsGridsAvtivity.class);
	                    if (modelData != null) {
	                        Iterator<String> keys = modelData.keySet().iterator();
	                        while (keys.hasNext()) {
	                            String key = keys.next();
	                            String data = modelData.get(key).toString();
	                            intent.putModel(key, data);
	                        }
	                    }
	                    // The value is read as "&"-separated name=value pairs.
	                    // "keyword=shoes&cat=12&sort=1" sets the search key and category and
	                    // passes sort through. A pair without a value, such as "sort=", is
	                    // skipped, and a later keyword replaces an earlier one.
	                    String[] keys = val.split("&");
	                    boolean availableKey = false;
	                    if (keys != null && keys.length > 0) {
	                    	for (String key : keys) {
	                    		String[] params = key.split("=");
	                    		if (params == null || params.length <= 1) {
	                    			continue;
	                    		}
	                    		if (params[0].equalsIgnoreCase("keyword")) {
	                    			availableKey = true;
	                    			intent.putModel("key_intent_search_key", params[1]);
	                    		} else if (params[0].equalsIgnoreCase("cat")) {
	                    			availableKey = true;
	                    			intent.putModel("key_intent_search_category_id", params[1]);
	                    		} else {
	                    			intent.putModel(params[0], params[1]);
	                    		}
	                    	}
	                    }
	                    
	                    // At least one keyword or cat pair is required; otherwise FALSE is
	                    // returned.
	                    if (!availableKey) {
	                    	return DataFlag.FALSE;
	                    }
	                    intent.setStaData(staData);
	                    intent.setStaRecord(record);
	                    isOutside = true;
	            	} else {
	            		return DataFlag.FALSE;
	            	}
	            	break;
	            case LINK:
	            case SECLINK:
	            	if (val != null) {
	            		intent = new TMIntent(c, TMCommonWebViewActivity.class);
	                    // modelData is merged after the fixed entries, so it can override
	                    // load_type, load_style, check_sign or url.
	                    HashMap<String, Object> wvParams = new HashMap<String, Object>();
	                    wvParams.put("load_type", 1);
	                    wvParams.put("load_style", 1);
	                    // Only SECLINK adds check_sign.
	                    if (trigger.getType().equals(TMTrigger.Trigger.SECLINK)) {
	                        wvParams.put("check_sign", true);
	                    }
	                    wvParams.put("url", val);
	                    if (modelData != null) {
	                        wvParams.putAll(modelData);
	                    }
	                    intent.setModelData(wvParams);
	                    intent.setStaRecord(record);
	                    
	                    // The fragment after the last "#" is parsed as "&" and "=" pairs.
	                    // "#sa=hongbao" marks the link as needing login, and any other sa value
	                    // adds use_wideview. A "#" at index 0 is ignored.
	                    int index = val.lastIndexOf("#");
	                    boolean needHongbao = false;
	                    if (index > 0) {
	                    	String hash = val.substring(index + 1);
	                    	if (hash != null) {
	                    		HashMap<String, String> params = StringUtil.parseKeyValues(hash, "&", "=");
		                    	if (params.containsKey("sa")) {
		                    		String type = params.get("sa");
		                    		if (type != null && type.equals("hongbao")) {
		                    			needHongbao = true;
		                    		} else {
		                    			wvParams.put("use_wideview", true);
		                    		}
		                    	}
	                    	}
	                    }
	                    // This applies only when launching. For an Activity context with no
	                    // logged-in user, the login screen starts with this intent stored under
	                    // key_login_for_intent, and FALSE is returned because nothing has been
	                    // opened yet. Other contexts, or a missing login service, fall through and
	                    // open the page directly.
	                    if (needLaunch && needHongbao) {
	                    	wvParams.put("has_action", true);
	                    	LoginService loginSer = EnvironmentHolder.get().getLoginService();
	                        if (loginSer != null && !loginSer.isLoggedIn()) {
	                        	if (c instanceof Activity) {
	                        		Intent loginIntent = new Intent(c, TMLoginActivity.class);
		                            IntentDataHelper.putIntentData(loginIntent, 
	                            		"key_login_for_intent", intent);
		                            ((Activity) c).startActivityForResult(loginIntent, 0);
		                            intent = null;
		                            return DataFlag.FALSE;
	                        	}
	                        }
	                    }
	                    // When launching with statistics data, an outbound-jump event is committed
	                    // from its pairs.
	                    if (needLaunch && staData != null) {
	                        isOutside = true;
	                        //统计外跳
	                        String[] extendInfo = StringUtil.toPairArray(staData);
	                        if (extendInfo != null) {
	                            TBS.Ext.commitEvent(23600, 0, 0, 0, extendInfo);
	                        }
	                    }
	                    isOutside = true;
	                } else {
	                    return DataFlag.FALSE;
	                }
	                break;
	            case JUMP:
	            	if (val != null) {
	                    try {
	                		// The URL constructor only validates the value: anything java.net.URL
	                		// cannot parse, including schemes it has no handler for, gives FALSE.
	                		new URL(val);
	                		intent = new TMIntent(
	                				android.content.Intent.ACTION_VIEW,
	                				Uri.parse(val));
	                	} catch (MalformedURLException e) {
	                		e.printStackTrace();
	                		return DataFlag.FALSE;
	                	}

	                    isOutside = true;
	                    if (needLaunch && staData != null) {
	                        //统计外跳
	                        String[] extendInfo = StringUtil.toPairArray(staData);
	                        if (extendInfo != null) {
	                            TBS.Ext.commitEvent(23600, 0, 0, 0, extendInfo);
	                        }
	                    }
	                } else {
	                    return DataFlag.FALSE;
	                }
	                break;
	            case SHOP:
	                if (val != null) {
	                    intent = new TMIntent();
	                    intent.setClass(c, TMHDShopActivity.class);
	                    intent.putModel("key_intent_shop_id", val);
	                    intent.setStaData(staData);
	                    intent.setStaRecord(record);
	                    // Clears activities above an existing shop screen in the task.
	                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    isOutside = true;
	                } else {
	                    return DataFlag.FALSE;
	                }
	                break;
	            case APP:
	            	return DataFlag.FALSE;
	            default:
	                return DataFlag.FALSE;
            }
        } catch (ActivityNotFoundException e) {
            // An ActivityNotFoundException while building leaves no intent, so the method ends in
            // FALSE.
            intent = null;
        }

        if (needLaunch) {
            if (intent != null) {
                // setFlags replaces rather than adds, so nonzero flags drop the CLEAR_TOP set for
                // home and shop.
                if (flags != 0) {
                    intent.setFlags(flags);
                }
                try {
                    // A result is requested only from an Activity with a positive request code;
                    // any other context gets a plain startActivity.
                    if (c instanceof Activity && requestCode > 0) {
                        ((Activity) c).startActivityForResult(intent, requestCode);
                    } else {
                        c.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    // No activity can take the intent, so the trigger counts as not handled.
                    return DataFlag.FALSE;
                }
                return new DataFlag(isOutside, intent);
            }
        } else {
            if (intent != null) {
                // When not launching, the intent is tagged from_push and returned for the caller
                // to start.
                intent.putExtra("from_push", true);
                return new DataFlag(isOutside, intent);
            }
        }
        // Reached whenever no intent was built.
        return DataFlag.FALSE;
    }
}
