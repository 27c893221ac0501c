/*
 * Publishes an activity event to observers as a Bundle holding the given id under "id" and the
 * fixed action code 21 under "action_id".
 */
package com.zenvomex.mobileapp;

import android.os.Bundle;

import java.util.Observable;

public final class ActivityActionNotifier extends Observable {
	int activityId = 0,actionId=0;
	
	final public void notifyActivityAction(int activityId){
		this.activityId=activityId;
		this.actionId=21;

		Bundle bundle = new Bundle();
		bundle.putInt("id", this.activityId);
		bundle.putInt("action_id", actionId);
		setChanged();
		notifyObservers(bundle);
	}
	
}
