/*
 * Runs the gallery screens under Robolectric with native graphics, so bitmaps are really decoded
 * and can be compared pixel by pixel. Each test builds Gallery180758 through its lifecycle and
 * then drives the grid, the long-press menu, the share provider, the wallpaper export and the
 * permission flow. The tests check the intents started, the dialogs, the toasts, the files written
 * and the WallpaperManager shadow. The @Before step resets shared static state, and waitFor covers
 * background thumbnail decoding by idling the main looper between short sleeps.
 */
package com.Telsalor.autumn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The asset folder that holds the photos; provider URIs and the detail screen both use this
     * path.
     */
    private static final String FOLDER = "Gallery180758/gallery_524155_375438_180758/";
    /**
     * A photo's URI is this prefix plus FOLDER plus its file name, for example ending in
     * IMG_0002.JPG.
     */
    private static final String PROVIDER = "content://com.Telsalor.autumn.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * On a device, a photo written under Pictures gets its MediaStore row from the media file
     * system; Robolectric's MediaStore adds none, so the rows of the two exports are made here.
     * Each test starts with no thumbnail decoded.
     */
    @Before
    public void emptyTheThumbnailCacheAndIndexExportsInMediaStore() throws Exception {
        // Setting the static field to null makes the next getInstance build a fresh loader with an
        // empty map, so a thumbnail cached by one test cannot satisfy another.
        final Field loader = ThumbnailLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Autumn");
        // The names of the first and second exports: a second set-as-wallpaper writes
        // wallpaper1.JPG once wallpaper.JPG exists.
        for (final String name : new String[]{"wallpaper.JPG", "wallpaper1.JPG"}) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            final Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The DATA column, an absolute path under Pictures/Autumn, is written by an update to
            // the row the insert returned.
            values.put(MediaStore.MediaColumns.DATA, new File(folder, name).getAbsolutePath());
            app.getContentResolver().update(row, values, null, null);
        }
    }

    private static Gallery180758 gallery() {
        // setup() runs create, start, post-create, resume and visible, so the grid is laid out and
        // its holders exist.
        return Robolectric.buildActivity(Gallery180758.class).setup().get();
    }

    /** The context menu that a long press on the cell at this position builds. */
    private static ContextMenuBuilder longPress(final Gallery180758 gallery, final int position) {
        final RecyclerView grid = gallery.findViewById(R.id.recycler);
        final ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // Asks the cell's view for its context menu items, as a long press would, but without
        // touch handling; it throws NullPointerException if that position has no laid-out holder.
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 rounds of 10 ms, about two seconds, and after each sleep runs the
        // main-thread work posted so far.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks the condition once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        // try (in) closes the caller's stream even when the copy throws.
        try (in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private byte[] photoBytes(final int index) throws IOException {
        // Index 1 reads the second name in the photo array, the same photo the grid shows at
        // position 1.
        return readAll(app.getAssets().open(FOLDER + app.getResources().getStringArray(R.array.Gallery180758_photo_files)[index]));
    }

    @Test
    public void galleryShowsItsTitleAndADecodedThumbnailPerPhoto() throws Exception {
        final Gallery180758 gallery = gallery();
        assertEquals("Gallery", gallery.getSupportActionBar().getTitle().toString());
        final RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Three photos in the array, so three cells.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            // Decoding runs off the main thread and its result is posted, so each cell is polled
            // until it holds a BitmapDrawable.
            waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void tapOpensTheDetailScreenWithThatPhoto() throws Exception {
        final Gallery180758 gallery = gallery();
        final RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records started intents instead of launching them; this takes the next one
        // from that queue.
        final Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery180758_Content.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than match a valid index.
        assertEquals(1, intent.getIntExtra("index_position", -1));

        // Building the detail screen from that same intent makes it show the photo at index 1.
        final Gallery180758_Content content = Robolectric.buildActivity(Gallery180758_Content.class, intent).setup().get();
        final ViewGroup root = content.findViewById(android.R.id.content);
        // The detail screen sets a bare ImageView as its content, so that view is the content
        // frame's first child.
        final Bitmap shown = ((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap();
        final byte[] photo = photoBytes(1);
        // sameAs compares pixels, so the screen must show the full photo decoded without any
        // subsampling.
        assertTrue(BitmapFactory.decodeByteArray(photo, 0, photo.length).sameAs(shown));
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        final ContextMenuBuilder menu = longPress(gallery(), 2);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        // Both items have item id 2 and differ only in group id, 1 for wallpaper and 3 for share.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());
    }

    @Test
    public void destroyingTheScreenDropsTheGridAdapterAndTheBanner() {
        final ActivityController<Gallery180758> controller = Robolectric.buildActivity(Gallery180758.class).setup();
        // Runs posted work so the banner and thumbnails settle before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView grid = controller.get().findViewById(R.id.recycler);
        // The ad layout's first child is itself a ViewGroup that holds the banner view.
        final ViewGroup banner = (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.contentAdLayout)).getChildAt(0);
        assertEquals(1, banner.getChildCount());
        controller.pause().stop().destroy();
        // References taken before destroy let the test see that the adapter was detached and the
        // banner container emptied.
        assertNull(grid.getAdapter());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void shareSendsThePhotoThroughTheProvider() {
        final Gallery180758 gallery = gallery();
        // getItem(1) is Share; calling onContextItemSelected directly skips showing the menu.
        gallery.onContextItemSelected(longPress(gallery, 1).getItem(1));
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser carries the real ACTION_SEND intent as its EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Position 1 maps to IMG_0002.JPG, the second name in the photo array.
        assertEquals(Uri.parse(PROVIDER + FOLDER + "IMG_0002.JPG"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerServesThePhotoAndDescribesIt() throws Exception {
        final ContentResolver resolver = app.getContentResolver();
        final Uri uri = Uri.parse(PROVIDER + FOLDER + "IMG_0002.JPG");
        final byte[] photo = photoBytes(1);
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(photo, readAll(fd.createInputStream()));
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(photo, readAll(fd.createInputStream()));
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("IMG_0002.JPG", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // DATA holds only the file name, not a path.
            assertEquals("IMG_0002.JPG", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
    }

    @Test
    public void providerRefusesAMissingPhotoAndOmitsItsSize() {
        final ContentResolver resolver = app.getContentResolver();
        final Uri uri = Uri.parse(PROVIDER + FOLDER + "MISSING.JPG");
        // A name missing from assets fails to open, and the error message carries the requested
        // URI.
        final FileNotFoundException error = assertThrows(FileNotFoundException.class,
                () -> resolver.openAssetFileDescriptor(uri, "r"));
        assertEquals("Unable to open " + uri, error.getMessage());
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            // A column index of -1 means SIZE is left out of the row, rather than reported as
            // zero.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOffersItToSetPictureAsApps() throws Exception {
        // Granting the storage permission first skips the request flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery180758 gallery = gallery();
        // getItem(0) is "Set as wallpaper", here for the first photo.
        gallery.onContextItemSelected(longPress(gallery, 0).getItem(0));
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Autumn");
        // The export must be a byte-for-byte copy of photo 0.
        assertArrayEquals(photoBytes(0), readAll(new FileInputStream(new File(folder, "wallpaper.JPG"))));

        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The attach data is a MediaStore row URI, which exists here only because of the rows made
        // in @Before.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // The flag lets the receiving app read that row.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Exporting the same photo again writes a new file instead of overwriting the first.
        gallery.onContextItemSelected(longPress(gallery, 0).getItem(0));
        assertTrue(new File(folder, "wallpaper1.JPG").exists());
    }

    @Test
    public void withoutPermissionTheRationaleDialogAsksBeforeTheRequest() {
        // Marking the rationale as needed makes the screen show its explanation dialog before any
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Gallery180758 gallery = gallery();
        gallery.onContextItemSelected(longPress(gallery, 0).getItem(0));
        // No request is made while the dialog is open.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog, and after the click runs there is still no
        // request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // Selecting the item again shows the dialog once more; its positive button then sends the
        // request with code 2.
        gallery.onContextItemSelected(longPress(gallery, 0).getItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void onlyAGrantedRequestSetsTheWallpaper() {
        final Gallery180758 gallery = gallery();
        // Without the permission and without a rationale, selecting the item requests the
        // permission at once with code 2.
        gallery.onContextItemSelected(longPress(gallery, 0).getItem(0));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Discards that recorded intent so the next check sees only what the screen itself starts.
        shadowOf(gallery).getNextStartedActivity(); // the system's permission screen
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // -1 is PackageManager.PERMISSION_DENIED, so nothing is started.
        gallery.onRequestPermissionsResult(2, permissions, new int[]{-1});
        assertNull(shadowOf(gallery).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PERMISSION_GRANTED; the shadow grant just before also lets any permission check the
        // screen makes succeed.
        gallery.onRequestPermissionsResult(2, permissions, new int[]{0});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutAChooserThePhotoGoesToWallpaperManagerAndSuccessIsToldOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery180758 gallery = gallery();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the chooser fails and the screen takes the WallpaperManager route.
        shadowOf(app).checkActivities(true);
        gallery.onContextItemSelected(longPress(gallery, 2).getItem(0));
        // The shadow records the bitmap set as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts must give one toast, so the screen reacts only to the first.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        // Setting the wallpaper leaves the gallery screen open.
        assertFalse(gallery.isFinishing());
    }
}
