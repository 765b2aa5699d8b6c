/* Stand-in for the Mobvista SDK (msdk 8.x native ads): only the members the app calls; no network. */
package com.mobvista.msdk.out;

/** One offer; type 1 is a Mobvista offer. */
public class Campaign {
    private final String id;
    private final String appName;

    public Campaign(String id, String appName) {
        this.id = id;
        this.appName = appName;
    }

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return "Sponsored";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getAdCall() {
        return "Install";
    }

    public int getType() {
        return 1;
    }

    public String getSubType() {
        return null;
    }

    public Object getNativead() {
        return null;
    }
}
