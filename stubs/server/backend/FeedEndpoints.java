/*
 * Backend replacement (see Backend): the feed, explore categories, offers and interests. Every list
 * is computed from what the users stored (Store.entries, whose data carries the keys of the detail
 * replies), their follows, thanks, wishes and interests. An offer is a price post (4) or sale (21)
 * whose data has is_campaign 1, with campaign_id (default: the entry id) and ending_timestamp (ms),
 * as DetailEndpoints reads them; it is active until it ends.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class FeedEndpoints {
    /** The City Feed and "Offers around me" reach: 50 km around the point. */
    static final double RADIUS = 50000;
    static final int FEED_PAGE = 20, PRODUCTS_PAGE = 20, OFFERS_PAGE = 20, STORE_OFFERS_PAGE = 10;

    private FeedEndpoints() {
    }

    static void register(Backend b) {
        Store store = b.store;
        // Sessions seen signed in: when one's sign-in has ended (signed out elsewhere), the feed asks
        // the app to sign in again; a guest's session gets the guest feed.
        Set<Backend.Session> signedIn = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Backend.Session, Boolean>());
        b.on("/feed/fetchfeed", r -> {
            if (r.session.userId != 0) {
                signedIn.add(r.session);
            } else if (signedIn.contains(r.session)) {
                return AccountEndpoints.logout();
            }
            return feed(store, r);
        });
        b.on("/category/productListOfCat", r -> products(store, r));
        b.on("/powerstore/getCampaigns", r -> campaigns(store, r));
        b.on("/powerstore/fetchOffers", r -> storeOffers(store, r));
        b.on("/dashboard/fetchinterestslist", r -> interests(store, r));
        b.on("/store/addInterest", r -> addInterest(store, r));
    }

    /** The path the detail screens load for an entry (relative, as the app joins it to the base). */
    // ------------------------------------------------------------------ feed

    /** One feed row with the id it is paged by (an offer row goes by its campaign id). */
    private static final class Row {
        final int id;
        final JSONObject json;

        Row(int id, JSONObject json) {
            this.id = id;
            this.json = json;
        }
    }

    private static Object feed(Store store, Backend.Request r) throws Exception {
        Store.User viewer = r.user();
        int type = r.getInt("type");
        Set<Integer> filters = new HashSet<Integer>();
        for (String f : r.all("filter[]")) {
            filters.add(Integer.parseInt(f.trim()));
        }
        boolean near = !r.get("lat").isEmpty() && !r.get("lng").isEmpty();
        double lat = r.getDouble("lat"), lng = r.getDouble("lng");
        JSONObject reply = new JSONObject();
        if (type == 1) {
            reply.put("is_following_brands", viewer != null && (!viewer.brands.isEmpty() || !viewer.categories.isEmpty()));
        }
        List<Row> rows = new ArrayList<Row>();
        long now = System.currentTimeMillis();
        for (Store.Entry e : store.entries.values()) {
            boolean offer = isOffer(e) && ending(e) > now;
            int action = offer ? (e.type == 4 ? 104 : 121) : e.type;
            if (!filters.contains(offer ? e.type : action) || (type == 1 && !subscribed(store, viewer, e))) {
                continue;
            }
            double[] at = place(store, e);
            if (type == 0 && near && distance(at, lat, lng) > RADIUS) {
                continue;
            }
            JSONObject row = row(store, e, action, viewer);
            if (row != null) {
                rows.add(new Row(offer ? campaignId(e) : e.id, row));
            }
        }
        if (filters.contains(1)) {
            for (Store.User u : store.users.values()) {
                if ((type == 0 && near && distance(new double[] { u.lat, u.lng }, lat, lng) > RADIUS)
                        || (type == 1 && (viewer == null || !shares(viewer, u)))) {
                    continue;
                }
                rows.add(new Row(u.id, new JSONObject().put("action", 1).put("id", u.id).put("u", user(store, u.id, viewer))
                        .put("rtd_timestamp", u.joined).put("brands", names(store.brands, u.brands))
                        .put("cats", names(store.categories, u.categories)).put("brands_count", u.brands.size())
                        .put("cats_count", u.categories.size())));
            }
        }
        rows.sort(Comparator.comparingInt((Row x) -> x.id).reversed());
        reply.put("first_pid", rows.isEmpty() ? 0 : rows.get(0).id);
        int lastPid = r.getInt("last_pid"), firstPid = r.getInt("first_pid");
        JSONArray feed = new JSONArray();
        boolean refresh = r.params.containsKey("first_pid");
        if (type == 0 && !refresh && lastPid == 0 && parse(r.header("MOBILE_VERSION")) < store.latestAppVersion) {
            feed.put(new JSONObject().put("action", 100).put("latest", store.latestAppVersion)
                    .put("msg", "A new version of the app is available. Update now to get the latest features"));
        }
        for (Row row : rows) {
            if (refresh ? row.id > firstPid : (lastPid <= 0 || row.id < lastPid)) {
                if (!refresh && feed.length() >= FEED_PAGE) {
                    break;
                }
                feed.put(row.json);
            }
        }
        return reply.put("feed", feed);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean isOffer(Store.Entry e) {
        return (e.type == 4 || e.type == 21) && e.data.optInt("is_campaign") == 1;
    }

    static int campaignId(Store.Entry e) {
        return e.data.optInt("campaign_id", e.id);
    }

    static long ending(Store.Entry e) {
        return e.data.optLong("ending_timestamp", e.timestamp);
    }

    /** The users interested in an offer: on the entry its campaign id names, else on the offer. */
    static Set<Integer> interested(Store store, Store.Entry e) {
        Store.Entry c = store.entries.get(campaignId(e));
        return (c == null ? e : c).interested;
    }

    /** The feed row of an entry for the given action, with the keys FeedLoadTask reads. */
    private static JSONObject row(Store store, Store.Entry e, int action, Store.User viewer) throws Exception {
        JSONObject d = e.data;
        JSONObject row = new JSONObject().put("action", action).put("u", user(store, e.userId, viewer))
                .put("rtd_timestamp", e.timestamp).put("image", d.optString("image"));
        Store.Entry product = product(store, e);
        String url = DetailEndpoints.url(e);
        switch (action) {
        case 4:
        case 104:
            row.put("id", action == 104 ? campaignId(e) : e.id).put("pid", productId(e))
                    .put("product_name", d.optString("product_name")).put("price", d.optString("price"))
                    .put("mrp", d.optString("mrp")).put("disc", d.optInt("disc")).put("relative", e.id)
                    .put("comment", d.optString("comment")).put("product_cat", category(product))
                    .put("iwant", wants(product, viewer)).put("s", new JSONObject().put("name", d.optString("store_name"))
                            .put("area", d.optString("area")).put("city", city(d)).put("lat", d.optDouble("lat", 0))
                            .put("lng", d.optDouble("lng", 0)));
            if (action == 104) {
                row.put("ending_timestamp", ending(e)).put("ur", new JSONObject().put("offer", url));
                return row;
            }
            row.put("ur", new JSONObject().put("post", url));
            break;
        case 13:
            row.put("id", e.id).put("pid", productId(e)).put("product_name", d.optString("product_name"))
                    .put("mrp", d.optString("mrp")).put("comment", d.optString("comment")).put("pro_url", url)
                    .put("product_cat", category(e)).put("iwant", wants(e, viewer));
            break;
        case 14:
            row.put("id", e.id).put("tdr_id", d.optInt("store_id", e.id)).put("name", d.optString("store_name"))
                    .put("description", d.optString("description")).put("tdr_url", url).put("city", city(d))
                    .put("area", d.optString("area")).put("speciality", d.optString("speciality"));
            break;
        case 17:
            JSONArray brands = d.optJSONArray("brands");
            List<String> names = new ArrayList<String>();
            for (int i = 0; brands != null && i < brands.length(); i++) {
                names.add(brands.getJSONObject(i).optString("name"));
            }
            row.put("id", e.id).put("mkt_id", d.optInt("market_id", e.id)).put("mkt_name", d.optString("market_name"))
                    .put("comment", d.optString("comment")).put("mkt_url", url).put("city", city(d))
                    .put("nearby", d.optString("address")).put("brands", String.join(", ", names))
                    .put("brands_count", names.size());
            break;
        case 18:
            row.put("id", e.id).put("pid", productId(e)).put("product_name", d.optString("product_name"))
                    .put("price", d.optString("price")).put("mrp", d.optString("mrp")).put("disc", d.optInt("disc"))
                    .put("online_id", d.optInt("online_id", e.id)).put("comment", d.optString("comment"))
                    .put("on_url", url).put("product_cat", category(product)).put("iwant", wants(product, viewer))
                    .put("s", new JSONObject().put("name", d.optString("store_name")));
            break;
        case 21:
        case 121:
            if (action == 121) {
                return row.put("id", campaignId(e)).put("table_entry_id", d.optInt("sale_id", e.id))
                        .put("sale_name", saleTags(d)).put("ending_timestamp", ending(e))
                        .put("comment", d.optString("user_comment")).put("ur", new JSONObject().put("offer", url))
                        .put("s", new JSONObject().put("name", d.optString("location_name")));
            }
            row.put("id", e.id).put("sale_id", d.optInt("sale_id", e.id)).put("sale_tags", saleTags(d))
                    .put("min_disc", d.optInt("min_disc")).put("max_disc", d.optInt("max_disc"))
                    .put("comment", d.optString("user_comment")).put("s_url", url);
            break;
        case 22:
            JSONArray responses = d.optJSONArray("responses");
            return row.put("id", e.id).put("pid", d.optInt("pid")).put("product_name", d.optString("pname"))
                    .put("ask_text", d.optString("qsn_text")).put("ask_id", e.id)
                    .put("response", responses == null ? 0 : responses.length()).put("response_url", d.optString("url", url))
                    .put("tags", d.optString("tags")).put("city", d.optString("city"))
                    .put("lat", d.optDouble("lat", 0)).put("lng", d.optDouble("lng", 0));
        default:
            return null;
        }
        int viewerId = viewer == null ? 0 : viewer.id;
        return row.put("t", new JSONObject().put("count", e.thanks.size()).put("already", e.thanks.contains(viewerId) ? 1 : 0)
                .put("sameUser", e.userId == viewerId ? 1 : 0));
    }

    /** The {image, name, user_id, is_following} block of a row. */
    static JSONObject user(Store store, int userId, Store.User viewer) throws Exception {
        Store.User u = store.users.get(userId);
        return new JSONObject().put("image", u == null ? "" : u.image).put("name", u == null ? "" : u.name)
                .put("user_id", userId).put("is_following", viewer != null && viewer.following.contains(userId) ? 1 : 0);
    }

    /** The product an entry is about (a product entry itself, or the one named by product_id). */
    static Store.Entry product(Store store, Store.Entry e) {
        if (e.type == 13) {
            return e;
        }
        Store.Entry p = store.entries.get(e.data.optInt("product_id"));
        return p != null && p.type == 13 ? p : null;
    }

    static int productId(Store.Entry e) {
        return e.type == 13 ? e.data.optInt("product_id", e.id) : e.data.optInt("product_id");
    }

    private static String category(Store.Entry product) {
        return product == null ? "" : product.data.optString("category");
    }

    private static int wants(Store.Entry product, Store.User viewer) {
        return product != null && viewer != null && product.wanted.contains(viewer.id) ? 1 : 0;
    }

    private static String saleTags(JSONObject d) {
        String tags = String.join(", ", d.optString("brands"), d.optString("products")).replaceAll("^, |, $", "");
        return tags.isEmpty() ? d.optString("title") : tags;
    }

    private static String city(JSONObject d) {
        if (!d.optString("city").isEmpty()) {
            return d.optString("city");
        }
        double lat = d.optDouble("lat", 0), lng = d.optDouble("lng", 0);
        return lat == 0 && lng == 0 ? "" : GoogleApis.nearest(lat, lng).city;
    }

    /** Where an entry is: its own lat/lng, else its poster's home. */
    private static double[] place(Store store, Store.Entry e) {
        double lat = e.data.optDouble("lat", 0), lng = e.data.optDouble("lng", 0);
        Store.User u = store.users.get(e.userId);
        if (lat == 0 && lng == 0 && u != null) {
            return new double[] { u.lat, u.lng };
        }
        return new double[] { lat, lng };
    }

    private static double distance(double[] at, double lat, double lng) {
        return at[0] == 0 && at[1] == 0 ? Double.MAX_VALUE : GoogleApis.distance(at[0], at[1], lat, lng);
    }

    /** Whether an entry is about one of the viewer's categories or names one of the viewer's brands. */
    private static boolean subscribed(Store store, Store.User viewer, Store.Entry e) {
        if (viewer == null) {
            return false;
        }
        Store.Entry product = product(store, e);
        if (product != null && viewer.categories.contains(product.data.optInt("cat_id"))) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[] { "product_name", "pname", "brands", "products", "tags", "speciality", "title",
                "store_name", "market_name", "qsn_text" }) {
            text.append(' ').append(e.data.opt(key) == null ? "" : e.data.opt(key).toString());
        }
        for (Store.Named brand : store.brands) {
            if (viewer.brands.contains(brand.id) && text.toString().toLowerCase().contains(brand.name.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a user likes one of the viewer's brands or categories. */
    private static boolean shares(Store.User viewer, Store.User u) {
        for (int id : u.brands) {
            if (viewer.brands.contains(id)) {
                return true;
            }
        }
        for (int id : u.categories) {
            if (viewer.categories.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private static String names(List<Store.Named> all, Set<Integer> ids) {
        List<String> names = new ArrayList<String>();
        for (Store.Named n : all) {
            if (ids.contains(n.id)) {
                names.add(n.name);
            }
        }
        return String.join(", ", names);
    }

    // ------------------------------------------------------------------ explore

    private static Object products(Store store, Backend.Request r) throws Exception {
        Store.User viewer = r.user();
        int catId = r.getInt("cat_id"), lastPid = r.getInt("last_pid");
        List<Store.Entry> products = new ArrayList<Store.Entry>();
        for (Store.Entry e : store.entries.values()) {
            if (e.type == 13 && (catId == 0 || e.data.optInt("cat_id") == catId)) {
                products.add(e);
            }
        }
        Comparator<Store.Entry> latest = Comparator.comparingInt((Store.Entry e) -> e.id).reversed();
        products.sort(r.getInt("type") == 0
                ? Comparator.comparingInt((Store.Entry e) -> -popularity(store, e)).thenComparing(latest) : latest);
        int from = 0;
        for (int i = 0; lastPid != 0 && i < products.size(); i++) {
            if (productId(products.get(i)) == lastPid) {
                from = i + 1;
            }
        }
        JSONArray content = new JSONArray();
        for (Store.Entry e : products.subList(from, Math.min(products.size(), from + PRODUCTS_PAGE))) {
            Store.User u = store.users.get(e.userId);
            content.put(new JSONObject().put("product_id", productId(e)).put("img", e.data.optString("image"))
                    .put("product_name", e.data.optString("product_name")).put("url", DetailEndpoints.url(e))
                    .put("uname", u == null ? "" : u.name).put("u_image", u == null ? "" : u.image)
                    .put("iwant", wants(e, viewer)));
        }
        JSONArray all = new JSONArray();
        for (Store.Named c : store.categories) {
            all.put(new JSONObject().put("cat_id", c.id).put("cat_name", c.name).put("url", "category/" + c.id));
        }
        JSONArray path = new JSONArray().put(new JSONObject().put("cat_id", 0).put("cat_name", "All").put("url", "category/0")
                .put("sub_cat", all));
        for (Store.Named c : store.categories) {
            if (c.id == catId) {
                path.put(new JSONObject().put("cat_id", c.id).put("cat_name", c.name).put("url", "category/" + c.id)
                        .put("sub_cat", new JSONArray()));
            }
        }
        return new JSONObject().put("status", "success").put("count", content.length()).put("content", content)
                .put("complete_path", path);
    }

    /** Wishes, thanks and the prices posted for a product. */
    private static int popularity(Store store, Store.Entry product) {
        int score = product.wanted.size() + product.thanks.size();
        for (Store.Entry e : store.entries.values()) {
            if (e != product && product(store, e) == product) {
                score++;
            }
        }
        return score;
    }

    // ------------------------------------------------------------------ offers

    /** The offers (or only the active ones), newest campaign first. */
    private static List<Store.Entry> offers(Store store, boolean activeOnly) {
        long now = System.currentTimeMillis();
        List<Store.Entry> offers = new ArrayList<Store.Entry>();
        for (Store.Entry e : store.entries.values()) {
            if (isOffer(e) && (!activeOnly || ending(e) > now)) {
                offers.add(e);
            }
        }
        offers.sort(Comparator.comparingInt(FeedEndpoints::campaignId).reversed());
        return offers;
    }

    /** Whether an offer is at a store: a post's store_id (else store_url), a sale's location_url. */
    private static boolean at(Store.Entry e, Store.Entry shop) {
        if (e.type == 4) {
            return e.data.has("store_id") ? e.data.optInt("store_id") == shop.id : DetailEndpoints.url(shop).equals(e.data.optString("store_url"));
        }
        return DetailEndpoints.url(shop).equals(e.data.optString("location_url"));
    }

    /** An offer under the key names its list reads, given in the order of the values below. */
    private static JSONObject offer(Store store, Store.Entry e, Backend.Request r, String... names) throws Exception {
        JSONObject d = e.data;
        boolean post = e.type == 4;
        Object[] values = { campaignId(e), e.type, e.id, productId(e), d.optString("image"),
                post ? d.optString("product_name") : saleTags(d), d.optString("mrp"), d.optString("price"),
                post ? d.optInt("disc") : d.optInt("max_disc"), post ? d.optString("store_name") : d.optString("location_name"),
                d.optString(post ? "comment" : "user_comment"), ending(e), e.userId, DetailEndpoints.url(e),
                r.session.userId != 0 && interested(store, e).contains(r.session.userId) ? 1 : 0 };
        JSONObject o = new JSONObject();
        for (int i = 0; i < names.length; i++) {
            o.put(names[i], values[i]);
        }
        return o;
    }

    private static Object campaigns(Store store, Backend.Request r) throws Exception {
        boolean aroundMe = r.getInt("view_type") == 0;
        double lat = r.getDouble("lat"), lng = r.getDouble("lng");
        List<Store.Entry> offers = new ArrayList<Store.Entry>();
        for (Store.Entry e : offers(store, true)) {
            if (!aroundMe || distance(place(store, e), lat, lng) <= RADIUS) {
                offers.add(e);
            }
        }
        int from = Math.min(offers.size(), Math.max(0, r.getInt("last_oid")));
        JSONArray content = new JSONArray();
        for (Store.Entry e : offers.subList(from, Math.min(offers.size(), from + OFFERS_PAGE))) {
            content.put(offer(store, e, r, "campaign_id", "action_id", "entry_id", "product_id", "img", "campaign_name",
                    "mrp", "price", "disc", "shop_name", "s_comment", "ending_timestamp", "user_id", "url", "is_interested"));
        }
        return new JSONObject().put("count", content.length()).put("content", content);
    }

    private static Object storeOffers(Store store, Backend.Request r) throws Exception {
        Store.Entry shop = store.entries.get(r.getInt("strid"));
        Set<String> exclude = new HashSet<String>(java.util.Arrays.asList(r.get("exclude_ids").split(",")));
        JSONArray offers = new JSONArray();
        for (Store.Entry e : offers(store, true)) {
            if (shop != null && shop.type == 14 && at(e, shop) && !exclude.contains(String.valueOf(campaignId(e)))
                    && offers.length() < STORE_OFFERS_PAGE) {
                offers.put(offer(store, e, r, "campaign_id", "action_id", "entry_id", "product_id", "image", "name",
                        "old_price", "best_price", "disc", "shop_name", "description", "ending_timestamp", "created_by",
                        "url", "is_interested"));
            }
        }
        return new JSONObject().put("other_off", offers);
    }

    /** The offers the user is interested in, newest campaign first, after the campaign start_index. */
    private static Object interests(Store store, Backend.Request r) throws Exception {
        Store.User viewer = r.user();
        if (viewer == null) {
            return AccountEndpoints.logout();
        }
        int before = r.getInt("start_index");
        JSONArray ints = new JSONArray();
        for (Store.Entry e : offers(store, false)) {
            if (interested(store, e).contains(viewer.id) && (before <= 0 || campaignId(e) < before)
                    && ints.length() < STORE_OFFERS_PAGE) {
                ints.put(offer(store, e, r, "campaign_id", "action_id", "entry_id", "product_id", "image", "name", "mrp",
                        "price", "perc_disc", "store_name", "description", "ending_timestamp", "user_id", "url",
                        "is_interested"));
            }
        }
        return new JSONObject().put("ints", ints);
    }

    private static Object addInterest(Store store, Backend.Request r) throws Exception {
        Store.User viewer = r.user();
        if (viewer == null) {
            return AccountEndpoints.logout();
        }
        for (Store.Entry e : offers(store, false)) {
            if (campaignId(e) != r.getInt("cid")) {
                continue;
            }
            if (ending(e) <= System.currentTimeMillis()) {
                return new JSONObject().put("status", "error").put("error_type", "expired");
            }
            if (e.userId == viewer.id) {
                return new JSONObject().put("status", "error").put("error_type", "own");
            }
            if (!interested(store, e).add(viewer.id)) {
                return new JSONObject().put("status", "error").put("error_type", "already");
            }
            return AccountEndpoints.success();
        }
        return new JSONObject().put("status", "error").put("error_type", "deleted");
    }
}
