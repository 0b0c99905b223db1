// Stand-in for the ad network's SDK (not the real service): see README.
package cn.sirius.nga.properties;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import java.util.function.Consumer;

import cn.sirius.nga.NGASDK;

public abstract class NGAdController {

    protected final NGAProperties properties;
    private boolean cancelled;

    protected NGAdController(NGAProperties properties) {
        this.properties = properties;
    }

    public abstract void showAd();

    /** Removes what the ad showed, with no callback. */
    public abstract void closeAd();

    /** No later callback of this ad reaches the listener. */
    public void cancelAd() {
        cancelled = true;
    }

    protected void answer(Consumer<NGAdListener> callback) {
        NGASDK.later(() -> {
            if (!cancelled) callback.accept(properties.getListener());
        });
    }

    /** A plain placeholder: white text on one solid colour. */
    protected static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setPadding(24, 16, 24, 16);
        return view;
    }
}
