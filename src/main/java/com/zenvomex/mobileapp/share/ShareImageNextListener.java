/*
 * Moves from ShareImageActivity to ShareProductActivity, passing the chosen image path as the
 * file_path extra. It starts that screen for a result under SHARE_INTENT so the outcome returns to
 * ShareImageActivity.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

final class ShareImageNextListener implements View.OnClickListener {

	final ShareImageActivity imageActivity;

	ShareImageNextListener(final ShareImageActivity activity) {
		imageActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Intent imageIntent = new Intent(imageActivity,
				ShareProductActivity.class);

		imageIntent.putExtra("file_path", imageActivity.filePath);

		imageActivity.startActivityForResult(imageIntent, ShareImageActivity.SHARE_INTENT);
	}
}
