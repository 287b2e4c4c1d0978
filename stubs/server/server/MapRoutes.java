/*
 * Part of the backend stand-in (see BackendServer).
 */
package server;

class MapRoutes {

    static void install(final BackendServer s) {
    }
}
