package com.zenvomex.mobileapp;

import android.os.Bundle;

import java.util.Observable;

public final class IWantAddNotifier extends Observable {
	
	int productId;
	
	public final void notifyIWantAdded(int productId){
		
		this.productId = productId;
		
		Bundle iw = new Bundle();
		iw.putInt("product_id", productId);
		iw.putBoolean("iwant", true);
		// Observable.notifyObservers does nothing while the changed flag is clear, so setChanged
		// must come first.
		setChanged();
		notifyObservers(iw);
		
	}

}
