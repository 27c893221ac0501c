/*
 * Opens the search filters dialog from the count fragment's filter icon. Each click builds a new
 * title-less dialog and resets the fragment's selectedRadius to -1. It fills the fields from
 * SearchActivity's static searchCity, searchRadius and distanceUnit. The dialog's location text
 * view is stored on the fragment, so ResultCountFragment.onActivityResult can write a picked city
 * into it. Saving, cancelling, choosing a location source and showing the radio group are handed
 * to listeners built with this opener and the views they need.
 */
package com.zenvomex.mobileapp.search;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zenvomex.mobileapp.R;

final class FiltersDialogOpener implements View.OnClickListener {
	final ResultCountFragment fragment;

	FiltersDialogOpener(final ResultCountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
        final Dialog dialog;
        final SherlockFragmentActivity sherlockActivity = fragment.getSherlockActivity();
        if (sherlockActivity == null) {
            dialog = null;
        } else {
            dialog = new Dialog(sherlockActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.search_common_filters_dialog);
        }

        // selectedRadius returns to -1, its initial value, on every open, so a choice made in an
        // earlier dialog does not carry over.
        fragment.selectedRadius = -1;
        final EditText minET, maxET;
        final EditText radiusET = (EditText) dialog
                .findViewById(R.id.radiusET);
        minET = (EditText) dialog.findViewById(R.id.minRangeET);
        maxET = (EditText) dialog.findViewById(R.id.maxRangeET);
        final TextView saveBtn = (TextView) dialog
                .findViewById(R.id.saveButton);
        final TextView cancelBtn = (TextView) dialog
                .findViewById(R.id.cancelButton);
        fragment.locationText = (TextView) dialog.findViewById(R.id.locationText);

        final ToggleButton distToggle = (ToggleButton) dialog
                .findViewById(R.id.distanceUnit);

        final RadioGroup locationRadioGroup = (RadioGroup) dialog
                .findViewById(R.id.locationRadioGroup_searchFilters);

        // A city made only of spaces counts as unset and shows "Not set".
        if (SearchActivity.searchCity != null
                && SearchActivity.searchCity.trim().length() > 0) {
            fragment.locationText.setText(SearchActivity.searchCity);
        } else {
            fragment.locationText.setText("Not set");
        }

        // A radius of 0 or less leaves the field empty.
        if (SearchActivity.searchRadius > 0) {
            radiusET.setText("" + SearchActivity.searchRadius);
        }

        // Checked means miles ("mi", any case); any other unit leaves the toggle as the layout
        // sets it.
        if (SearchActivity.distanceUnit.equalsIgnoreCase("mi")) {
            distToggle.setChecked(true);
        }

        fragment.locationText.setOnClickListener(new RadioGroupToggleListener(this, locationRadioGroup));

        // userId is 0 when no user is logged in, so the home-location choice is offered only to
        // logged-in users.
        if (fragment.userId == 0) {
            locationRadioGroup.findViewById(R.id.homeLocationRadio_searchFilter).setVisibility(View.GONE);
        } else {
            locationRadioGroup.findViewById(R.id.homeLocationRadio_searchFilter).setVisibility(
                    View.VISIBLE);
        }

        // reacts to the choice of location source
        locationRadioGroup.setOnCheckedChangeListener(new LocationChoiceListener(this));

        // function on click of the save button
        saveBtn.setOnClickListener(new SaveSearchClickListener(this, radiusET, distToggle, minET, maxET, dialog));

        cancelBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));

        dialog.show();
	}
}
