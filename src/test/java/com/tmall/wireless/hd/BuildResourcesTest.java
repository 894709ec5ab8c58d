/*
 * Checks three outputs of the build. Each index in Styleable must name the attr it points at. The
 * manifest must have a single launcher entry, the home screen. One dimension must be large enough
 * for the tablet layout.
 */
package com.tmall.wireless.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resources: the attr ids that Styleable.java writes, the launcher, the tablet gate. */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {

    @Test
    public void styleableIdsNameTheAttrsThatRDeclares() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        // A field A_b is checked against the int[] field A, named by the part before the first
        // underscore. The entry of A at A_b's value must be the attr named b.
        for (Field f : Styleable.class.getFields()) {
            String name = f.getName();
            int cut = name.indexOf('_');
            // This skips the int[] arrays themselves and any field without an underscore.
            if (f.getType() != int.class || cut < 0) {
                continue;
            }
            int[] ids = (int[]) Styleable.class.getField(name.substring(0, cut)).get(null);
            assertEquals(name, name.substring(cut + 1), res.getResourceEntryName(ids[f.getInt(null)]));
            checked++;
        }
        // The fixed count makes a field that is skipped or lost fail the test, instead of passing
        // with fewer checks.
        assertEquals(76, checked);
    }

    @Test
    public void launcherIsTheHomeScreenOnATablet() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity in this package answers MAIN with LAUNCHER.
        assertEquals(1, found.size());
        assertEquals("com.tmall.wireless.hd.module.home.TMHomeMainActivity", found.get(0).activityInfo.name);
        // getDimension gives pixels for the configuration the test runs under.
        assertTrue(app.getResources().getDimension(R.dimen.tm_match_size) > 590);
    }
}
