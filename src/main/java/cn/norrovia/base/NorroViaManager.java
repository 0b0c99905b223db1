/*
 * Holds the game's activity, its listener and the one ULAdvUc module in static fields, so the rest
 * of the SDK reaches the game only through sendMessageToGame and getGameActivity. start must run
 * first, because setVersion, dispose and sendMessageToGame use the fields it sets. A second start
 * replaces all three.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.module.sdk.ULAdvUc;

import com.eclipsesource.json.JsonObject;

/**
 * The game's entry into the SDK: it starts the module with the game's activity and config, and every
 * answer of the SDK goes back to the game through its one listener.
 */
public class NorroViaManager {

    private static final String TAG = "NorroViaManager";

    /**
     * 游戏接收SDK消息的监听
     */
    public interface GameListener {
        void onMessage(String event, JsonObject data);
    }

    private static Activity gameActivity;
    private static GameListener gameListener;
    private static ULAdvUc advModule;

    /**
     * @param config appId, interPosId, bannerPosId
     */
    public static void start(Activity activity, JsonObject config, GameListener listener) {
        gameActivity = activity;
        gameListener = listener;
        advModule = new ULAdvUc();
        // The module registers new ad objects with ULAdvManager, and these replace any earlier
        // ones of the same type.
        advModule.onInitModule(config);
    }

    public static void setVersion(String version) {
        ULLog.i(TAG, "setVersion:" + version);
        // The version is only logged here, and the module is told that it was set but not what it
        // is.
        advModule.receiveSetVersion();
    }

    public static void dispose() {
        advModule.onDisposeModule();
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void sendMessageToGame(String event, JsonObject data) {
        // The listener runs on the caller's thread, and before start gameListener is still null.
        gameListener.onMessage(event, data);
    }
}
