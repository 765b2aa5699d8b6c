package server;

/**
 * Endpoints of the stand-in server for one part of the app; see Routes.
 */
final class RoutesD {

    private RoutesD() {
    }

    static void install(final NewsServer s) {
    }
}
