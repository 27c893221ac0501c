package com.zenvomex.mobileapp;

/**
 * Plain holder for one notification row. type is the server's action_id. entryType is the entry
 * type of the post the notification is about; for action 22 it holds the ask id and for action 24
 * the badge id. Only friend requests (action 15) carry the dismiss (accept) and remove (reject)
 * urls.
 */
public final class NotificationItem {

	public int type;
	public int entryType;
	public int userId;
	public String url;
	public String boldText;
	public String bodyText;
	public String imageUrl;
	public long timestamp;
	public String dismissUrl;
	public String removeUrl;

	public NotificationItem(int type, int entryType, int userId, String url, String boldText, String bodyText, String imageUrl, long timestamp) {
		this.type = type;
		this.entryType = entryType;
		this.userId = userId;
		this.url = url;
		this.boldText = boldText;
		this.bodyText = bodyText;
		this.imageUrl = imageUrl;
		this.timestamp = timestamp;
	}

	// Friend request (action 15)
	public NotificationItem(int type, int userId, String url, String boldText, String bodyText, String imageUrl, long timestamp, String dismissUrl, String removeUrl) {
		this.type = type;
		this.userId = userId;
		this.url = url;
		this.boldText = boldText;
		this.bodyText = bodyText;
		this.imageUrl = imageUrl;
		this.timestamp = timestamp;
		this.dismissUrl = dismissUrl;
		this.removeUrl = removeUrl;
	}
}
