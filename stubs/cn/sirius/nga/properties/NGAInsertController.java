// Stand-in for the ad network's SDK (not the real service): see README. The ad is a dialog with one
// placeholder view; back (cancel) closes it.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import cn.sirius.nga.NGASDK;

public class NGAInsertController extends NGAdController {

    private Dialog dialog;

    NGAInsertController(NGAInsertProperties properties) {
        super(properties);
    }

    @Override
    public void showAd() {
        Activity activity = properties.activity;
        if (activity.isFinishing()) {
            answer(listener -> listener.onErrorAd(NGASDK.ERROR_SHOW, "activity is finishing"));
            return;
        }
        View adView = placeholder(activity, "Interstitial Ad", Color.rgb(21, 101, 192));
        adView.setOnClickListener(v -> answer(NGAdListener::onClickAd));
        dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.setOnCancelListener(d -> answer(NGAdListener::onCloseAd));
        dialog.show();
        answer(NGAdListener::onShowAd);
    }

    @Override
    public void closeAd() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
