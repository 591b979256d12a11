/*
 * Builds a launch intent, either by resolving the package's MAIN/LAUNCHER entry through the
 * package manager or from a class name given as a system property, and hands it to launch, which
 * creates that activity by reflection and runs it through setup. When the launcher activity starts
 * another screen, that screen is launched once in its place. Only after the main looper has been
 * drained does print walk the content tree and the decor view get drawn to a PNG.
 */
package com.Telsalor.autumn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README): runs the app under Robolectric as Android would, from the manifest's
 * MAIN/LAUNCHER activity to the screen it opens, or from the activity named by -Dactivity, then
 * prints that screen and saves it as target/<activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // An empty value means no property was given, which selects the launcher branch.
        final String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The class name makes the intent explicit, which launch needs because it reads
            // getComponent. If nothing resolves, resolveActivity returns null and this line
            // throws.
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, name);
        }
        Activity activity = launch(intent);
        // This returns the first intent the activity started and consumes it, or null if it
        // started none.
        final Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed, and only from the launcher, so a named activity is shown as it
        // is.
        if (name.isEmpty() && next != null) {
            activity = launch(next);
        }
        // 40 rounds of 25 ms give about a second of real time, and each idle runs the main-looper
        // tasks due by then, such as posted load callbacks.
        for (int i = 0; i < 40; i++) { // lets ads and images that load in the background arrive
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Activity: " + activity.getClass().getName() + "\nTitle: " + activity.getTitle());
        final View decor = activity.getWindow().getDecorView();
        print(activity.findViewById(android.R.id.content), "  ");
        // The decor view must already have a nonzero size from setup's layout, because
        // createBitmap rejects a width or height of 0.
        final Bitmap png = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(png));
        final String file = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

    private static Activity launch(final Intent intent) throws ClassNotFoundException {
        // An implicit intent has no component, and a class that is not an Activity fails
        // asSubclass, so both stop the run here.
        final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(final View view, final String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views without a positive id print only their class.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line += " items=" + ((RecyclerView) view).getAdapter().getItemCount();
        }
        if (view instanceof ViewPager2 && ((ViewPager2) view).getAdapter() != null) {
            line += " items=" + ((ViewPager2) view).getAdapter().getItemCount() + " page=" + ((ViewPager2) view).getCurrentItem();
        }
        System.out.println(line);
        // Recycler and pager rows are only the currently bound items, so the item count printed
        // above replaces descending into them.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView) && !(view instanceof ViewPager2)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
