/*
 * Handles the back button on the comment step by popping the top entry off the host activity's
 * fragment back stack, which returns to the step shown before it.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.view.View;

final class CommentBackClickListener implements View.OnClickListener{
	final CommentInputFragment fragment;
	
	CommentBackClickListener(CommentInputFragment paramCommentInputFragment){
		fragment = paramCommentInputFragment;
	}
	
	@Override
	public final void onClick(View paramView)
	{
		fragment.getSherlockActivity().getSupportFragmentManager().popBackStack();
	}
}
