// Stand-in for the GCM client library's com.google.android.gcm.GCMBroadcastReceiver (not served by any
// registry): hands each push broadcast it receives, extras and all, to the app's <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = context.getPackageName();
        context.startService(new Intent(intent).setClassName(packageName, packageName + ".GCMIntentService"));
    }
}
