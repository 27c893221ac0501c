/*
 * Stores the dialog's choices when Save is clicked: the search location picked by selectedRadius,
 * the radius, the distance unit and the price range. Location, radius and unit go both to the
 * UserDetails preferences and to SearchActivity's static fields; the prices go only to the static
 * fields. The dialog then closes and the fragment's filtersListener is told through onSaveClick.
 */
package com.zenvomex.mobileapp.search;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.zenvomex.mobileapp.LocationService;

final class SaveSearchClickListener implements View.OnClickListener {
	final FiltersDialogOpener owner;

	SaveSearchClickListener(FiltersDialogOpener filtersDialogOpener,
	    EditText radiusEdit, ToggleButton unitToggle, EditText costLowEdit,
	    EditText costHighEdit, Dialog filtersDialog) {
		this.owner = filtersDialogOpener;
		this.cityField = radiusEdit;
		this.unitToggle = unitToggle;
		this.priceLowField = costLowEdit;
		this.priceHighField = costHighEdit;
		this.dialog = filtersDialog;
	}

	/**
	 * cityField receives the radiusEdit field, and onClick parses it as the search radius.
	 */
	private final EditText cityField;

	private final ToggleButton unitToggle;

	private final EditText priceLowField;

	private final EditText priceHighField;

	private final Dialog dialog;

	@Override
	public final void onClick(View v) {
		// 20 is the radius kept when the field is empty or not a whole number, such as "abc" or
		// "5.5".
		int distance = 20;
		SharedPreferences locationPrefs = this.owner.fragment.getSherlockActivity()
		    .getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		SharedPreferences.Editor locationEditor = locationPrefs.edit();
		if (this.cityField.getText().toString().length() != 0)
			try {
				distance = Integer.parseInt(this.cityField.getText().toString());
			} catch (NumberFormatException e) {
				// An unreadable radius keeps the default.
			}
		// With option 0 and a zero coordinate no branch runs, so the stored search location stays
		// as it was while radius, unit and prices are still saved.
		if ((this.owner.fragment.selectedRadius == 0)
		    && (LocationService.curLat != 0)
		    && (LocationService.curLng != 0)) {
			locationEditor.putFloat("searchLat", (float) LocationService.curLat);
			locationEditor.putFloat("searchLng", (float) LocationService.curLng);
			locationEditor.putString("searchCity", SearchActivity.currentCity);
			SearchActivity.searchLat = (float) LocationService.curLat;
			SearchActivity.searchLng = (float) LocationService.curLng;
			SearchActivity.searchCity = SearchActivity.currentCity;
		}
		else if (this.owner.fragment.selectedRadius == 1) {
			// Option 1 copies the lat, lng and city keys of UserDetails into the search keys, with
			// 0 or an empty city when a key is absent, and sets the static fields from homeLat,
			// homeLng and homeCity.
			locationEditor
			    .putFloat("searchLat",
			        this.owner.fragment
			            .getSherlockActivity()
			            .getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lat", 0));
			locationEditor
			    .putFloat("searchLng",
			        this.owner.fragment
			            .getSherlockActivity()
			            .getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getFloat("lng", 0));
			locationEditor
			    .putString("searchCity",
			        this.owner.fragment
			            .getSherlockActivity()
			            .getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("city", ""));
			SearchActivity.searchLat = SearchActivity.homeLat;
			SearchActivity.searchLng = SearchActivity.homeLng;
			SearchActivity.searchCity = SearchActivity.homeCity;
		}
		else if (this.owner.fragment.selectedRadius == 2) {
			// Option 2 uses the coordinates last written to the fragment by a location lookup; a
			// null cityName leaves the stored and static search city unchanged.
			locationEditor.putFloat("searchLat", (float) this.owner.fragment.latitude);
			locationEditor
			    .putFloat("searchLng", (float) this.owner.fragment.longitude);
			if (this.owner.fragment.cityName != null) {
				locationEditor.putString("searchCity", this.owner.fragment.cityName);
				SearchActivity.searchCity = this.owner.fragment.cityName;
			}
			SearchActivity.searchLat = (float) this.owner.fragment.latitude;
			SearchActivity.searchLng = (float) this.owner.fragment.longitude;
		}
		locationEditor.putInt("searchRadius", distance);
		SearchActivity.searchRadius = distance;
		// A checked toggle means miles, stored as distanceScale 2 with unit mi; unchecked stores 1
		// and km.
		if (this.unitToggle.isChecked()) {
			locationEditor.putInt("distanceScale", 2);
			SearchActivity.distanceUnit = "mi";
		}
		else {
			locationEditor.putInt("distanceScale", 1);
			SearchActivity.distanceUnit = "km";
		}
		locationEditor.commit();
		// An empty or unparseable price becomes 0, for example "" or "12.50"; a value such as "-5"
		// parses and is kept.
		if (this.priceLowField.getText().toString().length() != 0)
			try {
				SearchActivity.priceLow = Integer.parseInt(this.priceLowField.getText()
				    .toString());
			} catch (NumberFormatException e) {
				SearchActivity.priceLow = 0;
			}
		else
			SearchActivity.priceLow = 0;
		if (this.priceHighField.getText().toString().length() != 0)
			try {
				SearchActivity.priceHigh = Integer.parseInt(this.priceHighField.getText()
				    .toString());
			} catch (NumberFormatException e) {
				SearchActivity.priceHigh = 0;
			}
		else
			SearchActivity.priceHigh = 0;
		this.dialog.dismiss();
		// This runs after the dialog is dismissed and every static field is set, so anything the
		// listener reads from SearchActivity already holds the saved filters.
		this.owner.fragment.filtersListener.onSaveClick();
	}
}
