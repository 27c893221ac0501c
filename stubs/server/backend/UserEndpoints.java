/*
 * Backend replacement (see Backend): profiles, activities, incomplete posts, followers, friends, badges and settings.
 */
package backend;

final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(Backend b) {
    }
}
