package server;

/**
 * Endpoints of the stand-in server for one part of the app; see Routes.
 */
final class RoutesC {

    private RoutesC() {
    }

    static void install(final NewsServer s) {
    }
}
