/*
 * Stand-in for the Facebook app's install-referrer content provider (authority
 * com.facebook.katana.provider.InstallReferrerProvider), which can't be had here. A run registers
 * it (e.g. Robolectric.setupContentProvider) and sets the row it answers with; without a row it
 * answers an empty cursor, and unregistered the Meta app is absent.
 */
package com.facebook.katana.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public final class InstallReferrerProvider extends ContentProvider {
    private static volatile Object[] row;

    public static void answer(String installReferrer, int isCt, long actualTimestamp) {
        row = new Object[]{installReferrer, isCt, actualTimestamp};
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"install_referrer", "is_ct", "actual_timestamp"});
        if (row != null) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
