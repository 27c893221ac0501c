/*
 * Backend replacement (see Backend): search, its counts, result lists and suggestions.
 */
package backend;

final class SearchEndpoints {
    private SearchEndpoints() {
    }

    static void register(Backend b) {
    }
}
