/*
 * Backend replacement (see Backend): the feed, explore categories, offers and interests.
 */
package backend;

final class FeedEndpoints {
    private FeedEndpoints() {
    }

    static void register(Backend b) {
    }
}
