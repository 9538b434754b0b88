// Stand-in for the GCM client library's com.google.android.gcm.GCMBaseIntentService (not served by any
// registry): the app's push service, which GCMBroadcastReceiver starts with each push; a push (the
// RECEIVE intent and its extras) goes to onMessage. Only the members the app calls or overrides.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /** The sender ids matter to registration only, which the stand-in push service never asks for. */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(getApplicationContext(), intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    /** True lets the service try again. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }
}
