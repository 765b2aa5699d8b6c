/*
 * Entry activity for share links, with no visible screen of its own. It flags the application as
 * opened from a deeplink and reads the "action" and JSON "params" query values from the incoming
 * URI into pendingData. It routes that link at once through dispatchPendingLink and then finishes,
 * whether or not a URI was present.
 */
package com.ixriza.news.deeplink;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.ui.component.BaseActivity;

public class DeeplinkActivity extends BaseActivity {

    /**
     * Static single-slot holder for a link waiting to be routed; dispatchPendingLink reads slot 0
     * and then sets it back to null.
     */
    public static DeeplinkData[] pendingData;

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsApplication.getInstance().fromDeeplink = true;
        Uri data = getIntent().getData();
        if (data != null) {
            pendingData = new DeeplinkData[1];
            pendingData[0] = new DeeplinkData();
            pendingData[0].action = data.getQueryParameter("action");
            try {
                // A JSON parse error is caught and leaves params null; a missing "params" value
                // also gives null, and the router ignores links without params.
                pendingData[0].params = new Gson().fromJson(data.getQueryParameter("params"), DeeplinkData
                        .DeeplinkParams.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dispatchPendingLink(this);
        }
        finish();
    }

    /**
     * With nothing pending the request carries null data and the router returns at once; clearing
     * pendingData afterwards means each stored link is dispatched only once.
     */
    public static void dispatchPendingLink(Context context) {
        DeeplinkRequest request = new DeeplinkRequest();
        request.data = pendingData == null ? null : pendingData[0];
        request.source = "shareLink";
        DeeplinkRouter.route(context, request);
        pendingData = null;
    }
}
