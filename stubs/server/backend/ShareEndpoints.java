/*
 * Backend replacement (see Backend): sharing a price, store, product, sale, online price and image, with their typing helpers.
 */
package backend;

final class ShareEndpoints {
    private ShareEndpoints() {
    }

    static void register(Backend b) {
    }
}
