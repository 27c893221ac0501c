package com.zenvomex.mobileapp.maps;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenvomex.mobileapp.MapMarkerIds;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SearchItemOnMap;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Shows search results ("locations", entry 0 being the searcher's own location) as numbered
 * markers. The home marker can be dragged and carries a circle (HomeMarkerDragListener), a tap on
 * a result's info window opens its screen (InfoWindowClickListener), and "Load More" fetches the
 * next page of search_query (LoadMoreClickListener, LoadMoreItemsTask).
 */
public class SearchViewOnMapActivity extends SherlockFragmentActivity {

	/** The items on the map; marker n of itemMarkers belongs to item n. */
	static ArrayList<SearchItemOnMap> sItemOnMap;
	ArrayList<Marker> itemMarkers = new ArrayList<Marker>();

	GoogleMap map;

	/** Numbered marker icons; result n (1-based) gets map_marker_ids[n - 1]. */
	int[] map_marker_ids = MapMarkerIds.iconIds;

	Button loadMoreButton;

	/** Index of the last item before a load; set by LoadMoreItemsTask. */
	int count;
	String searchUrl;
	String response_prices;
	/** "price", "store", "market" or "sale". */
	String type;

	final String HOME_TITLE = "Your location";
	LatLng HOME;
	Circle circle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view_on_map);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Results on map");

		ArrayList<SearchItemOnMap> locations = getIntent().getParcelableArrayListExtra("locations");
		sItemOnMap = new ArrayList<SearchItemOnMap>(locations);
		type = getIntent().getStringExtra("type");
		// LoadMoreItemsTask adds its own start_index, so the one of the list's last page goes.
		searchUrl = getIntent().getStringExtra("search_query").replaceAll("&start_index=\\d*", "");
		count = sItemOnMap.size() - 1;

		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_searchViewOnMap)).getMap();
		map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
		map.setOnMarkerDragListener(new HomeMarkerDragListener(this));

		for (int i = 0; i < sItemOnMap.size(); i++) {
			SearchItemOnMap item = sItemOnMap.get(i);
			LatLng ll = new LatLng(item.lat, item.lng);
			Marker marker;
			if (i == 0) {
				HOME = ll;
				marker = map.addMarker(new MarkerOptions().position(ll).title(HOME_TITLE).draggable(true));
			} else {
				marker = map.addMarker(new MarkerOptions().position(ll)
						.title(item.title).snippet(item.subtitle)
						.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), map_marker_ids[i - 1]))));
			}
			itemMarkers.add(marker);
		}
		addCircle(HOME, 10.0);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(HOME, 12));

		loadMoreButton = (Button) findViewById(R.id.loadMore_searchViewOnMap);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
	}

	/**
	 * Draws the circle around the home marker, radius in metres.
	 */
	void addCircle(LatLng center, double radius) {
		circle = map.addCircle(new CircleOptions().center(center).radius(radius));
	}

	/**
	 * GETs a backend path (relative to HttpHelper.baseUrl) and returns the body, or
	 * "clientprotocolexception", "ioexception" or "exception" when the request fails.
	 */
	static String getData(String url) {
		try {
			HttpGet httpGet = new HttpGet(HttpHelper.baseUrl + "/" + url);
			httpGet.setHeader("X_REQUESTED_WITH", "xmlhttprequest");
			httpGet.setHeader("MOBILE_DATA_REQUESTED", "mobileHttpRequest");
			httpGet.setHeader("MOBILE_VERSION", "30");
			HttpResponse response = HttpHelper.getClient().execute(httpGet);
			return EntityUtils.toString(response.getEntity());
		} catch (ClientProtocolException e) {
			return "clientprotocolexception";
		} catch (IOException e) {
			return "ioexception";
		} catch (Exception e) {
			return "exception";
		}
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
