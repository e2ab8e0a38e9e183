package app.install;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Reads the Meta install referrer from the Facebook app's install-referrer content provider. */
public final class MetaReferrerClient {
    public static final String AUTHORITY = "com.facebook.katana.provider.InstallReferrerProvider";

    /**
     * Queries the provider for the Meta app id; throws when the Facebook app is missing or has no
     * referrer. The token is not part of the query.
     */
    public static MetaReferrer fetch(Context context, String id, String token) {
        // The id becomes the last path segment of the provider URI.
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + id);
        String[] projection = {"install_referrer", "is_ct", "actual_timestamp"};
        // Try-with-resources skips close on a null cursor, so the null check can stay inside.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IllegalStateException("no Meta install referrer");
            }
            // Columns 0, 1 and 2 follow the projection order. Only the first row is read, and the
            // timestamp is this read's time.
            return new MetaReferrer(System.currentTimeMillis(), cursor.getInt(1), cursor.getLong(2),
                    JsonMap.parse(cursor.getString(0), true));
        }
    }
}
