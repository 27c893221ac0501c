/*
 * Backend replacement (see Backend): asks, responses, votes, I-wants and the wish list.
 */
package backend;

final class AskEndpoints {
    private AskEndpoints() {
    }

    static void register(Backend b) {
    }
}
