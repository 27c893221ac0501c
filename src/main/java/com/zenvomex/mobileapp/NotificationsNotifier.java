/*
 * Keeps a notifications count and pushes it to observers as a Bundle holding "notifications_count"
 * and a true "notifications" flag.
 */
package com.zenvomex.mobileapp;

import android.os.Bundle;

import java.util.Observable;

public final class NotificationsNotifier extends Observable {
    int notificationsCount;
        
    public final void setNotificationsCount(int i2){
    	notificationsCount = i2;
    	 Bundle data = new Bundle();
 	    data.putInt("notifications_count", notificationsCount);
 	    data.putBoolean("notifications", true);
 	   // Observable only calls observers after setChanged, so without it notifyObservers does
 	   // nothing.
 	   setChanged();
 	   notifyObservers(data);
    }

}
