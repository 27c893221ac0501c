/*
 * Backend replacement (see Backend): the detail replies of entries, comments, thanks, endorsements and the lists of the detail screens.
 *
 * Every entry is served at url(entry) ("entry/<kind>/<id>", relative as the app's GETs take it). Its
 * reply is a copy of Entry.data (the entry's own fields under the reply's key names) with the keys
 * computed from the store added: poster, thanks, comments (a preview of two), rights, links to the
 * entries it names (a price's product_id and store_id or store_url, a sale's location_url, ...),
 * votes and the lists built from other entries (a product's prices, a store's prices and
 * contributors, a market's stores nearby and brands on sale). Asks (type 22) are AskEndpoints'.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DetailEndpoints {
    /** A tag of a store (its specialities) or a market (its products and brands) that users endorse. */
    static final class Tag {
        int id, entryId, addedBy;
        String name;
        final Set<Integer> endorsers = new LinkedHashSet<Integer>();
    }

    /** Stores within this many metres of a market are its stores. */
    static final double MARKET_RADIUS = 500;
    static final int PAGE = 10;

    private final Store store;
    /** Post id → (user id → +1 up / -1 down). */
    private final Map<Integer, Map<Integer, Integer>> votes = new HashMap<Integer, Map<Integer, Integer>>();
    private final Map<Integer, Tag> tags = new LinkedHashMap<Integer, Tag>();

    private DetailEndpoints(Store store) {
        this.store = store;
    }

    /** The detail url of an entry, as the app's "url" extras and share texts take it. */
    public static String url(Store.Entry e) {
        return "entry/" + kind(e.type) + "/" + e.id;
    }

    static String kind(int type) {
        switch (type) {
        case 4:
            return "price";
        case 13:
            return "product";
        case 14:
            return "store";
        case 17:
            return "market";
        case 18:
            return "online";
        case 21:
            return "sale";
        case 22:
            return "ask";
        default:
            return "item";
        }
    }

    static void register(Backend b) {
        DetailEndpoints d = new DetailEndpoints(b.store);
        b.on("/entry/*", d::detail);
        b.on("/comments/*", d::commentList);
        b.on("/similar/prices", d::similarPrices);
        b.on("/similar/products", d::similarProducts);
        b.on("/vote/up", r -> d.vote(r, 1));
        b.on("/vote/down", r -> d.vote(r, -1));
        b.on("/thank/getThankedUsers/", d::thankedUsers);
        b.on("/thank/addThank", d::thank);
        b.on("/comment/add", d::addComment);
        b.on("/comment/deleteEntryPoint", d::deleteComment);
        b.on("/ajax/deleteEntryPoint", d::deleteEntry);
        b.on("/mobile/isDeleted", r -> new JSONObject().put("deleted", !b.store.entries.containsKey(r.getInt("entry_id"))));
        b.on("/seller/getBrands", r -> d.brands(b.store.entries.get(r.getInt("market_id")), Integer.MAX_VALUE));
        b.on("/seller/getStores", d::marketStores);
        b.on("/product/getPricesOnProduct", d::productPrices);
        b.on("/store/allPrices", d::storePrices);
        b.on("/store/getMobileEndorseList", r -> d.endorseList(r, r.getInt("ref_id")));
        b.on("/seller/getMobileEndorseList", r -> d.endorseList(r, r.getInt("ref_id")));
        b.on("/store/doEndorse", r -> d.endorse(r, r.getInt("ref_id"), true));
        b.on("/store/undoEndorse", r -> d.endorse(r, r.getInt("ref_id"), false));
        b.on("/seller/marketEndorse", r -> d.endorse(r, r.getInt("tm_id"), true));
        b.on("/seller/marketUndoEndorse", r -> d.endorse(r, r.getInt("tm_id"), false));
        b.on("/store/listOfEndorser", r -> d.endorsers(r.getInt("ref_id")));
        b.on("/seller/listOfEndorser", r -> d.endorsers(r.getInt("tm_id")));
    }

    // ---- detail replies ----

    private Object detail(Backend.Request r) throws Exception {
        int id = lastInt(r.path);
        Store.Entry e = store.entries.get(id);
        if (e == null) {
            return gone(id);
        }
        Store.User viewer = r.user();
        int me = viewer == null ? 0 : viewer.id;
        JSONObject j = new JSONObject(e.data.toString());
        j.remove("type");
        Store.User owner = store.users.get(e.userId);
        j.put("status", "success").put("user_id", e.userId).put("timestamp", e.timestamp)
                .put("user_name", owner == null ? "" : fullName(owner)).put("user_image", owner == null ? "" : owner.image)
                .put("is_thanked", e.thanks.contains(me) ? 1 : 0).put("thank_count", e.thanks.size())
                .put("delete_rights", me != 0 && me == e.userId ? 1 : 0)
                .put("comments_url", "comments/" + e.id).put("comments", commentPreview(e));
        images(j);
        switch (e.type) {
        case 4:
        case 18:
            price(e, j, me);
            break;
        case 13:
            product(e, j, me);
            break;
        case 14:
            store(e, j);
            break;
        case 17:
            market(e, j);
            break;
        case 21:
            sale(e, j, me);
            break;
        default:
            break;
        }
        return j;
    }

    /** A deleted (or unknown) entry: status error, with the keys the loaders read before status. */
    private JSONObject gone(int id) throws Exception {
        return new JSONObject().put("status", "error").put("entry_id", id).put("search_url", "").put("thank_count", 0)
                .put("iwant", 0).put("user_id", 0).put("is_thanked", 0).put("delete_rights", 0).put("comments_url", "")
                .put("product_id", 0).put("similar_pdts", "").put("product_name", "").put("large_images", new JSONArray())
                .put("image", "").put("user_image", "").put("comments", new JSONObject().put("count", 0).put("data", new JSONArray()));
    }

    private static void images(JSONObject j) throws Exception {
        if (!j.has("large_images")) {
            JSONArray large = new JSONArray();
            if (!j.optString("image").isEmpty()) {
                large.put(new JSONObject().put("image", j.getString("image")));
            }
            j.put("large_images", large);
        }
        if (!j.has("image")) {
            JSONArray large = j.getJSONArray("large_images");
            j.put("image", large.length() > 0 ? large.getJSONObject(0).optString("image") : "");
        }
    }

    /** A price post (4) or an online price (18). */
    private void price(Store.Entry e, JSONObject j, int me) throws Exception {
        Store.Entry product = product(e);
        j.put("entry_id", e.id).put("search_url", "similar/prices?eid=" + e.id)
                .put("iwant", product != null && product.wanted.contains(me) ? 1 : 0)
                .put("product_url", product == null ? "" : url(product));
        if (product != null) {
            j.put("product_id", product.id);
            def(j, "product_name", product.data.optString("product_name"));
            def(j, "mrp", product.data.optString("mrp"));
        }
        def(j, "product_id", 0);
        def(j, "product_name", "");
        def(j, "price", "");
        def(j, "priceuf", plain(j.optString("price")));
        def(j, "mrp", "");
        def(j, "disc", "0");
        def(j, "comment", "");
        if (e.type == 18) {
            j.put("online_id", e.id);
            def(j, "submitted_url", "");
            def(j, "store_name", "");
            return;
        }
        Store.Entry shop = storeOf(e);
        if (shop != null) {
            j.put("store_url", url(shop));
            for (String k : new String[] { "store_name", "address", "phone", "lat", "lng" }) {
                def(j, k, shop.data.opt(k));
            }
        }
        def(j, "store_url", "");
        def(j, "store_name", "");
        def(j, "address", "");
        def(j, "phone", "");
        def(j, "lat", 0.0);
        def(j, "lng", 0.0);
        Map<Integer, Integer> v = votes.containsKey(e.id) ? votes.get(e.id) : new HashMap<Integer, Integer>();
        j.put("vote_status", voteStatus(e.id, v, me));
        int up = 0;
        for (int x : v.values()) {
            up += x > 0 ? 1 : 0;
        }
        if (!v.isEmpty()) {
            j.put("reliability", Math.round(100f * up / v.size()));
        }
        def(j, "reliability", 100);
        campaign(e, j, me);
    }

    private void campaign(Store.Entry e, JSONObject j, int me) throws Exception {
        def(j, "is_campaign", 0);
        if (j.optInt("is_campaign") == 1) {
            def(j, "campaign_id", e.id);
            Store.Entry c = store.entries.get(j.getInt("campaign_id"));
            j.put("is_interested", (c == null ? e : c).interested.contains(me));
            def(j, "ending_timestamp", e.timestamp);
        }
    }

    private void product(Store.Entry e, JSONObject j, int me) throws Exception {
        j.put("product_id", e.id).put("similar_pdts", "similar/products?eid=" + e.id).put("iwant", e.wanted.contains(me) ? 1 : 0);
        for (String k : new String[] { "product_name", "mrp", "comment", "specs", "category" }) {
            def(j, k, "");
        }
        def(j, "mrpuf", plain(j.getString("mrp")));
        def(j, "cat_id", 0);
        List<Store.Entry> prices = pricesOf(e);
        j.put("least_price", prices.isEmpty() ? "" : prices.get(0).data.optString("price"));
        j.put("least_priceuf", prices.isEmpty() ? "" : plain(prices.get(0).data.optString("priceuf", prices.get(0).data.optString("price"))));
        JSONArray top = new JSONArray();
        for (Store.Entry p : prices.subList(0, Math.min(3, prices.size()))) {
            top.put(priceRow(p).put("price", p.data.optString("price")));
        }
        j.put("top_prices", top);
    }

    private void store(Store.Entry e, JSONObject j) throws Exception {
        j.put("store_id", e.id);
        for (String k : new String[] { "store_name", "address", "speciality", "description", "phone" }) {
            def(j, k, "");
        }
        def(j, "lat", 0.0);
        def(j, "lng", 0.0);
        List<Store.Entry> prices = new ArrayList<Store.Entry>();
        JSONArray offers = new JSONArray();
        for (Store.Entry p : store.entries.values()) {
            if (p.type == 4 && storeOf(p) == e) {
                prices.add(p);
            }
            boolean here = p.type == 4 ? storeOf(p) == e : p.type == 21 && url(e).equals(p.data.optString("location_url"));
            if (here && p.data.optInt("is_campaign") == 1) {
                offers.put(new JSONObject().put("image", p.data.optString("image")).put("action_id", p.type)
                        .put("disc", p.data.optInt(p.type == 4 ? "disc" : "max_disc"))
                        .put("name", p.type == 4 ? productName(p) : p.data.optString("name")).put("url", url(p)));
            }
        }
        if (j.optInt("is_affiliate") == 1) {
            j.put("offers", offers);
        }
        Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
        for (Store.Entry p : prices) {
            counts.merge(p.userId, 1, Integer::sum);
        }
        List<Integer> users = new ArrayList<Integer>(counts.keySet());
        users.sort(Comparator.comparing(counts::get).reversed());
        JSONArray top = new JSONArray();
        for (int u : users.subList(0, Math.min(3, users.size()))) {
            Store.User user = store.users.get(u);
            top.put(new JSONObject().put("user_id", u).put("fname", user == null ? "" : user.name).put("count", counts.get(u))
                    .put("level", level(u)).put("image", user == null ? "" : user.image));
        }
        j.put("top_users", top);
        prices.sort(Comparator.comparing((Store.Entry p) -> p.data.optInt("disc")).reversed());
        JSONArray topPrices = new JSONArray();
        for (Store.Entry p : prices.subList(0, Math.min(3, prices.size()))) {
            topPrices.put(new JSONObject().put("product_name", productName(p)).put("reported_price", p.data.optString("price"))
                    .put("disc", p.data.optInt("disc")).put("image", p.data.optString("image")).put("post_url", url(p)));
        }
        j.put("top_prices", topPrices);
    }

    private void market(Store.Entry e, JSONObject j) throws Exception {
        j.put("market_id", e.id);
        for (String k : new String[] { "market_name", "address", "products", "comment", "good_about", "bad_about" }) {
            def(j, k, "");
        }
        def(j, "lat", 0.0);
        def(j, "lng", 0.0);
        j.put("brands", brands(e, 4));
        JSONArray stores = new JSONArray();
        for (Store.Entry s : storesIn(e)) {
            if (stores.length() < 4) {
                stores.put(new JSONObject().put("store_name", s.data.optString("store_name"))
                        .put("speciality", s.data.optString("speciality")).put("store_url", url(s)));
            }
        }
        j.put("stores", stores);
        Object facilities = j.opt("facilities");
        if (!(facilities instanceof JSONArray)) {
            JSONArray list = new JSONArray();
            for (String f : String.valueOf(facilities == null ? "" : facilities).split(",")) {
                if (!f.trim().isEmpty()) {
                    list.put(new JSONObject().put("name", f.trim()));
                }
            }
            j.put("facilities", list);
        }
    }

    private void sale(Store.Entry e, JSONObject j, int me) throws Exception {
        j.put("sale_id", e.id);
        for (String k : new String[] { "name", "title", "address", "brands", "products", "start_date", "end_date", "user_comment" }) {
            def(j, k, "");
        }
        def(j, "min_disc", 0);
        def(j, "max_disc", 0);
        def(j, "location_type", 0);
        Store.Entry place = byUrl(j.optString("location_url"));
        if (place != null) {
            def(j, "location_name", place.data.optString(place.type == 14 ? "store_name" : "market_name"));
            for (String k : new String[] { "address", "phone", "lat", "lng" }) {
                if (j.optString(k).isEmpty()) {
                    j.put(k, place.data.opt(k));
                }
            }
        }
        def(j, "location_url", "");
        def(j, "location_name", "");
        def(j, "phone", "");
        def(j, "lat", 0.0);
        def(j, "lng", 0.0);
        campaign(e, j, me);
    }

    // ---- comments ----

    /** Top-level comments newest first, each followed by its replies in the order they came. */
    private List<Store.Comment> thread(Store.Entry e) {
        List<Store.Comment> out = new ArrayList<Store.Comment>();
        for (int i = e.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = e.comments.get(i);
            if (c.parentId == 0) {
                out.add(c);
                for (Store.Comment reply : e.comments) {
                    if (reply.parentId == c.id) {
                        out.add(reply);
                    }
                }
            }
        }
        return out;
    }

    private JSONObject commentPreview(Store.Entry e) throws Exception {
        JSONArray data = new JSONArray();
        for (Store.Comment c : thread(e)) {
            if (data.length() < 2) {
                data.put(comment(c));
            }
        }
        return new JSONObject().put("count", e.comments.size()).put("data", data);
    }

    private JSONObject comment(Store.Comment c) throws Exception {
        Store.User u = store.users.get(c.userId);
        String html = c.text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        return new JSONObject().put("user_id", c.userId).put("comment_id", c.id).put("comment", html)
                .put("fname", u == null ? "" : u.name).put("timestamp", c.timestamp).put("src", u == null ? "" : u.image);
    }

    private Object commentList(Backend.Request r) throws Exception {
        Store.Entry e = store.entries.get(lastInt(r.path));
        JSONArray out = new JSONArray();
        if (e == null) {
            return out;
        }
        JSONObject last = null;
        for (Store.Comment c : thread(e)) {
            if (c.parentId == 0) {
                last = comment(c).put("replies", new JSONArray());
                out.put(last);
            } else {
                last.getJSONArray("replies").put(comment(c).put("parent_comment_id", c.parentId));
            }
        }
        return out;
    }

    private Object addComment(Backend.Request r) throws Exception {
        Store.User u = r.user();
        if (u == null) {
            return AccountEndpoints.logout();
        }
        Store.Entry e = store.entries.get(r.getInt("var_id"));
        if (e == null || r.get("comment").trim().isEmpty()) {
            return AccountEndpoints.error(e == null ? "This entry is deleted" : "Enter a comment");
        }
        Store.Comment c = new Store.Comment();
        c.id = store.nextId();
        c.entryId = e.id;
        c.userId = u.id;
        c.text = r.get("comment");
        // A reply to a reply joins the thread of the comment it answers.
        Store.Comment parent = find(r.getInt("parent_id"));
        c.parentId = parent == null || parent.entryId != e.id ? 0 : parent.parentId == 0 ? parent.id : parent.parentId;
        e.comments.add(c);
        return AccountEndpoints.success().put("comment_id", c.id).put("count", e.comments.size());
    }

    private Store.Comment find(int commentId) {
        for (Store.Entry e : store.entries.values()) {
            for (Store.Comment c : e.comments) {
                if (c.id == commentId) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The author or the entry's owner removes a comment and its replies. */
    private Object deleteComment(Backend.Request r) throws Exception {
        Store.User u = r.user();
        if (u == null) {
            return AccountEndpoints.logout();
        }
        Store.Comment c = find(r.getInt("entry_id"));
        if (c == null) {
            return AccountEndpoints.error("This comment is deleted");
        }
        Store.Entry e = store.entries.get(c.entryId);
        if (c.userId != u.id && e.userId != u.id) {
            return AccountEndpoints.error("You can delete only your own comments");
        }
        int before = e.comments.size();
        e.comments.removeIf(x -> x == c || x.parentId == c.id);
        return AccountEndpoints.success().put("count", before - e.comments.size());
    }

    // ---- thanks, votes, deletes ----

    private Object thank(Backend.Request r) throws Exception {
        Store.User u = r.user();
        if (u == null) {
            return AccountEndpoints.logout();
        }
        Store.Entry e = store.entries.get(r.getInt("eid"));
        if (e == null) {
            return new JSONObject().put("status", "error").put("error_type", "deleted");
        }
        if (e.userId == u.id || !e.thanks.add(u.id)) {
            return new JSONObject().put("status", "error").put("error_type", e.userId == u.id ? "own" : "already");
        }
        Store.User owner = store.users.get(e.userId);
        if (owner != null) {
            Map<String, Object> n = new HashMap<String, Object>();
            n.put("action_id", 12);
            n.put("entry_type", e.type);
            n.put("user_id", u.id);
            n.put("user", u.name);
            n.put("image", u.image);
            n.put("url", url(e));
            n.put(e.type == 17 ? "market_name" : e.type == 14 ? "store_name" : e.type == 21 ? "sale_name" : "product", name(e));
            AccountEndpoints.notify(owner, n);
        }
        return AccountEndpoints.success().put("count", e.thanks.size());
    }

    private Object thankedUsers(Backend.Request r) throws Exception {
        Store.Entry e = store.entries.get(r.getInt("eid"));
        Store.User me = r.user();
        JSONArray users = new JSONArray();
        for (int id : e == null ? new LinkedHashSet<Integer>() : e.thanks) {
            Store.User u = store.users.get(id);
            users.put(new JSONObject().put("img", u.image).put("uname", fullName(u)).put("city", u.city).put("user_id", u.id)
                    .put("is_following", me != null && me.following.contains(u.id) ? 1 : 0));
        }
        return AccountEndpoints.success().put("users", users);
    }

    /** Toggles the user's vote on a price: the same vote again takes it back. */
    private Object vote(Backend.Request r, int way) throws Exception {
        Store.User u = r.user();
        Store.Entry e = store.entries.get(r.getInt("eid"));
        if (u == null) {
            return new JSONObject().put("type", "logout");
        }
        Map<Integer, Integer> v = votes.computeIfAbsent(r.getInt("eid"), k -> new HashMap<Integer, Integer>());
        if (e != null && e.userId != u.id) {
            if (Integer.valueOf(way).equals(v.get(u.id))) {
                v.remove(u.id);
            } else {
                v.put(u.id, way);
            }
        }
        return new JSONObject().put("vote_status", voteStatus(r.getInt("eid"), v, u.id));
    }

    private static JSONObject voteStatus(int id, Map<Integer, Integer> v, int me) throws Exception {
        int count = 0;
        for (int x : v.values()) {
            count += x;
        }
        int mine = v.containsKey(me) ? v.get(me) : 0;
        return new JSONObject().put("count", count).put("votes", new JSONObject()
                .put("up", new JSONObject().put("status", mine > 0 ? 1 : 0).put("link", "vote/up?eid=" + id))
                .put("down", new JSONObject().put("status", mine < 0 ? 1 : 0).put("link", "vote/down?eid=" + id)));
    }

    /** Attempt 1 asks; attempt 2 deletes the entry and the entries that name it, listed as dependents. */
    private Object deleteEntry(Backend.Request r) throws Exception {
        Store.User u = r.user();
        if (u == null) {
            return AccountEndpoints.logout();
        }
        Store.Entry e = store.entries.get(r.getInt("entry_id"));
        if (e == null || e.userId != u.id) {
            return AccountEndpoints.error(e == null ? "This entry is already deleted" : "You can delete only your own posts");
        }
        List<Store.Entry> dependents = new ArrayList<Store.Entry>();
        for (Store.Entry x : store.entries.values()) {
            if (x != e && (product(x) == e || (x.type == 4 && storeOf(x) == e)
                    || (x.type == 21 && url(e).equals(x.data.optString("location_url"))))) {
                dependents.add(x);
            }
        }
        if (!r.get("attempt").equals("2")) {
            // The kind as the app names it: its online price screen is titled "Online price".
            String message = "Are you sure, you want to delete this " + (e.type == 18 ? "online price" : kind(e.type)) + "?";
            if (!dependents.isEmpty()) {
                message += " " + dependents.size() + (dependents.size() == 1 ? " post that names it goes" : " posts that name it go")
                        + " with it.";
            }
            return AccountEndpoints.success().put("message", message);
        }
        JSONArray gone = new JSONArray();
        for (Store.Entry x : dependents) {
            store.entries.remove(x.id);
            gone.put(x.type + "_" + x.id);
        }
        store.entries.remove(e.id);
        Map<String, Object> n = new HashMap<String, Object>();
        n.put("action_id", 4);
        n.put("deleted_by", u.id);
        n.put("product", name(e));
        n.put("image", e.data.optString("image"));
        AccountEndpoints.notify(u, n);
        return AccountEndpoints.success().put("dependent", gone);
    }

    // ---- lists ----

    private Object similarPrices(Backend.Request r) throws Exception {
        Store.Entry e = store.entries.get(r.getInt("eid"));
        boolean online = e != null && e.type == 18;
        JSONArray content = new JSONArray();
        if (e != null) {
            List<Store.Entry> same = new ArrayList<Store.Entry>();
            for (Store.Entry p : store.entries.values()) {
                if (p != e && p.type == e.type && (product(e) != null ? product(p) == product(e)
                        : productName(p).equalsIgnoreCase(productName(e)))) {
                    same.add(p);
                }
            }
            same.sort(Comparator.comparingDouble(DetailEndpoints::amount));
            for (Store.Entry p : page(same, r.getInt("start_index"))) {
                JSONObject row = new JSONObject().put("image", p.data.optString("image")).put("product", productName(p))
                        .put("price", p.data.optString("price")).put("url", url(p));
                JSONObject where = online ? p.data : where(p);
                row.put("store_name", where.optString("store_name"));
                if (!online) {
                    row.put("city", city(p)).put("lat", where.optDouble("lat", 0)).put("lng", where.optDouble("lng", 0));
                }
                content.put(row);
            }
        }
        return new JSONObject().put("stype", online ? "online" : "prices").put("content", content);
    }

    private Object similarProducts(Backend.Request r) throws Exception {
        Store.Entry e = store.entries.get(r.getInt("eid"));
        JSONArray content = new JSONArray();
        for (Store.Entry p : store.entries.values()) {
            if (e != null && p != e && p.type == 13 && content.length() < PAGE
                    && (e.data.optInt("cat_id") != 0 ? p.data.optInt("cat_id") == e.data.optInt("cat_id")
                            : !e.data.optString("category").isEmpty()
                                    && p.data.optString("category").equalsIgnoreCase(e.data.optString("category")))) {
                content.put(new JSONObject().put("image", p.data.optString("image")).put("name", p.data.optString("product_name"))
                        .put("mrp", p.data.optString("mrp")).put("url", url(p)));
            }
        }
        return new JSONObject().put("content", content);
    }

    private Object productPrices(Backend.Request r) throws Exception {
        Store.Entry product = store.entries.get(r.getInt("product_id"));
        JSONArray out = new JSONArray();
        for (Store.Entry p : page(product == null ? new ArrayList<Store.Entry>() : pricesOf(product), r.getInt("last_index"))) {
            out.put(priceRow(p).put("image", p.data.optString("image")).put("product_name", productName(p))
                    .put("price_f", p.data.optString("price")));
        }
        return out;
    }

    private JSONObject priceRow(Store.Entry p) throws Exception {
        JSONObject row = new JSONObject().put("type", p.type == 4 ? "post" : "online").put("ref_url", url(p));
        row.put("store_name", p.type == 4 ? where(p).optString("store_name") : p.data.optString("store_name"));
        return p.type == 4 ? row.put("city", city(p)) : row;
    }

    private Object storePrices(Backend.Request r) throws Exception {
        Store.Entry shop = store.entries.get(r.getInt("trader_id"));
        List<Store.Entry> prices = new ArrayList<Store.Entry>();
        for (Store.Entry p : store.entries.values()) {
            if (shop != null && p.type == 4 && storeOf(p) == shop) {
                prices.add(0, p);
            }
        }
        JSONArray out = new JSONArray();
        for (Store.Entry p : page(prices, r.getInt("last_index"))) {
            Store.Entry product = product(p);
            out.put(new JSONObject().put("image", p.data.optString("image")).put("product", productName(p))
                    .put("price", p.data.optString("price")).put("disc", p.data.optString("disc", "0"))
                    .put("mrp", p.data.optString("mrp", product == null ? "" : product.data.optString("mrp"))).put("url", url(p)));
        }
        return out.length() == 0 ? out : new JSONObject().put("top_prices", out);
    }

    /** A market's brands: its own list, then the brands of the sales held there, with their discounts. */
    private JSONArray brands(Store.Entry market, int max) throws Exception {
        Map<String, int[]> discounts = new LinkedHashMap<String, int[]>();
        if (market != null) {
            JSONArray own = market.data.optJSONArray("brands");
            for (int i = 0; own != null && i < own.length(); i++) {
                JSONObject b = own.getJSONObject(i);
                discounts.put(b.getString("name"), new int[] { b.optInt("min_disc"), b.optInt("max_disc") });
            }
            for (Store.Entry s : store.entries.values()) {
                if (s.type == 21 && url(market).equals(s.data.optString("location_url"))) {
                    for (String name : s.data.optString("brands").split(",")) {
                        int[] d = discounts.get(name.trim());
                        int min = s.data.optInt("min_disc"), most = s.data.optInt("max_disc");
                        if (!name.trim().isEmpty()) {
                            discounts.put(name.trim(), d == null ? new int[] { min, most }
                                    : new int[] { Math.min(d[0], min), Math.max(d[1], most) });
                        }
                    }
                }
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, int[]> b : discounts.entrySet()) {
            if (out.length() < max) {
                JSONObject row = new JSONObject().put("name", b.getKey()).put("min_disc", b.getValue()[0])
                        .put("max_disc", b.getValue()[1]);
                if (max == Integer.MAX_VALUE) {
                    int tagId = 0;
                    for (Store.Named n : store.brands) {
                        tagId = n.name.equalsIgnoreCase(b.getKey()) ? n.id : tagId;
                    }
                    row.put("tag_id", tagId).put("tag_name", b.getKey()).put("type", "brand");
                }
                out.put(row);
            }
        }
        return out;
    }

    /** The stores within MARKET_RADIUS of a market, nearest first. */
    private List<Store.Entry> storesIn(Store.Entry market) {
        List<Store.Entry> out = new ArrayList<Store.Entry>();
        double lat = market.data.optDouble("lat", 0), lng = market.data.optDouble("lng", 0);
        for (Store.Entry s : store.entries.values()) {
            if (s.type == 14 && GoogleApis.distance(lat, lng, s.data.optDouble("lat", 0), s.data.optDouble("lng", 0)) <= MARKET_RADIUS) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparingDouble(s -> GoogleApis.distance(lat, lng, s.data.optDouble("lat", 0), s.data.optDouble("lng", 0))));
        return out;
    }

    private Object marketStores(Backend.Request r) throws Exception {
        Store.Entry market = store.entries.get(r.getInt("market_id"));
        JSONArray out = new JSONArray();
        for (Store.Entry s : market == null ? new ArrayList<Store.Entry>() : storesIn(market)) {
            out.put(new JSONObject().put("image", s.data.optString("image")).put("shop_name", s.data.optString("store_name"))
                    .put("speciality", s.data.optString("speciality")).put("url", url(s)));
        }
        return out;
    }

    // ---- endorsements ----

    private Tag tag(Store.Entry e, String name) {
        for (Tag t : tags.values()) {
            if (t.entryId == e.id && t.name.equalsIgnoreCase(name)) {
                return t;
            }
        }
        Tag t = new Tag();
        t.id = store.nextId();
        t.entryId = e.id;
        t.name = name;
        t.addedBy = e.userId;
        tags.put(t.id, t);
        return t;
    }

    private Object endorseList(Backend.Request r, int entryId) throws Exception {
        Store.Entry e = store.entries.get(entryId);
        if (e == null) {
            return AccountEndpoints.error("This entry is deleted");
        }
        List<String> names = new ArrayList<String>();
        String text = e.type == 14 ? e.data.optString("speciality") : e.data.optString("products");
        for (String n : text.split(",")) {
            names.add(n.trim());
        }
        if (e.type == 17) {
            JSONArray brands = brands(e, Integer.MAX_VALUE);
            for (int i = 0; i < brands.length(); i++) {
                names.add(brands.getJSONObject(i).getString("name"));
            }
        }
        int me = r.user() == null ? 0 : r.user().id;
        JSONArray data = new JSONArray();
        for (String n : new LinkedHashSet<String>(names)) {
            if (!n.isEmpty()) {
                Tag t = tag(e, n);
                data.put(new JSONObject().put("tag_name", t.name).put("endorse_count", t.endorsers.size()).put("rel_id", t.id)
                        .put("current_user_tag", me != 0 && t.addedBy == me ? 1 : 0)
                        .put("current_user_endorse", t.endorsers.contains(me) ? 1 : 0));
            }
        }
        return AccountEndpoints.success().put("data", data);
    }

    private Object endorse(Backend.Request r, int tagId, boolean add) throws Exception {
        Store.User u = r.user();
        Tag t = tags.get(tagId);
        if (u == null) {
            return AccountEndpoints.logout();
        }
        if (t == null) {
            return AccountEndpoints.error("Unknown tag");
        }
        if (add) {
            t.endorsers.add(u.id);
        } else {
            t.endorsers.remove(u.id);
        }
        return AccountEndpoints.success().put("count", t.endorsers.size());
    }

    private Object endorsers(int tagId) throws Exception {
        JSONArray out = new JSONArray();
        Tag t = tags.get(tagId);
        for (int id : t == null ? new LinkedHashSet<Integer>() : t.endorsers) {
            Store.User u = store.users.get(id);
            out.put(new JSONObject().put("img", u.image).put("name", fullName(u)).put("address", u.city).put("user_id", u.id));
        }
        return out;
    }

    // ---- links between entries ----

    /** The product a price or online price names (its product_id). */
    private Store.Entry product(Store.Entry e) {
        Store.Entry p = e.type == 4 || e.type == 18 ? store.entries.get(e.data.optInt("product_id")) : null;
        return p != null && p.type == 13 ? p : null;
    }

    /** The store a price names: its store_id, else its store_url. */
    private Store.Entry storeOf(Store.Entry e) {
        Store.Entry s = store.entries.get(e.data.optInt("store_id"));
        s = s != null && s.type == 14 ? s : byUrl(e.data.optString("store_url"));
        return s != null && s.type == 14 ? s : null;
    }

    private Store.Entry byUrl(String url) {
        Store.Entry e = url.isEmpty() ? null : store.entries.get(lastInt(url));
        return e != null && url(e).equals(url) ? e : null;
    }

    /** Where a price was seen: its store's fields, overridden by its own. */
    private JSONObject where(Store.Entry p) throws Exception {
        Store.Entry s = storeOf(p);
        JSONObject w = new JSONObject(s == null ? "{}" : s.data.toString());
        for (String k : new String[] { "store_name", "lat", "lng" }) {
            if (p.data.has(k)) {
                w.put(k, p.data.get(k));
            }
        }
        return w;
    }

    private String city(Store.Entry p) throws Exception {
        JSONObject w = where(p);
        return p.data.has("city") ? p.data.getString("city")
                : GoogleApis.nearest(w.optDouble("lat", 0), w.optDouble("lng", 0)).city;
    }

    /** The prices (posts and online) of a product, cheapest first. */
    private List<Store.Entry> pricesOf(Store.Entry product) {
        List<Store.Entry> out = new ArrayList<Store.Entry>();
        for (Store.Entry p : store.entries.values()) {
            if (product(p) == product) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingDouble(DetailEndpoints::amount));
        return out;
    }

    static double amount(Store.Entry p) {
        String s = plain(p.data.optString("priceuf", p.data.optString("price")));
        return s.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(s);
    }

    /** The number in a money text: "Rs. 1,200.50" gives "1200.50", "" when there is none. */
    static String plain(String money) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[0-9][0-9,]*(\\.[0-9]+)?").matcher(money);
        return m.find() ? m.group().replace(",", "") : "";
    }

    private String productName(Store.Entry p) {
        Store.Entry product = product(p);
        return p.data.optString("product_name", product == null ? "" : product.data.optString("product_name"));
    }

    /** What an entry is about, as notifications name it. */
    private String name(Store.Entry e) {
        switch (e.type) {
        case 14:
            return e.data.optString("store_name");
        case 17:
            return e.data.optString("market_name");
        case 21:
            return e.data.optString("name");
        default:
            return productName(e);
        }
    }

    /** A user's level: one for every ten entries posted, from level 1. */
    private int level(int userId) {
        int n = 0;
        for (Store.Entry e : store.entries.values()) {
            n += e.userId == userId ? 1 : 0;
        }
        return 1 + n / 10;
    }

    private static <T> List<T> page(List<T> all, int from) {
        return all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + PAGE, all.size()));
    }

    private static void def(JSONObject j, String key, Object value) throws Exception {
        if (!j.has(key) && value != null) {
            j.put(key, value);
        }
    }

    private static String fullName(Store.User u) {
        return (u.name + " " + u.lastName).trim();
    }

    private static int lastInt(String path) {
        String[] parts = path.split("[/?]");
        try {
            return Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
