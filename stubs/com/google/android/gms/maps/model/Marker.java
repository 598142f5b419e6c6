// Stand-in for Google Maps' Marker (see MapView): a marker on the map that keeps it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap mMap;
    public final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        this.options = options;
    }

    public void remove() {
        mMap.markers.remove(this);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }
}
