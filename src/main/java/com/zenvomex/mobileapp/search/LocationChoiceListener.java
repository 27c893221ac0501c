/*
 * Reacts to the choice of search location by storing the checked button's position in
 * selectedRadius and updating the fragment's location text to match. Choosing the entered-city
 * option opens a second dialog whose Done button and keyboard done action both lead to
 * GeocodeDialogClickListener. SaveSearchClickListener later reads selectedRadius to decide which
 * coordinates to save.
 */
package com.zenvomex.mobileapp.search;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.R;

final class LocationChoiceListener implements RadioGroup.OnCheckedChangeListener {
	final FiltersDialogOpener owner;

	LocationChoiceListener(
			FiltersDialogOpener filtersDialogOpener) {
		this.owner = filtersDialogOpener;
	}

	// 0: current location, 1: home city, 2: city and country entered by the user
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		View checkedRadioButton = group
		    .findViewById(checkedId);
		// The index follows the children's order in the RadioGroup, not the button ids, so
		// reordering the buttons in the layout changes which branch runs.
		this.owner.fragment.selectedRadius = group.indexOfChild(checkedRadioButton);
		if (this.owner.fragment.selectedRadius == 2) {
			final Dialog geocodeDialog = new Dialog(
			    this.owner.fragment.getSherlockActivity());
			geocodeDialog.setContentView(R.layout.set_location_dialog);
			geocodeDialog.setTitle("Set location");
			EditText citySearchEdit = (EditText) geocodeDialog
			    .findViewById(R.id.city_dialog);
			final EditText countrySearchEdit = (EditText) geocodeDialog
			    .findViewById(R.id.country_dialog);
			// The country field starts with currentCountry when it is known, leaving only the city
			// to type.
			if (SearchActivity.currentCountry != null)
				countrySearchEdit.setText(SearchActivity.currentCountry);
			Button searchButton = (Button) geocodeDialog
			    .findViewById(R.id.done_dialog);

			searchButton.setOnClickListener(new GeocodeDialogClickListener(this,
				citySearchEdit, countrySearchEdit, geocodeDialog));

			countrySearchEdit
			    .setOnEditorActionListener(new EditorDoneListener(this, searchButton));

			geocodeDialog.show();
		}
		else if (this.owner.fragment.selectedRadius == 1) {
			// The home city is read from the UserDetails preferences, with homeCity used only when
			// no city key is stored.
			this.owner.fragment.locationText.setText(this.owner.fragment
			    .getSherlockActivity()
			    .getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("city",
			        SearchActivity.homeCity));
		}
		else if (this.owner.fragment.selectedRadius == 0) {
			if ((LocationService.curLat != 0) && (LocationService.curLng != 0))
				this.owner.fragment.locationText
				    .setText(SearchActivity.currentCity);
			else {
				Toast.makeText(this.owner.fragment.getSherlockActivity(),
				    "Unable to get current location", Toast.LENGTH_SHORT)
				    .show();
			}
		}
	}
}
