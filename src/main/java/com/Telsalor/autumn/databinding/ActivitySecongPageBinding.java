/*
 * Inflates activity_secong_page without a parent and looks up each view that has an id once, so
 * callers use fields instead of calling findViewById. The root must be a FrameLayout, and getRoot
 * returns it for setContentView. Instances come only from the static inflate method.
 */
package com.Telsalor.autumn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Telsalor.autumn.R;
import com.yandex.mobile.ads.banner.BannerAdView;

/** View binding of activity_secong_page.xml. */
public final class ActivitySecongPageBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView PrivacyClick;
    @NonNull
    public final Space SpaceAdsSecondPage;
    /**
     * A Yandex banner declared in the layout itself, unlike AdLoader, which creates its banners in
     * code.
     */
    @NonNull
    public final BannerAdView adContainerView;
    @NonNull
    public final FrameLayout frame1;
    @NonNull
    public final RecyclerView rcvMain;
    @NonNull
    public final TextView textGoMarketSecondPage;
    @NonNull
    public final TextView textMore1;

    /**
     * Private, so the lookups below always run against a freshly inflated tree.
     */
    private ActivitySecongPageBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Each field is found by id below the root, so a view must keep its id in the XML for its
        // field to be set.
        PrivacyClick = rootView.findViewById(R.id.PrivacyClick);
        SpaceAdsSecondPage = rootView.findViewById(R.id.SpaceAdsSecondPage);
        adContainerView = rootView.findViewById(R.id.adContainerView);
        frame1 = rootView.findViewById(R.id.frame1);
        rcvMain = rootView.findViewById(R.id.rcvMain);
        textGoMarketSecondPage = rootView.findViewById(R.id.textGoMarketSecondPage);
        textMore1 = rootView.findViewById(R.id.textMore1);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySecongPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach set to false, the root gets no parent layout params; the
        // caller must add it, usually through setContentView(getRoot()).
        View root = inflater.inflate(R.layout.activity_secong_page, null, false);
        // The cast requires the layout's root element to be a FrameLayout, or it throws
        // ClassCastException.
        return new ActivitySecongPageBinding((FrameLayout) root);
    }
}
