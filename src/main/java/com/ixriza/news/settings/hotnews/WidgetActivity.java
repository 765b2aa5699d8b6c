/*
 * Opens the hot news item passed in by a notification tap by routing its deeplink, then finishes
 * at once, so it never shows a screen of its own.
 */
package com.ixriza.news.settings.hotnews;

import android.content.Intent;
import android.os.Bundle;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.deeplink.DeeplinkRequest;
import com.ixriza.news.deeplink.DeeplinkRouter;

public class WidgetActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        HotNewsItem item=intent.getParcelableExtra("extra_hot_news");
        if(item != null){
            // fromWidget is set on the application before routing. Without an item, only finish
            // runs.
            NewsApplication.getInstance().fromWidget=true;
            DeeplinkRequest request=new DeeplinkRequest();
            request.source="widget";
            request.title=item.getTitle();
            request.data=item.getAction();
            DeeplinkRouter.route(this,request);
        }
        finish();
    }
}
