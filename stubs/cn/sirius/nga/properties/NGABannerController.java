// Stand-in for the ad network's SDK (not the real service): see README. The ad is a placeholder
// view with a close view to its right, put into the given container.
package cn.sirius.nga.properties;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class NGABannerController extends NGAdController {

    private View adView;
    private View closeView;

    NGABannerController(NGABannerProperties properties) {
        super(properties);
    }

    @Override
    public void showAd() {
        ViewGroup container = ((NGABannerProperties) properties).container;
        adView = placeholder(properties.activity, "Banner Ad", Color.rgb(46, 125, 50));
        adView.setId(View.generateViewId());
        adView.setOnClickListener(v -> answer(NGAdListener::onClickAd));
        closeView = placeholder(properties.activity, "Close", Color.DKGRAY);
        closeView.setOnClickListener(v -> {
            closeAd();
            answer(NGAdListener::onCloseAd);
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.RIGHT_OF, adView.getId());
        container.addView(adView);
        container.addView(closeView, closeParams);
        answer(NGAdListener::onShowAd);
    }

    @Override
    public void closeAd() {
        for (View view : new View[]{adView, closeView}) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
