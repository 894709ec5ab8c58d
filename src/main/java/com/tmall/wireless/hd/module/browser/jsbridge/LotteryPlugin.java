/*
 * Serves two page actions. draw sends a lottery id, a timestamp and a decoded user-agent string
 * through LotteryDrawRequest and returns the response JSON as is. Any action ending in saveQrcode
 * downloads the image at the given URL, paints it onto a bundled background, saves the result
 * through FileStorage and returns the saved path. Every failure and every unknown action ends in
 * one ERROR result that names the action.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.taobao.util.TaoLog;

import com.phonegap.api.PluginResult;
import com.phonegap.api.PluginResult.Status;
import com.phonegap.api.b;
import com.tmall.wireless.common.datatype.DataFlag;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.utils.FileStorage;
import com.tmall.wireless.net.data.LotteryDrawRequest;
import com.tmall.wireless.net.data.LotteryDrawResponse;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryPlugin extends b {

    @Override
    public PluginResult a(String action, JSONArray args, String callbackId) {
        if (action.equals("draw")) {
            if (args.length() >= 3) {
                String ua;
                long lotteryId = args.optLong(0);
                long timestamp = args.optLong(1);
                ua = args.optString(2);
                // The user-agent argument arrives URL-encoded and is decoded with the one-argument
                // URLDecoder.decode before it is sent.
                if (ua != null) {
                    ua = URLDecoder.decode(ua);
                }

                LotteryDrawRequest request = new LotteryDrawRequest();
                request.setLotteryId(lotteryId);
                request.setTimestamp(timestamp);
                request.setUa(ua);

                LotteryDrawResponse response = (LotteryDrawResponse) request.send();
                String jsonString = response != null ? response.getJson() : null;
                TaoLog.Logd("TMALLHD", "Lottery response is: " + jsonString);
                if (jsonString != null) {
                    return new PluginResult(Status.OK, jsonString);
                }
            }
        } else if (action.endsWith("saveQrcode") && (args.length() >= 1)) {
            String code = args.optString(0);

            // File name example: with arguments (url, "abc") at clock second 12345 the name is
            // tmallabc_12345.jpg; with only the URL it is tmall12345.jpg.
            String filename = "tmall";
            if (args.length() > 1) {
                filename += args.optString(1) + "_";
            }
            filename += (System.currentTimeMillis() / 1000) + ".jpg";

            try {
                URL picUrl = new URL(code);
                // 获得二维码
                InputStream picStream = picUrl.openStream();
                Bitmap pngBitmap;
                // The stream is closed in finally, so a failed decode still releases the
                // connection. decodeStream returns null for data it cannot decode.
                try {
                    pngBitmap = BitmapFactory.decodeStream(picStream);
                } finally {
                    picStream.close();
                }

                // 读取背景图片
                Bitmap bitmap =
                        BitmapFactory.decodeResource(n.getResources(),
                                R.drawable.tmall_lottery_background);
                // The resource bitmap is copied as a mutable ARGB_8888 bitmap because a Canvas can
                // only draw into a mutable bitmap.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(pngBitmap, 190, 170, null);

                DataFlag savebitmap = FileStorage.saveBitmap(n, bitmap, filename);
                if (savebitmap != null && savebitmap.isFlag()) {
                    JSONObject jResult = new JSONObject();

                    JSONObject ret = new JSONObject();
                    ret.put("retCode", 0);
                    ret.put("retMsg", n.getString(R.string.tm_str_success));
                    jResult.put("ret", ret);

                    JSONObject data = new JSONObject();
                    data.put("path", savebitmap.getData().toString());
                    jResult.put("data", data);

                    return new PluginResult(Status.OK, jResult.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new PluginResult(Status.ERROR, String.format(
                "Error, no such action or wrong arguements for action: %s", action));
    }
}
