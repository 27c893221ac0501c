package com.zenvomex.mobileapp;

/**
 * Plain holder for one user row in the follower, following, friend and people lists. followFlag is
 * 1 when the signed-in user follows this user.
 */
public final class UserItem {
	public String imageUrl, name, city, country;
	public int userId, followFlag;

	public UserItem(String imageUrl, String name, String city, String country, int userId, int followFlag) {
		this.imageUrl = imageUrl;
		this.name = name;
		this.city = city;
		this.country = country;
		this.userId = userId;
		this.followFlag = followFlag;
	}
}
