/*
 * Adapter for search results that shows media entries as an icon, name and follow button, and
 * every other entry as a TopicItemView, colouring the search keywords inside titles. Media rows
 * are recorded by media id at the moment their view type is queried, so updateMediaInfo can later
 * swap in fresh media data and rebind that row. Keyword highlighting runs when a row attaches
 * (only while a ContentReporter is set) and again when a topic row reports its content read, both
 * through highlightKeywords and one reused SpannableStringBuilder. Footer methods swap between a
 * loading view, a plain footer view and a no-more hint, and the hint needs attachedRecyclerView to
 * be set first.
 */
package com.ixriza.news.news.content.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.component.view.MeasureDraweeView;
import com.ixriza.news.base.ui.component.b.UiModeCycleView;
import com.ixriza.news.base.ui.widget.recyclerview.layoutmanager.BaseLinearLayoutManager;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.card.topic.TopicItemView;
import com.ixriza.news.news.content.report2.ContentReporter;
import com.ixriza.news.news.content.video.helper.FollowView;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public final class SearchContentAdapter extends BaseRecyclerAdapter<ContentInfo> {

    /**
     * View type for media entries; every other entry gets type 0, which bindItemViewHolder binds
     * as a topic row.
     */
    private static final int VIEW_ITEM_TYPE_MEDIA = 1;

    /**
     * Search terms to colour in titles, matched ignoring case; it starts empty, and while empty
     * titles are set with no colour spans.
     */
    ArrayList<String> keywords;

    /**
     * Footer currently showing loading progress; removeLoadingView stops it, detaches it and
     * clears this field.
     */
    UiModeCycleView loadingView;
    View footerView;
    /**
     * Must be set before showNoMoreHint, which uses it as the inflate parent and to post the
     * footer add.
     */
    RecyclerView attachedRecyclerView;
    View noMoreView; // 没有更多返回view
    BaseLinearLayoutManager layoutManager;
    /**
     * Receives show and hide reports as rows attach and detach; while null, the attach-time
     * keyword highlighting is skipped too.
     */
    ContentReporter attachListener;


    public SearchContentAdapter(Context context) {
        super(context);
        keywords = new ArrayList<>();
    }

    @Override
    public int getItemType(int position) {
        // Null items and non-media items fall through to type 0.
        int itemViewType = 0;
        ContentInfo item = getItem(position);
        if (item != null && item.isMedia()) {
            itemViewType = VIEW_ITEM_TYPE_MEDIA;
            // remember media items so they can be refreshed by media id
            if (item != null && item.getMediaInfo() != null) {
                if (mediaInfos == null) {
                    mediaInfos = new LongSparseArray<>();
                }
                MediaInfo mediaInfo = item.getMediaInfo();
                mediaInfos.put(mediaInfo.getMediaId(), item);
            }
        }

        return itemViewType;
    }

    @Override
    public BaseViewHolder<ContentInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<ContentInfo> holder;
        View childView;
        switch (viewType) {
            case VIEW_ITEM_TYPE_MEDIA:
                // Inflated without a parent, so layout params are set explicitly to fill the row
                // width.
                childView = View.inflate(context, R.layout.search_content_media_item_layout, null);
                childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new BaseViewHolder<>(childView);
                break;
            default:
                TopicItemView topicItemView = new TopicItemView(context);
                childView = topicItemView;
                childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Reapplies the keyword colours to the title whenever the topic view reports its
                // content as read.
                topicItemView.setOnContentReadListener(new TopicItemView.OnContentReadListener() {
                    @Override
                    public void onContentRead(BoardContent content, View view) {
                        if (content != null) {
                            highlightKeywords(content.getTitle(), view);
                        }
                    }
                });
                holder = new BaseViewHolder<>(childView);
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder itemViewHolder, int position, ContentInfo item) {
        // Dispatches on the same type values getItemType returns; any other type binds nothing.
        switch (getItemViewType(position)) {
            case 0:
                ((TopicItemView) itemViewHolder.itemView).bindContent(item);
                break;
            case VIEW_ITEM_TYPE_MEDIA:
                final MediaInfo mediaInfo = item.getMediaInfo();
                if (itemViewHolder != null && mediaInfo != null) {
                    MeasureDraweeView mediaIconView = (MeasureDraweeView) itemViewHolder.getView(R.id.iv_media_icon);
                    // 夜间模式添加蒙层
                    SettingsManager.getInstance();
                    UiMode mode = UiModeHolder.getMode();
                    // Night mode sets the night mask colour over the media icon.
                    if (mode == UiMode.NIGHT) {
                        mediaIconView.setMaskColor(R.color.bg_night_transparent_50);
                    }
                    if (mediaIconView != null) {
                        NewsNavigator.setCoverImage(mediaIconView, mediaInfo.getIcon());
                    }
                    itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewsNavigator.getInstance().openMediaDetail(context, mediaInfo, "contentDetail");
                        }
                    });
                    final TextView mediaTextView = (TextView) itemViewHolder.getView(R.id.tv_media_name);
                    if (mediaTextView != null) {
                        mediaTextView.setText(mediaInfo.getName());
                    }
                    final FollowView followView = (FollowView) itemViewHolder.getView(R.id.fv_follow);
                    // Made visible again on every bind, because a click hides it while a follow
                    // request is pending.
                    followView.showFollowContent();
                    followView.setFollowed(mediaInfo.isFollowed());
                    followView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final FollowView clickedView = (FollowView) v;
                            // A followed value of -1 blocks both actions; 1 means already followed
                            // and leads to unfollow, any other value leads to follow.
                            // isNotDoubleClick drops rapid repeat taps so one tap sends one
                            // request.
                            if (clickedView != null && mediaInfo != null && mediaInfo.getIsFollowed() != -1) {
                                if (NewsUtils.isNotDoubleClick()) {
                                    // Stays hidden until the request fails; on success it stays
                                    // hidden until the row is bound again, for example after
                                    // updateMediaInfo triggers a rebind.
                                    clickedView.hideFollowContent();
                                    if (mediaInfo.getIsFollowed() == 1) {
                                        //已经关注，进行取消关注操作
                                        MediaFollowManager.unfollowMedia(mediaInfo, "contentDetail", new LogCallback<Object>() {
                                            @Override
                                            public void logError(String errorCode, String errorMessage, Throwable throwable) {
                                                // The toast and the restored follow content appear
                                                // only while the context is an Activity that is not
                                                // finishing; a null error code is passed on as an
                                                // empty string.
                                                String error = errorCode == null ? "" : errorCode;
                                                if (context != null && context instanceof Activity) {
                                                    Activity activity = (Activity) context;
                                                    if (activity != null && !activity.isFinishing()) {
                                                        NewsUtils.showErrorToast(error, errorMessage);
                                                        clickedView.showFollowContent();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onResult(Object unused) {
                                                // nothing to show after a successful unfollow
                                            }
                                        }, null);
                                    } else {
                                        //未关注进行关注操作
                                        MediaFollowManager.followMedia(mediaInfo, "contentDetail", new LogCallback<Object>() {
                                            @Override
                                            public void logError(String errorCode, String errorMessage, Throwable throwable) {
                                                String error = errorCode == null ? "" : errorCode;
                                                if (context != null && context instanceof Activity) {
                                                    Activity activity = (Activity) context;
                                                    if (activity != null && !activity.isFinishing()) {
                                                        NewsUtils.showErrorToast(error, errorMessage);
                                                        clickedView.showFollowContent();
                                                    }
                                                }


                                            }

                                            @Override
                                            public void onResult(Object unused) {
                                                // A successful follow shows the follow notice only
                                                // while the hosting Activity is not finishing; a
                                                // successful unfollow does nothing in this adapter.
                                                if (context != null && context instanceof Activity) {
                                                    Activity activity = (Activity) context;
                                                    if (activity != null && !activity.isFinishing()) {
                                                        MediaFollowManager.showFollowSuccessNotify();
                                                    }
                                                }
                                            }
                                        }, null);
                                    }
                                }
                            }
                        }
                    });
                }
                break;
        }

    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        // The show report comes before the highlighting, and both happen only when attachListener
        // is set.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (attachListener != null) {
            attachListener.reportItemShown(holder);
            ContentInfo contentInfo = (ContentInfo) holder.item;
            if (holder.item != null) {
                View itemView = holder.itemView;
                String title = "";
                // The title source depends on content kind: article title, topic name, event
                // content, otherwise the base info title; a missing info object leaves title null,
                // which the emptiness check below skips.
                if (contentInfo != null) {
                    if (contentInfo.isArticle()) {
                        title = contentInfo.getArticleInfo() == null ? null : contentInfo.getArticleInfo().getTitle();
                    } else if (contentInfo.isTopic()) {
                        title = contentInfo.getTopicInfo() == null ? null : contentInfo.getTopicInfo().getName();
                    } else if (contentInfo.isEvent()) {
                        title = contentInfo.getEventInfo() == null ? null : contentInfo.getEventInfo().getContent();
                    } else {
                        if (contentInfo.getBaseInfo() != null) {
                            title = contentInfo.getBaseInfo().getTitle();
                        }
                    }
                }
                if (!TextUtils.isEmpty(title)) {
                    // Rows whose layout has no tv_title are skipped, since highlightKeywords
                    // writes into that view.
                    if (itemView.findViewById(R.id.tv_title) != null) {
                        highlightKeywords(title, itemView);
                    }

                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (attachListener != null) {
            attachListener.reportItemHidden(holder);
        }
    }

    /**
     * Shared by every highlightKeywords call and cleared at the start of each, so it only ever
     * holds the spans of the latest title.
     */
    private SpannableStringBuilder spanBuilder;

    private SpannableStringBuilder getSpanBuilder() {
        if (spanBuilder == null) {
            spanBuilder = new SpannableStringBuilder();
        }
        return spanBuilder;
    }


    /**
     * Colours every case-insensitive occurrence of each keyword in content and sets the result on
     * the row's tv_title; empty or null content leaves the title untouched. The caller must pass a
     * view that contains tv_title.
     */
    void highlightKeywords(String content, View itemView) {
        if (!TextUtils.isEmpty(content)) {
            TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
            int highlightColor;
            Resources resources = context.getResources();
            SettingsManager.getInstance();
            // Night mode uses the night red colour, otherwise the liked-post colour.
            highlightColor = resources.getColor(UiModeHolder.getMode() == UiMode.NIGHT ? R.color.red_night : R.color.post_liked);
            SpannableStringBuilder spanBuilder = getSpanBuilder();
            spanBuilder.clear();
            spanBuilder.append(content);
            // Span indices come from content itself; matching ignores case character by character.
            for (String key : keywords) {
                int start = indexOfIgnoreCase(content, key, 0);
                if (start != -1) {
                    int end = start + key.length();
                    // Matches are found left to right and the next search resumes at the previous
                    // end, so matches of one key never overlap: content "Apple apple" with key
                    // "APPLE" gets spans [0,5) and [6,11), then the search from 11 returns -1.
                    // Spans from different keys are added separately and may overlap.
                    while (true) {
                        spanBuilder.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = indexOfIgnoreCase(content, key, end);
                        if (start != -1) {
                            end = start + key.length();
                        } else {
                            break;
                        }
                    }
                }

            }
            textView.setText(getSpanBuilder());
        }
    }

    /**
     * Returns the first index at or after from where key matches text ignoring case, or -1. The
     * loop bound keeps the compared region inside text: text "abc", key "BC", from 0 fails at 0
     * and returns 1; any from past text.length() - key.length() returns -1 at once.
     */
    private static int indexOfIgnoreCase(String text, String key, int from) {
        for (int i = from; i + key.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, key, 0, key.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stops the loading view before detaching it; clearing the field also makes a
     * LoadingFooterAdder that runs later add nothing.
     */
    void removeLoadingView() {
        if (loadingView != null) {
            loadingView.stop();
            removeFooter(loadingView);
            loadingView = null;
        }
    }

    /**
     * Replaces the loading and plain footers with the no-more hint; attachedRecyclerView must be set. The
     * add is posted, and the task checks noMoreView again, so a removeNoMoreHint before it runs
     * prevents the add.
     */
    void showNoMoreHint() {
        // Clears the loading view, the plain footer and any earlier hint before a fresh hint is
        // inflated.
        removeLoadingView();
        removeFooterView();
        removeNoMoreHint();
        // Inflated against the recycler view without attaching, so it gets layout params that suit
        // that parent.
        noMoreView = LayoutInflater.from(context).inflate(R.layout.common_no_more_hint_view, attachedRecyclerView, false);
        if (noMoreView != null) {
            final View hintView = noMoreView;
            attachedRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (noMoreView != null && noMoreView == hintView) {
                        addFooter(noMoreView);
                    }
                }
            });
        }
    }

    /**
     * Clearing the field after removal also stops an add of this hint that is still posted from
     * showNoMoreHint.
     */
    void removeNoMoreHint() {
        removeFooter(noMoreView);
        noMoreView = null;
    }

    /**
     * Clearing the field after removal also makes a FooterAdder that runs later add nothing.
     */
    void removeFooterView() {
        removeFooter(footerView);
        footerView = null;
    }

    private LongSparseArray<ContentInfo> mediaInfos;

    /**
     * Swaps fresh media data into the recorded ContentInfo and rebinds its row. For example, a
     * MediaInfo with id 42 replaces the data of the row recorded under 42, and notifyItemChanged
     * reruns bindItemViewHolder so the name, icon and follow state refresh. Unknown ids, or rows
     * no longer in items, change nothing.
     */
    public void updateMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo != null && mediaInfos != null) {
            ContentInfo contentInfo = mediaInfos.get(mediaInfo.getMediaId());
            if (contentInfo != null) {
                contentInfo.setMediaInfo(mediaInfo);
                // indexOf compares with equals, so a recorded item that has since been removed
                // from items gives -1 and no refresh.
                int position = items.indexOf(contentInfo);
                if (position >= 0) {
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Task that starts the loading view and adds it as a footer, but only if loadingView is still
     * set when the task runs.
     */
    static final class LoadingFooterAdder  implements Runnable {

        final SearchContentAdapter adapter;

        LoadingFooterAdder(SearchContentAdapter searchContentAdapter) {
            this.adapter = searchContentAdapter;
        }

        @Override
        public final void run() {
            if (this.adapter.loadingView != null) {
                this.adapter.loadingView.start();
                this.adapter.addFooter(this.adapter.loadingView);
            }
        }
    }

    /**
     * Task that adds footerView as a footer if it is still set when run; removeFooterView
     * beforehand turns it into a no-op.
     */
    static final class FooterAdder   implements Runnable {

        final SearchContentAdapter adapter;

        FooterAdder(SearchContentAdapter searchContentAdapter) {
            this.adapter = searchContentAdapter;
        }

        @Override
        public final void run() {
            if (this.adapter.footerView != null) {
                this.adapter.addFooter(this.adapter.footerView);
            }
        }
    }
}
