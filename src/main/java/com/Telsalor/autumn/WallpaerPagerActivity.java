/*
 * Shows one image at a time from a list in a pager, starting at a given position, with a sticky
 * banner ad along the bottom, a back control and a link to the developer's store page. onCreate
 * reads the list and start index from the launching Intent's "list" and "pos" extras. A spacer is
 * sized at once, and the banner is loaded after the first layout, as in SecongPage. onDestroy
 * releases the banner.
 */
package com.Telsalor.autumn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.Telsalor.autumn.databinding.ActivityWallpaerPagerBinding;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity {
    /**
     * Start index from the "pos" extra; 0 when the extra is absent.
     */
    int pos;
    /**
     * Replaced in onCreate by the "list" extra, which is null if the launching Intent carries
     * none.
     */
    ArrayList<String> allImageList = new ArrayList<>();

    private ActivityWallpaerPagerBinding mBinding;
    private BannerAdView mediation_banner_yandex = null;

    public WallpaerPagerActivity() {
        super(R.layout.activity_wallpaer_pager);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityWallpaerPagerBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Content draws behind the system bars; the listener below pads textMore2 at the top and
        // frame2 at the bottom by the bar insets so neither sits under a bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        ViewCompat.setOnApplyWindowInsetsListener(mBinding.getRoot(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            mBinding.textMore2.setPadding(0, systemBars.top, 0, 0);
            mBinding.frame2.setPadding(0, 0, 0, systemBars.bottom);
            return insets;
        });


        // Waits for the first layout so the container has a real width before the banner is sized
        // and requested.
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

        // Sized before layout, while the container width is still 0, so this reserves the banner
        // height for the full screen width.
        mBinding.spaceAdFullWallpaper.getLayoutParams().height = getAdSize().getHeightInPixels(this);
        mBinding.spaceAdFullWallpaper.requestLayout();


        pos = getIntent().getIntExtra("pos", 0);
        allImageList = getIntent().getStringArrayListExtra("list");

        PagerAdapter pagerAdapter = new PagerAdapter(this,allImageList);
        mBinding.viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager has pages to move to; e.g. pos 5 opens on the sixth
        // image.
        mBinding.viewPager.setCurrentItem(pos);

        mBinding.textButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                i.setPackage("com.android.vending");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // Without the store app, the link opens unpinned, in a browser.
                    startActivity(i.setPackage(null));
                }
            }
        });

        mBinding.linerImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts like the system back action, which finishes this screen unless something
                // else handles back.
                onBackPressed();
            }
        });
    }

    /**
     * Same width rule as in SecongPage: the container width, or the screen width before layout,
     * converted to dp; e.g. 720 px at density 2.0 gives 360 dp.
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

        int adWidth = Math.round(widthPixels / density);

        return BannerAdSize.stickySize(this, adWidth);

    }
    /**
     * Uses the container view itself as the banner and returns it, so mediation_banner_yandex and
     * mBinding.adContainerView are the same object after the first layout.
     */
    private BannerAdView loadBannerAd(BannerAdSize adSize) {
        BannerAdView adView = mBinding.adContainerView;
        adView.setAdSize(adSize);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_Unit_ID));

        // Add the listener for the banner ad events
        adView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Releases the banner if its load completes after onDestroy has run.
                if (isDestroyed()) {
                    if(mediation_banner_yandex != null) {
                        mediation_banner_yandex.destroy();
                    }
                }
            }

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
        // Null if no layout pass ran, meaning no banner was loaded.
        if (mediation_banner_yandex != null) {
            mediation_banner_yandex.destroy();
        }
        super.onDestroy();
    }


}
