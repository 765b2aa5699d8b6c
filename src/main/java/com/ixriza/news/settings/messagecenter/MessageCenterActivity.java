/*
 * Shows the user's messages in a list with pull-to-refresh. onCreate binds the views and sets up
 * the header, list and adapter. It then hands the list, adapter, load-state view and refresh
 * layout to a MessageCenterLoader and starts the first refresh. Tapping a row marks it read and
 * follows its deeplink. The list refreshes again on each resume unless a load is running, and the
 * unread counter is reset when the screen is created.
 */
package com.ixriza.news.settings.messagecenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.component.b.LoadStateView;
import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.news.deeplink.DeeplinkRequest;
import com.ixriza.news.deeplink.DeeplinkRouter;
import com.ixriza.news.settings.messagecenter.api.MessageItem;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

/**
 * 消息中心
 */
public class MessageCenterActivity extends ReportedActivity {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    BaseRecyclerView mRecyclerView;
    private MessageCenterAdapter adapter;
    MessageCenterLoader messageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; they are null before this call, so it must come before any
        // use of the list or the refresh layout.
        ButterKnife.bind(this);

        header.setTitle(R.string.news_message_center_view_title);
        // The back icon sits on the right; tapping it only finishes the activity.
        header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
        header.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads through the same loader as the first load.
                messageLoader.refresh(null);
            }
        });

        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, rows change without animation when the adapter is notified.
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerDecoration(this));

        adapter = new MessageCenterAdapter(this);
        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, Object item ) {
                MessageItem messageItem = (MessageItem) item;
                // Taps in quick succession are dropped, so a double tap cannot open the target
                // twice or send the read mark twice.
                if(NewsUtils.isNotDoubleClick()){
                    //mark as read
                    if(!messageItem.isRead()){
                        messageItem.setRead(true);
                        MessageCenter.markMessageRead(messageItem.getId());
                    }

                    DeeplinkRequest request=new DeeplinkRequest();
                    request.title = messageItem.getTitle();
                    request.data = messageItem.getJumpActionInfo();
                    request.source = "messageCentre";
                    DeeplinkRouter.route(MessageCenterActivity.this,request);
                }
            }
        };

        mRecyclerView.setAdapter(adapter);

        // The loader gets the list, the adapter and this activity as lifecycle provider. stateView
        // and swipeRefresh are assigned before the first refresh below so that load can use them.
        messageLoader = new MessageCenterLoader(mRecyclerView,adapter,this);
        messageLoader.applyTheme();
        messageLoader.stateView = getLoadState();
        messageLoader.swipeRefresh = mSwipeRefreshLayout;
        messageLoader.refresh(null);
        // Runs once per creation, not on every resume.
        MessageCenter.resetUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageLoader.active = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the load state is LOADING, so a load still in progress is not restarted;
        // onResume also runs right after onCreate has started the first refresh.
        if(getLoadState().state != LoadState.LoadStateType.LOADING ){
            messageLoader.refresh(null);
        }
    }

    @Override
    protected LoadStateHelper createLoadState() {
        // The error view shows the no-data picture and the no-messages tip, so a failed load looks
        // the same as an empty list.
        return new LoadStateHelper(this){
            @Override
            public View createErrorView() {
                LoadStateView view = (LoadStateView) super.createErrorView();
                view.setImageAttr(R.attr.uitheme_common_state_no_data);
                view.setTip(R.string.news_no_message_tooltip);
                return view;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_center_activity;
    }

    @Override
    protected boolean needLoadState() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public String applyTheme() {
        return "messages";
    }

    @Override
    public void onModeChanged(UiMode mode) {
        super.onModeChanged(mode);
        // Title highlight colors are chosen from the UI mode at bind time, so every row is bound
        // again after a mode change.
        this.adapter.notifyDataSetChanged();
    }
}
