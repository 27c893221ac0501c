/*
 * Holds one incomplete activity entry built by FetchIncompleteActivitiesTask, with public fields
 * that only the constructor sets. The parser fills userIdText and userId from the same "user_id"
 * key, once as text and once as an int, and builds userFullName from first and last name.
 */
package com.zenvomex.mobileapp;

public final class IncompleteActivity {
	public String imagePath, userIdText, userFullName, comment, tags, address;
	public int recordId, activityId, userId, actionId,deleteRights;
	public long timestamp;

	public IncompleteActivity(int recordId, int actionId, int activityId, String userIdText, String imagePath, long timestamp, int userId, String userFullName, String comment, String tags, String address, int deleteRights) {
		this.recordId=recordId;
		this.actionId=actionId;
		this.activityId = activityId;
		this.userIdText = userIdText;
		this.imagePath = imagePath;
		this.timestamp = timestamp;
		this.userId = userId;
		this.userFullName = userFullName;
		this.comment = comment;
		this.tags = tags;
		this.address = address;
		this.deleteRights=deleteRights;
	}
}
