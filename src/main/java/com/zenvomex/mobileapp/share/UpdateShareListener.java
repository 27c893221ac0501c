package com.zenvomex.mobileapp.share;

/**
 * Shares the link of the existing product, using the url that CheckProductTask stored.
 */
final class UpdateShareListener extends SocialShareClickListener
{
	UpdateShareListener(UpdateProductTask task)
	{
		super(task.activity, task.activity.existingProductUrl);
	}
}
