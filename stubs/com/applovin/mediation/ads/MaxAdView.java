package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.function.Supplier;

/**
 * Stand-in for AppLovin MAX's banner view. There is no ad network here: every loadAd answers
 * onAdLoadFailed (no fill) on the main thread, and the view stays empty.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        noFill(adUnitId, () -> listener);
    }

    public void destroy() {
        listener = null;
    }

    /** Answers no fill on the main thread to the listener set then, so that destroy() stops it. */
    static void noFill(String adUnitId, Supplier<MaxAdViewAdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onAdLoadFailed(adUnitId, new MaxError() { });
            }
        });
    }
}
