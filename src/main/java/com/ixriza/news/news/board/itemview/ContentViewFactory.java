/*
 * Maps feed entries to view types and view types to views, then binds data into those views.
 * getItemViewType sorts a ContentInfo into an int, createItemView builds the matching
 * BaseContentView for that int, and bindItemView sets up the view and hands it the data. The
 * numbers used in the first two methods must therefore stay in step. The ad branch of
 * getItemViewType has side effects: it attaches an AdHolder to the ad info and may load an ad into
 * it, so sorting an ad entry can change the entry.
 */
package com.ixriza.news.news.board.itemview;

import android.content.Context;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.news.ad.AdHolder;
import com.ixriza.news.news.ad.AdManager;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.card.article2.ArticleCardView;
import com.ixriza.news.news.board.itemview.card.ad.AdAdmobContentView;
import com.ixriza.news.news.board.itemview.card.ad.AdAdmobInstallView;
import com.ixriza.news.news.board.itemview.card.ad.AdFacebookView;
import com.ixriza.news.news.board.itemview.card.ad.AdItemView;
import com.ixriza.news.news.board.itemview.card.ad.AdMobvistaView;
import com.ixriza.news.news.board.itemview.card.ad.AdIxrizaView;
import com.ixriza.news.news.board.itemview.card.article.ArticleGalleryView;
import com.ixriza.news.news.board.itemview.card.article.ArticleVideoView;
import com.ixriza.news.news.board.itemview.card.article.ArticleView;
import com.ixriza.news.news.board.itemview.card.breaking.BreakingVideoView;
import com.ixriza.news.news.board.itemview.card.breaking.BreakingView;
import com.ixriza.news.news.board.itemview.card.event.EventView;
import com.ixriza.news.news.board.itemview.card.hotspot.HotSpotNormalView;
import com.ixriza.news.news.board.itemview.card.hotspot.HotSpotTextView;
import com.ixriza.news.news.board.itemview.card.hotspot.cache.HotSpotCache;
import com.ixriza.news.news.board.itemview.card.medias.MediasView;
import com.ixriza.news.news.board.itemview.card.post.PostView;
import com.ixriza.news.news.board.itemview.card.survey.SurveyView;
import com.ixriza.news.news.board.itemview.card.topic.TopicFlatView;
import com.ixriza.news.news.board.itemview.card.topic.TopicIncludeView;
import com.ixriza.news.news.board.itemview.content.ContentItemView;
import com.ixriza.news.news.board.itemview.content.LargeContentItemView;
import com.ixriza.news.news.board.itemview.content.MultiThumbContentItemView;
import com.ixriza.news.news.board.itemview.content.ThumbContentItemView;
import com.ixriza.news.news.board.itemview.content.binder.ArticleBinder;
import com.ixriza.news.news.board.itemview.content.binder.BaseBinder;
import com.ixriza.news.news.board.itemview.content.binder.BreakingBinder;
import com.ixriza.news.news.board.itemview.content.binder.EventBinder;
import com.ixriza.news.news.board.itemview.content.binder.SurveyBinder;
import com.ixriza.news.news.board.itemview.content.binder.ThemeBinder;

public final class ContentViewFactory {

