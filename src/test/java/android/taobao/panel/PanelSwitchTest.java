/*
 * Drives PanelManager, a shared singleton, through a switch from one PanelActivity to another and
 * back under Robolectric. init registers panel ids 1 and 2 against the two activity classes.
 * switchPanel starts the target by intent, with the bundle as its extras. Each panel becomes
 * current when it is created, and back finishes the top one. A prepare-change listener records
 * every move as from>to.
 */
package android.taobao.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A caller's two panels: the main panel switches to a detail panel and comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PanelSwitchTest {
    /**
     * Both panels are empty subclasses, so all the behaviour checked comes from PanelActivity.
     */
    public static class MainPanel extends PanelActivity {
    }

    public static class DetailPanel extends PanelActivity {
    }

    @Test
    public void switchToDetailPanelAndBack() {
        PanelManager pm = PanelManager.getInstance();
        pm.init(new PanelInfo[] { new PanelInfo(1, MainPanel.class.getName(), 0, 1),
                new PanelInfo(2, DetailPanel.class.getName(), 1, 1) }, null, null, null);
        final List<String> moves = new ArrayList<String>();
        pm.setOnPanelPrepareChangeListener((from, to) -> moves.add(from + ">" + to));

        ActivityController<MainPanel> main = Robolectric.buildActivity(MainPanel.class).setup();
        assertSame(main.get(), pm.getCurrentPanel());

        Bundle item = new Bundle();
        item.putString("itemId", "42");
        pm.switchPanel(2, item);
        // Robolectric records the started intent but creates nothing, so the detail panel is built
        // from that intent below.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DetailPanel.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("itemId"));
        // Main is paused and stopped as Android would do once the detail panel covers it.
        main.pause().stop();
        ActivityController<DetailPanel> detail = Robolectric.buildActivity(DetailPanel.class, started).setup();
        assertSame(detail.get(), pm.getCurrentPanel());

        // back makes main current at once, before main is restarted, and main stays current after
        // it resumes.
        pm.back();
        assertTrue(detail.get().isFinishing());
        assertSame(main.get(), pm.getCurrentPanel());
        detail.pause().stop().destroy();
        main.restart().start().resume();
        assertSame(main.get(), pm.getCurrentPanel());
        // The first move comes from -1, because main became current with no panel before it.
        assertEquals("[-1>1, 1>2, 2>1]", moves.toString());
    }
}
