// Stand-in for Google Maps Android API v2: com.google.android.gms.maps.CameraUpdateFactory (not
// available here). Only the centre-and-zoom move the map screens use.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
