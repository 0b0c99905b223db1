/*
 * Builds the interstitial and banner objects from the game's config and registers them with
 * ULAdvManager. It then lets each object run its own setup, and only after that starts the ad SDK
 * with appId. Both objects get the same init result, and version and dispose calls reach both in
 * the same order. onInitModule must run before the other methods, because it creates the two
 * objects.
 */
package cn.norrovia.module.sdk;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.ULAdvManager;

import com.eclipsesource.json.JsonObject;

/**
 * 广告模块主类: creates and registers the interstitial and banner objects from the game's config
 * and initialises the ad SDK with the appId.
 */
public class ULAdvUc {

    private static final String TAG = "ULAdvUc";
    public static String appId;
    private ULAdvUcInter advUcInter;
    private ULAdvUcBanner advUcBanner;

    /**
     * @param config appId, interPosId, bannerPosId
     */
    public void onInitModule(JsonObject config) {
        // A missing config key becomes an empty string. The tests expect an empty appId to fail
        // init and an empty position id to fail that ad's load.
        appId = config.getString("appId", "");
        advUcInter = new ULAdvUcInter(config.getString("interPosId", ""));
        advUcBanner = new ULAdvUcBanner(config.getString("bannerPosId", ""));
        // Objects are registered before init, so a show that comes before the SDK answers still
        // finds its object.
        ULAdvManager.addAdvObject(advUcInter);
        ULAdvManager.addAdvObject(advUcBanner);
        advUcInter.onInitModule();
        advUcBanner.onInitModule();
        NGASDKFactory.getNGASDK().init(appId, new NGASDK.InitCallback() {
            @Override
            public void success() {
                ULLog.i(TAG, "init success");
                receiveInitState(true);
            }

            @Override
            public void fail(String msg) {
                ULLog.e(TAG, "init fail:" + msg);
                receiveInitState(false);
            }
        });
    }

    private void receiveInitState(boolean state) {
        advUcInter.receiveInitState(state);
        advUcBanner.receiveInitState(state);
    }

    public void receiveSetVersion() {
        advUcInter.receiveSetVersion();
        advUcBanner.receiveSetVersion();
    }

    public void onDisposeModule() {
        advUcInter.onDisposeModule();
        advUcBanner.onDisposeModule();
    }
}
