package com.zenvomex.mobileapp.maps;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zenvomex.mobileapp.R;

/**
 * Lets the user pick a point: the map opens at user_lat/user_lng, a long tap places the marker
 * (LongTapListener), dragging moves it (MarkerDragHandler), and the confirm button returns the
 * point as the double extras "lat" and "lng" with RESULT_OK (ConfirmSelectionListener).
 */
public class MarkOnMapActivity extends SherlockFragmentActivity {

	GoogleMap map;

	/** The point returned on confirm; starts at the point the caller sent. */
	LatLng MarkedLatLng;

	Marker markedMarker;

	/** Drawable of the marked point's marker. */
	int markerId = android.R.drawable.ic_menu_mylocation;

	/** The result intent that ConfirmSelectionListener fills and returns. */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_on_map);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Mark your location");

		intent = new Intent();

		MarkedLatLng = new LatLng(getIntent().getDoubleExtra("user_lat", 0),
				getIntent().getDoubleExtra("user_lng", 0));

		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_markOnMap)).getMap();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(MarkedLatLng, 12));
		map.setOnMapLongClickListener(new LongTapListener(this));
		map.setOnMarkerDragListener(new MarkerDragHandler(this));

		Button confirmButton = (Button) findViewById(R.id.confirm_markOnMap);
		confirmButton.setOnClickListener(new ConfirmSelectionListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		// Up closes the screen without a result, as back does.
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
