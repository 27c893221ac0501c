/*
 * Holds one feed entry as public mutable fields, filled by a constructor chosen for the entry's
 * action code. Each constructor sets only the fields that action uses; the rest keep Java defaults
 * of 0, 0.0 or null, so readers must check action before trusting a field. Several fields carry
 * different meanings per action, as FeedFetchTask fills them. The overloads differ only in their
 * parameter type sequence, and many neighbouring parameters share a type, so swapping two int or
 * String arguments still compiles.
 */
package com.zenvomex.mobileapp;

public final class FeedItem {
	
	public int id;
	public int pid;
	/**
	 * Action code that tells which constructor filled the item and so which fields hold data.
	 */
	public int action;
	public String userImage;
	public String userName;
	public String productName;
	public String productImage;
	public String price;
	public String shopName;
	public String area;
	public String city;
	public String mrp;
	public long timestamp;
	public int discount;
	public double latitude;
	public double longitude;
	public String comment;
	/**
	 * Link or text from the server. It holds ur.post for 4, search_url for 10, pro_url for 13,
	 * tdr_url or mkt_url for 14/17, on_url for 18/19, s_url for 21, response_url for 22, and
	 * ur.offer for 104/121.
	 */
	public String post;
	public int isFollowing;
	/**
	 * Holds t.count for most actions, but the "response" value for action 10.
	 */
	public int count;
	public int alreadyCount;
	public int sameUserCount;
	/**
	 * Holds the server's "relative" for 4/104, pid for 13 and online_id for 18/19. For 14/17 it
	 * holds tdr_id or mkt_id, and for 21/121 sale_id or table_entry_id.
	 */
	public int relative;
	public int userId;
	/**
	 * Only the 21/121 and 4/104 constructors assign it, and both set 0, the same as its default.
	 */
	public int flag;
	/**
	 * Set only by the action 22 constructor; action 10 stores its response in count instead.
	 */
	public int response;
	public String productCat;
	public String extraText;
	public int extraValue;
	public String askText;
	public int askId;
	public String tags;
	public int iWant;
	/**
	 * Holds brands_count for action 17 and 0 for action 14.
	 */
	public int offerCount;
	public int minDisc;
	public int maxDisc;
	public String brands;
	public String cats;
	public int brandsCount;
	public int catsCount;

	// Feed action 10
	public FeedItem(int pid, int action, String userImage, String productName, String city, String userName, long timestamp, int response, String post, int id, int isFollowing, int userId) {
		this.pid = pid;
		this.action = action;
		this.userImage = userImage;
		this.productName = productName;
		this.city = city;
		this.userName = userName;
		this.timestamp = timestamp;
		this.post = post;
		// The response argument goes into count, not into the response field.
		this.count = response;
		this.id = id;
		this.isFollowing = isFollowing;
		this.userId = userId;
	}

	// Feed action 1
	public FeedItem(int id, int action, String userImage, String userName, long timestamp, int userId, int isFollowing, String brands, String cats, int brandsCount, int catsCount) {
		this.id = id;
		this.action = action;
		this.userImage = userImage;
		this.userName = userName;
		this.timestamp = timestamp;
		this.userId = userId;
		this.isFollowing = isFollowing;
		this.brands = brands;
		this.cats = cats;
		this.brandsCount = brandsCount;
		this.catsCount = catsCount;
	}

	// Feed actions 14 and 17
	public FeedItem(int id, int relative, int action, String userImage, String productName, String userName, 
			long timestamp, int userId, String productImage, String comment, String post, String city,
			String area, String brands, int offerCount, int isFollowing, int count, int alreadyCount, int sameUserCount) {
		this.id = id;
		this.action = action;
		this.userImage = userImage;
		this.productName = productName;
		this.userName = userName;
		this.timestamp = timestamp;
		this.relative = relative;
		this.userId = userId;
		this.productImage = productImage;
		this.comment = comment;
		this.post = post;
		this.city = city;
		// For action 17, area holds the server's "nearby" text; for action 14, brands holds
		// "speciality".
		this.area = area;
		this.brands = brands;
		this.offerCount = offerCount;
		this.isFollowing = isFollowing;
		this.count = count;
		this.alreadyCount = alreadyCount;
		this.sameUserCount = sameUserCount;
	}

