// Stand-in for the ad network's SDK (not the real service): see README.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAInsertProperties extends NGAProperties {

    public NGAInsertProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    @Override
    public NGAdController newController() {
        return new NGAInsertController(this);
    }
}
