// Stand-in for Google Play services' com.google.android.gms.common.api.Api (Play services are absent
// on this host): names a service a GoogleApiClient is built for (LocationServices.API, AppIndex.API).
package com.google.android.gms.common.api;

public final class Api {
}
