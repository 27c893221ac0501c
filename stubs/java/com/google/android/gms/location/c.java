/*
 * Stand-in for Google Play services' location client under the shrunk name
 * com.google.android.gms.location.c, which cannot be had here. Written from its one caller,
 * GooglePlayLocationService: new c(context, connectionCallbacks, connectionFailedListener);
 * a(request, listener) asks for updates; the public field a is the connection, with e() (connected?),
 * d() (connect), g() (disconnect), c() (last location) and a(listener) (stop updates to listener).
 *
 * It connects at once: d() marks it connected and calls onConnected on the main thread. The fixes
 * come from Android's own LocationManager (under Robolectric, its shadow supplies them): every
 * provider except the passive one is asked for updates at the request's interval, each fix is handed
 * on to the listener's onLocationChanged, and c() answers the newest fix it has seen or, before the
 * first, the newest last known location of those providers.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c {

	/** The connection. */
	public final Connection a;

	public c(Context context, com.google.android.gms.common.c connectionCallbacks,
			com.google.android.gms.common.d connectionFailedListener) {
		a = new Connection(context, connectionCallbacks);
	}

	/** Requests updates at the request's interval, handed on to listener. */
	public void a(LocationRequest request, d listener) {
		a.requestUpdates(request, listener);
	}

	public static final class Connection {

		private final LocationManager locationManager;

		private final com.google.android.gms.common.c connectionCallbacks;

		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		private final Map<d, List<LocationListener>> registrations = new HashMap<d, List<LocationListener>>();

		private boolean connected;

		private Location lastFix;

		Connection(Context context, com.google.android.gms.common.c connectionCallbacks) {
			this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			this.connectionCallbacks = connectionCallbacks;
		}

		/** Connected? */
		public boolean e() {
			return connected;
		}

		/** Connects; onConnected follows on the main thread. */
		public void d() {
			connected = true;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (connected) {
						connectionCallbacks.onConnected(null);
					}
				}
			});
		}

		/** Disconnects and stops all updates. */
		public void g() {
			for (d listener : new ArrayList<d>(registrations.keySet())) {
				a(listener);
			}
			connected = false;
		}

		/** The last location, or null when there is none. */
		public Location c() {
			Location best = lastFix;
			for (String provider : locationManager.getAllProviders()) {
				if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					continue;
				}
				Location known = locationManager.getLastKnownLocation(provider);
				if (known != null && (best == null || known.getTime() > best.getTime())) {
					best = known;
				}
			}
			return best;
		}

		/** Stops the updates handed on to listener. */
		public void a(d listener) {
			List<LocationListener> forwarders = registrations.remove(listener);
			if (forwarders != null) {
				for (LocationListener forwarder : forwarders) {
					locationManager.removeUpdates(forwarder);
				}
			}
		}

		void requestUpdates(LocationRequest request, final d listener) {
			a(listener);
			List<LocationListener> forwarders = new ArrayList<LocationListener>();
			for (String provider : locationManager.getAllProviders()) {
				if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					continue;
				}
				LocationListener forwarder = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						lastFix = location;
						listener.onLocationChanged(location);
					}
				};
				locationManager.requestLocationUpdates(provider, request.interval, 0f, forwarder, Looper.getMainLooper());
				forwarders.add(forwarder);
			}
			registrations.put(listener, forwarders);
		}
	}
}
