/*
 * Handles a tap to show interest in an offer. It asks logged-out users to log in and refuses
 * repeat interest or interest in one's own offer; otherwise it starts a ShowInterestTask with the
 * campaign id.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.OfferItem;

final class   ShowInterestClickListener implements View.OnClickListener {
	final OffersAdapter adapter;

	ShowInterestClickListener(OffersAdapter adapter) {
		this.adapter = adapter;
	}

		@Override
		public final void onClick(View v) {

			// A current user id of 0 means nobody is logged in.
			if(adapter.currentUserId==0){

				adapter.getLoginDialog();

			}else{

				final int position = adapter.myList.getPositionForView((View)v.getParent());

		    	OfferItem curOffer = adapter.values.get(position);
				
		    	if(curOffer.interestedFlag==1){
		    		Toast.makeText(adapter.activity, "You have already shown interest on this offer", Toast.LENGTH_LONG).show();
		    	}else if(curOffer.userId==adapter.currentUserId){
		    		Toast.makeText(adapter.activity, "You cannot show interest on your own post", Toast.LENGTH_LONG).show();
		    	}
		    	else{
					new ShowInterestTask(this,adapter.activity).execute(new String[]{curOffer.campaignId+""});
		    	}

			}
		}

	}
