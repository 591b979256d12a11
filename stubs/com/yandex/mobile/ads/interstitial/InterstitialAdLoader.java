// Stand-in for the ad SDK (com.yandex.mobile.ads), which no registry here serves: only the members the app calls.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

/** Loads stand-in interstitials: showing one only logs it, as no ad service is reached. */
public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(final Context context) {
    }

    public void setAdLoadListener(final InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread: a failure without an ad unit id, else an ad. */
    public void loadAd(final AdRequestConfiguration configuration) {
        final String adUnitId = configuration.getAdUnitId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(new AdRequestError("Ad unit id is not set"));
            } else {
                listener.onAdLoaded(activity -> Log.i("InterstitialAd", "shown: " + adUnitId));
            }
        });
    }
}
