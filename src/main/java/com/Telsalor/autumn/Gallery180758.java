/*
 * Shows a grid of bundled photo thumbnails and lets the user open one, share it, or set it as
 * wallpaper. onCreate sizes the thumbnails from the display and hands them to PhotoIndexAdapter,
 * whose view holders send taps to openPhotoDetail and build a context menu in which the group id
 * picks the action and the item id carries the adapter position. onContextItemSelected shares the
 * asset through FileAssetProvider's content URI. For wallpaper it first checks the storage
 * permission, keeping the position in pendingItemId so onRequestPermissionsResult can call
 * setAsWallpaper later. setAsWallpaper either streams the asset to WallpaperManager or exports a
 * copy and offers it to ATTACH_DATA apps, and wallpaperPending links those writes to the toast in
 * WallpaperChangeReceiver.
 */
package com.Telsalor.autumn;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery180758 extends AndromoActivity implements PhotoClickListener {

    /**
     * Switches shared by all instances; the view holder also reads them to decide whether a
     * context menu is attached at all.
     */
    private static boolean shareEnabled = true;
    /**
     * Wallpaper actions are offered only when the build flag does not disable them.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();
    PhotoIndexAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Starts at -1 so onCreate fetches the section id from ThemeHelper only once.
     */
    int sectionId = -1;
    private int selectedIndex = -1;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult handles it as
     * case 2.
     */
    int pendingRequestCode;
    /**
     * Adapter position waiting for the permission answer, read back in onRequestPermissionsResult.
     */
    private int pendingItemId;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 and any other value select a vertical list.
     */
    private int layoutMode = 1;

    /**
     * Copies the photo to external storage.
     */
    private Uri exportPhotoToStorage(final int index, final boolean isWallpaper) {
        final Uri fileUri;
        final Uri assetUri;
        File outputFile = null;
        final String filePath = getPhotoPath(index);
        if (filePath == "") {
            return null;
        } else {
            assetUri = Uri.parse(filePath);
        }
        final String filenameBase;
        final String filenameExtension;
        if (assetUri != null) {
            final String assetFilename = assetUri.getLastPathSegment();
            // The extension keeps its dot: IMG_2195.JPG gives .JPG.
            final int startOfExtension = assetFilename.lastIndexOf(".");
            final String extension = assetFilename.substring(startOfExtension);
            // Wallpaper exports always use the base name wallpaper, so repeated exports become
            // wallpaper.JPG, wallpaper1.JPG and so on through buildUniqueFilePath.
            if (isWallpaper) {
                if (assetFilename != null && !"".equals(assetFilename)) {
                    filenameBase = "wallpaper";
                    final int filenameSeparator = assetFilename.lastIndexOf(".");
                    filenameExtension = assetFilename.substring(filenameSeparator);
                } else {
                    filenameBase = "wallpaper";
                    filenameExtension = ".jpg";
                }
            } else {
                if (assetFilename != null && !"".equals(assetFilename)) {
                    filenameBase = assetFilename;
                    filenameExtension = extension;
                } else {
                    filenameBase = "image";
                    filenameExtension = ".jpg";
                }
            }
            final File destination;
            // API 8 and later use the public Pictures directory; older releases build the same
            // Pictures/Autumn path under the storage root by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Autumn");
            } else {
                destination = new File(Environment.getExternalStorageDirectory() + File.separator +
                        "Pictures" + File.separator + "Autumn");
            }

            if (!destination.exists()) {
                // mkdirs also creates any missing parent directories.
                destination.mkdirs();
            }

            final String outputfilePath = destination.getAbsolutePath();
            String newFileUriStr = null;
            if (outputfilePath != null) {
                newFileUriStr = buildUniqueFilePath(outputfilePath, filenameBase, filenameExtension);
            }
            if (newFileUriStr != null) {
                fileUri = Uri.parse(newFileUriStr);
                if (fileUri != null) {
                    outputFile = new File(fileUri.getPath());
                }

            } else {
                fileUri = null;
            }
            if (outputFile != null) {
                // Copy the asset to external storage and let the media scanner know about it.
                final AssetFileDescriptor afd;
                try {
                    // The asset is read by its assets-relative path, not through the exported URI.
                    afd = getResources().getAssets().openFd(filePath);
                    copyStream(afd, outputFile);
                    // The scan lets media apps index the copy; setAsWallpaper does not wait for it
                    // and inserts its own MediaStore row if its lookup finds none.
                    final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                    sendBroadcast(intent);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    // No partial copy is left behind, so the caller finds no file to offer.
                    outputFile.delete();
                }
            }
        } else {
            fileUri = null;
        }
        return fileUri;
    }

    /**
     * Builds a path in basePath that does not overwrite an existing file. If baseName + extension
     * is taken, a counter is appended to the name (image1.jpg, image2.jpg, ...).
     *
     * @param basePath directory where the photo should be saved
     * @param baseName the file name without the counter
     * @param extension the file type, including the dot. e.g. ".jpeg"
     * @return a file:// path to which the photo can be saved without overwriting any existing photos.
     */
    private static String buildUniqueFilePath(final String basePath, final String baseName, final String extension) {
        // The counter starts at 1 on the first clash: with image.jpg and image1.jpg present, the
        // loop checks both and returns .../image2.jpg.
        String name = baseName + extension;
        File f = new File(basePath, name);
        int digit = 0;
        while (f.exists()) {
            digit++;
            name = baseName + digit + extension;
            f = new File(basePath, name);
        }
        return "file://" + basePath + File.separator + name;
    }


    /**
     * Copies the contents of the asset into the given file.
     *
     * @param afd the asset to read
     * @param outputFile the file to write
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyStream(final AssetFileDescriptor afd, final File outputFile)
            throws IOException {
        final int BUFFER_SIZE = 8192;
        OutputStream out = null;
        InputStream in = null;
        try {
            final byte buf[] = new byte[BUFFER_SIZE];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // read returns -1 at the end of the asset; each chunk of up to 8192 bytes is written
            // only for the count actually read.
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Logged and rethrown so exportPhotoToStorage can delete the partial file.
            throw ioe;
        } finally {
            // Closing the buffered output flushes the remaining bytes to disk, so a failed close
            // is reported like a failed write.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Joins the photo folder with the name at that index of Gallery180758_photo_files; an index
     * outside the array throws ArrayIndexOutOfBoundsException. The adapter shows names from
     * Gallery180758_photo_index_files, so both arrays must list the photos in the same order for a
     * tapped position to pick the right file.
     */
    private String getPhotoPath(final int index) {
        final String[] pictureIdArray = getResources().getStringArray(R.array.Gallery180758_photo_files);
        final String fileName = pictureIdArray[index];
        final String pathRoot = "Gallery180758/gallery_524155_375438_180758/";
        String filePath = "";
        if (fileName != "") {
            filePath = pathRoot + fileName;
        }
        return filePath;
    }

    private void setAsWallpaper(final int index) {
        if (!wallpaperEnabled) {
            return;
        }
        // The direct WallpaperManager path is taken only below API 9 and only when
        // WallpaperFallbacks does not prefer ATTACH_DATA; every other case exports the photo and
        // uses the chooser.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD
                && !WallpaperFallbacks.isAttachDataPreferred()) {
            // On older devices, set the asset directly through the WallpaperManager.
            final String fileName = getPhotoPath(index);
            if (fileName != "") {
                final InputStream wallpaperStream;
                try {
                    // Set before setStream so the WALLPAPER_CHANGED broadcast that follows shows
                    // the success toast; cleared again if opening or writing fails.
                    wallpaperPending = true;
                    wallpaperStream = getResources().getAssets().open(fileName);
                    final WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        // The finally block closes the asset stream whether setStream succeeds or
                        // throws.
                        wm.setStream(wallpaperStream);
                    } finally {
                        wallpaperStream.close();
                    }

                    final String actionName = "Set as wallpaper";
                    // The event is logged twice, once with the asset path as label and once
                    // without.
                    Analytics.trackEventWithLabel("Photo", actionName, fileName);
                    Analytics.trackEvent("Photo", actionName);
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else if (wallpaperEnabled) {
            // Export the photo, look up (or add) its MediaStore entry and offer it to the
            // "Set picture as" apps through a chooser.
            final Intent intent;
            final Uri contentUri;
            final String filePath = getPhotoPath(index);
            if (filePath != "") {
                // Passing true saves the copy under the wallpaper base name.
                final Uri fileUri = exportPhotoToStorage(index, true);
                final File file = new File(fileUri.getPath());
                final String absolutePath = file.getAbsolutePath();
                final ContentResolver cr = getContentResolver();
                // Looks for an existing MediaStore row whose DATA column equals the exported
                // file's absolute path, so its id is reused instead of adding a second row.
                final Cursor existingFilesCursor = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.MediaColumns._ID},
                        MediaStore.MediaColumns.DATA + "=? ",
                        new String[]{absolutePath},
                        null);
                if (existingFilesCursor != null && existingFilesCursor.moveToFirst()) {
                    final int fileId = existingFilesCursor.getInt(existingFilesCursor.
                            getColumnIndex(MediaStore.MediaColumns._ID));
                    // A row id of 42 gives EXTERNAL_CONTENT_URI with /42 appended.
                    contentUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
                } else if (file.exists()) {
                    // Not in the MediaStore yet, so add it.
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, absolutePath);
                    // insert returns the new row's URI; if it returns null, no chooser is shown.
                    contentUri = cr.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                } else {
                    contentUri = null;
                }
                if (existingFilesCursor != null) {
                    existingFilesCursor.close();
                }
            } else {
                contentUri = null;
            }
            if (contentUri != null) {
                // ATTACH_DATA asks other apps to use the image, for example as wallpaper; the
                // mimeType extra repeats the type given in setDataAndType.
                intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");

                // Lets the chosen app open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooserIntent = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                final String actionName = "Set picture as";
                Analytics.trackEventWithLabel("Photo", actionName, filePath);
                Analytics.trackEvent("Photo", actionName);

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException anfe) {
                    if (WallpaperFallbacks.canHandleMissingChooser()) {
                        WallpaperFallbacks.handleMissingChooser(this);
                        return;
                    }
                    try {
                        // No app can take the picture, so set it through the WallpaperManager.
                        if (filePath != "") {
                            final InputStream wallpaperStream;
                            try {
                                wallpaperPending = true;
                                wallpaperStream = getResources().getAssets().open(filePath);
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                try {
                                    wallpaperManager.setStream(wallpaperStream);
                                } finally {
                                    wallpaperStream.close();
                                }

                                Analytics.trackEventWithLabel("Photo", "Set as wallpaper", filePath);
                                Analytics.trackEvent("Photo", "Set as wallpaper");
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                        // Ignored.
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery180758_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id carries the adapter position and the group id selects the action (1
        // wallpaper, 3 share), as added in PhotoViewHolder.onCreateContextMenu. NO_POSITION goes
        // to super.
        final int index = item.getItemId();
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 3:   // Share
                if (shareEnabled) {
                    // Share the asset through this app's FileAssetProvider.
                    final Intent shareIntent;
                    final String filePath = getPhotoPath(index);
                    if (filePath != "") {
                        // The URI is FileAssetProvider's authority followed by the assets-relative
                        // path, which the provider strips of its leading slash and opens with
                        // openFd.
                        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.Telsalor.autumn.provider.FileAssetProvider/" + filePath));
                        shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            case 1:   // Wallpaper
                if (wallpaperEnabled) {
                    // Saved before the permission check because the answer arrives later in
                    // onRequestPermissionsResult, which needs both values.
                    pendingRequestCode = 2;
                    pendingItemId = index;
                    // First, verify if we have permission to access storage - if we don't, we'll have to request for it
                    if (ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user why this is necessary.
                            final String message = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener requestListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog,
                                                            final int which) {
                                            // Only OK starts the request; Cancel closes the dialog
                                            // without setting a wallpaper.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                // Request permission for storage.
                                                ActivityCompat.requestPermissions(Gallery180758.this,
                                                        new String[]
                                                                {
                                                                        Manifest.permission.
                                                                                WRITE_EXTERNAL_STORAGE
                                                                },
                                                        pendingRequestCode);
                                            }
                                        }
                                    };
                            new AlertDialog.Builder(this).
                                    setMessage(message).
                                    setPositiveButton(android.R.string.ok, requestListener).
                                    setNegativeButton(android.R.string.cancel, requestListener).
                                    create().
                                    show();
                        } else {
                            // No explanation, Request permission for storage.
                            ActivityCompat.requestPermissions(this,
                                    new String[]
                                            {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            },
                                    pendingRequestCode);
                        }
                    } else {
                        // Storage permission granted, proceed to set image as wallpaper
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            // The view holder never adds group 2; it is consumed without action.
            case 2:
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true marks the item as handled.
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter iw_filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver stays registered until onDestroy, so any WALLPAPER_CHANGED broadcast during
        // the activity's lifetime reaches it.
        this.registerReceiver(wallpaperReceiver, iw_filter);

        if (sectionId == -1) {
            sectionId = ThemeHelper.getSectionId(this);
        }
        setToolbarTitle(R.string.Gallery180758_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            //noinspection ConstantConditions
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // For allowing at least 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // The column count is rounded up when the width is not a whole multiple of the size,
            // and the size is then recomputed so the columns fill the width. On 1080x1920 the size
            // is 360, giving 3 columns of 360. On 1920x1080 the size is 360, 1920/360 = 5 rounds
            // up to 6, and each thumbnail becomes 320.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            // The RecyclerView's own size does not change with its items, so item updates skip a
            // full relayout.
            recyclerView.setHasFixedSize(true);
            // layoutMode 1 uses a grid, every other mode a linear list
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the PhotoClickListener, so taps come back to
            // openPhotoDetail.
            photoAdapter = new PhotoIndexAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        LinearLayout ad = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad loads into the same container again, and onDestroy releases it.
        AdLoader.loadAd(this, ad);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout ad = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, ad);
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: the ad in contentAdLayout is destroyed and the wallpaper receiver is
        // unregistered.
        AdLoader.destroyAd(findViewById(R.id.contentAdLayout));
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                    final String permissions[], final int[] grantResults) {
        // Only code 2, set in onContextItemSelected for the wallpaper action, is handled here;
        // other codes go to the superclass.
        switch (requestCode) {
            // The request code used in ActivityCompat.requestPermissions()
            // for set as image.
            case 2:
            {
                // If request is cancelled the result array is empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage permission granted, proceed to set image as wallpaper
                    setAsWallpaper(pendingItemId);
                }
                break;
            }

            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Set while a wallpaper is being applied through the WallpaperManager, so that the
     * WALLPAPER_CHANGED broadcast can report success.
     */
    private boolean wallpaperPending = false;

    @Override
    public final void openPhotoDetail(final int index) {
        try {
            // The detail activity is looked up by name at run time; if no such class exists, the
            // tap does nothing.
            final Class<?> carouselClass = Class.forName("com.Telsalor.autumn.Gallery180758_Content");
            final Intent carouselIntent = new Intent(this, carouselClass);
            // CLEAR_TOP brings back an existing detail activity in the task and closes those above
            // it instead of stacking another, and index_position tells it which photo to show.
            carouselIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            carouselIntent.putExtra("index_position", index);
            Navigator.launch(this, carouselIntent);
        } catch (ClassNotFoundException cnfe) {
            // No detail screen to open.
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context,
                final Intent intent) {
            // Only a change started by this activity, flagged by wallpaperPending, shows the
            // toast; clearing the flag keeps later changes silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * Positions and item count come from Gallery180758_photo_index_files, and thumbnails come from
     * the shared ThumbnailLoader.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoNames;
        private ThumbnailLoader thumbnailLoader = null;
        private int thumbnailSize;
        int photoArrayId = R.array.Gallery180758_photo_index_files;
        private PhotoClickListener clickListener;

        public PhotoIndexAdapter(final Context context, final int thumbnailSize,
                final PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            this.thumbnailLoader = ThumbnailLoader.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // The tag holds the asset path while a load is outstanding; if getThumbnail returns a
            // drawable, it is shown at once and the tag is cleared.
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String photoName = photoNames[index];
                final String prefix = "Gallery180758/gallery_524155_375438_180758/";
                photoName = prefix + photoName;
                final ThumbnailTask thumbnailTask = new ThumbnailTask(photoViewHolder.thumbnail, photoName);
                photoViewHolder.thumbnail.setTag(photoName);
                BitmapDrawable drawable = thumbnailLoader.getThumbnail(photoName, thumbnailTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square thumbnail size computed in onCreate and the activity as
            // click listener.
            return new PhotoViewHolder(layout, thumbnailSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(final View itemView,
                                   final int thumbnailSize, final PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so a long press shows no menu otherwise.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a square of thumbnailSize pixels so cells match the
                    // column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View v) {
                if (clickListener != null) {
                    // The current adapter position, not the index the view was bound with,
                    // identifies the photo to open.
                    final int index = getAdapterPosition();
                    clickListener.openPhotoDetail(index);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu,
                                                  final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int index = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                // Entries are added only for enabled actions, under group 1 for wallpaper and
                // group 3 for share.
                if (wallpaperEnabled) {
                    contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

}
