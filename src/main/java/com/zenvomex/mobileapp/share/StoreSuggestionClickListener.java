/*
 * Fills the share form from the tapped store suggestion and records its coordinates and place
 * fields for StoreSubmitTask. The tapped position indexes store_items_list, which StoreSearchTask2
 * builds in the same order as the dropdown.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;
import android.widget.AdapterView;

final class StoreSuggestionClickListener
        implements AdapterView.OnItemClickListener {
    
    final ShareStoreActivity activity;

    StoreSuggestionClickListener(ShareStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Tells StoreSubmitTask to skip geocoding and send the selected store's coordinates and
        // place fields.
        activity.fromAutoCompletes = true;
        
        // Name and address are filled only for kind 0 with a positive storeId, or for kind 1,
        // which also brings the url and phone; the coordinates and place fields below are copied
        // for every kind.
        if (activity.store_items_list.get(position).kind == 0
                && activity.store_items_list.get(position).storeId > 0) {
            activity.store_name
                    .setText(activity.store_items_list.get(position).name);
            activity.address
                    .setText(activity.store_items_list.get(position).address);
            
        } else if (activity.store_items_list.get(position).kind == 1) {
            activity.googleUrl = activity.store_items_list.get(position).url;
            activity.googlePhone = activity.store_items_list.get(position).phone;
            activity.store_name
                    .setText(activity.store_items_list.get(position).name);
            activity.address
                    .setText(activity.store_items_list.get(position).address);
        }
        activity.selectedStoreLat = activity.store_items_list
                .get(position).latitude;
        activity.selectedStoreLng = activity.store_items_list
                .get(position).longitude;
        activity.selectedStoreCity = activity.store_items_list
                .get(position).city;
        activity.selectedStoreCountry = activity.store_items_list
                .get(position).country;
        activity.selectedStoreCountryCode = activity.store_items_list
                .get(position).shortCountryCode;
        // Moves the user on to the tags field, the next required input.
        activity.tags.requestFocus();
    }
}
