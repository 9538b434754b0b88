// Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar (not served by any
// registry), for the stand-in push service on this host. Only the members the app calls.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {
    private GCMRegistrar() {
    }

    /** The stand-in push service is part of this host, so every device supports it. */
    public static void checkDevice(Context context) {
    }

    /** Pushes arrive as a broadcast, so the app's manifest must declare a receiver for it. */
    public static void checkManifest(Context context) {
        Intent receive = new Intent(GCMBaseIntentService.ACTION_RECEIVE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(receive, 0).isEmpty()) {
            throw new IllegalStateException("No receiver declared for " + GCMBaseIntentService.ACTION_RECEIVE
                    + " in " + context.getPackageName());
        }
    }
}
