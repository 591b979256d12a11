package com.Telsalor.autumn;

/** What this build of the app leaves out. */
public final class BuildFlags {
    private BuildFlags() {
    }

    /** The "set as wallpaper" item is on in this build. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
