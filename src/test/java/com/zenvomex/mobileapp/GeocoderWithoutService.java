package com.zenvomex.mobileapp;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The platform geocoder of a device without a geocoding service, as here: it fails at once
 * (unshadowed, Robolectric's blocking lookup by name waits 15 s for a service that never answers),
 * so the screens take their web-lookup fallback. Set for every test in robolectric.properties.
 */
@Implements(Geocoder.class)
public class GeocoderWithoutService {
    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
        throw new IOException("Service not Available");
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) throws IOException {
        throw new IOException("Service not Available");
    }
}
