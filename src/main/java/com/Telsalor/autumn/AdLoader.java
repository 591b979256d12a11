package com.Telsalor.autumn;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

public final class AdLoader {
    private AdLoader() {
    }

    /** Puts one banner, as wide as the screen, into the layout in place of any earlier one. */
    public static void loadAd(final Activity activity, final LinearLayout layout) {
        if (layout == null) {
            return;
        }
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final BannerAdView banner = new BannerAdView(activity);
        banner.setAdSize(BannerAdSize.stickySize(activity, Math.round(metrics.widthPixels / metrics.density)));
        banner.setAdUnitId(activity.getString(R.string.Banner_Ad_Unit_ID));
        destroyAd(layout);
        layout.removeAllViews();
        layout.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }

    /** Destroys the banner that loadAd put into the layout, if there is one. */
    public static void destroyAd(final LinearLayout layout) {
        if (layout != null && layout.getChildAt(0) instanceof BannerAdView) {
            ((BannerAdView) layout.getChildAt(0)).destroy();
        }
    }
}
