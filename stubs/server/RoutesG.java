package server;

/**
 * Endpoints of the stand-in server for one part of the app; see Routes.
 */
final class RoutesG {

    private RoutesG() {
    }

    static void install(final NewsServer s) {
    }
}
