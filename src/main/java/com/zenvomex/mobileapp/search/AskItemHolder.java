/*
 * Keeps the two row TextViews that AskSearchAdapter caches per recycled row.
 */
package com.zenvomex.mobileapp.search;

import android.widget.TextView;

public final class AskItemHolder {
	public TextView nameText, descriptionText;

}
