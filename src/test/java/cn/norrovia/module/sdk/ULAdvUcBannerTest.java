/*
 * Checks the banner as the game sees it: the overlay window it adds, its show, click and close
 * messages, and the answer to a close the game asks for. It also checks the skips before init and
 * after a load error, and that a second show swaps the overlay instead of adding another.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.norrovia.base.adv.ULAdvManager;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

public class ULAdvUcBannerTest extends GameHarness {

    private final JsonObject showData = new JsonObject().add("scene", "menu");

    private ViewGroup showBanner() {
        ULAdvManager.showAdv("banner", showData);
        idle();
        // Expects an overlay after the show; get(0) throws if none was added.
        return (ViewGroup) overlays().get(0);
    }

    @Test
    public void bannerIsShownAtBottomClickedOnceAndClosedByPlayer() {
        start("app1", "inter1", "banner1");
        idle();
        ViewGroup overlay = showBanner();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The overlay must not take focus, so key input stays with the game's own window.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        assertEquals(showData, last("advShow").get("showData"));
        View ad = overlay.getChildAt(0);
        ad.performClick();
        // Two taps give one advClick: only the first click on a shown banner is reported.
        ad.performClick();
        idle();
        assertEquals(1, count("advClick"));
        // Child 1 is the close control, and tapping it must remove the whole overlay and send
        // advClose with the showData.
        overlay.getChildAt(1).performClick();
        idle();
        assertTrue(overlays().isEmpty());
        assertEquals(showData, last("advClose").get("showData"));
    }

    @Test
    public void bannerClosedByGameAnswersCode1() {
        start("app1", "inter1", "banner1");
        idle();
        showBanner();
        // No idle() follows, so the removal, advClose and closeAdvResult must all happen at once.
        // The answer has code 1 and echoes closeData with id 7.
        ULAdvManager.closeAdv("banner", new JsonObject().add("id", 7));
        assertTrue(overlays().isEmpty());
        assertTrue(events.contains("advClose"));
        JsonObject result = last("closeAdvResult");
        assertEquals(1, result.getInt("code", 0));
        assertEquals(7, result.get("closeData").asObject().getInt("id", 0));
    }

    @Test
    public void showBeforeInitIsSkipped() {
        start("app1", "inter1", "banner1");
        // idle() has not run, so the init answer has not arrived; the show is skipped and its
        // showData is returned.
        ULAdvManager.showAdv("banner", showData);
        assertEquals(showData, last("advSkip").get("showData"));
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void loadErrorIsReportedSkippedAndOverlayRemoved() {
        start("app1", "inter1", "");
        idle();
        ULAdvManager.showAdv("banner", showData);
        idle();
        // The skip carries the same msg as the failed request, and no overlay is left behind.
        assertEquals(last("advRequestFailed").getString("msg", ""), last("advSkip").getString("msg", ""));
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void secondShowReplacesTheOverlay() {
        start("app1", "inter1", "banner1");
        idle();
        ViewGroup first = showBanner();
        ULAdvManager.showAdv("banner", showData);
        idle();
        assertEquals(1, overlays().size());
        assertFalse(overlays().contains(first));
    }
}
