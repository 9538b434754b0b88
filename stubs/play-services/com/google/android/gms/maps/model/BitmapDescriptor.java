// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor (Play services
// are absent on this host): a marker's image, here the hue of the default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
