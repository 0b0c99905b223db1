/*
 * Base for one ad placement. It holds the type, which is its key in ULAdvManager, the advKey used
 * in every message, and the preload state. It gives subclasses the shared steps: preload, delayed
 * retry and skip. Subclasses supply loadAdv and the show and close handling. preLoadAdv sets the
 * state to loading and reports advRequest before loadAdv runs, so an answer that arrives at once
 * still finds state 2. ULAdvUc drives init, init result, version and dispose, and ULAdvManager
 * drives show and close.
 */
package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 广告对象基类. preLoadState: 1 ready, 2 loading, 3 the last request failed.
 */
public abstract class ULAdvObjectBase {

    /** 预加载失败后重新加载的延迟 */
    public static final long RELOAD_DELAY_MS = 10000;

    private final String arg;
    private final String advType;
    private final String advKey;
    private JsonObject showData;
    private boolean opened;
    private String statisticsAdvertiser;
    private String statisticsType;

    protected boolean initState = false;
    protected boolean isInit = false;
    protected String onLoadFailMsg;
    /**
     * Stays 0 until preLoadAdv or a subclass sets it, so 0 means no preload has started yet.
     */
    protected int preLoadState = 0;

    public ULAdvObjectBase(String arg, String advType, String advKey) {
        this.arg = arg;
        this.advType = advType;
        this.advKey = advKey;
    }

    public String getArg() {
        return arg;
    }

    public String getAdvType() {
        return advType;
    }

    public String getAdvKey() {
        return advKey;
    }

    public JsonObject getShowData() {
        return showData;
    }

    public void setShowData(JsonObject showData) {
        this.showData = showData;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public int getPreLoadState() {
        return preLoadState;
    }

    public void setPreLoadState(int preLoadState) {
        this.preLoadState = preLoadState;
    }

    public void setStatisticsAdvertiser(String statisticsAdvertiser) {
        this.statisticsAdvertiser = statisticsAdvertiser;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }

    /**
     * 预加载广告
     */
    protected void preLoadAdv() {
        setPreLoadState(2);
        ULAdvManager.onAdvObjectLifeCycleRequest(advKey);
        loadAdv();
    }

    /**
     * 延迟后在主线程重新预加载
     */
    protected void reLoadAdv() {
        // The handler is bound to the main looper, so the preload runs on the main thread whatever
        // thread calls this. Each call posts its own delayed preload: two calls within the delay
        // give two preloads, and nothing here cancels a pending one.
        new Handler(Looper.getMainLooper()).postDelayed(this::preLoadAdv, RELOAD_DELAY_MS);
    }

    protected void dispatchFailMsgToMc(String event, String msg) {
        // Sends a bare message with advKey and msg under whatever event name the caller picks,
        // outside ULAdvManager's lifecycle events.
        NorroViaManager.sendMessageToGame(event, new JsonObject().add("advKey", advKey).add("msg", msg));
    }

    protected void advSkip(JsonObject showData, String msg) {
        ULAdvManager.onAdvObjectLifeCycleSkip(advKey, msg, showData);
    }

    protected abstract void receiveMainActivityCreate();

    public abstract void onDisposeModule();

    public abstract void onInitModule();

    protected abstract void receiveSetVersion();

    protected abstract void initAdv();

    protected abstract void loadAdv();

    public abstract void showAdv(JsonObject showData);

    public abstract String getMainClassName();

    public abstract void receiveInitState(boolean state);

    public abstract void closeAdv(JsonValue jsonValue);

    public abstract JsonObject onResultChannelInfo(JsonObject jsonObject);

    public abstract String onJsonAPI(String arg);

    public abstract String onJsonRpcCall(String arg);
}
