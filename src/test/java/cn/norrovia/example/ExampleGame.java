/*
 * Runs one whole game session under Robolectric: start, show an interstitial, show and close a
 * banner, then dispose. It prints every game message and, through ShadowLog, every
 * android.util.Log line. Nothing is asserted, and the output is read by hand.
 */
package cn.norrovia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's part, started by hand (see README): prints every message the game gets and the SDK's log. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // appId and the two position ids can be given as -D system properties; otherwise the
        // defaults are used.
        JsonObject config = new JsonObject()
                .add("appId", System.getProperty("appId", "demo-app"))
                .add("interPosId", System.getProperty("interPosId", "inter-1"))
                .add("bannerPosId", System.getProperty("bannerPosId", "banner-1"));
        NorroViaManager.start(activity, config, (event, data) -> System.out.println("game <- " + event + " " + data));
        idle();
        ULAdvManager.showAdv("inter", new JsonObject().add("scene", "level-end"));
        idle();
        ULAdvManager.showAdv("banner", new JsonObject().add("scene", "menu"));
        idle();
        ULAdvManager.closeAdv("banner", new JsonObject().add("scene", "menu"));
        NorroViaManager.dispose();
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper, so queued answers get through before the
        // next step. Tasks delayed into the future, such as a reload, stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
