/*
 * Lists the media the user follows in a recycler view backed by FollowedMediaAdapter. An item
 * click opens the media detail, and the add-media bar opens the category list. The list is read
 * from MediaFollowManager in onCreate. After that, MediaEntry events keep it current: a followed
 * entry reloads the whole list, and any other entry replaces the matching item in place.
 */
package com.ixriza.news.news.follow;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeImageView;
import com.ixriza.news.base.component.uimode.view.UIModeLinearLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.news.base.ui.widget.recyclerview.layoutmanager.BaseLinearLayoutManager;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.follow.adapter.FollowedMediaAdapter;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.tracking.ReportedActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaFollowedListActivity extends ReportedActivity {
    private FollowedMediaAdapter adapter;
    /**
     * Snapshot taken in onCreate; later updates go to the adapter and do not change this field.
     */
    private List<MediaInfo> mediaList;

    @BindView(R.id.recycler_view)
    BaseRecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    UIModeTextView mTvTitle;
    @BindView(R.id.tv_add_medias)
    UIModeTextView mTvAddMedias;
    @BindView(R.id.iv_right)
    UIModeImageView mIvRight;
    @BindView(R.id.layout_medias_bg)
    UIModeLinearLayout mLayoutMediasBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before every access to the view fields below.
        ButterKnife.bind(this);
        mTvTitle.setText(getResources().getString(R.string.news_media_followed_list_view_title));
        // mIvRight shows the default back icon and acts as the back button by finishing the
        // activity.
        mIvRight.setBackgroundAttr(BaseHeader.getDefaultBackIconAttr());
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerDecoration dividerDecoration = new DividerDecoration(this);
        dividerDecoration.drawLast = true;
        mRecyclerView.addItemDecoration(dividerDecoration);
        // With change animations off, notifyItemChanged in the event handler swaps the row without
        // a cross-fade.
        if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        adapter = new FollowedMediaAdapter(this);
        mediaList = MediaFollowManager.getFollowedMediaList();
        adapter.setItems(mediaList);
        mRecyclerView.setAdapter(adapter);

        // Items are cast to MediaInfo, and "followList" is passed as the source to the detail
        // screen.
        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                MediaInfo info = (MediaInfo) item;
                NewsNavigator.getInstance().openMediaDetail(MediaFollowedListActivity.this, info, "followList");
            }
        };
    }


    @Override
    public final Notification2 createSubscriber() {
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(MediaEntry entry) {
                // A newly followed entry adds a row, so the whole list is reloaded from
                // MediaFollowManager.
                if (entry.followed) {
                    if (adapter != null) {
                        List<MediaInfo> mediaList = MediaFollowManager.getFollowedMediaList();
                        adapter.setItems(mediaList);
                    }
                } else {
                    if (entry != null) {
                        MediaInfo media = entry.media;
                        if (media != null) {
                            List items = adapter.items;
                            if (items != null) {
                                // replace the changed media in place
                                int index = -1;
                                // Linear search by media id where the first match wins; an id that
                                // is not in the list leaves it unchanged. For example, with ids
                                // [4, 7, 9] and an entry for 7, index becomes 1.
                                for (int i = 0; i < items.size(); i++) {
                                    MediaInfo info = (MediaInfo) items.get(i);
                                    if (info != null && info.getMediaId() == media.getMediaId()) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    items.set(index, media);
                                    // The adapter position adds the header count, so with one
                                    // header, list index 1 is adapter row 2.
                                    adapter.notifyItemChanged(adapter.getHeaderCount() + index);
                                }
                            }
                        }
                    }
                }

            }
        };
    }

    @OnClick(R.id.layout_medias_bg)
    public void clickAddMedias(View view) {
        // Stores the guidance flag, so a feed fragment that reads the preference afterwards does
        // not schedule the bubble.
        FollowPrefs.setGuidanceShown(FollowPrefs.guidanceKey);
        NewsNavigator.getInstance().openCategoryList((Context) this);
    }


    @Override
    public final boolean needLoadState() {
        return true;
    }

    @Override
    public final boolean hasHeader() {
        return true;
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.media_followed_list_activity;
    }


    @Override
    public final String applyTheme() {
        return "followMediaList";
    }

    @Override
    public final View onCreateHeader(ViewGroup parent) {
        // Uses the same header layout and height as MediaFollowedFeedFragment's header.
        View headerView = getLayoutInflater().inflate(R.layout.media_followed_feed_header_view, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.base_header_height));
        headerView.setLayoutParams(layoutParams);
        return headerView;
    }

}
