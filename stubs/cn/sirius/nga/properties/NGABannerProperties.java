// Stand-in for the ad network's SDK (not the real service): see README.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {

    final ViewGroup container;

    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
        this.container = container;
    }

    @Override
    public NGAdController newController() {
        return new NGABannerController(this);
    }
}
