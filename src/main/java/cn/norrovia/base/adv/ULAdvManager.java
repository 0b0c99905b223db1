/*
 * Keeps a static registry of ad objects keyed by ad type and routes each show or close call from
 * the game to the matching object. Each lifecycle step the objects report becomes one game message
 * with a fixed event name, and its data always holds advKey. A call for a type with no object
 * still gets an answer: an advSkip whose advKey is the type name. All messages go through
 * NorroViaManager.sendMessageToGame, so start must have run.
 */
package cn.norrovia.base.adv;

import java.util.HashMap;
import java.util.Map;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 广告管理: holds the registered ad objects by type, takes the game's show and close calls, and
 * sends each ad lifecycle step to the game as one message.
 */
public class ULAdvManager {

    public enum typeExp {
        banner, inter
    }

    public enum oldTypeExp {
        interstitial
    }

    /**
     * Keyed by getAdvType, the same strings the game passes to showAdv, such as "inter" and
     * "banner". A second object with the same type replaces the first.
     */
    private static final Map<String, ULAdvObjectBase> advObjects = new HashMap<>();
    /**
     * Counts failures per advKey. Nothing here resets them, so the count keeps rising across
     * reloads.
     */
    private static final Map<String, Integer> advFailCounts = new HashMap<>();

    public static void addAdvObject(ULAdvObjectBase advObject) {
        advObjects.put(advObject.getAdvType(), advObject);
    }

    /**
     * 游戏调用：展示某类型的广告
     */
    public static void showAdv(String advType, JsonObject showData) {
        ULAdvObjectBase advObject = advObjects.get(advType);
        if (advObject == null) {
            // Here the type stands in as advKey, so showAdv("video", …) gives advSkip with advKey
            // "video", and the game's showData goes back with it.
            onAdvObjectLifeCycleSkip(advType, "no adv object", showData);
        } else {
            advObject.showAdv(showData);
        }
    }

    /**
     * 游戏调用：关闭某类型的广告
     */
    public static void closeAdv(String advType, JsonValue closeData) {
        ULAdvObjectBase advObject = advObjects.get(advType);
        if (advObject == null) {
            // In this case the game gets only the skip, without showData, and no closeAdvResult.
            onAdvObjectLifeCycleSkip(advType, "no adv object", null);
        } else {
            advObject.closeAdv(closeData);
        }
    }

    public static void onAdvObjectLifeCycleRequest(String advKey) {
        send("advRequest", advKey, null, null, null);
    }

    public static void onAdvObjectLifeCycleRequestSuccess(String advKey) {
        send("advRequestSuccess", advKey, null, null, null);
    }

    public static void onAdvObjectLifeCycleRequestFailed(String advKey, String msg) {
        send("advRequestFailed", advKey, msg, null, null);
    }

    public static void onAdvObjectLifeCycleShow(String advKey, String msg, JsonObject info, JsonObject showData) {
        send("advShow", advKey, msg, info, showData);
    }

    public static void onAdvObjectLifeCycleClick(String advKey, String msg, JsonObject info, JsonObject showData) {
        send("advClick", advKey, msg, info, showData);
    }

    public static void onAdvObjectLifeCycleClose(String advKey, JsonObject showData) {
        send("advClose", advKey, null, null, showData);
    }

    public static void onAdvObjectLifeCycleSkip(String advKey, String msg, JsonObject showData) {
        send("advSkip", advKey, msg, null, showData);
    }

    public static void addAdvFailCount(String advKey) {
        // merge stores 1 on the first failure and adds 1 after that, returning the new total. A
        // key that fails twice sends count 1, then count 2.
        int count = advFailCounts.merge(advKey, 1, Integer::sum);
        NorroViaManager.sendMessageToGame("advFailCount", new JsonObject().add("advKey", advKey).add("count", count));
    }

    public static void pauseSound() {
        NorroViaManager.sendMessageToGame("pauseSound", new JsonObject());
    }

    public static void resumeSound() {
        NorroViaManager.sendMessageToGame("resumeSound", new JsonObject());
    }

    public static void responseCloseAdvResult(JsonValue closeData, int code, String msg) {
        JsonObject data = new JsonObject().add("code", code).add("msg", msg);
        // closeData is echoed only when it was given, so the game can match this answer to its
        // close call.
        if (closeData != null) data.add("closeData", closeData);
        NorroViaManager.sendMessageToGame("closeAdvResult", data);
    }

    private static void send(String event, String advKey, String msg, JsonObject info, JsonObject showData) {
        // advKey is always present, but msg, info and showData are added only when non-null, so
        // the game sees those keys missing rather than set to JSON null.
        JsonObject data = new JsonObject().add("advKey", advKey);
        if (msg != null) data.add("msg", msg);
        if (info != null) data.add("info", info);
        if (showData != null) data.add("showData", showData);
        NorroViaManager.sendMessageToGame(event, data);
    }
}
