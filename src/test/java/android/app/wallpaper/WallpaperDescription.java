package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods; on
 * Android 15 it is absent and WallpaperManager fails to load. This empty class lets it load.
 */
public final class WallpaperDescription {
}
