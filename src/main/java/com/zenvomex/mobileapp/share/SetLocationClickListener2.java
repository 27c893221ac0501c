/*
 * Each click builds a fresh "Set location" dialog where the user types a city and a country. The
 * Done button and the country field's keyboard Done both pass the two fields and the dialog to
 * SetLocationDoneClickListener, which updates the activity's share location.
 */
package com.zenvomex.mobileapp.share;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvomex.mobileapp.R;

final class SetLocationClickListener2 implements View.OnClickListener {
    
    final ShareStoreActivity activity;

    SetLocationClickListener2(ShareStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.set_location_dialog);
        dialog.setTitle("Set location");
        final EditText city = (EditText) dialog
                .findViewById(R.id.city_dialog);
        final EditText country = (EditText) dialog
                .findViewById(R.id.country_dialog);
        // The country field is prefilled with the last country found, so a repeat lookup only
        // needs a new city.
        if (activity.CurrentCountry != null)
            country.setText(activity.CurrentCountry);
        final Button done = (Button) dialog
                .findViewById(R.id.done_dialog);
        done.setOnClickListener(new SetLocationDoneClickListener(this, city,
                        country, dialog));
        country.setOnEditorActionListener(new CountryEditorActionListener2(this,
                        done));
        dialog.show();
    }
}
