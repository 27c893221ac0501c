// Stand-in for Google Maps Android API v2: com.google.android.gms.maps.model.CircleOptions (not
// available here). Chained setters; GoogleMap.addCircle builds a Circle from them.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }
}
