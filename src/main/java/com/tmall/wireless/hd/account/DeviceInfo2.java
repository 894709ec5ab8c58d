/*
 * Reports display and package facts for the running app through AppInfoProvider, using the
 * application context fetched once in the constructor. Density is fixed at construction as the
 * default display's pixel width over a 640-pixel reference. Width and height are re-read from the
 * WindowManager on every call, while the physical diagonal is computed on first use and cached
 * together with the DisplayMetrics it came from. Device ids are delegated to DeviceIdLoader and to
 * the globally held configuration manager, and the OS release string is parsed into a number.
 */
package com.tmall.wireless.hd.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tmall.wireless.common.core.AppInfoProvider;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.TMHDApplication;
import com.tmall.wireless.hd.utils.DeviceIdLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo2 implements AppInfoProvider {

    private DisplayMetrics displayMetrics = null;
    private float density;
    private int screenWidthDp = 0;
    private double screenDiagonal = 0;

    private Context context;

    /**
     * context must be assigned before initDensity, because computeDensity asks it for the
     * WindowManager.
     */
    public DeviceInfo2() {
        context = TMHDApplication.getAppContext();
        initDensity();
    }
    
    /**
     * Returns display width divided by baseWidth, or 0 when there is no WindowManager or baseWidth
     * is not positive; a 1280-pixel-wide display with base 640 gives 2.0.
     */
    private float computeDensity(int baseWidth) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float density = 0.0f;
        if(wm != null && baseWidth > 0)
        density = (float)wm.getDefaultDisplay().getWidth()/baseWidth; 
        return density;
    }
    
    private void initDensity() {
        // 以默认的平板分辨率为基准
        density = computeDensity(640);
    }
    
    @Override
    public float getDensity() {
        return density;
    }

    @Override
    public PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    @Override
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display d = wm.getDefaultDisplay();
            return d.getWidth();
        }
        return 0;
    }

    @Override
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display d = wm.getDefaultDisplay();
            return d.getHeight();
        }
        return 0;
    }

    @Override
    
    public double getScreenDiagonal() {
        // A cached 0 means not yet computed, so a failed attempt with no WindowManager is simply
        // retried on the next call.
        if (screenDiagonal == 0.0) {
            if (displayMetrics != null) {
                // Width and height in inches are pixels over dots per inch, combined by
                // Pythagoras: 1280 by 800 pixels at 160 dpi gives 8 and 5, so sqrt(89), about 9.43
                // inches.
                screenDiagonal = Math.sqrt(Math.pow(displayMetrics.widthPixels
                        / displayMetrics.xdpi, 2)
                        + Math.pow(displayMetrics.heightPixels
                                / displayMetrics.ydpi, 2));
            } else {
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    Display d = wm.getDefaultDisplay();

                    displayMetrics = new DisplayMetrics();

                    d.getMetrics(displayMetrics);
                    screenDiagonal = Math.sqrt(Math.pow(displayMetrics.widthPixels
                            / displayMetrics.xdpi, 2)
                            + Math.pow(displayMetrics.heightPixels
                                    / displayMetrics.ydpi, 2));
                }
            }
        }
        return screenDiagonal;
    }

    @Override
    public String getDeviceToken() {
        return DeviceIdLoader.getDeviceId();
    }

    @Override
    public String getClientDeviceId() {
        // May be null, since the configuration manager returns null when it has no tracker id.
        return EnvironmentHolder.get().getConfigManager().getMunionDeviceId();
    }

    /** "4.4.2" gives 4.4; a release without a minor number, like "15", gives 15.0. */
    @Override
    public double getVersion() {
        Matcher m = Pattern.compile("^(\\d+)(\\.\\d+)?")
                .matcher(Build.VERSION.RELEASE);
        // A release that does not start with a digit gives no match and yields 0.
        return m.find() ? Double.parseDouble(m.group(0)) : 0;
    }
}
