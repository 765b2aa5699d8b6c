/*
 * Regional board fragment that covers its content with a guidance overlay while no region is
 * selected; the overlay's button opens RegionChooseActivity. It listens for the FlagState event
 * that RegionManager posts when it stores a new region. The overlay is removed once a region
 * exists, and the board is then reloaded or lazily loaded depending on visibility and earlier
 * loading. refreshBoard does nothing while the overlay is shown, and a login change can mark a
 * refresh as pending so the next unflagged event is absorbed.
 */
package com.ixriza.news.news.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.FlagState;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.news.board.BoardFragment;
import com.ixriza.news.news.region.model.RegionInfo;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.user.model.LoginInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RegionGuidanceFragment extends BoardFragment {

    private View guidanceView;
    /**
     * Set by onChange for a visible, loaded page that has a region; the next FlagState event
     * clears it.
     */
    private boolean pendingRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view exists because the overlay is added to mLayoutMain.
        rebuildBoardView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The overlay belonged to the destroyed view; clearing it lets the next onCreateView add a
        // new one.
        guidanceView = null;
    }

    @Override
    public long getDefaultBoardId() {
        RegionInfo regionInfo = RegionManager.getInstance().selectedRegion;
        // With no selected region the default board id is -1.
        return regionInfo != null ? regionInfo.getId() : -1;
    }

    @Override
    public Notification2 createSubscriber() {
        return new Notification2() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(FlagState flagState) {
                RegionInfo regionInfo = RegionManager.getInstance().selectedRegion;
                if (regionInfo != null) {
                    if (guidanceView != null) {
                        mLayoutMain.removeView(guidanceView);
                        guidanceView = null;
                    }
                } else {
                    rebuildBoardView();
                }
                // The overlay is updated regardless of visibility, but the board reloads only when
                // the page is visible and has loaded before; a board whose first load was skipped
                // under the guidance loads now.
                if (!isPageVisible || !hasLoaded) {
                    checkLazyLoad();
                    return;
                }
                // Example: onChange set pendingRefresh and an event arrives with flagged false, so
                // the flag is cleared and nothing is refreshed; with flagged true the refresh runs
                // and the flag is cleared too.
                if (pendingRefresh && !flagState.flagged) {
                    pendingRefresh = false;
                    return;
                }
                pendingRefresh = false;
                rebuildAndRefresh(flagState.flagged);
            }
        };
    }

    private void rebuildBoardView() {
        // Returns early when a region exists or the overlay is already present, so repeated calls
        // add at most one overlay.
        if (RegionManager.getInstance().selectedRegion != null) {
            return;
        }
        if (guidanceView == null) {
            guidanceView = LayoutInflater.from(getActivity()).inflate(R.layout.region_choose_feed_guidance, mLayoutMain, false);
            mLayoutMain.addView(guidanceView);
            // 拦截点击, 不让事件传到下层
            guidanceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            guidanceView.findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NewsUtils.isNotDoubleClick()) {
                        return;
                    }
                    Activity activity = getActivity();
                    Intent intent = new Intent(activity, RegionChooseActivity.class);
                    // The current boardId goes out as open_source and becomes the tag of the
                    // setRegion request.
                    intent.putExtra("open_source", String.valueOf(boardId));
                    activity.startActivity(intent);
                }
            });
            getLoadStateHelper().setState(LoadState.LoadStateType.CONTENT);
            notifyVisibleAdapter();
        }
    }

    private void notifyVisibleAdapter() {
        if (guidanceView != null) {
            final View choooseRegionView = guidanceView.findViewById(R.id.iv_image);
            // The guidance image is shown at half opacity in night mode; onModeChanged calls this
            // again so a theme switch updates an overlay already on screen.
            if (SettingsManager.getInstance().isNightMode()) {
                choooseRegionView.setAlpha(0.5f);
            } else {
                choooseRegionView.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void onChange(LoginInfo loginInfo) {
        super.onChange(loginInfo);
        // A refresh is marked only when the page is visible, has loaded and a region is selected.
        if (!(isPageVisible && hasLoaded) || RegionManager.getInstance().selectedRegion == null) {
            return;
        }
        pendingRefresh = true;
    }

    @Override
    public void onModeChanged(UiMode newUiMode) {
        super.onModeChanged(newUiMode);
        notifyVisibleAdapter();
    }

    @Override
    protected void refreshBoard(boolean isTriggeredByBroadcast) {
        // Refresh requests are dropped while the overlay covers the board and go to the base class
        // once it is removed.
        if (guidanceView == null) {
            super.refreshBoard(isTriggeredByBroadcast);
        }
    }
}
