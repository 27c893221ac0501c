/*
 * Shows a set-location dialog, but only when the signed-in user is viewing their own profile. It
 * pre-fills the country field from the profile and wires up saving: the done button gets a
 * SaveLocationClickListener, and DoneActionListener routes the country field's Done key to that
 * button. A click on another user's profile does nothing.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class EditLocationClickListener implements View.OnClickListener {
    final UserProfileActivity profileActivity;

    EditLocationClickListener(UserProfileActivity activity) {
        this.profileActivity = activity;
    }

    public final void onClick(View v) {
        if (this.profileActivity.userId == this.profileActivity.currentUserId) {
            Dialog dialog = new Dialog(this.profileActivity);
            dialog.setContentView(R.layout.set_location_dialog);
            dialog.setTitle("Set location");
            dialog.show();
            EditText editCity = (EditText) dialog
                    .findViewById(R.id.city_dialog);
            EditText editCountry = (EditText) dialog
                    .findViewById(R.id.country_dialog);
            // A null country becomes an empty field. The city field is not pre-filled and keeps
            // whatever the layout gives it.
            if (this.profileActivity.userCurrentCountry != null)
                editCountry
                        .setText(this.profileActivity.userCurrentCountry);
            else
                editCountry.setText("");

            Button doneButton = (Button) dialog
                    .findViewById(R.id.done_dialog);
            doneButton.setOnClickListener(new SaveLocationClickListener(this,
                    editCity, editCountry, dialog));
            editCountry
                    .setOnEditorActionListener(new DoneActionListener(this,
                            doneButton));
        }
    }
}
