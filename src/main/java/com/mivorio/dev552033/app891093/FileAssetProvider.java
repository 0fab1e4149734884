/*
 * Serves files from the app's asset folder through content URIs, treating the URI path minus its
 * leading slash as the asset name. Both file-opening methods resolve that name with
 * AssetManager.openFd and turn any failure into a FileNotFoundException carrying a localized
 * message. The query method opens the same asset only to read its length for a one-row metadata
 * cursor. Every asset is reported as image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev552033.app891093;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ContentProvider that makes an asset easily accessible from within an Intent.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate, so the open and query methods depend on the provider having been
     * created first.
     */
    private AssetManager assets;

    private static String buildOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        final String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            // The returned descriptor goes to the caller, who must close it.
            return assets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so any requested type gets the same asset as
        // openAssetFile.
        final String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            return assets.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 if the asset cannot be opened or is empty, and in both cases the SIZE column is
        // left out below.
        long fileSize = 0;
        final String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                final AssetFileDescriptor afd = assets.openFd(fileName);
                if (afd != null) {
                    fileSize = afd.getLength();
                    try {
                        // Closed straight away because only the length is needed; a failed close
                        // is ignored and the size already read is kept.
                        afd.close();
                    } catch (IOException ignore) {
                    }
                }
            } catch (IOException ignore) {
            }
        }

        String displayNameColumn = OpenableColumns.DISPLAY_NAME;
        String typeColumn = "mime_type";
        String dataColumn = "_data";
        String sizeColumn = OpenableColumns.SIZE;
        String[] columns;
        // Column order must match the row built below: with a size of 2048 the row is name, 2048,
        // image/jpeg, name, and without a size that entry is absent from both.
        if (fileSize == 0) {
            columns = new String[]{displayNameColumn, typeColumn, dataColumn};
        } else {
            columns = new String[]{displayNameColumn, sizeColumn, typeColumn, dataColumn};
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileSize == 0) {
            // The _data column holds the last path segment, not a filesystem path.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
