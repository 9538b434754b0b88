// Stand-in for Google Play services' com.google.android.gms.appindexing.Action (Play services are
// absent on this host): a user action reported to AppIndexApi. Only the members the app calls.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private Action() {
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
