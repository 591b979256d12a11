package com.Telsalor.autumn;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's one cache of decoded thumbnails, by asset path; used on the main thread. */
public final class ThumbnailLoader {
    private static ThumbnailLoader instance;
    private final Map<String, BitmapDrawable> thumbnails = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ThumbnailLoader() {
    }

    public static synchronized ThumbnailLoader getInstance(final Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    /** Returns the cached thumbnail, or runs the task that decodes it and returns null. */
    public BitmapDrawable getThumbnail(final String assetPath, final ThumbnailTask task) {
        final BitmapDrawable thumbnail = thumbnails.get(assetPath);
        if (thumbnail == null) {
            executor.execute(task);
        }
        return thumbnail;
    }

    void putThumbnail(final String assetPath, final BitmapDrawable thumbnail) {
        thumbnails.put(assetPath, thumbnail);
    }
}
