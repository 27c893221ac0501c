package com.zenvomex.mobileapp;

/**
 * One endorse tag of a store or market: its name, how many endorsed it, and the current user's
 * state. endorseState is 1 when the user endorsed it, 0 when not, and -1 while a request runs.
 */
public class SearchItem {

	public String name;

	public int endorseCount;

	public int relId;

	public int id;

	public int endorseState;

	public SearchItem(String tag_name, int endorse_count, int rel_id, int current_user_tag,
			int current_user_endorse) {
		this.name = tag_name;
		this.endorseCount = endorse_count;
		// The rel id is both the id sent to endorse or undo and the ref id of the endorsers list.
		this.relId = rel_id;
		this.id = rel_id;
		this.endorseState = current_user_endorse;
	}
}
