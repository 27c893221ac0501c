package com.zenvomex.mobileapp.share;

/**
 * Shares the link of the newly submitted product, using productUrl from the submit response.
 */
final class SubmitShareListener extends SocialShareClickListener
{
	SubmitShareListener(SubmitProductTask task)
	{
		super(task.activity, task.activity.productUrl);
	}
}
