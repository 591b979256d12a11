/*
 * Serves photos packaged in the app's assets through a ContentProvider, so other apps can read
 * them by content URI. The URI path, minus its leading slash, is used as the asset path for
 * AssetManager.openFd in openAssetFile, openTypedAssetFile and query, and onCreate must have run
 * first to set the shared assetManager. getType and query report every URI as image/jpeg. insert,
 * update and delete store nothing, and openFile returns null, so readers go through the
 * asset-descriptor methods.
 */
package com.Telsalor.autumn;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set once in onCreate and read by each open and query call.
     */
    private AssetManager assetManager;

    /**
     * Builds the localized failure text by inserting the URI into the unable_to_open_file string;
     * both open methods use it for their FileNotFoundException.
     */
    private static String getErrorMessage(final Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // Nothing is stored, so no rows are ever deleted.
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        // all photos are expected to be JPEGs
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The asset manager comes from the provider's own context; returning true reports that the
        // provider loaded.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        String absolutePath = uri.getPath();
        // absolutePath looks like /Gallery123456/gallery_468956_125473_999999/IMG_2195.JPG
        // We want to strip the / at the beginning to make it a suitable AssetManager path.
        absolutePath = absolutePath.substring(1);
        AssetFileDescriptor assetFd = null;
        if (absolutePath != null) {
            try {
                // openFd only works for assets stored uncompressed in the package; any
                // IOException, including a missing asset, is rethrown as FileNotFoundException
                // with the URI in its message.
                assetFd = assetManager.openFd(absolutePath);
            } catch (IOException ioe) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        return assetFd;
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        // Gives no descriptor here; reads are served by openAssetFile and openTypedAssetFile.
        return null;
    }

    /**
     * Same lookup as openAssetFile; mimeTypeFilter and opts are not consulted, so any requested
     * type gets the raw asset.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts)
            throws FileNotFoundException {
        String absolutePath = uri.getPath();
        // absolutePath looks like /Gallery123456/gallery_468956_125473_999999/IMG_2195.JPG
        // We want to strip the / at the beginning to make it a suitable AssetManager path.
        absolutePath = absolutePath.substring(1);
        AssetFileDescriptor assetFd = null;
        if (absolutePath != null) {
            try {
                assetFd = assetManager.openFd(absolutePath);
            } catch (IOException ioe) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        return assetFd;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
                        final String selection, final String[] selectionArgs, final String sortOrder) {
        // Report the asset's size when it can be read; otherwise leave the size column out.
        long fileSize = 0;
        // A URI path of /Gallery123456/x/IMG_2195.JPG becomes the asset path
        // Gallery123456/x/IMG_2195.JPG.
        final String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // The descriptor is opened only to read its length and is closed again at once.
                final AssetFileDescriptor fd = assetManager.openFd(path);
                if (fd != null) {
                    fileSize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException ioe) {
                        // The size is already known.
                    }
                }
            } catch (IOException ioe) {
                // The size stays 0.
            }
        }
        final String[] columns;
        // A size of 0, from a failed open or an empty asset, drops the SIZE column; the row built
        // below must keep the same column order.
        if (fileSize == 0) {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE, // mime type, not size
                    MediaStore.MediaColumns.DATA
            };
        } else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, // mime type, not size
                    MediaStore.MediaColumns.DATA
            };
        }
        final MatrixCursor matrixCursor = new MatrixCursor(columns);
        final Object[] row;
        // DISPLAY_NAME and DATA both hold the last path segment, for example IMG_2195.JPG, and
        // MIME_TYPE is always image/jpeg.
        if (fileSize == 0) {
            row = new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        } else {
            row = new Object[]{
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        }
        // Always exactly one row; projection, selection, selectionArgs and sortOrder are not used.
        matrixCursor.addRow(row);
        return matrixCursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values,
                      final String selection, final String[] selectionArgs) {
        // Nothing is stored, so updates affect no rows.
        return 0;
    }
}
