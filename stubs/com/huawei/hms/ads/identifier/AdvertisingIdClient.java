/*
 * Stand-in for the Huawei ads identifier API (com.huawei.hms.ads.identifier), which reads the
 * advertising id from HMS Core and can't be had here. A run sets the id and limit-tracking flag it
 * answers with, or makes it absent (the start state): it then throws as without HMS Core.
 */
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    private static volatile Info info;

    public static void answer(String id, boolean limitTracking) {
        info = new Info(id, limitTracking);
    }

    public static void absent() {
        info = null;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        Info answer = info;
        if (answer == null) {
            throw new IOException("HMS Core service not found");
        }
        return answer;
    }

    public static final class Info {
        private final String id;
        private final boolean limitTracking;

        Info(String id, boolean limitTracking) {
            this.id = id;
            this.limitTracking = limitTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitTracking;
        }
    }
}
