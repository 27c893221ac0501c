// Stand-in for Google Maps Android API v2: com.google.android.gms.maps.model.BitmapDescriptor (not
// available here). Holds the bitmap of a marker icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
