package com.zenvomex.mobileapp.ask;

/**
 * Plain holder for one response to an ask. validationType is the viewer's vote (0 none, 1 up,
 * 2 down, -1 while a vote request is in flight); accepted is 1 for the best response (-1 while an
 * accept request is in flight).
 */
public final class AskResponse {
	public int responseId;
	public String responseText;
	public int userId;
	public String userName;
	public String imageUrl;
	public long timestamp;
	public int accepted;
	public int type;
	public String url;
	public int validationType;
	public int voteCount;
	public int netVoteCount;
	public int commentCount;
	public String votersUrl;
	public String quote;

	public AskResponse(int responseId, String responseText, int userId, String userName, String imageUrl, long timestamp, int accepted, int type, String url, int validationType, int voteCount, int netVoteCount, int commentCount, String votersUrl, String quote) {
		this.responseId = responseId;
		this.responseText = responseText;
		this.userId = userId;
		this.userName = userName;
		this.imageUrl = imageUrl;
		this.timestamp = timestamp;
		this.accepted = accepted;
		this.type = type;
		this.url = url;
		this.validationType = validationType;
		this.voteCount = voteCount;
		this.netVoteCount = netVoteCount;
		this.commentCount = commentCount;
		this.votersUrl = votersUrl;
		this.quote = quote;
	}
}
