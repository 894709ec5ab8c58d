/*
 * Checks that a paused ImagePoolBinder puts a download that fails back on its queue and stays
 * paused.
 */
package android.taobao.imagebinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image binder's download queue, which the lists pause while they scroll. */
@RunWith(RobolectricTestRunner.class)
public class ImagePoolBinderTest {

    @Test
    public void aDownloadThatFailsWhilePausedIsQueuedAgainAndTheBinderStaysPaused() {
        ImagePoolBinder binder = new ImagePoolBinder("test", RuntimeEnvironment.getApplication(), 1, 1);
        binder.mUrlsToLoad.add("http://localhost/a.jpg");
        binder.pauseDownload();
        // Reported while the binder is paused, which is the case this test covers.
        binder.mImageGroup.feedImage(-1, "http://localhost/a.jpg", 0);
        assertTrue(binder.mIsPaused);
        // The URL is back in the queue exactly once: neither dropped nor added twice.
        assertEquals(List.of("http://localhost/a.jpg"), binder.mUrlsToLoad);
        binder.destroy();
    }
}
