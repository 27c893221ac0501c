/*
 * Pairs a tab's fragment class with the arguments it is created with.
 */
package com.zenvomex.mobileapp;

import android.os.Bundle;

final class TabInfo
{
	final Class tabClass;
	final Bundle args;
	
	TabInfo(Class class1, Bundle bundle)
	{
		tabClass = class1;
		args      = bundle;
	}

}
