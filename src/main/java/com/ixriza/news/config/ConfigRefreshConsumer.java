/*
 * Receives a config load result and, when it is non-null, passes it first to ApiConfigHandler and
 * then to AppConfigHandler. The order matters, because the first handler turns the server time
 * into the offset that the second handler distributes.
 */
package com.ixriza.news.config;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.config.Callback2;
import com.ixriza.news.base.config.model.ConfigModel;

final class ConfigRefreshConsumer implements Consumer<ConfigModel> {

    @Override
    public void accept(Supplier2<ConfigModel> supplier) {
        ConfigModel model = supplier.get();
        if (model != null) {
            Callback2<ConfigModel> apiHandler = new ApiConfigHandler();
            Callback2<ConfigModel> appHandler = new AppConfigHandler();

            apiHandler.handle(model);
            appHandler.handle(model);
        }
    }
}
