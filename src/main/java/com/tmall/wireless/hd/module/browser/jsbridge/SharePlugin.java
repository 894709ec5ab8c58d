/*
 * Handles the page's share call. With three or more arguments (text, image URL, channel token,
 * optional stored image) the token picks the path: -1 goes to shareSimple, while 1 and 2 commit a
 * channel statistic and start the share activity with that token as its channel. With exactly two
 * arguments the text and image go straight to shareSimple, and anything else returns ERROR.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import android.content.Intent;
import android.os.Bundle;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.hd.datatype.TMStaRecord;
import com.tmall.wireless.hd.utils.TrackingUtil;

import org.json.JSONArray;

public class SharePlugin extends b {

    /**
     * 记录分享渠道.
     * 
     * @param token 渠道标识
     */
    private void recordShareChannel(int token){
        // Tokens 1 and 2 map to their own action labels. Every other value, including the 3 passed
        // for token 0, gets the default label, and all records are committed under the same id
        // string.
        TMStaRecord record = new TMStaRecord();
        switch (token) {
            case 1:
                record.setAction("share_新浪微博");
                break;
            case 2:
                record.setAction("share_腾讯微博");
                break;
            default:
                record.setAction("share_微信");
                break;
        }
        TrackingUtil.commitRecordWithId(record, "H5分享");
    }

    /**
     * 启动sharer
     * 
     * @param text
     * @param imageUrl
     * @param weiboType
     */
    private void startShareActivity(final String text, 
            final String imageUrl, 
            final int weiboType){
        // The image URL is packed as a one-element string array under intent_key_img_urls, and the
        // channel number and share text go in as separate extras.
        Intent intent = new Intent(n, null);
        Bundle imgbundle = new Bundle();
        imgbundle.putStringArray("intent_key_img_urls", new String[] {imageUrl});
        intent.putExtras(imgbundle);
        intent.putExtra("intent_key_from_which_weibo", weiboType);
        intent.putExtra("intent_key_share_text", text);
        n.startActivity(intent);
    }

    /**
     * Simple share; currently has an empty body.
     * 
     * @param text share text
     * @param imageUrl image to share
     * @param storeImage image to store
     */
    private void shareSimple(final String text, final String imageUrl, final String storeImage) {
    }

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        PluginResult result = null;
        if (action.equals("share")) {
            String text, imageUrl, storeImage;
            if (args.length() >= 3) {
                text = args.optString(0);
                imageUrl = args.optString(1);
                int token = args.optInt(2);
                // storeImage falls back to imageUrl when there is no fourth argument; for example
                // ("hi", "u.jpg", 1) gives storeImage "u.jpg".
                storeImage = args.length() >= 4 ? args.optString(3) : imageUrl;
                switch (token) {
                    case -1:
                        shareSimple(text, imageUrl, storeImage);
                        result = new PluginResult(Status.OK);
                        break;
                    case 1:
                        // 新浪微博
                        recordShareChannel(1);
                        startShareActivity(text, imageUrl, 1);
                        result = new PluginResult(Status.OK);
                        break;
                    case 2:
                        // 腾迅微博
                        recordShareChannel(2);
                        startShareActivity(text, imageUrl, 2);
                        result = new PluginResult(Status.OK);
                        break;
                    case 0:
                        // 微信 
                        recordShareChannel(3);
                        break;
                    default:
                        // do nothing
                        break;
                }
            } else if (args.length() >= 2) {
                // 直接分享
                text = args.optString(0);
                imageUrl = args.optString(1);
                storeImage = imageUrl;
                shareSimple(text, imageUrl, storeImage);
                result = new PluginResult(Status.OK);
            }
        }

        if (result == null) {
            result = new PluginResult(Status.ERROR);
        }
        return result;
    }

    @Override
    public void a() {
        super.a();
    }

}
