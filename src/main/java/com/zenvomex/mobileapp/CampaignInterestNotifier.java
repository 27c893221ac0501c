/*
 * Publishes interest in a campaign to observers as a Bundle with the campaign id and an "interest"
 * flag that is always true.
 */
package com.zenvomex.mobileapp;

import android.os.Bundle;

import java.util.Observable;

public final class CampaignInterestNotifier extends Observable {
	int campaignId = 0;
	
	final public void expressInterest(int campaignId){
		this.campaignId=campaignId;
		
		Bundle bundle = new Bundle();
		bundle.putInt("campaign_id", this.campaignId);
		bundle.putBoolean("interest", true);
		setChanged();
		notifyObservers(bundle);
	}
	
}
