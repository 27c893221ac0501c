/*
 * Observable that broadcasts a deletion to its observers as a Bundle holding entry_type_id,
 * entry_id and a delete flag set to true.
 */
package com.zenvomex.mobileapp;

import android.os.Bundle;

import java.util.Observable;

public final class DeleteNotifier extends Observable {

	int entryTypeId;
	int entryId;


	public final void notifyDelete(int entryTypeId, int entryId){

		this.entryTypeId = entryTypeId;
		this.entryId = entryId;
		
		Bundle bundle = new Bundle();
		bundle.putInt("entry_type_id", this.entryTypeId);
		bundle.putInt("entry_id", this.entryId);
		bundle.putBoolean("delete", true);
		
		// setChanged must come first, or notifyObservers sends nothing.
		setChanged();
		notifyObservers(bundle);
	}

}
