package com.ixriza.news.base.config.model.domain;

import com.ixriza.news.base.config.model.ConfigModel;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

/**
 * Server url lists of the remote config and the switch that allows domain fail-over.
 */
@SecondTypeAnnotation
public final class DomainConfig {

    private String switchStatus;

    private ServerUrls server;

    public final boolean isSwitchOn() {
        return ConfigModel.SWITCH_ON.equals(switchStatus);
    }

    public final ServerUrls getServer() {
        return server;
    }

    public final void setServer(ServerUrls server) {
        this.server = server;
    }
}
