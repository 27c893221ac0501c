// Stand-in for Google Maps Android API v2: com.google.android.gms.maps.model.RuntimeRemoteException
// (not available here). An unchecked wrapper for a RemoteException.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException cause) {
        super(cause);
    }
}
