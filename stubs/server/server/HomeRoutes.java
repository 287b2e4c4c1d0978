/*
 * Part of the backend stand-in (see BackendServer).
 */
package server;

class HomeRoutes {

    static void install(final BackendServer s) {
    }
}
