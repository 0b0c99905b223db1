// Stand-in for the ad network's SDK (not the real service): see README.
package cn.sirius.nga.properties;

import android.app.Activity;

public abstract class NGAProperties {

    public final Activity activity;
    public final String appId;
    public final String posId;
    private NGAdListener listener;

    protected NGAProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public NGAdListener getListener() {
        return listener;
    }

    public void setListener(NGAdListener listener) {
        this.listener = listener;
    }

    public abstract NGAdController newController();
}
