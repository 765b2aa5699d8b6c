/*
 * Shows the user's favorites in a FavoriteBoardView that fills the main layout. The list is loaded
 * once on creation, with pull-to-refresh turned off. The board reaches the activity's load-state
 * view through boardCallbacks. Favorite changes made anywhere arrive as ContentEntry events and
 * are forwarded to the board. The error state is restyled as the "no favorites" empty view, which
 * the board shows when its list becomes empty.
 */
package com.ixriza.news.news.content.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.ContentEntry;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.component.b.LoadStateView;
import com.ixriza.news.news.board.view.BoardContract;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.tracking.ReportedActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteActivity extends ReportedActivity {

    @BindView(R.id.layout_main)
    FrameLayout mLayoutMain;

    /**
     * Contract the board uses to reach this activity. Its state view is the activity's
     * LoadStateHelper, and loading is allowed only while the activity is not finishing. onRefresh
     * is empty because refresh is disabled.
     */
    protected BoardContract boardCallbacks = new BoardContract() {

        @Override
        public void onRefresh() {

        }

        @Override
        public LoadStateHelper getStateView() {
            return getLoadState();
        }

        @Override
        public boolean isLoadable() {
            return !isFinishing();
        }
    };
    private FavoriteBoardView boardView;

    @Override
    public int getLayoutId() {
        return R.layout.favorite_activity;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    @Override
    public String applyTheme() {
        return "myFavorites";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before mLayoutMain is used below.
        ButterKnife.bind(this);
        header.setTitle(R.string.news_my_favorite_view_title);
        // The right header icon is set to the back icon, and tapping it closes the screen.
        header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
        header.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boardView = new FavoriteBoardView(this, boardCallbacks);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Refreshing is switched off before the view is attached, so the only load is the explicit
        // refreshFromStart call.
        boardView.setCanRefresh(false);
        mLayoutMain.addView(boardView, layoutParams);
        boardView.refreshFromStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Notification2 createSubscriber() {
        return new Notification2() {
            // Delivered on the main thread because syncFavorite changes the adapter and the state
            // view.
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ContentEntry contentEntry) {
                boardView.syncFavorite(contentEntry);
            }
        };
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Reload the list unless the empty/error view is showing
        if (getLoadState().state != LoadState.LoadStateType.ERROR)
            boardView.manualRefresh();
    }

    @Override
    public boolean needLoadState() {
        return true;
    }

    @Override
    public LoadStateHelper createLoadState() {
        LoadStateHelper loadStateHelper = new LoadStateHelper(FavoriteActivity.this) {

            @Override
            public View createErrorView() {
                // Reuses the base error view and only swaps its image and tip, so the error state
                // reads as an empty favorites list.
                LoadStateView errorView = (LoadStateView) super.createErrorView();
                errorView.setImageAttr(R.attr.uitheme_common_state_no_favorite);
                errorView.setTip(R.string.news_no_favorite_message);
                return errorView;
            }
        };
        return loadStateHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that sharing flows started from this screen receive it.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
