/*
 * Part of the backend stand-in (see BackendServer).
 */
package server;

class ClubRoutes {

    static void install(final BackendServer s) {
    }
}
