package com.Telsalor.autumn;

import android.app.Activity;
import android.widget.Toast;

/**
 * How setting a wallpaper falls back in this build: old releases set it directly, and a missing
 * "set picture as" chooser leads to the WallpaperManager route rather than to this class.
 */
public final class WallpaperFallbacks {
    private WallpaperFallbacks() {
    }

    public static boolean isAttachDataPreferred() {
        return false;
    }

    public static boolean canHandleMissingChooser() {
        return false;
    }

    public static void handleMissingChooser(final Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
