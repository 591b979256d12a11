/*
 * Shows a three-column grid of 108 remote autumn images, with a sticky banner ad along the bottom,
 * a rate-the-app prompt, a link to the developer's store page and a link to InfoPage. onCreate
 * wires everything together. It lets content draw under the system bars and pads two views by
 * their insets. It sizes a spacer to the banner's height and defers the banner load until its
 * container has been laid out. Interstitial ads live in static fields of MainActivity that this
 * screen shares: showInterstitial shows the stored ad on every second counted click, and
 * reloadInterstitialAds and loadInterstitialAd refill it. onDestroy releases the banner.
 */
package com.Telsalor.autumn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.Telsalor.autumn.databinding.ActivitySecongPageBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {
    /**
     * Image addresses handed to RecyclerViewAdapter; filled once in onCreate, before the adapter
     * is built, in the order they are added.
     */
    ArrayList<String> imgArrylist = new ArrayList<>();
    private ActivitySecongPageBinding mBinding;
    /**
     * Becomes the same object as mBinding.adContainerView once the first layout pass has run
     * loadBannerAd, and stays null until then, which is why onDestroy and onAdLoaded check it.
     */
    private BannerAdView mediation_banner_yandex = null;

    public SecongPage() {
        super(R.layout.activity_wallpaer_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivitySecongPageBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Lets the content draw behind the status and navigation bars; the insets listener below
        // then gives back only the space the two edge views need.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Pads textMore1 at the top by the top system-bar inset and frame1 at the bottom by the
        // bottom inset, e.g. insets of 63 px and 126 px give exactly that padding. Returning the
        // insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            mBinding.textMore1.setPadding(0, systemBars.top, 0, 0);
            mBinding.frame1.setPadding(0, 0, 0, systemBars.bottom);
            return insets;
        });

        // The banner's width comes from the container's measured width, which is 0 until layout;
        // waiting for the first global layout gives getAdSize a real width before the banner is
        // sized and requested.
        mBinding.adContainerView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Remove the listener so you don't keep receiving callbacks
                                mBinding.adContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                mediation_banner_yandex = loadBannerAd(getAdSize());
                            }
                        });

        // Reserves room for the banner before it exists, so it does not cover the grid when it
        // appears. This runs before layout, so getAdSize falls back to the screen width here; if
        // the container spans the screen, the spacer and the later banner get the same size.
        mBinding.SpaceAdsSecondPage.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        mBinding.SpaceAdsSecondPage.requestLayout();

        // Configures the rating prompt: no minimum days since install, at least three launches,
        // one day before asking again after the later button, and each dialog button press logged
        // by its code. monitor() records this launch, and the check that follows relies on those
        // recorded counts.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(which -> Log.d(SecongPage.class.getName(), Integer.toString(which))) // callback listener.
                .monitor();

// Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);

        mBinding.textGoMarketSecondPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW );
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                // Pinning the package opens the link in that app rather than a browser. Without
                // that app, the link opens unpinned, in a browser.
                i.setPackage("com.android.vending");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // setPackage returns the same Intent, so this retries it with the pin cleared,
                    // letting any app that handles the link open it.
                    startActivity(i.setPackage(null));
                }
            }
        });

        mBinding.PrivacyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens InfoPage on top of this screen, which stays in the back stack.
                Intent info = new Intent(SecongPage.this, InfoPage.class);
                startActivity(info);
            }
        });

        // 108 addresses added in order, so list index n holds image number n+1; for example, index
        // 0 holds the first image and index 107 holds the last.
        imgArrylist.add("https://images.example/autumn/autumn1.jpg");
        imgArrylist.add("https://images.example/autumn/autumn2.jpg");
        imgArrylist.add("https://images.example/autumn/autumn3.jpg");
        imgArrylist.add("https://images.example/autumn/autumn4.jpg");
        imgArrylist.add("https://images.example/autumn/autumn5.jpg");
        imgArrylist.add("https://images.example/autumn/autumn6.jpg");
        imgArrylist.add("https://images.example/autumn/autumn7.jpg");
        imgArrylist.add("https://images.example/autumn/autumn8.jpg");
        imgArrylist.add("https://images.example/autumn/autumn9.jpg");
        imgArrylist.add("https://images.example/autumn/autumn10.jpg");
        imgArrylist.add("https://images.example/autumn/autumn11.jpg");
        imgArrylist.add("https://images.example/autumn/autumn12.jpg");
        imgArrylist.add("https://images.example/autumn/autumn13.jpg");
        imgArrylist.add("https://images.example/autumn/autumn14.jpg");
        imgArrylist.add("https://images.example/autumn/autumn15.jpg");
        imgArrylist.add("https://images.example/autumn/autumn16.jpg");
        imgArrylist.add("https://images.example/autumn/autumn17.jpg");
        imgArrylist.add("https://images.example/autumn/autumn18.jpg");
        imgArrylist.add("https://images.example/autumn/autumn19.jpg");
        imgArrylist.add("https://images.example/autumn/autumn20.jpg");
        imgArrylist.add("https://images.example/autumn/autumn21.jpg");
        imgArrylist.add("https://images.example/autumn/autumn22.jpg");
        imgArrylist.add("https://images.example/autumn/autumn23.jpg");
        imgArrylist.add("https://images.example/autumn/autumn24.jpg");
        imgArrylist.add("https://images.example/autumn/autumn25.jpg");
        imgArrylist.add("https://images.example/autumn/autumn26.jpg");
        imgArrylist.add("https://images.example/autumn/autumn27.jpg");
        imgArrylist.add("https://images.example/autumn/autumn28.jpg");
        imgArrylist.add("https://images.example/autumn/autumn29.jpg");
        imgArrylist.add("https://images.example/autumn/autumn30.jpg");
        imgArrylist.add("https://images.example/autumn/autumn31.jpg");
        imgArrylist.add("https://images.example/autumn/autumn32.jpg");
        imgArrylist.add("https://images.example/autumn/autumn33.jpg");
        imgArrylist.add("https://images.example/autumn/autumn34.jpg");
        imgArrylist.add("https://images.example/autumn/autumn35.jpg");
        imgArrylist.add("https://images.example/autumn/autumn36.jpg");
        imgArrylist.add("https://images.example/autumn/autumn37.jpg");
        imgArrylist.add("https://images.example/autumn/autumn38.jpg");
        imgArrylist.add("https://images.example/autumn/autumn39.jpg");
        imgArrylist.add("https://images.example/autumn/autumn40.jpg");
        imgArrylist.add("https://images.example/autumn/autumn41.jpg");
        imgArrylist.add("https://images.example/autumn/autumn42.jpg");
        imgArrylist.add("https://images.example/autumn/autumn43.jpg");
        imgArrylist.add("https://images.example/autumn/autumn44.jpg");
        imgArrylist.add("https://images.example/autumn/autumn45.jpg");
        imgArrylist.add("https://images.example/autumn/autumn46.jpg");
        imgArrylist.add("https://images.example/autumn/autumn47.jpg");
        imgArrylist.add("https://images.example/autumn/autumn48.jpg");
        imgArrylist.add("https://images.example/autumn/autumn49.jpg");
        imgArrylist.add("https://images.example/autumn/autumn50.jpg");
        imgArrylist.add("https://images.example/autumn/autumn51.jpg");
        imgArrylist.add("https://images.example/autumn/autumn52.jpg");
        imgArrylist.add("https://images.example/autumn/autumn53.jpg");
        imgArrylist.add("https://images.example/autumn/autumn54.jpg");
        imgArrylist.add("https://images.example/autumn/autumn55.jpg");
        imgArrylist.add("https://images.example/autumn/autumn56.jpg");
        imgArrylist.add("https://images.example/autumn/autumn57.jpg");
        imgArrylist.add("https://images.example/autumn/autumn58.jpg");
        imgArrylist.add("https://images.example/autumn/autumn59.jpg");
        imgArrylist.add("https://images.example/autumn/autumn60.jpg");
        imgArrylist.add("https://images.example/autumn/autumn61.jpg");
        imgArrylist.add("https://images.example/autumn/autumn62.jpg");
        imgArrylist.add("https://images.example/autumn/autumn63.jpg");
        imgArrylist.add("https://images.example/autumn/autumn64.jpg");
        imgArrylist.add("https://images.example/autumn/autumn65.jpg");
        imgArrylist.add("https://images.example/autumn/autumn66.jpg");
        imgArrylist.add("https://images.example/autumn/autumn67.jpg");
        imgArrylist.add("https://images.example/autumn/autumn68.jpg");
        imgArrylist.add("https://images.example/autumn/autumn69.jpg");
        imgArrylist.add("https://images.example/autumn/autumn70.jpg");
        imgArrylist.add("https://images.example/autumn/autumn71.jpg");
        imgArrylist.add("https://images.example/autumn/autumn72.jpg");
        imgArrylist.add("https://images.example/autumn/autumn73.jpg");
        imgArrylist.add("https://images.example/autumn/autumn74.jpg");
        imgArrylist.add("https://images.example/autumn/autumn75.jpg");
        imgArrylist.add("https://images.example/autumn/autumn76.jpg");
        imgArrylist.add("https://images.example/autumn/autumn77.jpg");
        imgArrylist.add("https://images.example/autumn/autumn78.jpg");
        imgArrylist.add("https://images.example/autumn/autumn79.jpg");
        imgArrylist.add("https://images.example/autumn/autumn80.jpg");
        imgArrylist.add("https://images.example/autumn/autumn81.jpg");
        imgArrylist.add("https://images.example/autumn/autumn82.jpg");
        imgArrylist.add("https://images.example/autumn/autumn83.jpg");
        imgArrylist.add("https://images.example/autumn/autumn84.jpg");
        imgArrylist.add("https://images.example/autumn/autumn85.jpg");
        imgArrylist.add("https://images.example/autumn/autumn86.jpg");
        imgArrylist.add("https://images.example/autumn/autumn87.jpg");
        imgArrylist.add("https://images.example/autumn/autumn88.jpg");
        imgArrylist.add("https://images.example/autumn/autumn89.jpg");
        imgArrylist.add("https://images.example/autumn/autumn90.jpg");
        imgArrylist.add("https://images.example/autumn/autumn91.jpg");
        imgArrylist.add("https://images.example/autumn/autumn92.jpg");
        imgArrylist.add("https://images.example/autumn/autumn93.jpg");
        imgArrylist.add("https://images.example/autumn/autumn94.jpg");
        imgArrylist.add("https://images.example/autumn/autumn95.jpg");
        imgArrylist.add("https://images.example/autumn/autumn96.jpg");
        imgArrylist.add("https://images.example/autumn/autumn97.jpg");
        imgArrylist.add("https://images.example/autumn/autumn98.jpg");
        imgArrylist.add("https://images.example/autumn/autumn99.jpg");
        imgArrylist.add("https://images.example/autumn/autumn100.jpg");
        imgArrylist.add("https://images.example/autumn/autumn101.jpg");
        imgArrylist.add("https://images.example/autumn/autumn102.jpg");
        imgArrylist.add("https://images.example/autumn/autumn103.jpg");
        imgArrylist.add("https://images.example/autumn/autumn104.jpg");
        imgArrylist.add("https://images.example/autumn/autumn105.jpg");
        imgArrylist.add("https://images.example/autumn/autumn106.jpg");
        imgArrylist.add("https://images.example/autumn/autumn107.jpg");
        imgArrylist.add("https://images.example/autumn/autumn108.jpg");

        // Three columns, so the 108 items fill 36 rows.
        mBinding.rcvMain.setLayoutManager(new GridLayoutManager(this, 3));
        // Built only after the list is complete, so the adapter starts with all 108 entries.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, imgArrylist);

        mBinding.rcvMain.setAdapter(adapter);

    }

    /**
     * Counts clicks in MainActivity's static counter and acts only on even counts. Counts 1, 3 and
     * 5 do nothing; counts 2, 4 and 6 show the stored interstitial if one has loaded and then
     * start loading another. If the int ever wraps to negative, odd values give -1, so the even
     * test still holds.
     */
    public void showInterstitial() {
        MainActivity.clickCounterAd++;
        if (MainActivity.clickCounterAd % 2 == 0) {

            if (MainActivity.mInterstitialAd != null) {
                MainActivity.mInterstitialAd.show(this);
                // An ad shows once; the reload below brings the next one.
                MainActivity.mInterstitialAd = null;
            }
            // Runs on every even count even when no ad was shown, so an earlier failed load gets
            // another try.
            reloadInterstitialAds();
        }
    }

    /**
     * Replaces MainActivity's shared loader with a new one bound to this activity and attaches a
     * listener that stores the loaded ad in the shared field; loadInterstitialAd then sends the
     * request. A failed load only logs the error and leaves mInterstitialAd unchanged.
     */
    public void reloadInterstitialAds() {
        // Проверяем состояние активности перед загрузкой рекламы
        if (!isDestroyed()) {
            MainActivity.mInterstitialAdLoader = new InterstitialAdLoader(this);
            MainActivity.mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // Stored in a static field, so any code that reads
                    // MainActivity.mInterstitialAd, including showInterstitial, can show it later.
                    MainActivity.mInterstitialAd = interstitialAd;
                    Log.e("CheckAds", "InterstitialAD is loaded on SecongPage");
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    String errorMessage = "Failed to load interstitial ad: " + adRequestError.getDescription();
                    Log.e("CheckAds", errorMessage);
                }
            });
            loadInterstitialAd();
        } else {
            Log.e("CheckAds", "SecongPage is destroyed, not loading the interstitial ad");
        }
    }

    /**
     * Does nothing if no loader has been created. The result goes to whatever listener that loader
     * carries; after reloadInterstitialAds, that is the listener that fills
     * MainActivity.mInterstitialAd.
     */
    public void loadInterstitialAd() {
        if (MainActivity.mInterstitialAdLoader != null) {

            AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(getResources().getString(R.string.Interstitial_Ad_Unit_ID)).build();
            MainActivity.mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    /**
     * Returns a sticky banner size for the container's width in dp. Example: a container 1080 px
     * wide at density 2.75 gives round(1080 / 2.75) = round(392.7) = 393 dp.
     */
    private BannerAdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float widthPixels = mBinding.adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }

        float density = outMetrics.density;

        // Converts pixels to dp, because stickySize takes the width in dp.
        int adWidth = Math.round(widthPixels / density);

        return BannerAdSize.stickySize(this, adWidth);

    }
    /**
     * Turns the laid-out container itself into the banner: sets its size and unit ID, attaches the
     * event listener and starts the request. It then returns the same view, which onCreate keeps
     * in mediation_banner_yandex for onDestroy.
     */
    private BannerAdView loadBannerAd(BannerAdSize adSize) {
        BannerAdView adView = mBinding.adContainerView;
        adView.setAdSize(adSize);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));

        // Add the listener for the banner ad events
        adView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // If the load finishes after onDestroy has already run, the banner is released
                // here instead.
                if (isDestroyed()) {
                    if(mediation_banner_yandex != null) {
                        mediation_banner_yandex.destroy();
                    }
                }
            }

            // Clicks, leaving and returning, impressions and load failures are all ignored; a
            // failed banner leaves the spacer's reserved space empty.
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onLeftApplication() {
            }
            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError error) {
            }
        });
        adView.loadAd(new AdRequest.Builder().build());

        return adView;
    }

    @Override
    protected void onDestroy() {
        // Null when the first layout pass never ran, meaning no banner was created.
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        super.onDestroy();
    }



}
