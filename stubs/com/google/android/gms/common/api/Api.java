// Stand-in for com.google.android.gms.common.api.Api (Google Play services): names an API and the
// type of its options.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
