/*
 * Backend replacement (see Backend): asks, their responses with votes, best-response marks and
 * comments, tag suggestions, the stores a store response creates, I-wants and the wish list.
 *
 * An ask is a Store entry of type 22 whose data holds the keys of its reply (/ask/fetchResponses):
 * qsn_text, tags, city, lat, lng, pid, pname, prod_url, url, and "responses", the array of its
 * responses. A stored response keeps its own keys of that reply (rid, ans_text, ans_uid,
 * unix_timestamp, ans_accepted, ans_type, url, comment) and, beside them, ask_id, entry_id (the
 * price post or store it names), votes (voter id to 1 up or 2 down) and comments; the names, images,
 * counts and the viewer's vote are computed when a reply is built. A price post shared for an ask
 * (its data's ask_id, set by /contest/quick_submit) becomes a response of type 4. Wishes are kept
 * in AskEndpoints.Data; a product's Entry.wanted holds the users who wish for it.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AskEndpoints {
    /** The page size the lists read (a shorter page ends paging). */
    static final int PAGE = 10;

    /** One product on a user's wish list; productId 0 when the quick I-want named an unknown product. */
    public static final class Wish {
        public int id, userId, productId;
        public String product = "", priceBelow = "0", byDate = "", currency = "", city = "";
        public double lat, lng;
        public long timestamp = System.currentTimeMillis();
    }

    /** What this part keeps beside the entries: the wishes, and the price posts already made responses. */
    public static final class Data {
        public final Map<Integer, Wish> wishes = new LinkedHashMap<Integer, Wish>();
        public final Set<Integer> pricesAnswered = new LinkedHashSet<Integer>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<Store, Data>());

    private AskEndpoints() {
    }

    public static Data data(Store store) {
        return DATA.computeIfAbsent(store, s -> new Data());
    }

    /** Registers an endpoint that first turns the price posts made for an ask into its responses. */
    private static void on(Backend b, Store store, String path, Backend.Endpoint endpoint) {
        b.on(path, r -> {
            answerPrices(store);
            return endpoint.handle(r);
        });
    }

    /** The price posts shared with an ask_ref (/contest/quick_submit) that are not yet its responses. */
    private static void answerPrices(Store store) throws Exception {
        for (Store.Entry e : new ArrayList<Store.Entry>(store.entries.values())) {
            if (e.type == 4 && e.data.optInt("ask_id") > 0 && !data(store).pricesAnswered.contains(e.id)) {
                addPriceResponse(store, e.data.optInt("ask_id"), store.users.get(e.userId), e, e.data.optString("comment"));
            }
        }
    }

    static void register(Backend b) {
        Store store = b.store;
        on(b, store, "/ask/mobileAskSubmit", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            String text = r.get("qsn_text").trim();
            String tags = tags(r.get("tags"));
            if (text.length() < 15 || text.length() > 250) {
                return AccountEndpoints.error("Question must be 15 to 250 characters");
            }
            if (tags.isEmpty()) {
                return AccountEndpoints.error("Add atleast 1 tag to your question");
            }
            double lat = r.getDouble("lat"), lng = r.getDouble("lng");
            String city = r.get("city").trim();
            if (city.isEmpty() || city.equals("null")) {
                city = lat == 0 && lng == 0 ? u.city : GoogleApis.nearest(lat, lng).city;
            }
            Store.Entry product = entry(store, r.getInt("product_id"), 13);
            Store.Entry ask = store.newEntry(22, u.id);
            ask.data.put("qsn_text", text).put("tags", tags).put("city", city).put("lat", lat).put("lng", lng)
                    .put("pid", product == null ? 0 : product.id)
                    .put("pname", product == null ? "" : product.data.optString("product_name"))
                    .put("prod_url", product == null ? "" : DetailEndpoints.url(product)).put("url", "ask/" + ask.id)
                    .put("responses", new JSONArray());
            return AccountEndpoints.success().put("ask_id", ask.id);
        });
        on(b, store, "/ask/fetchResponses", r -> {
            Store.Entry ask = entry(store, r.getInt("ask_id"), 22);
            if (ask == null) {
                return AccountEndpoints.error("This question is deleted");
            }
            Store.User asker = store.users.get(ask.userId);
            JSONObject reply = AccountEndpoints.success();
            for (java.util.Iterator<String> keys = ask.data.keys(); keys.hasNext();) {
                String key = keys.next();
                reply.put(key, ask.data.get(key));
            }
            JSONArray responses = new JSONArray();
            for (JSONObject x : responses(ask)) {
                responses.put(response(store, ask, x, r.session.userId));
            }
            return reply.put("img", image(asker)).put("qsn_uname", name(asker)).put("qsn_uid", ask.userId)
                    .put("qsn_timestamp", ask.timestamp).put("responses", responses);
        });
        on(b, store, "/dashboard/fetchask", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            List<Store.Entry> asks = new ArrayList<Store.Entry>();
            for (Store.Entry e : store.entries.values()) {
                if (e.type == 22 && e.userId == u.id) {
                    asks.add(0, e);
                }
            }
            JSONArray page = new JSONArray();
            for (Store.Entry e : page(asks, r.getInt("start_index"))) {
                Store.Entry product = entry(store, e.data.optInt("pid"), 13);
                page.put(new JSONObject().put("ask_id", e.id).put("product_id", e.data.optInt("pid"))
                        .put("pname", e.data.optString("pname")).put("city", e.data.optString("city"))
                        .put("ask_text", e.data.optString("qsn_text")).put("timestamp", e.timestamp)
                        .put("count", responses(e).size())
                        .put("image", product == null ? u.image : product.data.optString("image")));
            }
            return new JSONObject().put("asks", page);
        });
        on(b, store, "/ajax/tagAutoSearch", r -> {
            String typed = r.get("str").trim().toLowerCase(Locale.ROOT);
            Set<String> known = new LinkedHashSet<String>();
            for (Store.Entry e : store.entries.values()) {
                if (e.type == 22) {
                    Collections.addAll(known, e.data.optString("tags").split(","));
                }
            }
            for (Store.Named n : store.brands) {
                known.add(n.name.toLowerCase(Locale.ROOT));
            }
            for (Store.Named n : store.categories) {
                known.add(n.name.toLowerCase(Locale.ROOT));
            }
            JSONArray found = new JSONArray();
            for (String tag : known) {
                if (!typed.isEmpty() && tag.startsWith(typed) && found.length() < PAGE) {
                    found.put(new JSONObject().put("tag_name", tag));
                }
            }
            return found;
        });
        on(b, store, "/askresponse/submitResponse", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            Store.Entry ask = entry(store, r.getInt("ask_ref"), 22);
            int type = r.getInt("type");
            String text = r.get("response_text").trim();
            if (ask == null) {
                return AccountEndpoints.error("This question is deleted");
            }
            if (type != 0 && type != 14 || text.isEmpty()) {
                return AccountEndpoints.error("Enter your response");
            }
            Store.Entry named = type == 14 ? entry(store, r.getInt("entry_id"), 14) : null;
            JSONObject x = addResponse(store, ask, u, type, type == 0 ? html(text) : text, named, r.get("comment").trim());
            return AccountEndpoints.success().put("response_id", x.getInt("rid"));
        });
        on(b, store, "/store/createStore", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            String name = r.get("shop_name").trim(), address = r.get("address_line1").trim();
            if (name.isEmpty() || address.isEmpty()) {
                return AccountEndpoints.error("Enter the store name and address");
            }
            // A store with the same name and address is the one meant.
            for (Store.Entry e : store.entries.values()) {
                if (e.type == 14 && e.data.optString("store_name").equalsIgnoreCase(name)
                        && e.data.optString("address").equalsIgnoreCase(address)) {
                    return AccountEndpoints.success().put("tid", e.id);
                }
            }
            Store.Entry s = store.newEntry(14, u.id);
            s.data.put("store_name", name).put("address", address).put("lat", r.getDouble("lat"))
                    .put("lng", r.getDouble("lng")).put("city", r.get("city").trim()).put("country", r.get("country").trim())
                    .put("speciality", r.get("tags").trim()).put("description", "").put("phone", "");
            return AccountEndpoints.success().put("tid", s.id);
        });
        on(b, store, "/askresponse/validation", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            JSONObject x = findResponse(store, r.getInt("response_id"));
            int type = r.getInt("type");
            if (x == null) {
                return AccountEndpoints.error("This response is deleted");
            }
            if (x.getInt("ans_uid") == u.id) {
                return AccountEndpoints.error("You cannot vote on your own response");
            }
            JSONObject votes = x.getJSONObject("votes");
            if (type == 0) {
                votes.remove(String.valueOf(u.id));
            } else if (type == 1 || type == 2) {
                votes.put(String.valueOf(u.id), type);
            } else {
                return AccountEndpoints.error("Unknown vote");
            }
            return AccountEndpoints.success().put("upvote_count", votes(x, 1).size());
        });
        on(b, store, "/askresponse/acceptResponse", r -> accept(store, r, true));
        on(b, store, "/askresponse/unAcceptResponse", r -> accept(store, r, false));
        on(b, store, "/askresponse/fetchComments", r -> {
            JSONObject x = findResponse(store, r.getInt("response_id"));
            if (x == null) {
                return AccountEndpoints.error("This response is deleted");
            }
            JSONObject reply = response(store, entry(store, x.getInt("ask_id"), 22), x, r.session.userId);
            JSONArray comments = new JSONArray();
            JSONArray stored = x.getJSONArray("comments");
            for (int i = stored.length() - 1; i >= 0; i--) {
                JSONObject c = stored.getJSONObject(i);
                Store.User author = store.users.get(c.getInt("comm_uid"));
                comments.put(new JSONObject(c.toString()).put("comm_uname", name(author)).put("user_img", image(author)));
            }
            return reply.put("status", "success").put("comments", comments);
        });
        on(b, store, "/responsecomment/submitComment", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            JSONObject x = findResponse(store, r.getInt("res_id"));
            String text = r.get("comm_text").trim();
            if (x == null) {
                return AccountEndpoints.error("This response is deleted");
            }
            if (text.length() < 10 || text.length() > 500) {
                return AccountEndpoints.error("Comment must be 10 to 500 characters");
            }
            int id = store.nextId();
            x.getJSONArray("comments").put(new JSONObject().put("cid", id).put("comm_text", html(text))
                    .put("comm_uid", u.id).put("unix_timestamp", System.currentTimeMillis()));
            return AccountEndpoints.success().put("comment_id", id);
        });
        on(b, store, "/askresponse/upVotedUsers", r -> {
            JSONObject x = findResponse(store, r.getInt("rid"));
            JSONArray users = new JSONArray();
            for (int id : x == null ? new ArrayList<Integer>() : votes(x, 1)) {
                Store.User v = store.users.get(id);
                Store.User viewer = r.user();
                users.put(new JSONObject().put("img", image(v)).put("uname", name(v)).put("city", v == null ? "" : v.city)
                        .put("user_id", id).put("is_following", viewer != null && viewer.following.contains(id) ? 1 : 0));
            }
            return AccountEndpoints.success().put("users", users);
        });
        registerWishes(b, store);
    }

    private static void registerWishes(Backend b, Store store) {
        on(b, store, "/iwant/addIWant", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            Store.Entry product = entry(store, r.getInt("product_id"), 13);
            if (product == null) {
                return new JSONObject().put("status", "error").put("type", "deleted").put("msg", "This product is deleted");
            }
            if (wish(store, u.id, product.id, product.data.optString("product_name")) != null) {
                return new JSONObject().put("status", "error").put("type", "duplicate");
            }
            Wish w = addWish(store, u, product, product.data.optString("product_name"));
            w.priceBelow = r.get("price_below").trim();
            w.city = u.city;
            return AccountEndpoints.success().put("wid", w.id);
        });
        on(b, store, "/iwant/deleteIWant", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            Wish w = data(store).wishes.get(r.getInt("wid"));
            if (w == null || w.userId != u.id) {
                return AccountEndpoints.error("This product is not in your wish list");
            }
            data(store).wishes.remove(w.id);
            Store.Entry product = entry(store, w.productId, 13);
            if (product != null) {
                product.wanted.remove(u.id);
            }
            return AccountEndpoints.success().put("pid", w.productId);
        });
        on(b, store, "/dashboard/fetchwishlist", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            List<Wish> wishes = new ArrayList<Wish>();
            for (Wish w : data(store).wishes.values()) {
                if (w.userId == u.id) {
                    wishes.add(0, w);
                }
            }
            JSONArray page = new JSONArray();
            for (Wish w : page(wishes, r.getInt("last_index"))) {
                Store.Entry product = entry(store, w.productId, 13);
                page.put(new JSONObject().put("wid", w.id).put("city", w.city).put("product_name", w.product)
                        .put("count", prices(store, w).size())
                        .put("image", product == null ? "" : product.data.optString("image")));
            }
            return new JSONObject().put("iwants", page);
        });
        on(b, store, "/iwant/fetchIWantResponses", r -> {
            Wish w = data(store).wishes.get(r.getInt("wid"));
            JSONArray page = new JSONArray();
            for (Store.Entry e : w == null ? new ArrayList<Store.Entry>() : page(prices(store, w), r.getInt("last_index"))) {
                JSONObject row = new JSONObject().put("type", e.type).put("image", e.data.optString("image"))
                        .put("product_name", e.data.optString("product_name")).put("pricef", e.data.optString("price"))
                        .put("store_name", e.data.optString("store_name")).put("ref_url", DetailEndpoints.url(e));
                if (e.type == 4) {
                    String city = e.data.optString("city");
                    row.put("city", city.isEmpty() ? GoogleApis.nearest(e.data.optDouble("lat", 0), e.data.optDouble("lng", 0)).city : city);
                }
                page.put(row);
            }
            return new JSONObject().put("res", page);
        });
        on(b, store, "/contest/iwant_submit", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.error("Log in to save your iwant");
            }
            String name = r.get("product").trim();
            double price = SearchEndpoints.number(r.get("price_below"));
            if (name.isEmpty() || price <= 0) {
                return AccountEndpoints.error("Enter the product and a price above 0");
            }
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            format.setLenient(false);
            try {
                if (format.parse(r.get("by_date").trim()).getTime() < System.currentTimeMillis()) {
                    return AccountEndpoints.error("Set \"by date\", atleast 3 days from today");
                }
            } catch (ParseException e) {
                return AccountEndpoints.error("Set \"by date\" as dd/mm/yyyy");
            }
            Store.Entry product = entry(store, r.getInt("product_id"), 13);
            if (product == null) {
                for (Store.Entry e : store.entries.values()) {
                    if (e.type == 13 && e.data.optString("product_name").equalsIgnoreCase(name)) {
                        product = e;
                    }
                }
            }
            if (wish(store, u.id, product == null ? 0 : product.id, name) != null) {
                return AccountEndpoints.error("This product is already added to your wish list");
            }
            Wish w = addWish(store, u, product, product == null ? name : product.data.optString("product_name"));
            w.priceBelow = r.get("price_below").trim();
            w.byDate = r.get("by_date").trim();
            w.currency = r.get("currency").trim();
            w.lat = r.getDouble("lat");
            w.lng = r.getDouble("lng");
            w.city = GoogleApis.nearest(w.lat, w.lng).city;
            return AccountEndpoints.success().put("wid", w.id);
        });
    }

    /** 1 if the user has the product on the wish list (the "iwant" of detail, feed and grid replies). */
    public static int iwant(Store store, int userId, int productId) {
        Store.Entry product = entry(store, productId, 13);
        return product != null && product.wanted.contains(userId) ? 1 : 0;
    }

    /**
     * Adds a price post as a response (type 4) to an ask, once: for /contest/quick_submit when its
     * ask_ref names an ask (the post's data then holds it as ask_id). False when there is no such ask.
     */
    public static boolean addPriceResponse(Store store, int askId, Store.User by, Store.Entry post, String comment)
            throws Exception {
        Store.Entry ask = entry(store, askId, 22);
        if (ask == null || by == null || !data(store).pricesAnswered.add(post.id)) {
            return false;
        }
        addResponse(store, ask, by, 4, "", post, comment.trim());
        return true;
    }

    private static JSONObject addResponse(Store store, Store.Entry ask, Store.User by, int type, String text,
            Store.Entry named, String comment) throws Exception {
        JSONObject x = new JSONObject().put("rid", store.nextId()).put("ask_id", ask.id).put("ans_text", text)
                .put("ans_uid", by.id).put("unix_timestamp", System.currentTimeMillis()).put("ans_accepted", 0)
                .put("ans_type", type).put("entry_id", named == null ? 0 : named.id).put("comment", comment)
                .put("votes", new JSONObject()).put("comments", new JSONArray());
        if (!ask.data.has("responses")) {
            ask.data.put("responses", new JSONArray());
        }
        ask.data.getJSONArray("responses").put(x);
        Store.User asker = store.users.get(ask.userId);
        if (asker != null && asker.id != by.id) {
            Map<String, Object> n = new HashMap<String, Object>();
            n.put("action_id", 22);
            n.put("ask_id", ask.id);
            n.put("user_id", by.id);
            n.put("url", ask.data.optString("url"));
            n.put("user", name(by));
            n.put("ask_text", ask.data.optString("qsn_text"));
            n.put("image", image(by));
            AccountEndpoints.notify(asker, n);
        }
        return x;
    }

    private static Object accept(Store store, Backend.Request r, boolean accept) throws Exception {
        Store.User u = r.user();
        if (u == null) {
            return AccountEndpoints.logout();
        }
        Store.Entry ask = entry(store, r.getInt("ask_id"), 22);
        JSONObject x = findResponse(store, r.getInt("response_id"));
        if (ask == null || x == null || x.getInt("ask_id") != ask.id) {
            return AccountEndpoints.error("This response is deleted");
        }
        if (ask.userId != u.id) {
            return AccountEndpoints.error("Only the one who asked can mark the best response");
        }
        for (JSONObject y : responses(ask)) {
            y.put("ans_accepted", 0);
        }
        x.put("ans_accepted", accept ? 1 : 0);
        return AccountEndpoints.success();
    }

    /** A response as the replies give it, with its names, counts and the viewer's vote. */
    private static JSONObject response(Store store, Store.Entry ask, JSONObject x, int viewerId) throws Exception {
        Store.User by = store.users.get(x.getInt("ans_uid"));
        Store.Entry named = store.entries.get(x.getInt("entry_id"));
        int type = x.getInt("ans_type");
        String text = x.getString("ans_text");
        if (type == 4 && named != null) {
            JSONObject d = named.data;
            text = d.optString("product_name") + " for " + d.optString("price") + " at " + d.optString("store_name")
                    + (d.optString("address").isEmpty() ? "" : ", " + d.optString("address"));
        }
        JSONObject votes = x.getJSONObject("votes");
        int mine = votes.optInt(String.valueOf(viewerId), 0);
        int up = votes(x, 1).size();
        return new JSONObject().put("rid", x.getInt("rid")).put("ans_text", text).put("ans_uid", x.getInt("ans_uid"))
                .put("ans_uname", name(by)).put("user_img", image(by)).put("unix_timestamp", x.getLong("unix_timestamp"))
                .put("ans_accepted", x.getInt("ans_accepted")).put("ans_type", type)
                .put("url", named != null && type != 0 ? DetailEndpoints.url(named) : ask == null ? "" : ask.data.optString("url"))
                .put("validation_type", mine).put("upvote_count", up).put("net_vote_count", up - votes(x, 2).size())
                .put("comments_count", x.getJSONArray("comments").length())
                .put("upvoted_users_url", "askresponse/upVotedUsers?rid=" + x.getInt("rid"))
                .put("comment", x.getString("comment"));
    }

    private static List<JSONObject> responses(Store.Entry ask) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray stored = ask.data.optJSONArray("responses");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            list.add(stored.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject findResponse(Store store, int rid) throws Exception {
        for (Store.Entry e : store.entries.values()) {
            if (e.type == 22) {
                for (JSONObject x : responses(e)) {
                    if (x.getInt("rid") == rid) {
                        return x;
                    }
                }
            }
        }
        return null;
    }

    /** The ids of the users who voted so (1 up, 2 down) on a response. */
    private static List<Integer> votes(JSONObject response, int vote) throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        JSONObject votes = response.getJSONObject("votes");
        for (java.util.Iterator<String> keys = votes.keys(); keys.hasNext();) {
            String id = keys.next();
            if (votes.getInt(id) == vote) {
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    private static Wish wish(Store store, int userId, int productId, String product) {
        for (Wish w : data(store).wishes.values()) {
            if (w.userId == userId && (productId != 0 ? w.productId == productId : w.product.equalsIgnoreCase(product))) {
                return w;
            }
        }
        return null;
    }

    private static Wish addWish(Store store, Store.User u, Store.Entry product, String name) {
        Wish w = new Wish();
        w.id = store.nextId();
        w.userId = u.id;
        w.productId = product == null ? 0 : product.id;
        w.product = name;
        data(store).wishes.put(w.id, w);
        if (product != null) {
            product.wanted.add(u.id);
        }
        return w;
    }

    /** The price posts and online prices that answer a wish: its product, at most its price, newest first. */
    private static List<Store.Entry> prices(Store store, Wish w) {
        double below = SearchEndpoints.number(w.priceBelow);
        List<Store.Entry> found = new ArrayList<Store.Entry>();
        for (Store.Entry e : store.entries.values()) {
            boolean same = w.productId != 0 ? e.data.optInt("product_id") == w.productId
                    : e.data.optString("product_name").equalsIgnoreCase(w.product);
            double price = SearchEndpoints.number(e.data.optString("priceuf", e.data.optString("price")));
            if ((e.type == 4 || e.type == 18) && same && (below <= 0 || price <= below)) {
                found.add(0, e);
            }
        }
        return found;
    }

    private static <T> List<T> page(List<T> all, int start) {
        return all.subList(Math.min(Math.max(start, 0), all.size()), Math.min(Math.max(start, 0) + PAGE, all.size()));
    }

    static Store.Entry entry(Store store, int id, int type) {
        Store.Entry e = store.entries.get(id);
        return e != null && e.type == type ? e : null;
    }

    /** Lower-cased, trimmed, without blanks or repeats, at most 5, joined with commas. */
    private static String tags(String list) {
        Set<String> tags = new LinkedHashSet<String>();
        for (String tag : list.split(",")) {
            if (!tag.trim().isEmpty() && tags.size() < 5) {
                tags.add(tag.trim().toLowerCase(Locale.ROOT));
            }
        }
        return String.join(",", tags);
    }

    /** The path of an entry's detail screen, relative to the base URL (DetailEndpoints serves it). */
    static String name(Store.User u) {
        return u == null ? "" : u.name;
    }

    static String image(Store.User u) {
        return u == null ? "" : u.image;
    }

    /** Plain text shown as HTML by the response and comment rows. */
    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }
}
