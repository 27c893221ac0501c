// Stand-in for Google Maps Android API v2: com.google.android.gms.maps.model.Marker (not available
// here). A marker kept by the GoogleMap stand-in. The app reaches remove and the snippet through the
// public field a (a.a() removes the marker, a.b(String) sets its snippet), whose methods may throw
// RemoteException as the app's catch blocks expect.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import java.util.List;

public final class Marker {

    public final class Delegate {
        public void a() throws RemoteException {
            owner.remove(Marker.this);
        }

        public void b(String snippet) throws RemoteException {
            Marker.this.snippet = snippet;
        }
    }

    public final Delegate a = new Delegate();

    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private String snippet;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
