/*
 * Checks the interstitial dialog. A ready ad shows with sound paused and reports one click; when
 * the player closes it, sound resumes and the ad preloads again. A show is skipped while the ad is
 * loading, after a failed load, and when the show itself fails.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ULAdvUcInterTest extends GameHarness {

    private final JsonObject showData = new JsonObject().add("scene", "level");

    private void show() {
        ULAdvManager.showAdv("inter", showData);
        idle();
    }

    @Test
    public void readyAdIsShownClickedOnceAndClosedByPlayer() {
        start("app1", "inter1", "banner1");
        idle();
        show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(showData, last("advShow").get("showData"));
        assertTrue(events.contains("pauseSound"));
        ViewGroup content = dialog.findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        content.getChildAt(0).performClick();
        idle();
        assertEquals(1, count("advClick"));
        events.clear();
        dialog.cancel();
        idle();
        assertFalse(dialog.isShowing());
        // After a close, the order is resume sound, close, then a new preload whose request
        // succeeds.
        assertEquals("[resumeSound, advClose, advRequest, advRequestSuccess]", events.toString());
    }

    @Test
    public void showWhileLoadingIsSkipped() {
        start("app1", "inter1", "banner1");
        // Only the first queued task runs, the init answer, and it starts the preload. The load
        // answer stays queued, so the show finds the ad still loading. A single advRequest shows
        // the skip started no second load.
        shadowOf(Looper.getMainLooper()).runOneTask();
        show();
        assertEquals("adv is loading", last("advSkip").getString("msg", ""));
        assertEquals(1, count("advRequest"));
    }

    @Test
    public void failedLoadIsCountedRetriedAndSkipsTheShow() {
        start("app1", "", "banner1");
        idle();
        int failCount = last("advFailCount").getInt("count", 0);
        String error = last("advRequestFailed").getString("msg", "");
        // Moving the clock by exactly RELOAD_DELAY_MS runs the delayed retry: requests go from 1
        // to 2 and the fail count rises by one. The count is compared to its earlier value because
        // the static map is never reset. The show then skips with the stored error and makes
        // request 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ULAdvObjectBase.RELOAD_DELAY_MS));
        assertEquals(2, count("advRequest"));
        assertEquals(failCount + 1, last("advFailCount").getInt("count", 0));
        show();
        assertEquals(error, last("advSkip").getString("msg", ""));
        assertEquals(3, count("advRequest"));
    }

    @Test
    public void errorWhileShownSkipsTheShow() {
        start("app1", "inter1", "banner1");
        idle();
        // A finishing activity makes the show fail: no advShow, a skip with the showData, and an
        // eventShowUcAdvCallBack message.
        activity.finish();
        show();
        assertFalse(events.contains("advShow"));
        assertEquals(showData, last("advSkip").get("showData"));
        assertTrue(events.contains("eventShowUcAdvCallBack"));
    }
}
