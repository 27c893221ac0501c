/*
 * The constructor copies its six arguments into the same-named public fields unchanged, so null
 * text, name or image url passes through as given.
 */
package com.zenvomex.mobileapp.ask;

/**
 * Plain holder for one comment under a response.
 */
public final class CommentItem {
	public int commentId;
	public String text;
	public int userId;
	public String userName;
	public String userImageUrl;
	public long time;

	public CommentItem(int commentId, String text, int userId, String userName, String userImageUrl, long time) {
		this.commentId = commentId;
		this.text = text;
		this.userId = userId;
		this.userName = userName;
		this.userImageUrl = userImageUrl;
		this.time = time;
	}
}
