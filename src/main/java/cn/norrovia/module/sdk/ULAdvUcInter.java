/*
 * Manages an interstitial ad that is preloaded before it is shown. initAdv runs once, after the
 * activity exists and SDK init succeeded; it builds one shared listener and starts preloading, and
 * loadAdv issues each SDK request with that listener. onReadyAd keeps the controller and sets
 * preload state 1, which showAdv needs before it calls showAd. After a close the controller is
 * released, sound resumes and the next ad is preloaded. An error records state 3 and starts a
 * reload, and showAdv then fails fast until a load succeeds.
 */
package cn.norrovia.module.sdk;

import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULAdvUcInter extends ULAdvObjectBase {

    private static final String TAG = "ULAdvUcInter";
    /**
     * Set by onReadyAd and cleared by removeInterAdv; showAdv shows only when it is non-null.
     */
    private NGAInsertController mControllerInter;
    private NGAInsertListener ngaInsertListener;
    /**
     * Reset in showAdv before each showAd, so only the first click per show is reported.
     */
    private boolean clicked = false;
    private NGAInsertProperties properties;

    public ULAdvUcInter(String id) {
        super(id, ULAdvManager.typeExp.inter.name(), String.format("%s%s%s", ULAdvUcInter.class.getSimpleName(), "_", id));
        setStatisticsAdvertiser("ULUcAdv");
        // Statistics use the older "interstitial" type name, not the current inter name.
        setStatisticsType(ULAdvManager.oldTypeExp.interstitial.name());
    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    public void onDisposeModule() {
        removeInterAdv();
    }

    @Override
    public void onInitModule() {

    }

    @Override
    protected void receiveSetVersion() {
        initAdv();
    }

    /**
     * 创建广告对象
     */
    @Override
    protected void initAdv() {
        // These early returns leave isInit false, so a later call from receiveSetVersion or
        // receiveInitState can still create the ad.
        if (NorroViaManager.getGameActivity() == null) {
            return;
        }
        if (!initState) {//检查是否初始化完成
            return;
        }
        // Both receiveSetVersion and receiveInitState call this, so the flag keeps listener
        // creation and the first preload to one run.
        if (isInit) return;
        isInit = true;
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getArg()));
        ngaInsertListener = new NGAInsertListener() {
            @Override
            public void onShowAd() {
                ULLog.i(TAG, "onShowAd");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onShowAd", getArg()));
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
                // Game sound stays paused while the interstitial is on screen; onCloseAd resumes
                // it.
                ULAdvManager.pauseSound();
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
                // The used controller is released before the next preload, so showAdv never reuses
                // a closed ad.
                removeInterAdv();
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onCloseAd", getArg()));
                setOpened(false);
                ULAdvManager.resumeSound();
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
                preLoadAdv();
            }

            @Override
            public void onErrorAd(int code, String msg) {
                String failMsg = "code=" + code + "msg=" + msg;
                ULLog.e(TAG, "onErrorAd:" + failMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", "onErrorAd", getArg(), failMsg));
                onLoadFailMsg = failMsg;
                // State 1 means the error came after a ready ad was being shown, so it is reported
                // as a show skip; otherwise it is counted as a failed request.
                if (getPreLoadState() == 1) {//预加载成功
                    setOpened(false);
                    dispatchFailMsgToMc("eventShowUcAdvCallBack", failMsg);
                    advSkip(getShowData(), failMsg);
                } else {// 预加载中
                    ULAdvManager.addAdvFailCount(getAdvKey());
                    ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), failMsg);
                }
                // State 3 makes showAdv skip with the stored failure message until a later load
                // changes the state.
                setPreLoadState(3);
                reLoadAdv();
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
                mControllerInter = (NGAInsertController) controller;
                // State 1 tells showAdv the stored controller is ready to show.
                setPreLoadState(1);
                ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());
            }
        };
        preLoadAdv();
    }

    /**
     * Cancels, then closes, then nulls the controller; repeated calls do nothing.
     */
    private void removeInterAdv() {
        if (null != mControllerInter) {
            mControllerInter.cancelAd();
            mControllerInter.closeAd();
            mControllerInter = null;
        }
    }

    @Override
    protected void loadAdv() {
        // New properties per request reuse the single listener from initAdv, so initAdv must have
        // run first.
        properties = new NGAInsertProperties(NorroViaManager.getGameActivity(), ULAdvUc.appId, getArg());
        properties.setListener(ngaInsertListener);
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    /**
     * 展示广告
     *
     * @param showData js层传递过来的额外信息
     */
    @Override
    public void showAdv(JsonObject showData) {
        // Before initAdv completes there is no listener or request, so the show is skipped with
        // "adv not init".
        if (!isInit) {//检查广告是否创建
            String failMsg = "广告对象还未创建，初始化还未完成,无法展示广告";
            ULLog.e(TAG, failMsg);
            dispatchFailMsgToMc("eventShowUcAdvCallBack", failMsg);
            advSkip(showData, "adv not init");
            return;
        }
        // State 2 skips without a new request since one is pending; state 3 skips with the stored
        // failure and starts a new preload.
        if (preLoadState == 2) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowUcAdvCallBack", "adv is loading");
            advSkip(showData, "adv is loading");
            return;
        } else if (preLoadState == 3) {//预加载失败，直接回调失败
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowUcAdvCallBack", onLoadFailMsg);
            advSkip(showData, onLoadFailMsg);
            preLoadAdv();
            return;
        }
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getArg()));
        // The controller can still be null outside states 2 and 3, e.g. after a close before the
        // next ad is ready; that case skips and preloads.
        if (mControllerInter != null) {
            setOpened(true);
            // Show data is stored before showAd so onShowAd and onClickAd report it.
            setShowData(showData);
            clicked = false;
            mControllerInter.showAd();
        } else {
            String failMsg = "广告未加载就绪";
            ULLog.e(TAG, failMsg + ",直接跳过当前广告展示");
            setOpened(false);
            dispatchFailMsgToMc("eventShowUcAdvCallBack", failMsg);
            advSkip(showData, "adv not ready");
            preLoadAdv();
        }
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
        // Here initAdv creates the ad object and starts preloading, unlike the banner, which only
        // marks itself loaded.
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
