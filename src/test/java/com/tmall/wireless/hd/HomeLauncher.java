package com.tmall.wireless.hd;

import static com.tmall.wireless.hd.MainLooper.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's launcher activity as Android would, and waits for what the home screen loads. */
final class HomeLauncher {
    private HomeLauncher() {
    }

    /** The MAIN/LAUNCHER activity of the manifest, created, started and resumed. */
    static Activity launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(pkg, found.activityInfo.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class<? extends Activity> type = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main).setup().get();
    }


    /** The home data are in: the category tree, the banner pager and the promotion grid are filled. */
    static boolean homeLoaded(Activity home) {
        AdapterView<?> tree = home.findViewById(R.id.treeListView);
        ViewGroup banners = home.findViewById(R.id.scroll_view);
        AdapterView<?> gallery = home.findViewById(R.id.gallery);
        return tree.getCount() > 0 && banners.getChildCount() > 0 && gallery.getCount() > 0;
    }

    /** The texts of the shown views, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
