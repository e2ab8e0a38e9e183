package app.install;

import android.content.Context;
import android.util.Pair;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/** Reads the Huawei advertising id and its limit-ad-tracking flag through the HMS ads identifier API. */
public final class AdIdReader {
    /** The id and flag; throws when HMS Core is missing or fails. */
    public static Pair<String, Boolean> read(Context context) throws IOException {
        // Exceptions from the HMS client are not caught here, so callers must handle a missing or
        // failing HMS Core.
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new Pair<>(info.getId(), info.isLimitAdTrackingEnabled());
    }
}
