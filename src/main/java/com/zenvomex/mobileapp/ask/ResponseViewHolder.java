/*
 * Holds the views of one response row: user, store, avatar, text, accepted mark, vote arrows, vote
 * count and date.
 */
package com.zenvomex.mobileapp.ask;

import android.widget.ImageView;
import android.widget.TextView;

public final class ResponseViewHolder{
    public TextView userName;
	public TextView storeName;
	public ImageView avatar;
	public TextView responseText;
	public ImageView acceptedIcon;
	public ImageView upVoteIcon;
	public ImageView downVoteIcon;
	public TextView voteCount;
	public TextView date;
}
