/*
 * Holds the texts and permission list for one request, copied field by field from a mutable
 * RequestBuilder. The requester reads message and confirmText for the rationale dialog, the three
 * settings texts for the settings dialog, and permissions for the checks.
 */
package com.ixriza.app.framework.permission;

public final class PermissionRequest {
    public static final class RequestBuilder {
        public String message;
        public String confirmText;
        public String settingsMessage;
        public String settingsNegativeText;
        public String settingsPositiveText;
        String title;
        public String[] permissions;
    }

    public String message;
    public String confirmText;
    String settingsMessage;
    String settingsNegativeText;
    String settingsPositiveText;
    private String title;
    String[] permissions;

    // The byte argument is ignored
    public PermissionRequest(RequestBuilder builder, byte unused) {
        this(builder);
    }

    public PermissionRequest(RequestBuilder builder) {
        this.message = builder.message;
        this.confirmText = builder.confirmText;
        this.settingsMessage = builder.settingsMessage;
        this.settingsNegativeText = builder.settingsNegativeText;
        this.settingsPositiveText = builder.settingsPositiveText;
        this.title = builder.title;
        // This is a reference assignment, so the request and the builder share one array, and
        // changes to builder.permissions after construction are visible here.
        this.permissions = builder.permissions;
    }
}
