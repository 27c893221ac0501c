/*
 * The backend replacement's in-memory store (see Backend): accounts, images, the brand and category
 * catalogue read from catalogue.txt beside this file, and what the users stored.
 */
package backend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public static class User {
        public int id;
        public String name = "", lastName = "", email = "", password = "", gender = "";
        public String fbId = "", googleId = "";
        /** accType: "U" a regular account, as every new user is; "A" an admin, whom only the data makes one. */
        public String city = "", country = "", image = "", accType = "U", regId = "";
        public double lat, lng;
        public final Set<Integer> brands = new LinkedHashSet<Integer>();
        public final Set<Integer> categories = new LinkedHashSet<Integer>();
        public final List<Map<String, Object>> notifications = new ArrayList<Map<String, Object>>();
        public int unread;
        /** When the account was made: the feed's "joined" row (FeedEndpoints). */
        public long joined = System.currentTimeMillis();
        /** Profile (UserEndpoints): phone numbers, whom this user follows, friends, the users whose
         *  friend request to this user is pending, and the e-mail settings (key → 1 on / 0 off). */
        public String phone = "", mobile = "";
        public final Set<Integer> following = new LinkedHashSet<Integer>();
        public final Set<Integer> friends = new LinkedHashSet<Integer>();
        public final Set<Integer> friendRequests = new LinkedHashSet<Integer>();
        public final Map<String, Integer> emailSettings = new LinkedHashMap<String, Integer>();
    }

    /** One named thing of the catalogue: a brand or a category. */
    public static class Named {
        public final int id;
        public final String name;

        Named(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * One posted thing: a price (type 4), product (13), store (14), market (17), online price (18),
     * sale (21) or ask (22). Its own fields stand in data under the names that its detail reply
     * gives them, so the reply, the feed, search and lists read the same keys.
     */
    public static class Entry {
        public int id, type, userId;
        public long timestamp = System.currentTimeMillis();
        public final org.json.JSONObject data = new org.json.JSONObject();
        public final List<Comment> comments = new ArrayList<Comment>();
        public final Set<Integer> thanks = new LinkedHashSet<Integer>();
        public final Set<Integer> wanted = new LinkedHashSet<Integer>();
        public final Set<Integer> interested = new LinkedHashSet<Integer>();
    }

    /** A comment on an entry; parentId 0 for a top-level comment, else the comment it answers. */
    public static class Comment {
        public int id, entryId, parentId, userId;
        public String text = "";
        public long timestamp = System.currentTimeMillis();
    }

    public String baseUrl = "";
    /** The newest app version (MOBILE_VERSION header); older apps get the feed's update row. */
    public int latestAppVersion = 30;
    public final Map<Integer, Entry> entries = new LinkedHashMap<Integer, Entry>();
    /**
     * Incomplete sales (drafts, ShareEndpoints): type 21 entries with a sale's data keys, kept out
     * of entries (so lists don't show them) until they are completed under the same id.
     */
    public final Map<Integer, Entry> incompleteSales = new LinkedHashMap<Integer, Entry>();
    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    public final Map<String, byte[]> images = new HashMap<String, byte[]>();
    public final List<Named> brands = new ArrayList<Named>();
    public final List<Named> categories = new ArrayList<Named>();
    private int nextId = 1;

    Store() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Store.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                String[] f = line.split("\t");
                if (f[0].equals("brand")) {
                    brands.add(new Named(brands.size() + 1, f[1]));
                } else if (f[0].equals("category")) {
                    categories.add(new Named(categories.size() + 1, f[1]));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.txt", e);
        }
    }

    public int nextId() {
        return nextId++;
    }

    public Entry newEntry(int type, int userId) {
        Entry e = new Entry();
        e.id = nextId();
        e.type = type;
        e.userId = userId;
        entries.put(e.id, e);
        return e;
    }

    public User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    public User newUser() {
        User u = new User();
        u.id = nextId();
        users.put(u.id, u);
        return u;
    }

    /** Keeps an image and gives the absolute URL it is served at. */
    public String saveImage(byte[] data) {
        String name = "img" + nextId() + ".jpg";
        images.put(name, data);
        return baseUrl + "/images/" + name;
    }
}
