package com.zenvomex.mobileapp;

/**
 * Plain holder for one row of a user's activity list. deletable starts as deleteRights and is
 * cleared while a delete request for the row is running.
 */
public final class UserActivityItem {
	public String imageUrl, description, url;
	public long timestamp;
	public int recordId, actionId, entryId, deleteRights, deletable;

	public UserActivityItem(String imageUrl, String description, long timestamp, String url, int recordId, int actionId, int entryId, int deleteRights) {
		this.imageUrl = imageUrl;
		this.description = description;
		this.timestamp = timestamp;
		this.url = url;
		this.recordId = recordId;
		this.actionId = actionId;
		this.entryId = entryId;
		this.deleteRights = deleteRights;
		this.deletable = deleteRights;
	}
}
