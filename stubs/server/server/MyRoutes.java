/*
 * Part of the backend stand-in (see BackendServer).
 */
package server;

class MyRoutes {

    static void install(final BackendServer s) {
    }
}
