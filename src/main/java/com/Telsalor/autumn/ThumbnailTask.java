package com.Telsalor.autumn;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset, off the main thread, no larger than needed for its cell; then caches it and
 * shows it in the ImageView if the view still waits for that asset.
 */
public class ThumbnailTask implements Runnable {
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailTask(final ImageView imageView, final String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    public void run() {
        final Resources resources = imageView.getResources();
        final int cellSize = imageView.getLayoutParams().width;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        final Bitmap bitmap;
        try {
            options.inJustDecodeBounds = true;
            decode(resources, options);
            options.inSampleSize = 1;
            // The largest power of two that keeps both sides at least the cell's size.
            while (options.outWidth / (options.inSampleSize * 2) >= cellSize
                    && options.outHeight / (options.inSampleSize * 2) >= cellSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = decode(resources, options);
        } catch (IOException ioe) {
            Log.w("ThumbnailTask", "Cannot read " + assetPath, ioe);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            final BitmapDrawable thumbnail = new BitmapDrawable(resources, bitmap);
            ThumbnailLoader.getInstance(imageView.getContext()).putThumbnail(assetPath, thumbnail);
            if (assetPath.equals(imageView.getTag())) {
                imageView.setImageDrawable(thumbnail);
                imageView.setTag(null);
            }
        });
    }

    private Bitmap decode(final Resources resources, final BitmapFactory.Options options) throws IOException {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
