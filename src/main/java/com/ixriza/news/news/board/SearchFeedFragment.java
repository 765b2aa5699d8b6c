/*
 * Board fragment for the search entry feed, using SearchHeaderFeed as its board view and laying a
 * search box over the board's main layout. A tap on the box opens SearchResultActivity. A Spacer
 * event refreshes the hint from cached hot words. A FlagState event requests fresh hot words and
 * re-checks the region guidance header.
 */
package com.ixriza.news.news.board;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.FlagState;
import com.ixriza.news.base.message.payload.Spacer;
import com.ixriza.news.news.content.search.SearchResultActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索首页入口
 */
public final class SearchFeedFragment extends BoardFragment {

    @Override
    public final BoardView createBoardView() {
        // Both event handlers cast boardView to SearchHeaderFeed, so this must keep returning that
        // type.
        BoardView boardView = new SearchHeaderFeed(getActivity(), boardId, boardCallback);
        boardView.setViewPool(viewPool);
        return boardView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View searchView = LayoutInflater.from(getContext()).inflate(R.layout.board_content_feed_search_view, null, false);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives 10dp of margin left and right and 7dp top and bottom around the search box.
        int hMargin = DeviceUtils.dp2px(getContext(), 10.0F);
        int vMargin = DeviceUtils.dp2px(getContext(), 7.0F);
        ((FrameLayout.LayoutParams) params).setMargins(hMargin, vMargin, hMargin, vMargin);
        mLayoutMain.addView(searchView, params);
        // The listener sits on the inflated root and acts only when that root's id is search_view;
        // isNotDoubleClick drops rapid repeat taps.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.search_view) {
                    if (NewsUtils.isNotDoubleClick()) {
                        // 跳转到搜索页面
                        Context context = getContext();
                        // Skips navigation when the fragment no longer has a context.
                        if (context != null)
                            context.startActivity(new Intent(context, SearchResultActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public final Notification2 createSubscriber() {
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public final void onMessageEvent(Spacer event) {
                // Both handlers do nothing while boardView is null.
                if (boardView != null)
                    ((SearchHeaderFeed) boardView).updateSearchHint();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public final void onMessageEvent(FlagState event) {
                if (boardView != null) {
                    // 请求后台热词配置
                    new HotWordRequest().start();
                    ((SearchHeaderFeed) boardView).refreshGuidance();
                }
            }
        };
    }
}
