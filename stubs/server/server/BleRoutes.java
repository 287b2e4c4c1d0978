/*
 * Part of the backend stand-in (see BackendServer).
 */
package server;

class BleRoutes {

    static void install(final BackendServer s) {
    }
}
