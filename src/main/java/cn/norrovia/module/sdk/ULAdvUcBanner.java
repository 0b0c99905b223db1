/*
 * Shows a banner ad in a bottom-centered overlay window above the game activity, and requests the
 * ad only when it is shown. showAdv checks the SDK init flag, builds a fresh listener and a fresh
 * overlay container, and starts an SDK load bound to that container. When the SDK reports ready,
 * onReadyAd keeps the controller and shows it at once. Close, error, caller-driven close and
 * dispose all go through removeBanner, which detaches the overlay and closes the controller on the
 * UI thread. The container, window manager and controller fields are shared between these paths.
 */
package cn.norrovia.module.sdk;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULAdvUcBanner extends ULAdvObjectBase {

    private static final String TAG = "ULAdvUcBanner";

    /**
     * Set only in onReadyAd and cleared in removeBanner, so it is non-null only while a loaded
     * banner is up.
     */
    private NGABannerController mControllerBanner;
    private NGABannerListener ngaBannerListener;
    /**
     * Limits click reporting to the first click of each shown banner; onShowAd resets it.
     */
    private boolean clicked = false;
    private RelativeLayout bannerContainer;
    private NGABannerProperties properties;
    /**
     * Fetched lazily in showAdv before addContainer runs, so removeBanner can only reach it after
     * a container exists.
     */
    private WindowManager windowManager;

    public ULAdvUcBanner(String id) {
        // The key joins class name and id, e.g. id "1001" gives "ULAdvUcBanner_1001".
        super(id, ULAdvManager.typeExp.banner.name(), String.format("%s%s%s", ULAdvUcBanner.class.getSimpleName(), "_", id));
        setStatisticsAdvertiser("ULUcAdv");
    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    public void onDisposeModule() {
        removeBanner();
    }

    @Override
    public void onInitModule() {

    }

    @Override
    protected void receiveSetVersion() {
        initAdv();
    }

    /**
     * 标记为已加载，banner在展示时才请求广告
     */
    @Override
    protected void initAdv() {
        // No SDK call happens here, so this runs even when initState is false; showAdv checks that
        // flag on its own.
        setPreLoadState(1);
    }


    private void addContainer(Context context) {
        // An overlay still attached from an earlier show is detached first, so it does not stay on
        // screen after its reference is replaced.
        if (bannerContainer != null && bannerContainer.getParent() != null) {
            windowManager.removeView(bannerContainer);
        }
        //获得容器控件，初始化一个浮层控件
        bannerContainer = new RelativeLayout(context);
        //设置LayoutParams相关参数
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A not-focusable window never takes key focus, and touches outside it pass to the game
        // window behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.addView(bannerContainer, layoutParams);
    }

    /**
     * 移除banner
     */
    private void removeBanner() {
        // Runs at once when already on the UI thread, otherwise later, so the fields may still be
        // set right after this method returns.
        NorroViaManager.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != bannerContainer) {
                    bannerContainer.removeAllViews();
                    bannerContainer.removeAllViewsInLayout();
                    // Only an attached view is removed from the window manager; removeView on a
                    // detached view throws.
                    if (bannerContainer.getParent() != null) {
                        windowManager.removeView(bannerContainer);
                    }
                    bannerContainer = null;
                }
                if (null != mControllerBanner) {
                    // Nulling after closeAd makes a second call, e.g. onCloseAd followed by
                    // closeAdv, do nothing.
                    mControllerBanner.closeAd();
                    mControllerBanner = null;
                }
            }
        });
    }

    @Override
    protected void loadAdv() {

    }

    /**
     * 展示广告
     */
    @Override
    public void showAdv(JsonObject showData) {
        if (!initState) {//检查是否初始化完成
            ULLog.e(TAG, "sdk未初始化，或初始化失败");
            ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), "sdk未初始化，或初始化失败", showData);
            return;
        }
        // Stored before the request so every listener callback reports the same show data.
        setShowData(showData);
        ULAdvManager.onAdvObjectLifeCycleRequest(getAdvKey());
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getArg()));
        if (windowManager == null) windowManager = (WindowManager) NorroViaManager.getGameActivity().getSystemService(Context.WINDOW_SERVICE);
        // A new listener per show; its callbacks read this object's current fields, not values
        // captured now.
        ngaBannerListener = new NGABannerListener() {
            @Override
            public void onShowAd() {
                ULLog.i(TAG, "onShowAd");
                // Resetting here makes the first click of each new impression count.
                clicked = false;
                setOpened(true);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onShowAd", getArg()));
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
            }

            @Override
            public void onClickAd() {
                ULLog.i(TAG, "onClickAd");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onClickAd", getArg()));
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onCloseAd() {
                ULLog.i(TAG, "onCloseAd");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onCloseAd", getArg()));
                removeBanner();
                setOpened(false);
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
            }

            @Override
            public void onErrorAd(int code, String msg) {
                // E.g. code 5 and msg "x" give "code=5;msg=x".
                String failMsg = "code=" + code + ";msg=" + msg;
                ULLog.e(TAG, "onErrorAd:" + failMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onErrorAd", getArg(), failMsg));
                onLoadFailMsg = failMsg;
                ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), failMsg);
                setOpened(false);
                // The failure goes both to the event channel and to the caller as a skip, then the
                // overlay is torn down.
                dispatchFailMsgToMc("eventShowUcAdvCallBack", failMsg);
                advSkip(getShowData(), failMsg);
                removeBanner();
            }

            @Override
            public void onRequestAd() {
                ULLog.i(TAG, "onRequestAd");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onRequestAd", getArg()));
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                ULLog.i(TAG, "onReadyAd");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onReadyAd", getArg()));
                ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());
                // The SDK hands back a generic controller; a banner has no separate show step, so
                // it is shown as soon as it is ready.
                mControllerBanner = (NGABannerController) controller;
                mControllerBanner.showAd();
            }
        };
        // The container must exist before the properties, which take it as the view the banner is
        // placed in.
        addContainer(NorroViaManager.getGameActivity());
        properties = new NGABannerProperties(NorroViaManager.getGameActivity(), ULAdvUc.appId, getArg(), bannerContainer);
        properties.setListener(ngaBannerListener);
        // Loading is asynchronous; the outcome arrives only through the listener callbacks.
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    @Override
    public String getMainClassName() {
        return ULAdvUc.class.getSimpleName();
    }

    /**
     * 收到初始化状态后的处理
     *
     * @param state 初始化状态
     */
    @Override
    public void receiveInitState(boolean state) {
        initState = state;
        // On failure the flag stays false, so each later showAdv is reported as a skip.
        if (initState) {
            initAdv();
        }
    }

    /**
     * 关闭广告
     *
     * @param jsonValue 附带信息
     */
    @Override
    public void closeAdv(JsonValue jsonValue) {
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "closeAdv", getArg()));
        // Closing on request tears down the overlay, reports the close, then answers the caller
        // with result code 1.
        removeBanner();
        setOpened(false);
        ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
        ULAdvManager.responseCloseAdvResult(jsonValue, 1, "关闭广告");
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject jsonObject) {
        return null;
    }

    @Override
    public String onJsonAPI(String arg) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String arg) {
        return null;
    }
}
