// Stand-in for the ad SDK (com.yandex.mobile.ads), which no registry here serves: only the members the app calls.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void show(Activity activity);
}
