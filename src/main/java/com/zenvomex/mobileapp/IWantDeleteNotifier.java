package com.zenvomex.mobileapp;

import android.os.Bundle;

import java.util.Observable;

public final class IWantDeleteNotifier extends Observable {
	
	int productId, iWantId;
	
	public final void notifyIWantDeleted(int productId, int iWantId){
		
		this.productId = productId;
		this.iWantId = iWantId;
		
		Bundle iw = new Bundle();
		iw.putInt("iwant_id", iWantId);
		iw.putInt("product_id", productId);
		iw.putBoolean("iwant_del", true);
		// Without setChanged, notifyObservers would skip every observer.
		setChanged();
		notifyObservers(iw);
		
	}

}
