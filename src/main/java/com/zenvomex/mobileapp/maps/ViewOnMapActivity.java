package com.zenvomex.mobileapp.maps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zenvomex.mobileapp.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one place (store_name at store_lat/store_lng) with the user's draggable home marker
 * (user_lat/user_lng), the route between them and the distance. DistanceTask gives the route
 * distance once; while the home marker is dragged MarkerDragHandler2 shows the straight-line
 * distance and, on the drop, HomeAddressTask fetches the new route and address. A tap on the
 * place's info window is handled by InfoWindowClickHandler using location_type_id and url.
 */
public class ViewOnMapActivity extends SherlockFragmentActivity {

	GoogleMap map;

	final String HOME_TITLE = "Your location";
	String HOME_SNIPPET;

	LatLng HOME;
	LatLng DEST;
	Marker Home;

	double homeLat, homeLng, destLat, destLng;

	/** 1 for kilometres, anything else for miles (the "distanceScale" setting). */
	int distanceUnit;
	TextView distText;

	Polyline route;
	HomeAddressTask drawPathTask;

	int location_type_id;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_on_map);

		Bundle extras = getIntent().getExtras();
		String storeName = extras.getString("store_name");
		String storeAddress = extras.getString("store_address");
		destLat = extras.getDouble("store_lat");
		destLng = extras.getDouble("store_lng");
		homeLat = extras.getDouble("user_lat");
		homeLng = extras.getDouble("user_lng");
		// Both are sent only for places that have a screen of their own; 0 closes the map instead.
		location_type_id = extras.getInt("location_type_id");
		url = extras.getString("url");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(storeName);

		distanceUnit = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getInt("distanceScale", 1);

		HOME = new LatLng(homeLat, homeLng);
		DEST = new LatLng(destLat, destLng);

		distText = (TextView) findViewById(R.id.distance_viewOnMap);

		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_viewOnMap)).getMap();
		map.setOnInfoWindowClickListener(new InfoWindowClickHandler(this));
		map.setOnMarkerDragListener(new MarkerDragHandler2(this));

		Home = map.addMarker(new MarkerOptions().position(HOME).title(HOME_TITLE).draggable(true));
		Marker place = map.addMarker(new MarkerOptions().position(DEST).title(storeName).snippet(storeAddress));
		place.showInfoWindow();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(DEST, 13));

		// Straight-line distance first; DistanceTask replaces it with the route distance.
		distText.setText("Distance = " + getDistance(HOME, DEST, distanceUnit));
		new DistanceTask(this).execute();

		drawPathTask = new HomeAddressTask(this);
		drawPathTask.execute(makeURL(HOME.latitude, HOME.longitude, DEST.latitude, DEST.longitude));
	}

	/**
	 * Straight-line distance between the two points, e.g. "2.5 Kms" or "1.6 Miles".
	 */
	String getDistance(LatLng from, LatLng to, int unit) {
		float[] results = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
		DecimalFormat df = new DecimalFormat("#.#");
		if (unit == 1) {
			return df.format(results[0] / 1000.0) + " Kms";
		} else {
			return df.format(results[0] / 1609.34) + " Miles";
		}
	}

	/**
	 * Directions request between the two points, in the same walking mode DistanceTask asks for.
	 */
	String makeURL(double sourceLat, double sourceLng, double destLat, double destLng) {
		StringBuilder urlString = new StringBuilder();
		urlString.append(AddressLookup.mapsApiHost + "/maps/api/directions/json?");
		urlString.append("origin=");
		urlString.append(Double.toString(sourceLat));
		urlString.append(",");
		urlString.append(Double.toString(sourceLng));
		urlString.append("&destination=");
		urlString.append(Double.toString(destLat));
		urlString.append(",");
		urlString.append(Double.toString(destLng));
		urlString.append("&mode=walking&sensor=true");
		return urlString.toString();
	}

	/**
	 * Draws the first route of a directions reply as the route line. A reply without a route
	 * leaves the map without one.
	 */
	void drawPath(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONObject firstRoute = json.getJSONArray("routes").getJSONObject(0);
			String encoded = firstRoute.getJSONObject("overview_polyline").getString("points");
			route = map.addPolyline(new PolylineOptions().addAll(decodePoly(encoded)));
		} catch (JSONException e) {
		}
	}

	/**
	 * Decodes an encoded polyline (5-bit chunks, zig-zag signed deltas of lat/lng in 1e-5 degrees).
	 */
	private List<LatLng> decodePoly(String encoded) {
		List<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;

		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
