/*
 * Backend replacement (see Backend): sharing a price, store, product, sale, online price and image, with their typing helpers.
 * Each share stores a Store.Entry whose data keys are the ones its detail reply gives (price post 4,
 * product 13, store 14, online price 18, sale 21); incomplete sales wait in Store.incompleteSales.
 * Product name suggestions (/ajax/productsearch) are answered by SearchEndpoints.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShareEndpoints {
    /** Store and sale-location suggestions per request. */
    static final int SUGGESTIONS = 10;
    /** Incomplete sales a user may keep; one more is answered with type "limit". */
    static final int DRAFT_LIMIT = 5;
    /** A store shared again under the same name within this distance is the same store. */
    static final double SAME_STORE_METRES = 500;

    private ShareEndpoints() {
    }

    static void register(Backend b) {
        Store store = b.store;
        b.on("/product/getProductByName", r -> {
            Store.Entry product = product(store, r.get("product_name"));
            return new JSONObject().put("mrp", product == null ? 0 : (int) amount(product.data.optString("mrpuf")));
        });
        // "success" means that no product has this name.
        b.on("/ajax/checkProductExists", r -> {
            Store.Entry product = product(store, r.get("product"));
            if (product == null) {
                return AccountEndpoints.success();
            }
            return new JSONObject().put("status", "exists").put("pid", product.id).put("url", DetailEndpoints.url(product));
        });
        b.on("/ajax/search/*", r -> {
            String[] point = r.path.substring("/ajax/search/".length()).split("/");
            double lat = number(point[0]), lng = point.length > 1 ? number(point[1]) : 0;
            JSONArray answer = new JSONArray();
            for (Store.Entry e : near(store, 14, "store_name", r.get("str"), lat, lng)) {
                JSONObject d = e.data;
                answer.put(new JSONObject().put("trader_id", e.id).put("is_google", 0)
                        .put("shop_name", d.optString("store_name")).put("address", d.optString("address"))
                        .put("addressLines", new JSONArray().put(d.optString("address")))
                        .put("city", d.optString("city")).put("region", "").put("country", d.optString("country"))
                        .put("short_country_code", d.optString("short_country_code"))
                        .put("phoneNumbers", d.optString("phone")).put("url", d.optString("place_url"))
                        .put("store_url", DetailEndpoints.url(e)).put("lat", d.optDouble("lat", 0)).put("lng", d.optDouble("lng", 0)));
            }
            return answer;
        });
        // Sale places: stores (type 1), markets (type 2), then cities (type 0, title city, body country).
        b.on("/sale/saleLocationsLatLng/*", r -> {
            String[] point = r.path.substring("/sale/saleLocationsLatLng/".length()).split("/");
            double lat = number(point[0]), lng = point.length > 1 ? number(point[1]) : 0;
            JSONArray answer = new JSONArray();
            for (Store.Entry e : near(store, 14, "store_name", r.get("str"), lat, lng)) {
                answer.put(new JSONObject().put("trader_id", e.id).put("type", 1)
                        .put("title", e.data.optString("store_name")).put("body", e.data.optString("address")));
            }
            for (Store.Entry e : near(store, 17, "market_name", r.get("str"), lat, lng)) {
                answer.put(new JSONObject().put("trader_id", e.id).put("type", 2)
                        .put("title", e.data.optString("market_name")).put("body", e.data.optString("address")));
            }
            String text = r.get("str").trim().toLowerCase(Locale.ROOT);
            for (GoogleApis.Place p : GoogleApis.PLACES) {
                if (answer.length() < SUGGESTIONS && p.city.toLowerCase(Locale.ROOT).startsWith(text)) {
                    answer.put(new JSONObject().put("trader_id", 0).put("type", 0).put("title", p.city).put("body", p.country));
                }
            }
            return answer;
        });
        b.on("/contest/quick_submit", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            String name = r.get("product_name").trim().isEmpty() ? r.get("product").trim() : r.get("product_name").trim();
            String shopName = r.get("shop_name").trim().isEmpty() ? r.get("shop").trim() : r.get("shop_name").trim();
            if (name.isEmpty() || amount(r.get("reported_price")) <= 0) {
                return AccountEndpoints.error("Add the product name and its price");
            }
            Store.Entry shop = store.entries.get(r.getInt("trader_id"));
            if (shop == null || shop.type != 14) {
                shop = null;
                if (shopName.isEmpty() || r.get("lat").isEmpty() || r.get("lng").isEmpty()) {
                    return AccountEndpoints.error("Add the store name and its address");
                }
            }
            Store.Entry product = store.entries.get(r.getInt("product_id"));
            if (product == null || product.type != 13) {
                product = product(store, name);
            }
            String productUrl = "", storeUrl = "";
            if (product == null) {
                product = newProduct(store, u, name, "", r.get("mrp"), r.get("mrp_currency"));
                productUrl = DetailEndpoints.url(product);
            } else {
                setMrp(product, r.get("mrp"), r.get("mrp_currency"));
            }
            if (shop == null) {
                shop = newStore(store, u, shopName, r.get("address_line1").trim(), r.getDouble("lat"), r.getDouble("lng"));
                shop.data.put("city", r.get("city")).put("country", r.get("country")).put("phone", r.get("phone"))
                        .put("place_url", r.get("url"));
                storeUrl = DetailEndpoints.url(shop);
            }
            Store.Entry post = store.newEntry(4, u.id);
            String image = image(store, r);
            String currency = r.get("currency").trim();
            double price = amount(r.get("reported_price"));
            post.data.put("entry_id", post.id).put("product_id", product.id)
                    .put("product_name", product.data.optString("product_name"))
                    .put("product_url", DetailEndpoints.url(product)).put("price", money(currency, r.get("reported_price")))
                    .put("priceuf", r.get("reported_price").trim()).put("currency", currency)
                    .put("mrp", product.data.optString("mrp")).put("disc", discount(product, price))
                    .put("reliability", 100).put("store_id", shop.id).put("store_name", shop.data.optString("store_name"))
                    .put("store_url", DetailEndpoints.url(shop)).put("address", shop.data.optString("address"))
                    .put("city", shop.data.optString("city")).put("phone", shop.data.optString("phone"))
                    .put("comment", r.get("comment").trim()).put("is_campaign", 0)
                    .put("lat", shop.data.optDouble("lat", 0)).put("lng", shop.data.optDouble("lng", 0))
                    .put("image", "").put("large_images", new JSONArray());
            if (r.getInt("ask_ref") > 0) {
                post.data.put("ask_id", r.getInt("ask_ref"));
            }
            addImage(post, image);
            if (product.data.optString("image").isEmpty()) {
                addImage(product, image);
            }
            double least = amount(product.data.optString("least_priceuf"));
            if (least == 0 || price < least) {
                product.data.put("least_price", post.data.getString("price")).put("least_priceuf", post.data.getString("priceuf"));
            }
            int points = 10 + (productUrl.isEmpty() ? 0 : 10) + (storeUrl.isEmpty() ? 0 : 10);
            return AccountEndpoints.success().put("url", DetailEndpoints.url(post)).put("prod_url", productUrl)
                    .put("store_url", storeUrl).put("new_pts", points);
        });
        b.on("/store/mobileStoreSubmit", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            String name = r.get("shop_name").trim();
            double lat = r.getDouble("lat"), lng = r.getDouble("lng");
            if (name.isEmpty()) {
                return AccountEndpoints.error("Add the store name");
            }
            if (lat == 0 && lng == 0) {
                return AccountEndpoints.error("Unable to find the location of the store");
            }
            String image = image(store, r);
            for (Store.Entry e : store.entries.values()) {
                if (e.type == 14 && e.data.optString("store_name").equalsIgnoreCase(name)
                        && GoogleApis.distance(lat, lng, e.data.optDouble("lat", 0), e.data.optDouble("lng", 0)) <= SAME_STORE_METRES) {
                    // The same store: the new information is added to it.
                    String tags = e.data.optString("speciality");
                    if (!tags.toLowerCase(Locale.ROOT).contains(r.get("tags").trim().toLowerCase(Locale.ROOT))) {
                        e.data.put("speciality", tags.isEmpty() ? r.get("tags").trim() : tags + ", " + r.get("tags").trim());
                    }
                    fillEmpty(e.data, "description", r.get("description").trim());
                    fillEmpty(e.data, "phone", r.get("phone"));
                    fillEmpty(e.data, "place_url", r.get("url"));
                    addImage(e, image);
                    return AccountEndpoints.error("This store is already shared").put("existing_trader_id", e.id)
                            .put("existing_trader_url", DetailEndpoints.url(e));
                }
            }
            Store.Entry shop = newStore(store, u, name, r.get("address_line1").trim(), lat, lng);
            shop.data.put("speciality", r.get("tags").trim()).put("description", r.get("description").trim())
                    .put("phone", r.get("phone")).put("place_url", r.get("url")).put("city", r.get("city"))
                    .put("country", r.get("country")).put("short_country_code", r.get("short_country_code"));
            addImage(shop, image);
            return AccountEndpoints.success().put("url", DetailEndpoints.url(shop));
        });
        b.on("/product/mobileProductSubmit", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            String name = r.get("product_name").trim();
            if (name.isEmpty()) {
                return AccountEndpoints.error("Add the product name");
            }
            if (product(store, name) != null) {
                return AccountEndpoints.error("This product is already shared");
            }
            Store.Entry product = newProduct(store, u, name, r.get("comment").trim(), r.get("mrp"), r.get("currency"));
            product.data.put("lat", r.getDouble("lat")).put("lng", r.getDouble("lng"));
            addImage(product, image(store, r));
            return AccountEndpoints.success().put("url", DetailEndpoints.url(product));
        });
        // Adds a comment, an image and a reference price to a product shared before.
        b.on("/product/mobileProductUpdate", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            Store.Entry product = store.entries.get(r.getInt("pid"));
            if (product == null || product.type != 13) {
                return AccountEndpoints.error("This product is deleted");
            }
            String comment = r.get("comment").trim();
            if (product.data.optString("comment").isEmpty()) {
                product.data.put("comment", comment);
            } else if (!comment.isEmpty()) {
                Store.Comment c = new Store.Comment();
                c.id = store.nextId();
                c.entryId = product.id;
                c.userId = u.id;
                c.text = comment;
                product.comments.add(c);
            }
            setMrp(product, r.get("reference_price"), r.get("currency"));
            addImage(product, image(store, r));
            return AccountEndpoints.success().put("url", DetailEndpoints.url(product));
        });
        // Completes an incomplete sale (sale_id > 0) or shares a new one.
        b.on("/sale/mobileSaleSubmit", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            if (r.get("tags").trim().isEmpty() || r.get("location").trim().isEmpty()) {
                return AccountEndpoints.error("Add the location and what is on sale");
            }
            Store.Entry sale;
            if (r.getInt("sale_id") > 0) {
                sale = store.incompleteSales.remove(r.getInt("sale_id"));
                if (sale == null) {
                    return AccountEndpoints.error("This sale is not incomplete any more");
                }
                sale.timestamp = System.currentTimeMillis();
                store.entries.put(sale.id, sale);
            } else {
                sale = newSale(store.newEntry(21, u.id));
            }
            fillSale(store, sale, r);
            return AccountEndpoints.success().put("url", DetailEndpoints.url(sale));
        });
        b.on("/sale/mobileIncompleteSaleSubmit", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            Store.Entry draft = store.incompleteSales.get(r.getInt("sale_id"));
            if (draft == null) {
                int drafts = 0;
                for (Store.Entry e : store.incompleteSales.values()) {
                    drafts += e.userId == u.id ? 1 : 0;
                }
                if (drafts >= DRAFT_LIMIT) {
                    return AccountEndpoints.error("You have " + drafts + " incomplete posts").put("type", "limit");
                }
                draft = new Store.Entry();
                draft.id = store.nextId();
                draft.type = 21;
                draft.userId = u.id;
                store.incompleteSales.put(draft.id, newSale(draft));
            }
            fillSale(store, draft, r);
            return AccountEndpoints.success().put("sale_id", draft.id);
        });
        b.on("/sale/getIncompleteSale", r -> {
            Store.Entry draft = store.incompleteSales.get(r.getInt("sale_id"));
            if (draft == null) {
                return AccountEndpoints.error("This sale is not incomplete any more")
                        .put("content", new JSONObject().put("image", ""));
            }
            JSONObject d = draft.data;
            Store.User u = r.user();
            return AccountEndpoints.success().put("msg", "").put("edit_rights", u != null && u.id == draft.userId ? 1 : 0)
                    .put("content", new JSONObject().put("image", d.optString("image")).put("created_by", draft.userId)
                            .put("comment", d.optString("user_comment")).put("location_address", d.optString("location"))
                            .put("tags", d.optString("tags")).put("min_disc", d.optInt("min_disc"))
                            .put("max_disc", d.optInt("max_disc")).put("start_date", d.optString("start_date"))
                            .put("end_date", d.optString("end_date")));
        });
        // Points: 10 for a new link, 2 when others shared it already, 0 when this user did.
        b.on("/contest/submitonline", r -> {
            Store.User u = r.user();
            if (u == null) {
                return AccountEndpoints.logout();
            }
            String link = r.get("url").trim();
            String host;
            try {
                host = new java.net.URL(link).getHost().replaceFirst("^www\\.", "");
            } catch (java.net.MalformedURLException e) {
                return AccountEndpoints.error("Enter a valid URL");
            }
            if (r.get("product_name").trim().isEmpty() || amount(r.get("price")) <= 0) {
                return AccountEndpoints.error("Add the product name and its price");
            }
            Store.Entry first = null;
            for (Store.Entry e : store.entries.values()) {
                if (e.type == 18 && e.data.optString("submitted_url").equalsIgnoreCase(link)) {
                    first = first == null ? e : first;
                    if (e.userId == u.id) {
                        return AccountEndpoints.success().put("url", DetailEndpoints.url(e)).put("org_url", DetailEndpoints.url(first)).put("points", 0);
                    }
                }
            }
            Store.Entry product = store.entries.get(r.getInt("product_id"));
            if (product == null || product.type != 13) {
                product = product(store, r.get("product_name"));
            }
            // A name the store doesn't know yet becomes a new product, as a price share makes one.
            if (product == null) {
                product = newProduct(store, u, r.get("product_name").trim(), "", "", "");
            }
            Store.Entry post = store.newEntry(18, u.id);
            String currency = r.get("currency").trim();
            post.data.put("online_id", post.id).put("product_name", r.get("product_name").trim())
                    .put("product_id", product.id)
                    .put("product_url", DetailEndpoints.url(product)).put("store_name", host)
                    .put("submitted_url", link).put("price", money(currency, r.get("price")))
                    .put("priceuf", r.get("price").trim()).put("currency", currency)
                    .put("mrp", product.data.optString("mrp"))
                    .put("disc", discount(product, amount(r.get("price"))))
                    .put("comment", r.get("comment").trim()).put("image", product.data.optString("image"))
                    .put("large_images", new JSONArray());
            return AccountEndpoints.success().put("url", DetailEndpoints.url(post)).put("org_url", first == null ? "" : DetailEndpoints.url(first))
                    .put("points", first == null ? 10 : 2);
        });
    }

    /** The product of this name (case and outer spaces ignored), or null. */
    static Store.Entry product(Store store, String name) {
        for (Store.Entry e : store.entries.values()) {
            if (e.type == 13 && e.data.optString("product_name").equalsIgnoreCase(name.trim())) {
                return e;
            }
        }
        return null;
    }

    static Store.Entry newProduct(Store store, Store.User u, String name, String comment, String mrp, String currency)
            throws Exception {
        Store.Entry product = store.newEntry(13, u.id);
        product.data.put("product_id", product.id).put("product_name", name).put("comment", comment)
                .put("mrp", "").put("mrpuf", "").put("currency", "").put("least_price", "").put("least_priceuf", "")
                .put("specs", "").put("category", "").put("cat_id", 0).put("image", "").put("large_images", new JSONArray());
        setMrp(product, mrp, currency);
        return product;
    }

    /** Gives a product its MRP when it has none yet and one above 0 is given. */
    static void setMrp(Store.Entry product, String mrp, String currency) throws Exception {
        if (product.data.optString("mrpuf").isEmpty() && amount(mrp) > 0) {
            product.data.put("mrp", money(currency.trim(), mrp)).put("mrpuf", mrp.trim()).put("currency", currency.trim());
        }
    }

    static Store.Entry newStore(Store store, Store.User u, String name, String address, double lat, double lng)
            throws Exception {
        Store.Entry shop = store.newEntry(14, u.id);
        shop.data.put("store_id", shop.id).put("store_name", name).put("address", address).put("lat", lat).put("lng", lng)
                .put("speciality", "").put("description", "").put("phone", "").put("place_url", "").put("city", "")
                .put("country", "").put("short_country_code", "").put("is_affiliate", 0).put("image", "")
                .put("large_images", new JSONArray());
        return shop;
    }

    static Store.Entry newSale(Store.Entry sale) throws Exception {
        sale.data.put("sale_id", sale.id).put("is_campaign", 0).put("location", "").put("location_type", 0)
                .put("location_url", "").put("location_name", "").put("phone", "").put("lat", 0.0).put("lng", 0.0)
                .put("image", "").put("large_images", new JSONArray());
        return sale;
    }

    /**
     * Writes a sale form into a sale. The place is looked up again only when another one was
     * picked or the text changed, so a reloaded incomplete sale keeps its store or market.
     */
    static void fillSale(Store store, Store.Entry sale, Backend.Request r) throws Exception {
        JSONObject d = sale.data;
        String tags = r.get("tags").trim(), location = r.get("location").trim();
        d.put("tags", tags).put("name", tags).put("brands", tags).put("products", "")
                .put("min_disc", (int) amount(r.get("min_disc"))).put("max_disc", (int) amount(r.get("max_disc")))
                .put("user_comment", r.get("comment").trim()).put("start_date", r.get("start_date").trim())
                .put("end_date", r.get("end_date").trim());
        Store.Entry place = store.entries.get(r.getInt("loc_id"));
        if (place != null && (place.type == 14 || place.type == 17)) {
            boolean shop = place.type == 14;
            d.put("location_type", shop ? 1 : 2).put("location_url", DetailEndpoints.url(place))
                    .put("location_name", place.data.optString(shop ? "store_name" : "market_name"))
                    .put("address", place.data.optString("address")).put("phone", place.data.optString("phone"))
                    .put("lat", place.data.optDouble("lat", 0)).put("lng", place.data.optDouble("lng", 0));
        } else if (!location.equals(d.optString("location"))) {
            String[] cityCountry = location.split(",", 2);
            GoogleApis.Place city = GoogleApis.find(cityCountry[0], cityCountry.length > 1 ? cityCountry[1] : "");
            d.put("location_type", 0).put("location_url", "").put("location_name", "").put("phone", "")
                    .put("address", location).put("lat", city == null ? r.getDouble("cur_lat") : city.lat)
                    .put("lng", city == null ? r.getDouble("cur_lng") : city.lng);
        }
        d.put("location", location);
        String where = d.optString("location_name").isEmpty() ? location : d.optString("location_name");
        d.put("title", where.isEmpty() ? tags : "Sale at " + where);
        String image = r.get("image_type").equals("url") ? r.get("image_url") : image(store, r);
        if (!image.equals(d.optString("image"))) {
            addImage(sale, image);
        }
    }

    /** The uploaded image (a file part or Base64 text) saved, as its absolute URL; "" if none. */
    static String image(Store store, Backend.Request r) {
        if (r.files.containsKey("image_file") && r.files.get("image_file").length > 0) {
            return store.saveImage(r.files.get("image_file"));
        }
        if (!r.get("base64image").trim().isEmpty()) {
            return store.saveImage(Base64.getMimeDecoder().decode(r.get("base64image").trim()));
        }
        return "";
    }

    /** Adds an image to an entry's images; the first one is also its main image. */
    static void addImage(Store.Entry e, String image) throws Exception {
        if (image.isEmpty()) {
            return;
        }
        if (e.data.optString("image").isEmpty()) {
            e.data.put("image", image);
        }
        if (!e.data.has("large_images")) {
            e.data.put("large_images", new JSONArray());
        }
        e.data.getJSONArray("large_images").put(new JSONObject().put("image", image));
    }

    static void fillEmpty(JSONObject data, String key, String value) throws Exception {
        if (data.optString(key).isEmpty()) {
            data.put(key, value);
        }
    }

    /** Entries of a type whose name contains the text, the nearest first. */
    static List<Store.Entry> near(Store store, int type, String nameKey, String text, double lat, double lng) {
        String typed = text.trim().toLowerCase(Locale.ROOT);
        List<Store.Entry> found = new ArrayList<Store.Entry>();
        for (Store.Entry e : store.entries.values()) {
            if (e.type == type && e.data.optString(nameKey).toLowerCase(Locale.ROOT).contains(typed)) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparingDouble((Store.Entry e) ->
                GoogleApis.distance(lat, lng, e.data.optDouble("lat", 0), e.data.optDouble("lng", 0))));
        return found.subList(0, Math.min(SUGGESTIONS, found.size()));
    }

    /** A price as shown: the currency code, then the amount as typed. */
    static String money(String currency, String amount) {
        return (currency.isEmpty() ? "" : currency + " ") + amount.trim();
    }

    /** The discount of a price on the product's MRP, in whole percent (0 without an MRP). */
    static int discount(Store.Entry product, double price) {
        double mrp = amount(product.data.optString("mrpuf"));
        return mrp > 0 && price < mrp ? (int) Math.round((mrp - price) * 100 / mrp) : 0;
    }

    static double amount(String text) {
        return SearchEndpoints.number(text);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
