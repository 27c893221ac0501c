/*
 * Backend replacement (see Backend): profiles, activities, incomplete posts, followers, friends, badges and settings.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserEndpoints {
    private UserEndpoints() {
    }

    /** The e-mail settings keys as the app reads and sends them (sic spellings). */
    static final String[] EMAIL_KEYS = {"thanks", "iwant", "iwant_live", "wic_invite_accepted",
            "friend_request_accpted", "friend_request_recieved"};

    /** Badges: id, name, description, the entry types that count and how many of them earn it. */
    private static final Object[][] BADGES = {
            {1, "Price Scout", "Reported a first price", new int[] {4, 18}, 1},
            {2, "Store Spotter", "Shared a first store", new int[] {14}, 1},
            {3, "Deal Hunter", "Reported a first sale", new int[] {21}, 1},
            {4, "Curious", "Asked a first question", new int[] {22}, 1},
            {5, "Price Expert", "Reported ten prices", new int[] {4, 18}, 10}};

    /** A 1x1 PNG, served as every badge's image. */
    private static final byte[] BADGE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static void register(Backend b) {
        Store store = b.store;
        b.on("/mobile/getProfileInfo", r -> {
            Store.User u = store.users.get(r.getInt("user_id"));
            if (u == null) {
                return AccountEndpoints.error("Unknown user");
            }
            Store.User me = r.user();
            int meId = me == null ? 0 : me.id;
            JSONObject o = new JSONObject().put("image", u.image).put("fname", u.name).put("lname", u.lastName)
                    .put("phone", u.phone).put("mobile", u.mobile).put("show_incomplete_activities", meId == u.id)
                    .put("gender", u.gender.isEmpty() ? "u" : u.gender.substring(0, 1).toLowerCase())
                    .put("followers_count", followers(store, u.id).size()).put("following_count", u.following.size())
                    .put("friends_count", u.friends.size()).put("badge_count", badges(store, u).size());
            if (meId != u.id) {
                o.put("is_following", me != null && me.following.contains(u.id) ? 1 : 0)
                        .put("is_friends", u.friends.contains(meId) ? 1 : 0)
                        .put("is_pending", u.friendRequests.contains(meId) ? 1 : 0);
            }
            o.put("city", u.city);
            if (meId == u.id) {
                o.put("notification_count", u.unread);
            }
            return o.put("activity_count", String.valueOf(activities(store, u.id).size()))
                    .put("incompleteactivity_count", drafts(store, u.id).size());
        });
        b.on("/mobile/updateProfile", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            u.name = r.get("fname");
            u.lastName = r.get("lname");
            u.gender = r.get("gender");
            u.phone = r.get("phone");
            u.mobile = r.get("mobile");
            byte[] image = r.files.containsKey("image_file") ? r.files.get("image_file")
                    : Base64.getMimeDecoder().decode(r.get("base64image"));
            if (image.length > 0) {
                u.image = store.saveImage(image);
            }
            return AccountEndpoints.success().put("image", u.image);
        });
        b.on("/dashboard/savelocation", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            u.lat = r.getDouble("lat");
            u.lng = r.getDouble("lng");
            GoogleApis.Place place = GoogleApis.nearest(u.lat, u.lng);
            u.city = place.city;
            u.country = place.country;
            return AccountEndpoints.success();
        });
        b.on("/dashboard/followuser", r -> follow(store, r, true));
        b.on("/dashboard/unfollowuser", r -> follow(store, r, false));
        b.on("/user/requestfriend", r -> {
            Store.User me = r.user();
            Store.User to = store.users.get(r.getInt("req_id"));
            if (me == null) {
                return AccountEndpoints.logout();
            }
            if (to == null || to.id == me.id || to.friends.contains(me.id)) {
                return AccountEndpoints.error("No such request");
            }
            if (to.friendRequests.add(me.id)) {
                java.util.Map<String, Object> n = new java.util.LinkedHashMap<String, Object>();
                n.put("action_id", 15);
                n.put("user", (me.name + " " + me.lastName).trim());
                n.put("user_id", me.id);
                n.put("image", me.image);
                n.put("accept_url", "user/acceptFriend?id=" + me.id);
                n.put("reject_url", "user/rejectFriend?id=" + me.id);
                AccountEndpoints.notify(to, n);
            }
            return AccountEndpoints.success();
        });
        b.on("/dashboard/mobileEmailSettings", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            JSONObject settings = new JSONObject();
            for (String key : EMAIL_KEYS) {
                settings.put(key, u.emailSettings.getOrDefault(key, 1));
            }
            return AccountEndpoints.success().put("settings", settings);
        });
        b.on("/dashboard/mobileSaveEmailSettings", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            for (String key : EMAIL_KEYS) {
                u.emailSettings.put(key, r.get(key).equals("1") ? 1 : 0);
            }
            return AccountEndpoints.success();
        });
        b.on("/dashboard/fetchActivity", r -> {
            int meId = r.user() == null ? 0 : r.user().id;
            JSONArray content = new JSONArray();
            for (Store.Entry e : page(activities(store, r.getInt("user_id")), r.getInt("last_id"), 10)) {
                JSONObject o = new JSONObject().put("action_id", e.type).put("image", e.data.optString("image"))
                        .put("timestamp", e.timestamp).put("url", DetailEndpoints.url(e)).put("record_id", e.id)
                        .put("entry_id", e.id).put("delete_rights", e.userId == meId ? 1 : 0);
                String[] named = {"product_name", "store_name", "market_name"};
                for (String key : named) {
                    o.put(key, e.data.optString(key));
                }
                content.put(o.put("sale_name", e.data.optString("name")).put("ask_text", e.data.optString("qsn_text")));
            }
            return content.length() == 0 ? "[]" : new JSONObject().put("content", content);
        });
        b.on("/dashboard/fetchIncompleteActivity", r -> {
            Store.User me = r.user();
            List<Store.Entry> all = drafts(store, r.get("all").equals("1") ? 0 : r.getInt("user_id"));
            JSONArray content = new JSONArray();
            for (Store.Entry e : page(all, r.getInt("last_id"), 20)) {
                Store.User owner = store.users.get(e.userId);
                content.put(new JSONObject().put("record_id", e.id).put("action_id", e.type).put("id", e.id)
                        .put("user_id", e.userId).put("image", e.data.optString("image")).put("timestamp", e.timestamp)
                        .put("fname", owner == null ? "" : owner.name).put("lname", owner == null ? "" : owner.lastName)
                        .put("comment", e.data.optString("user_comment")).put("tags", e.data.optString("tags"))
                        .put("address", e.data.optString("location"))
                        .put("delete_rights", me != null && (me.id == e.userId || me.accType.equals("A")) ? 1 : 0));
            }
            return content.length() == 0 ? "[]" : new JSONObject().put("content", content);
        });
        b.on("/mobile/deleteIncompletePost", r -> {
            Store.User me = r.user();
            Store.Entry e = store.incompleteSales.get(r.getInt("entry_id"));
            if (me == null) {
                return AccountEndpoints.logout();
            }
            if (e == null || (e.userId != me.id && !me.accType.equals("A"))) {
                return AccountEndpoints.error("Unable to delete");
            }
            store.incompleteSales.remove(e.id);
            return AccountEndpoints.success();
        });
        b.on("/dashboard/getFollowersUserList", r -> users(store, r, followers(store, r.getInt("user_id"))));
        b.on("/dashboard/getFollowingUserList", r -> {
            Store.User u = store.users.get(r.getInt("user_id"));
            return users(store, r, u == null ? new ArrayList<Integer>() : new ArrayList<Integer>(u.following));
        });
        b.on("/dashboard/getFriendsList", r -> {
            Store.User u = store.users.get(r.getInt("user_id"));
            return users(store, r, u == null ? new ArrayList<Integer>() : new ArrayList<Integer>(u.friends));
        });
        b.on("/dashboard/fetchBadgeList", r -> {
            Store.User u = store.users.get(r.getInt("user_id"));
            List<Object[]> earned = u == null ? new ArrayList<Object[]>() : badges(store, u);
            if (earned.isEmpty()) {
                return "[]";
            }
            JSONArray list = new JSONArray();
            for (Object[] badge : earned) {
                store.images.put("badge" + badge[0] + ".png", BADGE_PNG);
                list.put(new JSONObject().put("image", store.baseUrl + "/images/badge" + badge[0] + ".png")
                        .put("display_name", badge[1]).put("badge_desc", badge[2]));
            }
            return new JSONObject().put("badges", list);
        });
    }

    private static Object follow(Store store, Backend.Request r, boolean follow) throws Exception {
        Store.User me = r.user();
        Store.User u = store.users.get(r.getInt("user_id"));
        if (me == null) {
            return AccountEndpoints.logout();
        }
        if (u == null || u.id == me.id) {
            return AccountEndpoints.error("Unknown user");
        }
        if (follow) {
            me.following.add(u.id);
        } else {
            me.following.remove(u.id);
        }
        return AccountEndpoints.success();
    }

    /** Ids of the users who follow the user, in the order they signed up. */
    static List<Integer> followers(Store store, int userId) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Store.User x : store.users.values()) {
            if (x.following.contains(userId)) {
                ids.add(x.id);
            }
        }
        return ids;
    }

    /** A user list as the follower, following and friends screens read it. */
    private static JSONObject users(Store store, Backend.Request r, List<Integer> ids) throws Exception {
        Store.User me = r.user();
        JSONArray content = new JSONArray();
        for (int id : ids) {
            Store.User x = store.users.get(id);
            content.put(new JSONObject().put("image", x.image).put("name", (x.name + " " + x.lastName).trim())
                    .put("city", x.city).put("country", x.country).put("user_id", x.id)
                    .put("is_following", me != null && me.following.contains(x.id) ? 1 : 0));
        }
        return new JSONObject().put("content", content);
    }

    /** A user's finished posts, newest first. */
    static List<Store.Entry> activities(Store store, int userId) {
        List<Store.Entry> list = new ArrayList<Store.Entry>();
        for (Store.Entry e : store.entries.values()) {
            if (e.userId == userId) {
                list.add(0, e);
            }
        }
        return list;
    }

    /** A user's incomplete sales (every user's for 0; ShareEndpoints stores them), newest first. */
    static List<Store.Entry> drafts(Store store, int userId) {
        List<Store.Entry> list = new ArrayList<Store.Entry>();
        for (Store.Entry e : store.incompleteSales.values()) {
            if (userId == 0 || e.userId == userId) {
                list.add(0, e);
            }
        }
        return list;
    }

    /** One page of a newest-first list: the entries after lastId (all for 0), at most size. */
    private static List<Store.Entry> page(List<Store.Entry> list, int lastId, int size) {
        List<Store.Entry> page = new ArrayList<Store.Entry>();
        for (Store.Entry e : list) {
            if ((lastId == 0 || e.id < lastId) && page.size() < size) {
                page.add(e);
            }
        }
        return page;
    }

    private static List<Object[]> badges(Store store, Store.User u) {
        List<Object[]> earned = new ArrayList<Object[]>();
        List<Store.Entry> posts = activities(store, u.id);
        for (Object[] badge : BADGES) {
            int count = 0;
            for (Store.Entry e : posts) {
                for (int type : (int[]) badge[3]) {
                    count += e.type == type ? 1 : 0;
                }
            }
            if (count >= (Integer) badge[4]) {
                earned.add(badge);
            }
        }
        return earned;
    }
}
