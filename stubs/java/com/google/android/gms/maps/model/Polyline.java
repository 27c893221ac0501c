// Stand-in for Google Maps Android API v2: com.google.android.gms.maps.model.Polyline (not available
// here). A line kept by the GoogleMap stand-in until remove() is called.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<LatLng>(options.points);
    }

    public void remove() {
        owner.remove(this);
    }
}
