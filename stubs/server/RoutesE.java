package server;

/**
 * Endpoints of the stand-in server for one part of the app; see Routes.
 */
final class RoutesE {

    private RoutesE() {
    }

    static void install(final NewsServer s) {
    }
}
