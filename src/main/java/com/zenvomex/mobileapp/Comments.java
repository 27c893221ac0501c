package com.zenvomex.mobileapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment row: a top-level comment (level 1, parentId = its own id) or a reply (level 2,
 * parentId = its thread's comment id). Parcelable so the comments screen can hand comments back
 * to the detail screens.
 */
public class Comments implements Parcelable {

	public static final Parcelable.Creator CREATOR = new CommentsCreator();

	public String userName;

	public String text;

	public int userId;

	public int commentId;

	public long timestamp;

	public String imageUrl;

	public int level;

	public int parentId;

	public int isNew;

	public Comments(String fname, String comment, int userId, int commentId, long timestamp,
			String src, int level, int parentId) {
		this.userName = fname;
		this.text = comment;
		this.userId = userId;
		this.commentId = commentId;
		this.timestamp = timestamp;
		this.imageUrl = src;
		this.level = level;
		this.parentId = parentId;
		// Every comment is built from a fresh load, so it is current for the caller's preview.
		this.isNew = 1;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Comments(Parcel parcel) {
		this.userName = parcel.readString();
		this.text = parcel.readString();
		this.userId = parcel.readInt();
		this.commentId = parcel.readInt();
		this.timestamp = parcel.readLong();
		this.imageUrl = parcel.readString();
		this.level = parcel.readInt();
		this.parentId = parcel.readInt();
		this.isNew = parcel.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(userName);
		parcel.writeString(text);
		parcel.writeInt(userId);
		parcel.writeInt(commentId);
		parcel.writeLong(timestamp);
		parcel.writeString(imageUrl);
		parcel.writeInt(level);
		parcel.writeInt(parentId);
		parcel.writeInt(isNew);
	}
}
