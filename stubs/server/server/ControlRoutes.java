/*
 * Part of the backend stand-in (see BackendServer).
 */
package server;

class ControlRoutes {

    static void install(final BackendServer s) {
    }
}
