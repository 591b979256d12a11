// Stand-in for the ad SDK (com.yandex.mobile.ads), which no registry here serves: only the members the app calls.
package com.yandex.mobile.ads.banner;

import android.content.Context;

/** A banner's size in dp: the given width, 50 dp high, 90 dp from a tablet's 728 dp width on. */
public final class BannerAdSize {
    private final int widthDp;
    private final int heightDp;

    private BannerAdSize(final int widthDp, final int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static BannerAdSize stickySize(final Context context, final int widthDp) {
        return new BannerAdSize(widthDp, widthDp >= 728 ? 90 : 50);
    }

    public int getHeightInPixels(final Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    public int getWidthInPixels(final Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }
}
