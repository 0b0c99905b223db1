/*
 * Base for the SDK tests. JUnit makes a new instance per test, so each test gets its own
 * Robolectric activity and empty recordings. Every game message is recorded as its event name in
 * events and its data in data. Tests move the main looper with idle(), read the recording with
 * last and count, and find banner overlays through the shadow window manager.
 */
package cn.norrovia.module.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Plays the game: starts the SDK on an activity and keeps every message the SDK sends back. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

    protected final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * events and data stay parallel: each message adds to both, so index i of one belongs to index
     * i of the other.
     */
    protected final List<String> events = new ArrayList<>();
    protected final List<JsonObject> data = new ArrayList<>();

    protected void start(String appId, String interPosId, String bannerPosId) {
        JsonObject config = new JsonObject().add("appId", appId).add("interPosId", interPosId).add("bannerPosId", bannerPosId);
        NorroViaManager.start(activity, config, (event, message) -> {
            events.add(event);
            data.add(message);
        });
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of the last message of this event, or null. */
    protected JsonObject last(String event) {
        // lastIndexOf picks the newest match. After advRequest, advSkip, advRequest,
        // last("advRequest") gives the data at index 2.
        int i = events.lastIndexOf(event);
        return i < 0 ? null : data.get(i);
    }

    protected long count(String event) {
        return events.stream().filter(event::equals).count();
    }

    /** Banner overlays attached to the window manager. */
    protected List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        // Only RelativeLayout roots are kept, which leaves out other windows such as a dialog's.
        return windowManager.getViews().stream().filter(v -> v instanceof RelativeLayout).collect(Collectors.toList());
    }
}
