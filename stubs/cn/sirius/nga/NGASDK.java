// Stand-in for the ad network's SDK (not the real service): see README. It answers later, on the
// main thread, and serves placeholder ads.
package cn.sirius.nga;

import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAProperties;

public class NGASDK {

    public static final int ERROR_NOT_INIT = 1;
    public static final int ERROR_NO_POS_ID = 2;
    public static final int ERROR_SHOW = 3;

    public interface InitCallback {
        void success();

        void fail(String msg);
    }

    private String initAppId;

    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Succeeds for a non-empty appId. */
    public void init(String appId, InitCallback callback) {
        later(() -> {
            initAppId = appId == null || appId.isEmpty() ? null : appId;
            if (initAppId != null) {
                callback.success();
            } else {
                callback.fail("appId is empty");
            }
        });
    }

    public void loadAd(NGAProperties properties) {
        later(() -> {
            if (initAppId == null || !initAppId.equals(properties.appId)) {
                properties.getListener().onErrorAd(ERROR_NOT_INIT, "sdk not init with appId " + properties.appId);
            } else if (properties.posId == null || properties.posId.isEmpty()) {
                properties.getListener().onErrorAd(ERROR_NO_POS_ID, "posId is empty");
            } else {
                properties.getListener().onRequestAd();
                properties.getListener().onReadyAd(properties.newController());
            }
        });
    }
}
