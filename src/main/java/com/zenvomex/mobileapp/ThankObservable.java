/*
 * Broadcasts a new thank count to observers as a Bundle holding entry_type_id, entry_id,
 * thank_count and thank=true. setChanged must come first, or Observable sends nothing.
 */
package com.zenvomex.mobileapp;

import android.os.Bundle;

import java.util.Observable;

public final class ThankObservable extends Observable {
	
	int entryTypeId, entryId, thankCount;

    public final void notifyThank(int p_entry_type_id, int p_entry_id, int p_thank_count)
    {
    	entryTypeId=p_entry_type_id;
    	entryId=p_entry_id;
    	thankCount=p_thank_count;
    	Bundle b=new Bundle();
    	b.putInt("entry_type_id", entryTypeId);
    	b.putInt("entry_id", entryId);
    	b.putInt("thank_count", thankCount);
    	b.putBoolean("thank", true);
    	setChanged();
        notifyObservers(b);
    }
}
