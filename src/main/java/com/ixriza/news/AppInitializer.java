/*
 * Non-instantiable holder whose package constructor InitTask calls at startup.
 */
package com.ixriza.news;

public final class AppInitializer {

    AppInitializer(byte unused) {
        this();
    }

    private AppInitializer() {}
}
