/*
 * Inflates activity_wallpaer_pager and keeps its pager, banner, buttons and containers as fields,
 * each found once by id below a FrameLayout root. The pairing of getRoot with setContentView and
 * the private constructor behind the static inflate match the second-page binding.
 */
package com.Telsalor.autumn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.Telsalor.autumn.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/** View binding of activity_wallpaer_pager.xml. */
public final class ActivityWallpaerPagerBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * A banner placed in the XML; it shares the id adContainerView with the second page's layout,
     * but each binding looks it up only in its own tree.
     */
    @NonNull
    public final BannerAdView adContainerView;
    @NonNull
    public final FrameLayout frame2;
    /**
     * A LinearLayout, so it can be handed to AdLoader.loadAd or destroyAd, which take that type.
     */
    @NonNull
    public final LinearLayout linerImageBack;
    @NonNull
    public final Space spaceAdFullWallpaper;
    @NonNull
    public final TextView textButton2;
    @NonNull
    public final TextView textMore2;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Every lookup runs once here; later layout changes to the tree are not reflected in these
     * fields.
     */
    private ActivityWallpaerPagerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        adContainerView = rootView.findViewById(R.id.adContainerView);
        frame2 = rootView.findViewById(R.id.frame2);
        linerImageBack = rootView.findViewById(R.id.linerImageBack);
        spaceAdFullWallpaper = rootView.findViewById(R.id.spaceAdFullWallpaper);
        textButton2 = rootView.findViewById(R.id.textButton2);
        textMore2 = rootView.findViewById(R.id.textMore2);
        viewPager = rootView.findViewById(R.id.viewPager);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWallpaerPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller attaches the returned root itself.
        View root = inflater.inflate(R.layout.activity_wallpaer_pager, null, false);
        // Throws ClassCastException if the layout's root element is not a FrameLayout.
        return new ActivityWallpaerPagerBinding((FrameLayout) root);
    }
}
