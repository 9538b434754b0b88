// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndexApi (Play services are
// absent on this host): there is no search index on this host to report screen views to, so both
// calls do nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexApi {
    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