    /**
     * Resolved once when the class loads, from the application's resources, so NewsApplication
     * must already have an instance by then.
     */
    private static final int EDGE_MARGIN = NewsApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.common_margin_edge_small);

    // View types: 13-15 list styles, 1-12 and 16-17 cards, 1000-1004 ad networks,
    // 0 default ad, 99 refresh placeholder, anything else an empty view.
    public static BaseContentView createItemView(Context context, int contentType) {
        if (contentType == 13) {
            return new ThumbContentItemView(context);
        }
        if (contentType == 14) {
            return new MultiThumbContentItemView(context);
        }
        if (contentType == 15) {
            return new LargeContentItemView(context);
        }

        if (contentType == 1) {
            return new ArticleView(context);
        }
        if (contentType == 2) {
            return new ArticleGalleryView(context);
        }
        if (contentType == 3) {
            return new ArticleVideoView(context);
        }
        if (contentType == 4) {
            return new SurveyView(context);
        }
        if (contentType == 5) {
            return new PostView(context);
        }
        if (contentType == 6) {
            return new BreakingView(context);
        }
        if (contentType == 7) {
            return new BreakingVideoView(context);
        }
        if (contentType == 8) {
            return new EventView(context);
        }
        if (contentType == 9) {
            return new TopicFlatView(context);
        }
        if (contentType == 10) {
            return new TopicIncludeView(context);
        }
        if (contentType == 1000) {
            return new AdMobvistaView(context);
        }
        if (contentType == 1001) {
            return new AdFacebookView(context);
        }
        if (contentType == 1002) {
            return new AdAdmobContentView(context);
        }
        if (contentType == 1003) {
            return new AdAdmobInstallView(context);
        }
        if (contentType == 1004) {
            return new AdIxrizaView(context);
        }
        if (contentType == 11) {
            return new ArticleCardView(context);
        }
        if (contentType == 0) {
            return new AdItemView(context);
        }
        if (contentType == 99) {
            return new RefreshPlaceholderView(context);
        }
        if (contentType == 12) {
            return new MediasView(context);
        }
        if (contentType == 16) {
            return new HotSpotNormalView(context);
        }
        if (contentType == 17) {
            return new HotSpotTextView(context);
        }
        // getItemViewType returns 100 for entries it cannot sort and for text hot spots with no
        // cache, and those end up here.
        return new EmptyContentView(context);
    }

    public static int getItemViewType(ContentInfo contentInfo) {
        // List styles win over card types for everything except topics, ads and hot spots: an
        // article with the large list style returns 15 and never reaches the gallery or video
        // checks below.
        if (!(contentInfo.isTopic() || contentInfo.isAd() || contentInfo.isHotSpot())) {
            // Thumb and text list styles share view 13.
            if (contentInfo.isListThumbStyle() || contentInfo.isListTextStyle()) {
                return 13;
            }
            if (contentInfo.isListLargeStyle()) {
                return 15;
            }
            if (contentInfo.isListMultiThumbStyle()) {
                return 14;
            }
        }

        if (contentInfo.isArticle()) {
            BoardContent article = contentInfo.getArticleInfo();
            // Gallery is checked before video, so an article that is both gets 2.
            if (article.isGallery()) {
                return 2;
            } else if (article.isVideo()) {
                return 3;
            }
            return 1;
        } else if (contentInfo.isSurvey()) {
            return 4;
        } else if (contentInfo.isPost()) {
            return 5;
        } else if (contentInfo.isBreaking()) {
            return contentInfo.getBreakingInfo().isVideo() ?
                    7 : 6;
        } else if (contentInfo.isEvent()) {
            return 8;
        } else if (contentInfo.isTopic()) {
            // Uses Topic.isPlat: style "plat" gives the flat view 9, and any other style gives the
            // include view 10.
            return contentInfo.getTopicInfo().isPlat() ? 9 : 10;
        } else if (contentInfo.isAd()) {
            // A status of -1 skips all ad handling, and the entry falls through to 100, an empty
            // view.
            int status = AdManager.getAdStatus(contentInfo.getAdInfo());
            if (status != -1) {
                AdHolder adRequestQueue = null;
                // The AdHolder is created the first time the entry is sorted and stored on the ad
                // info, so later calls reuse the same one.
                if (contentInfo.getAdInfo().getAdRequestQueue() == null) {
                    adRequestQueue = new AdHolder(contentInfo.getAdInfo());
                    contentInfo.getAdInfo().setAdRequestQueue(adRequestQueue);
                } else {
                    adRequestQueue = contentInfo.getAdInfo().getAdRequestQueue();
                }
                // Status 0 is the only case in which an ad is taken from the holder.
                if (status == 0) {
                    // After the first attempt, a new ad replaces the local one only while the ad
                    // info reports itself detached; an attached container keeps its current ad.
                    if (contentInfo.getAdInfo().isHasTryBindedAd()) {
                        if (!contentInfo.getAdInfo().isDetached()) {
                            //Ad Container still attached,do not change Ad
                        } else if (adRequestQueue.hasAd(false)) {
                            Object o = adRequestQueue.getAd();
                            if (o != null) {
                                contentInfo.getAdInfo().setLocalAdInfo(o);
                            }
                        }
                    } else {
                        // Marked as tried before fetching, so the flag is set whether or not an ad
                        // turns up.
                        contentInfo.getAdInfo().setHasTryBindedAd();
                        if (adRequestQueue.hasAd(true)) {
                            Object o = adRequestQueue.getAd();
                            if (o != null) {
                                contentInfo.getAdInfo().setLocalAdInfo(o);
                            }
                        }
                    }
                }

                // Status is read again because loading a local ad above may change it. A positive
                // result such as 1001 selects a network view, and zero or any negative value maps
                // to 0, the default ad view.
                int value = AdManager.getAdStatus(contentInfo.getAdInfo());
                return value > 0 ? value : 0;
            }
        } else if (contentInfo.isTheme()) {
            return 11;
        } else if (contentInfo.isMedias()) {
            return 12;
        } else if (contentInfo.isRefreshPlaceHolder()) {
            return 99;
        } else if (contentInfo.isHotSpot()) {
            // Text-style hot spots depend on HotSpotCache: expired data is cleared first, then 17
            // is returned if a cache remains, otherwise 100 gives an empty view.
            if (contentInfo.isListTextStyle()) {
                HotSpotCache cache = HotSpotCache.getInstance();
                cache.clearIfExpired();
                if (cache.hasCache) {
                    return 17;
                } else {
                    return 100;
                }

            } else {
                return 16;
            }
        }
        // Reached by entries that match no branch and by ads whose first status is -1.
        return 100;
    }

    public static void bindItemView(BaseContentView itemView, ContentInfo data) {
        if (itemView instanceof ContentItemView) {
            ContentItemView contentFrame = (ContentItemView) itemView;

            // Only ContentItemView list styles take a binder; for data that is none of the five
            // kinds checked, the binder passed on stays null.
            BaseBinder binder = null;
            if (data.isArticle()) {
                binder = ArticleBinder.getInstance();
            } else if (data.isBreaking()) {
                binder = BreakingBinder.getInstance();
            } else if (data.isEvent()) {
                binder = EventBinder.getInstance();
            } else if (data.isSurvey()) {
                binder = SurveyBinder.getInstance();
            } else if (data.isTheme()) {
                binder = ThemeBinder.getInstance();
            }
            contentFrame.setBinder(binder);
        } else if (itemView instanceof TopicFlatView) {
            TopicFlatView topicFlatView = (TopicFlatView) itemView;
            // Card-style topics get no padding; other styles get EDGE_MARGIN on all four sides.
            int padding = data.isCardStyle() ? 0 : EDGE_MARGIN;
            topicFlatView.setPadding(padding, padding, padding, padding);
        }
        // Runs after the binder or padding is set, so bindContent sees them.
        itemView.bindContent(data);
    }
}
