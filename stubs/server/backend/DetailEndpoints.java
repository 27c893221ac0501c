/*
 * Backend replacement (see Backend): the detail replies of entries, comments, thanks, endorsements and the lists of the detail screens.
 */
package backend;

final class DetailEndpoints {
    private DetailEndpoints() {
    }

    static void register(Backend b) {
    }
}
