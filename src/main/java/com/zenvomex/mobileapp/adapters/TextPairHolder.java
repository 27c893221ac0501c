/*
 * Holder for the two text views of a two-line row.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.TextView;

public final class TextPairHolder {
	public TextView text1;
	public TextView text2;
}
