// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker (Play services are absent
// on this host): a marker the map holds, as GoogleMap.addMarker returns it.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public String getTitle() {
        return mOptions.title;
    }
}
