/*
 * Backend replacement (see Backend): sign-up, sign-in (e-mail, Facebook, Google), the second sign-up
 * stage, the profile photo, onboarding brands and categories, logout, push registration and the
 * notifications list and count, with the answers (accept, reject) to friend requests.
 */
package backend;

import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static JSONObject error(String msg) throws Exception {
        return new JSONObject().put("status", "error").put("msg", msg);
    }

    /** The reply that tells the app its session is gone. */
    static JSONObject logout() throws Exception {
        return new JSONObject().put("status", "error").put("type", "logout");
    }

    static JSONObject success() throws Exception {
        return new JSONObject().put("status", "success");
    }

    /** The profile that every sign-in answers with. */
    static JSONObject profile(Store.User u) throws Exception {
        return success().put("user_id", u.id).put("city", u.city).put("lat", u.lat).put("lng", u.lng)
                .put("name", u.name).put("image", u.image).put("user_ac_type", u.accType);
    }

    static void register(Backend b) {
        Store store = b.store;
        b.on("/mobile/verifyUser", r -> {
            Store.User u = store.byEmail(r.get("email"));
            if (u == null || u.password.isEmpty()) {
                return error("This email is not registered");
            }
            if (!u.password.equals(r.get("password"))) {
                return error("Wrong password").put("type", "password");
            }
            r.session.userId = u.id;
            return profile(u);
        });
        b.on("/mobile/register", r -> {
            if (r.get("email").trim().isEmpty() || r.get("password").isEmpty()) {
                return error("All the fields are mandatory");
            }
            if (store.byEmail(r.get("email")) != null) {
                return error("This email is already registered");
            }
            Store.User u = store.newUser();
            u.name = r.get("name");
            u.email = r.get("email").trim();
            u.password = r.get("password");
            r.session.userId = u.id;
            return success().put("user_id", u.id);
        });
        b.on("/mobile/regUserSecStage", r -> {
            Store.User u = store.users.get(r.getInt("user_id"));
            if (u == null) {
                return "Unknown user";
            }
            u.lat = r.getDouble("lat");
            u.lng = r.getDouble("lng");
            GoogleApis.Place place = GoogleApis.nearest(u.lat, u.lng);
            u.city = place.city;
            u.country = place.country;
            return "success";
        });
        b.on("/mobile/create64profileimage", r -> {
            Store.User u = store.users.get(r.getInt("user_id"));
            byte[] image = r.files.containsKey("image_file") ? r.files.get("image_file")
                    : Base64.getMimeDecoder().decode(r.get("base64image"));
            if (u == null || image.length == 0) {
                return error("No image");
            }
            u.image = store.saveImage(image);
            return success().put("image", u.image);
        });
        b.on("/auth/forgotpass", r -> {
            Store.User u = store.byEmail(r.get("email"));
            if (u == null) {
                return new JSONObject().put("status", "error").put("type", "email");
            }
            if (!u.password.isEmpty()) {
                return success();
            }
            String type = (u.fbId.isEmpty() ? "" : "facebook") + (u.googleId.isEmpty() ? "" : "google");
            return new JSONObject().put("status", "error").put("type", type);
        });
        b.on("/mobileFacebook", r -> social(store, r, "fb_type", r.get("fb_uid"), r.get("fbemail"),
                r.get("firstname"), r.get("lastname"), r.get("user_gender"), true));
        b.on("/mobileGoogle", r -> social(store, r, "google_type", r.get("id"), r.get("email"),
                r.get("name"), r.get("family_name"), r.get("gender"), false));
        b.on("/dashboard/getBrandSuggestions", r -> suggestions(store.brands, r.get("cur_brands"), "brand"));
        b.on("/dashboard/getCategorySuggestions", r -> suggestions(store.categories, r.get("cur_cats"), "cat"));
        b.on("/dashboard/saveBrands", r -> save(r, r.user() == null ? null : r.user().brands, "brands[]"));
        b.on("/dashboard/saveCategories", r -> save(r, r.user() == null ? null : r.user().categories, "cats[]"));
        b.on("/mobile/logout", r -> {
            Store.User u = r.user();
            if (u != null) {
                u.regId = "";
            }
            r.session.userId = 0;
            return success();
        });
        b.on("/mobile/registerForGCM", r -> {
            Store.User u = store.users.get(r.getInt("user_id"));
            if (u == null) {
                return error("Unknown user");
            }
            u.regId = r.get("reg_id");
            return success();
        });
        b.on("/user/alerts", r -> {
            Store.User u = r.user();
            return u == null ? error("Not logged in").put("type", "logout") : success().put("count", u.unread);
        });
        b.on("/user/processedMobileNotifications", r -> {
            Store.User u = r.user();
            if (u == null) {
                return error("Not logged in").put("type", "logout");
            }
            if (u.notifications.isEmpty()) {
                return "[]";
            }
            if (r.get("update").equals("1")) {
                u.unread = 0;
            }
            JSONObject dates = new JSONObject();
            JSONObject content = new JSONObject();
            for (int i = u.notifications.size() - 1; i >= 0; i--) {
                Map<String, Object> n = u.notifications.get(i);
                String day = new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US)
                        .format(new java.util.Date((Long) n.get("int_timestamp")));
                if (!content.has(day)) {
                    dates.put(String.valueOf(content.length()), day);
                    content.put(day, new JSONArray());
                }
                content.getJSONArray(day).put(new JSONObject(n));
            }
            return new JSONObject().put("dates", dates.put("length", content.length())).put("content", content);
        });
        // The accept_url / reject_url of a friend request notification (UserEndpoints): GETs, id = requester.
        b.on("/user/acceptFriend", r -> answerFriendRequest(store, r, true));
        b.on("/user/rejectFriend", r -> answerFriendRequest(store, r, false));
    }

    /** Ends a pending friend request to the session user, making both friends on accept. */
    private static JSONObject answerFriendRequest(Store store, Backend.Request r, boolean accept) throws Exception {
        Store.User me = r.user();
        if (me == null) {
            return new JSONObject().put("type", "logout");
        }
        Store.User from = store.users.get(r.getInt("id"));
        if (from == null || !me.friendRequests.remove(from.id)) {
            return error("No such request");
        }
        me.notifications.removeIf(n -> Integer.valueOf(15).equals(n.get("action_id")) && Integer.valueOf(from.id).equals(n.get("user_id")));
        if (accept) {
            me.friends.add(from.id);
            from.friends.add(me.id);
            Map<String, Object> n = new java.util.LinkedHashMap<String, Object>();
            n.put("action_id", 16);
            n.put("user", (me.name + " " + me.lastName).trim());
            n.put("user_id", me.id);
            n.put("image", me.image);
            notify(from, n);
        }
        return success();
    }

    /** Adds a notification for a user: the keys of its action as NotificationsLoader reads them. */
    static void notify(Store.User to, Map<String, Object> keys) {
        keys.put("int_timestamp", System.currentTimeMillis());
        to.notifications.add(keys);
        to.unread++;
    }

    private static Object social(Store store, Backend.Request r, String typeKey, String socialId, String email,
            String first, String last, String gender, boolean facebook) throws Exception {
        if (socialId.isEmpty()) {
            return error("No account id");
        }
        Store.User u = null;
        for (Store.User x : store.users.values()) {
            if (socialId.equals(facebook ? x.fbId : x.googleId)) {
                u = x;
            }
        }
        String type = "login";
        if (u == null) {
            u = email.isEmpty() ? null : store.byEmail(email);
            if (u == null) {
                u = store.newUser();
                u.email = email;
                u.name = first;
                u.lastName = last;
                type = "register";
            }
            if (facebook) {
                u.fbId = socialId;
            } else {
                u.googleId = socialId;
            }
            u.gender = gender;
        }
        r.session.userId = u.id;
        return profile(u).put(typeKey, type);
    }

    private static JSONObject suggestions(java.util.List<Store.Named> all, String current, String key)
            throws Exception {
        java.util.Set<String> listed = new java.util.HashSet<String>(java.util.Arrays.asList(current.split(",")));
        JSONArray content = new JSONArray();
        for (Store.Named n : all) {
            if (!listed.contains(String.valueOf(n.id)) && content.length() < 16) {
                content.put(new JSONObject().put(key + "_id", n.id).put(key + "_name", n.name).put(key + "_image", ""));
            }
        }
        return success().put("content", content);
    }

    private static JSONObject save(Backend.Request r, java.util.Set<Integer> into, String part) throws Exception {
        if (into == null) {
            return logout();
        }
        for (String id : r.all(part)) {
            into.add(Integer.parseInt(id.trim()));
        }
        return success();
    }
}
