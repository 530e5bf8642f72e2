/*
 * Creates, loads and shows AppLovin MAX banner and interstitial ads for an activity through static
 * methods that share two static fields. Each of the three interstitial loaders builds a new
 * MaxInterstitialAd and stores it in interstitialAdAPL, replacing the previous one, so showInterss
 * and dismissInters act on whichever was created last. showLoadAppLovinAds1 and
 * showLoadAppLovinAds2 cover the wait with a progress dialog and show the ad as soon as it loads;
 * the second also moves on to a given intent. loadInterss only preloads for a later showInterss.
 * removeBanner serves the list adapters, which put one banner into each ad row.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;

public class AdsManager {

/**
 * Interstitial from the latest call to any loader here; being static, it outlives the activity
 * that created it and is shared by every caller.
 */
private static MaxInterstitialAd interstitialAdAPL;
/**
 * Banner from the latest showBanner call, kept so that dismissBanner can destroy it.
 */
static MaxAdView adView;


    /**
     * Expects the current layout to hold a banner_layout container. The banner is added to it at
     * once, but the container is made visible only in onAdLoaded, so a failed load leaves it as
     * the layout had it. Each call overwrites adView, so dismissBanner can reach only the newest
     * banner.
     */
    public static void showBanner(Activity activity) {
        if (activity.getResources().getString(R.string.bannerID_applovin) != null) {
            LinearLayout linearLayout = activity.findViewById(R.id.banner_layout);
            adView = new MaxAdView(activity.getResources().getString(R.string.bannerID_applovin), activity);
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    linearLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });
            linearLayout.addView(adView);
            adView.loadAd();
        }
    }

    public static void showLoadAppLovinAds1(Activity activity) {
        // Back presses and outside taps can't dismiss the dialog; only the load callbacks below
        // close it.
        ProgressDialog mAdWaitingDialog = new ProgressDialog(activity);
        mAdWaitingDialog.setCancelable(false);
        mAdWaitingDialog.setCanceledOnTouchOutside(false);
        mAdWaitingDialog.setMessage("Ads loading...");
        mAdWaitingDialog.show();

        if (activity.getResources().getString(R.string.intersID_applovin) != null) {
            interstitialAdAPL = new MaxInterstitialAd(activity.getResources().getString(R.string.intersID_applovin), activity);
            interstitialAdAPL.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // The dialog closes on any successful load, before the ready check, so it is
                    // not left open if the ad turns out not to be ready.
                    mAdWaitingDialog.dismiss();
                    if (interstitialAdAPL.isReady()) {
                        interstitialAdAPL.showAd();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // On failure the dialog closes and nothing else happens; the activity stays
                    // where it is.
                    mAdWaitingDialog.dismiss();

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });
            interstitialAdAPL.loadAd();
        }
    }

    /**
     * Same flow as showLoadAppLovinAds1, but the caller then leaves for intent. The intent is
     * started and the activity finished after a load failure, after the user closes the ad, or
     * after the ad fails to display, so navigation goes on whether or not an ad appears.
     */
    public static void showLoadAppLovinAds2(Activity activity, Intent intent) {
        ProgressDialog mAdWaitingDialog = new ProgressDialog(activity);
        mAdWaitingDialog.setCancelable(false);
        mAdWaitingDialog.setCanceledOnTouchOutside(false);
        mAdWaitingDialog.setMessage("Ads loading...");
        mAdWaitingDialog.show();

        if (activity.getResources().getString(R.string.intersID_applovin) != null) {
            interstitialAdAPL = new MaxInterstitialAd(activity.getResources().getString(R.string.intersID_applovin), activity);
            interstitialAdAPL.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    mAdWaitingDialog.dismiss();
                    if (interstitialAdAPL.isReady()) {
                        interstitialAdAPL.showAd();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    mAdWaitingDialog.dismiss();
                    activity.startActivity(intent);
                    activity.finish();

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                    // Navigation waits for the ad to be hidden, so the next screen is not started
                    // beneath a showing ad.
                    activity.startActivity(intent);
                    activity.finish();
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    mAdWaitingDialog.dismiss();
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
            interstitialAdAPL.loadAd();
        }
    }


    /**
     * Preloads an interstitial without showing it. The listener does nothing, so a failed load
     * shows up only later, as isReady being false in showInterss.
     */
    public static void loadInterss(Activity activity) {
        if (activity.getResources().getString(R.string.intersID_applovin) != null) {
            interstitialAdAPL = new MaxInterstitialAd(activity.getResources().getString(R.string.intersID_applovin), activity);
            interstitialAdAPL.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });
            interstitialAdAPL.loadAd();
        }
    }

    /**
     * Destroys the interstitial last stored by a loader, if any; the field keeps pointing at it
     * afterwards.
     */
    public static void dismissInters(Activity activity) {
        if (interstitialAdAPL != null) {
            interstitialAdAPL.destroy();
        }
    }
    public static void dismissBanner(Activity activity) {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Destroys and removes the banner that an ad row's container got on its last bind, so that a
     * recycled holder shows only the banner it is bound with now.
     */
    static void removeBanner(ViewGroup container) {
        // Casts the first child to MaxAdView and destroys only that one, then removes every child;
        // an empty container is left alone.
        if (container.getChildCount() > 0) {
            ((MaxAdView) container.getChildAt(0)).destroy();
            container.removeAllViews();
        }
    }


    /**
     * Expects a loader to have set interstitialAdAPL first. The ad is shown only when the SDK
     * reports it ready; otherwise the call does nothing.
     */
    public static void showInterss(Activity activity) {
        if (interstitialAdAPL.isReady()) {
            interstitialAdAPL.showAd();
        }
    }
}
