package com.zenvomex.mobileapp.share;

import android.view.View;
import android.widget.AdapterView;

/**
 * Fills the form from the tapped suggestion. The position indexes store_items_list, so that list
 * must stay in the same order as the drop-down's entries.
 */
final class StoreSuggestionClickListener
        implements AdapterView.OnItemClickListener {
    
    final ShareStoreActivity activity;

    StoreSuggestionClickListener(ShareStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Makes StoreSubmitTask send the coordinates copied below instead of geocoding the typed
        // address.
        activity.fromAutoCompletes = true;
        
        if (activity.store_items_list.get(position).isGoogle == 0
                && activity.store_items_list.get(position).traderId > 0) {
            activity.store_name
                    .setText(activity.store_items_list.get(position).shopName);
            activity.address
                    .setText(activity.store_items_list.get(position).addressLine);
            
        } else if (activity.store_items_list.get(position).isGoogle == 1) {
            // Only Google entries supply the url and phone that are later sent with the submit.
            activity.googleUrl = activity.store_items_list.get(position).url;
            activity.googlePhone = activity.store_items_list.get(position).phoneNumbers;
            activity.store_name
                    .setText(activity.store_items_list.get(position).shopName);
            activity.address
                    .setText(activity.store_items_list.get(position).addressLine);
        }
        // Coordinates and place fields are copied for every entry, even when neither branch above
        // filled in the name and address.
        activity.selectedStoreLat = activity.store_items_list
                .get(position).lat;
        activity.selectedStoreLng = activity.store_items_list
                .get(position).lng;
        activity.selectedStoreCity = activity.store_items_list
                .get(position).city;
        activity.selectedStoreCountry = activity.store_items_list
                .get(position).country;
        activity.selectedStoreCountryCode = activity.store_items_list
                .get(position).shortCountryCode;
        activity.tags.requestFocus();
    }
}
