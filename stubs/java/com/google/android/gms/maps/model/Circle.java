// Stand-in for Google Maps Android API v2: com.google.android.gms.maps.model.Circle (not available
// here). A circle kept by the GoogleMap stand-in. The app removes it through the public field a
// (a.a()), which may throw RemoteException as the app's catch block expects.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import java.util.List;

public final class Circle {

    public final class Delegate {
        public void a() throws RemoteException {
            owner.remove(Circle.this);
        }
    }

    public final Delegate a = new Delegate();

    private final List<Circle> owner;
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions options, List<Circle> owner) {
        this.owner = owner;
        this.center = options.center;
        this.radius = options.radius;
    }
}
