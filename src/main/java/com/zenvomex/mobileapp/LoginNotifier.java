/*
 * Announces a login to observers as a Bundle with the user id and a "login" flag that is always
 * true.
 */
package com.zenvomex.mobileapp;

import android.os.Bundle;

import java.util.Observable;

public final class LoginNotifier extends Observable {
	int userId = 0;
	
	final public void announceLogin(int userId){
		this.userId=userId;
		
		Bundle bundle = new Bundle();
		bundle.putInt("user_id", this.userId);
		bundle.putBoolean("login", true);
		setChanged();
		notifyObservers(bundle);
	}
	
}
