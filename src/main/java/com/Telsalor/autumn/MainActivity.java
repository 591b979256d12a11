/*
 * Starts loading one interstitial through a static loader whose listener stores the loaded ad in a
 * static field for later screens. Then it opens SecongPage and finishes itself.
 */
package com.Telsalor.autumn;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

/**
 * The launcher: holds the interstitial state that every screen shares, starts its first load
 * and opens the wallpaper grid.
 */
public class MainActivity extends AppCompatActivity {
    public static int clickCounterAd = 0;
    /**
     * Stays null until a load succeeds; a failed load leaves it null and only logs the error.
     */
    public static InterstitialAd mInterstitialAd = null;
    public static InterstitialAdLoader mInterstitialAdLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because it is stored statically, the loader stays reachable after this activity finishes
        // below.
        mInterstitialAdLoader = new InterstitialAdLoader(this);
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                Log.e("CheckAds", "Failed to load interstitial ad: " + adRequestError.getDescription());
            }
        });
        // The load is asynchronous: SecongPage is started and this activity finishes without
        // waiting for either callback.
        mInterstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(
                getResources().getString(R.string.Interstitial_Ad_Unit_ID)).build());

        startActivity(new Intent(this, SecongPage.class));
        // Finishing removes the launcher from the back stack, so Back from SecongPage does not
        // come here.
        finish();
    }
}
