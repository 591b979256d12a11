/*
 * Runs the wallpaper app's activities under Robolectric and checks the 108-item grid, the pager it
 * opens, the privacy and store links, the banner and interstitial ads, and the rating prompt. Some
 * checked values live in static state that outlives one activity: MainActivity's tap counter,
 * interstitial ad and loader, and the rating library's singleton. resetSharedState clears these
 * before each test so that one test's taps or launches cannot shift another's counts. secongPage
 * and tapCell are the shared steps, and because ad loads answer through main-looper posts, tests
 * idle the looper before asserting on loaded ads.
 */
package com.Telsalor.autumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    @Before
    public void resetSharedState() throws Exception {
        MainActivity.clickCounterAd = 0;
        MainActivity.mInterstitialAd = null;
        MainActivity.mInterstitialAdLoader = null;
        // The rating library keeps its instance in this private static field, so it is nulled by
        // reflection to make the next launch build a fresh one instead of reusing the instance
        // counted in an earlier test.
        final Field rateSingleton = AppRate.class.getDeclaredField("singleton");
        rateSingleton.setAccessible(true);
        rateSingleton.set(null, null);
    }

    private static SecongPage secongPage() {
        final SecongPage page = Robolectric.buildActivity(SecongPage.class).setup().get();
        // Idling runs the work posted during setup, such as ad load answers, before the caller
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static Intent tapCell(final SecongPage page, final int position) {
        final RecyclerView grid = page.findViewById(R.id.rcvMain);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers may only tap cells on the first screen, such as 0, 1 and 4.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click's started intent is consumed here, so the next call only sees intents started
        // after this one, and null means the tap started nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void startLoadsTheInterstitialAndOpensSecongPage() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the grid screen during setup, and its loader exists at once, but the
        // ad only arrives after the looper runs the loader's posted answer.
        assertEquals(SecongPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(MainActivity.mInterstitialAdLoader);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MainActivity.mInterstitialAd);
    }

    @Test
    public void secongPageShows108WallpapersInThreeColumns() {
        final RecyclerView grid = secongPage().findViewById(R.id.rcvMain);
        assertEquals(108, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getChildCount() >= 3);
    }

    @Test
    public void tapOpensThePagerAtThatWallpaper() {
        // Position 4 is the middle cell of the second row.
        final Intent intent = tapCell(secongPage(), 4);
        assertEquals(WallpaerPagerActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail instead of passing as position 0.
        assertEquals(4, intent.getIntExtra("pos", -1));
        assertEquals(108, intent.getStringArrayListExtra("list").size());

        final ViewPager2 pager = Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get()
                .findViewById(R.id.viewPager);
        assertEquals(108, pager.getAdapter().getItemCount());
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void pagerWithoutPositionOpensTheFirstPage() {
        // Without a "pos" extra the pager must fall back to item 0.
        final ArrayList<String> list = new ArrayList<>(List.of("https://images.example/a.jpg", "https://images.example/b.jpg"));
        final Intent intent = new Intent().putStringArrayListExtra("list", list);
        final ViewPager2 pager = Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup().get()
                .findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
    }

    private static final Uri STORE = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");

    private static void assertStoreIntent(final Intent store, final String packageName) {
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A null package is expected once only a browser takes the link, and the store app's
        // package otherwise.
        assertEquals(packageName, store.getPackage());
        assertEquals(STORE, store.getData());
    }

    /** As on a device without the store app: only a browser takes the store's link. */
    private static void removeTheStoreApp() {
        final Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the package-less VIEW intent on STORE resolves, to the
        // browser entry added below, so a click passes only if it ends with that intent.
        shadowOf(app).checkActivities(true);
        final ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, STORE), browser);
    }

    @Test
    public void privacyOpensInfoPageAndMoreAppsOpensTheStore() {
        final SecongPage page = secongPage();
        page.findViewById(R.id.PrivacyClick).performClick();
        assertEquals(InfoPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.textGoMarketSecondPage).performClick();
        assertStoreIntent(shadowOf(page).getNextStartedActivity(), "com.android.vending");

        // The same click after removal has to end with the package-less intent, so the assertion
        // checks for a null package.
        removeTheStoreApp();
        page.findViewById(R.id.textGoMarketSecondPage).performClick();
        assertStoreIntent(shadowOf(page).getNextStartedActivity(), null);
    }

    @Test
    public void pagerOpensTheStoreAndBackFinishesItAndItsBanner() {
        final Intent intent = new Intent().putStringArrayListExtra("list", new ArrayList<>(List.of("https://images.example/a.jpg")));
        final ActivityController<WallpaerPagerActivity> controller = Robolectric.buildActivity(WallpaerPagerActivity.class, intent).setup();
        // Idling lets the banner's posted load add its ad view before the back click and the child
        // count check.
        shadowOf(Looper.getMainLooper()).idle();
        final WallpaerPagerActivity pager = controller.get();
        pager.findViewById(R.id.textButton2).performClick();
        assertStoreIntent(shadowOf(pager).getNextStartedActivity(), "com.android.vending");
        removeTheStoreApp();
        pager.findViewById(R.id.textButton2).performClick();
        assertStoreIntent(shadowOf(pager).getNextStartedActivity(), null);

        pager.findViewById(R.id.linerImageBack).performClick();
        assertTrue(pager.isFinishing());
        final BannerAdView banner = pager.findViewById(R.id.adContainerView);
        assertEquals(1, banner.getChildCount());
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void everySecondTapShowsTheSharedInterstitialAndReloadsIt() {
        final SecongPage page = secongPage();
        final List<Activity> shown = new ArrayList<>();
        // This ad records each activity it is shown on, so the test can see when and where the
        // page shows it.
        final InterstitialAd ad = shown::add;
        final InterstitialAdLoader loader = new InterstitialAdLoader(page);
        MainActivity.mInterstitialAd = ad;
        MainActivity.mInterstitialAdLoader = loader;

        // After the reset the counter starts at 0, so this first tap must neither show the ad nor
        // replace the loader.
        tapCell(page, 0);
        assertTrue(shown.isEmpty());
        assertSame(loader, MainActivity.mInterstitialAdLoader);

        tapCell(page, 1);
        // The second tap shows the ad on the page and then swaps in a new loader, whose posted
        // answer yields a new ad after the idle.
        assertEquals(List.of(page), shown);
        assertNotSame(loader, MainActivity.mInterstitialAdLoader);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MainActivity.mInterstitialAd);
        assertNotSame(ad, MainActivity.mInterstitialAd);
    }

    @Test
    public void bannerLoadsAfterTheFirstLayoutGoesWithTheScreenAndTheSpacerKeepsItsHeight() {
        final ActivityController<SecongPage> controller = Robolectric.buildActivity(SecongPage.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        final SecongPage page = controller.get();
        final BannerAdView banner = page.findViewById(R.id.adContainerView);
        final float density = page.getResources().getDisplayMetrics().density;
        // The banner's pixel width becomes dp for stickySize, which picks the height. For example,
        // 360 px at density 2.0 is 180 dp, under 728, so 50 dp, which is 100 px.
        final int height = BannerAdSize.stickySize(page, Math.round(banner.getWidth() / density)).getHeightInPixels(page);
        assertEquals(1, banner.getChildCount());
        assertEquals(height, banner.getChildAt(0).getHeight());
        final View spacer = page.findViewById(R.id.SpaceAdsSecondPage);
        // The spacer must reserve exactly the banner's pixel height.
        assertEquals(height, spacer.getLayoutParams().height);
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void ratingDialogAppearsOnTheThirdLaunch() {
        secongPage();
        secongPage();
        // No dialog exists after two launches, since each test counts launches from a fresh rating
        // instance, and the third launch must show one.
        assertNull(ShadowDialog.getLatestDialog());
        secongPage();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
