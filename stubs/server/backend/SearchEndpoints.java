/*
 * Backend replacement (see Backend): search, its counts, result lists and suggestions. Everything
 * is computed from Store.entries, reading each entry's fields under the names of its detail reply
 * (product_name, price, store_name, market_name, title, qsn_text, lat, lng ...).
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchEndpoints {
    /** The page size the result lists read: a page of fewer rows ends paging. */
    static final int PAGE = 10;
    /** At most this many product suggestions (QuickIWantActivity keeps their ids in an int[20]). */
    static final int SUGGESTIONS = 20;

    private SearchEndpoints() {
    }

    /** The search kinds of GET search/getResults (its stype) with the entry type each lists. */
    static int type(String stype) {
        switch (stype) {
            case "prices": return 4;
            case "products": return 13;
            case "stores": return 14;
            case "markets": return 17;
            case "online": return 18;
            case "sales": return 21;
            case "asks": return 22;
            default: return 0;
        }
    }

    static void register(Backend b) {
        Store store = b.store;
        b.on("/search/getResults", r -> {
            Query q = new Query(r);
            if (r.get("stype").equals("all")) {
                JSONObject counts = new JSONObject();
                for (String stype : new String[] {"prices", "stores", "online", "markets", "sales", "asks", "products"}) {
                    counts.put(stype, q.find(store, type(stype)).size());
                }
                return new JSONObject().put("counts", counts);
            }
            int type = type(r.get("stype"));
            List<Store.Entry> found = q.find(store, type);
            found.sort(q.order(store, type, r.get("m_param")));
            // The map screen's "Load More" repeats start_index; the last one counts.
            List<String> starts = r.all("start_index");
            int start = starts.isEmpty() ? 0 : Math.max(0, parseInt(starts.get(starts.size() - 1)));
            JSONArray content = new JSONArray();
            for (int i = start; i < Math.min(found.size(), start + PAGE); i++) {
                content.put(row(store, found.get(i)));
            }
            return new JSONObject().put("content", content);
        });
        b.on("/ajax/productsearch", r -> {
            String text = r.get("str").trim().toLowerCase(Locale.ROOT);
            List<Store.Entry> products = new ArrayList<Store.Entry>();
            for (Store.Entry e : store.entries.values()) {
                if (e.type == 13 && e.data.optString("product_name").toLowerCase(Locale.ROOT).contains(text)) {
                    products.add(e);
                }
            }
            // Names that start with the typed text come first.
            products.sort(Comparator.comparing((Store.Entry e) ->
                    !e.data.optString("product_name").toLowerCase(Locale.ROOT).startsWith(text)));
            JSONArray answer = new JSONArray();
            for (Store.Entry e : products.subList(0, Math.min(SUGGESTIONS, products.size()))) {
                answer.put(new JSONObject().put("prod_name", e.data.optString("product_name"))
                        .put("product_id", e.id).put("mrp", (int) number(e.data.optString("mrp"))));
            }
            return answer;
        });
    }

    /** The filters of one search request. */
    static final class Query {
        final String[] words;
        final double lat, lng, radiusMetres;
        final double low, high;

        Query(Backend.Request r) {
            String q = r.get("q").trim().toLowerCase(Locale.ROOT);
            words = q.isEmpty() ? new String[0] : q.split("\\s+");
            lat = r.getDouble("lat");
            lng = r.getDouble("lng");
            radiusMetres = r.getInt("dist") * (r.get("du").equals("mi") ? 1609.34 : 1000.0);
            low = r.getInt("plow");
            high = r.getInt("phigh");
        }

        /** The entries of a type that match the text, lie within the radius and the price range. */
        List<Store.Entry> find(Store store, int type) {
            List<Store.Entry> found = new ArrayList<Store.Entry>();
            for (Store.Entry e : store.entries.values()) {
                if (e.type == type && matches(e) && near(e) && priced(e)) {
                    found.add(e);
                }
            }
            return found;
        }

        boolean matches(Store.Entry e) {
            String text = text(e);
            for (String word : words) {
                if (!text.contains(word)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Prices, stores, markets and sales must lie within the radius (a sale without a place is
         * near nowhere); asks only when they carry a place; products and online prices have none.
         */
        boolean near(Store.Entry e) {
            if (e.type == 13 || e.type == 18) {
                return true;
            }
            boolean placed = e.data.has("lat") && e.data.has("lng")
                    && (e.data.optDouble("lat", 0) != 0 || e.data.optDouble("lng", 0) != 0);
            if (!placed) {
                return e.type == 22;
            }
            return distance(e) <= radiusMetres;
        }

        /** plow/phigh of 0 leave that side open; only prices, online prices and products have one. */
        boolean priced(Store.Entry e) {
            if (e.type != 4 && e.type != 18 && e.type != 13) {
                return true;
            }
            double price = price(e);
            return (low == 0 || price >= low) && (high == 0 || price <= high);
        }

        double distance(Store.Entry e) {
            return GoogleApis.distance(lat, lng, e.data.optDouble("lat", 0), e.data.optDouble("lng", 0));
        }

        /**
         * The m_param sort: cheapest, latest, near, rank (markets), responses (asks); none gives
         * the newest first, and markets by rank.
         */
        Comparator<Store.Entry> order(Store store, int type, String sort) {
            Comparator<Store.Entry> latest = Comparator.comparingLong((Store.Entry e) -> -e.timestamp)
                    .thenComparingInt(e -> -e.id);
            switch (sort) {
                case "cheapest":
                    return Comparator.comparingDouble(SearchEndpoints::price).thenComparing(latest);
                case "near":
                    return Comparator.comparingDouble(this::distance).thenComparing(latest);
                case "responses":
                    return Comparator.comparingInt((Store.Entry e) -> -responses(e)).thenComparing(latest);
                case "rank":
                    return Comparator.comparingInt((Store.Entry e) -> rank(store, e));
                default:
                    return type == 17 ? Comparator.comparingInt((Store.Entry e) -> rank(store, e)) : latest;
            }
        }
    }

    /** The lower-cased text a search matches against. */
    static String text(Store.Entry e) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"product_name", "store_name", "market_name", "title", "name", "qsn_text",
                "pname", "tags", "speciality", "description", "products", "brands"}) {
            Object value = e.data.opt(key);
            if (value instanceof String) {
                text.append(value).append(' ');
            }
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    /** A price post's or online price's price, a product's MRP, as a number (0 if none). */
    static double price(Store.Entry e) {
        if (e.type == 13) {
            return number(e.data.optString("mrp"));
        }
        return number(e.data.optString("priceuf", e.data.optString("price")));
    }

    /** The first number in a text such as "Rs. 1,250.50" (0 if none). */
    static double number(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d[\\d,]*(\\.\\d+)?").matcher(text);
        return m.find() ? Double.parseDouble(m.group().replace(",", "")) : 0;
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An ask's response count. */
    static int responses(Store.Entry e) {
        JSONArray responses = e.data.optJSONArray("responses");
        return responses == null ? 0 : responses.length();
    }

    /**
     * A market's rank among all markets: by the thanks, comments and interest it has, ties to the
     * older one; 1 is the best.
     */
    static int rank(Store store, Store.Entry market) {
        int rank = 1;
        for (Store.Entry e : store.entries.values()) {
            if (e.type == 17 && e != market && (score(e) > score(market) || score(e) == score(market) && e.id < market.id)) {
                rank++;
            }
        }
        return rank;
    }

    static int score(Store.Entry e) {
        return e.thanks.size() + e.comments.size() + e.interested.size();
    }

    /** The city of a place: its own, else the nearest known city. */
    static String city(Store.Entry e) {
        String city = e.data.optString("city");
        return city.isEmpty() ? GoogleApis.nearest(e.data.optDouble("lat", 0), e.data.optDouble("lng", 0)).city : city;
    }

    /** One result row with the keys the list of its kind reads. */
    static JSONObject row(Store store, Store.Entry e) throws Exception {
        JSONObject d = e.data;
        JSONObject row = new JSONObject().put("url", DetailEndpoints.url(e));
        if (e.type != 22) {
            row.put("image", d.optString("image"));
        }
        if (e.type == 4 || e.type == 14 || e.type == 17 || e.type == 21) {
            row.put("lat", d.optDouble("lat", 0)).put("lng", d.optDouble("lng", 0));
        }
        switch (e.type) {
            case 4:
                return row.put("product", d.optString("product_name")).put("price", d.optString("price"))
                        .put("store_name", d.optString("store_name")).put("city", city(e))
                        .put("is_campaign", d.optInt("is_campaign"));
            case 14:
                return row.put("shop_name", d.optString("store_name")).put("area", d.optString("area"))
                        .put("landmark", d.optString("landmark")).put("address", d.optString("address"))
                        .put("city", city(e));
            case 17:
                return row.put("market_name", d.optString("market_name")).put("address", d.optString("address"))
                        .put("city", city(e)).put("rank", rank(store, e));
            case 18:
                return row.put("product", d.optString("product_name")).put("price", d.optString("price"))
                        .put("store_name", d.optString("store_name"));
            case 21:
                return row.put("title", d.optString("title")).put("address", d.optString("address"))
                        .put("is_campaign", d.optInt("is_campaign"));
            case 22:
                return row.put("ask_text", d.optString("qsn_text")).put("response_count", responses(e))
                        .put("ask_id", e.id);
            default:
                return row.put("pname", d.optString("product_name")).put("mrp", d.optString("mrp"));
        }
    }
}