	// Feed actions 21 and 121
	public FeedItem(int id, int relative, int action, String userImage, String productName, int minDisc, int maxDisc, String userName, 
			long timestamp, int userId, String productImage, String comment, String post, int isFollowing,
			int count, int alreadyCount, int sameUserCount, String shopName) {
		this.id = id;
		this.relative = relative;
		this.action = action;
		this.userImage = userImage;
		this.productName = productName;
		this.minDisc = minDisc;
		this.maxDisc = maxDisc;
		this.userName = userName;
		this.timestamp = timestamp;
		this.userId = userId;
		this.productImage = productImage;
		this.comment = comment;
		this.post = post;
		this.isFollowing = isFollowing;
		this.count = count;
		this.alreadyCount = alreadyCount;
		this.sameUserCount = sameUserCount;
		this.shopName = shopName;
		this.flag = 0;
	}

	// Feed action 22
	public FeedItem(int id, int action, int pid, String productName, String userImage, String userName, int userId, 
			int isFollowing, long timestamp, String askText, int askId, int response, String post, String tags, String city,
			double lat, double lng) {
		this.id = id;
		this.action = action;
		this.pid = pid;
		this.productName = productName;
		this.userImage = userImage;
		this.userName = userName;
		this.userId = userId;
		this.isFollowing = isFollowing;
		this.timestamp = timestamp;
		this.askText = askText;
		this.askId = askId;
		this.response = response;
		this.post = post;
		this.tags = tags;
		this.city = city;
		this.latitude = lat;
		this.longitude = lng;
	}

	// Feed action 13
	public FeedItem(int id, int pid, int action, String userImage, String productName, String mrp, 
			String userName, long timestamp, int userId, String productImage, String comment, String post,
			int isFollowing, int count, int alreadyCount, int sameUserCount, String productCat, int iwant) {
		this.id = id;
		this.pid = pid;
		// pid is copied into relative as well, so code reading relative gets the product id for
		// action 13.
		this.relative = pid;
		this.action = action;
		this.userImage = userImage;
		this.productName = productName;
		this.mrp = mrp;
		this.userName = userName;
		this.timestamp = timestamp;
		this.userId = userId;
		this.productImage = productImage;
		this.comment = comment;
		this.post = post;
		this.isFollowing = isFollowing;
		this.count = count;
		this.alreadyCount = alreadyCount;
		this.sameUserCount = sameUserCount;
		this.productCat = productCat;
		this.iWant = iwant;
	}

	// Feed actions 4 and 104
	public FeedItem(int id, int pid, int action, String userImage, String productName, String price, String shopName, String area, String city, String mrp,
			String userName, long timestamp, int discount, double latitude, double longitude, int count, int alreadyCount, int sameUserCount, int relative, int userId,
			String productImage, String comment, String post, int isFollowing, String productCat, int iwant) {
		this.id = id;
		this.pid = pid;
		this.action = action;
		this.userImage = userImage;
		this.productName = productName;
		this.price = price;
		this.shopName = shopName;
		this.area = area;
		this.city = city;
		this.mrp = mrp;
		this.userName = userName;
		this.timestamp = timestamp;
		this.discount = discount;
		this.latitude = latitude;
		this.longitude = longitude;
		this.count = count;
		this.alreadyCount = alreadyCount;
		this.sameUserCount = sameUserCount;
		this.relative = relative;
		this.userId = userId;
		this.productImage = productImage;
		this.comment = comment;
		this.post = post;
		this.isFollowing = isFollowing;
		this.productCat = productCat;
		this.iWant = iwant;
		this.flag = 0;
	}

	// Feed actions 18 and 19
	public FeedItem(int id, int action, String userImage, String productName, int pid, 
			String price, String shopName, String mrp, String userName, long timestamp, int discount,
			int onlineId, int userId, String productImage, String comment, String post, 
			int isFollowing, int count, int alreadyCount, int sameUserCount, String productCat, int iwant) {
		this.id = id;
		this.pid = pid;
		this.action = action;
		this.userImage = userImage;
		this.productName = productName;
		this.price = price;
		this.mrp = mrp;
		this.userName = userName;
		this.timestamp = timestamp;
		this.discount = discount;
		// onlineId is kept in relative; FeedItem has no field of its own for it.
		this.relative = onlineId;
		this.userId = userId;
		this.productImage = productImage;
		this.comment = comment;
		this.post = post;
		this.isFollowing = isFollowing;
		this.shopName = shopName;
		this.count = count;
		this.alreadyCount = alreadyCount;
		this.sameUserCount = sameUserCount;
		this.productCat = productCat;
		this.iWant = iwant;
	}
	
	// Item holding only an action with an extra text and value
	public FeedItem(int action, String extraText, int extraValue) {
		// Only these three fields are set; every other field keeps its default value.
		this.action = action;
		this.extraText = extraText;
		this.extraValue = extraValue;
	}

}
