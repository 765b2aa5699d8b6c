/*
 * Shows one news item (article, breaking item, theme or survey) in a pager of one or two content
 * fragments, and wires the header and comment-bar actions around them. onCreate reads the
 * ContentInfo from the intent, picks the media and text id, restores or builds the fragments, and
 * binds back, report, reply, share and favorite actions. It then starts two requests: one for the
 * body (ContentDataCallback) and one for counts and flags (ContentInfoCallback). Each callback
 * stores its supplier in a field and pushes the result to every fragment and to the share and
 * favorite bindings, so share data improves as each answer arrives. An EventBus subscriber
 * registered at the end of onCreate keeps the comment count and the fragments in step with outside
 * events, and onResume/onPause time the visit to mark the item read, add text articles to recent
 * history and report stay time.
 */
package com.ixriza.news.news.content.detail.temp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Lifecycle;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.widget.smarttablayout.SmartTabLayout;
import com.ixriza.news.base.ui.widget.swipebacklayout.SwipeBackLayout;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.config.RatingPrompt;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.RecentHistory;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.content.detail.helper.ContentLoader;
import com.ixriza.news.news.content.detail.view.FavoriteView;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.model.ArticleContent;
import com.ixriza.news.news.content.model.BnMediaContent;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.model.SurveyContent;
import com.ixriza.news.news.content.model.ThemeMediaContent;
import com.ixriza.news.news.content.detail.temp.actions.CloseClickBinder;
import com.ixriza.news.news.content.detail.temp.actions.ContentActionBinder;
import com.ixriza.news.news.content.detail.temp.actions.ContentActionHandler;
import com.ixriza.news.news.content.detail.temp.cache.ContentParams;
import com.ixriza.news.news.content.detail.temp.request.CachedContentRequest;
import com.ixriza.news.news.content.detail.temp.request.ContentInfoRequest;
import com.ixriza.news.news.content.detail.temp.tracking.ContentEventReporter;
import com.ixriza.news.news.content.detail.temp.tracking.ContentEventSink;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.news.ContentHistory;
import com.ixriza.news.settings.history.HistoryReadManager;
import com.ixriza.news.settings.history.data.HistoryReadSource;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareRegistry;
import com.ixriza.news.share.SharePlatform;
import com.ixriza.news.share.ShareSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

import com.ixriza.news.tracking.ReportedActivity;

/**
 * The final overrides below fix the page's window style (no base header, non-translucent status
 * bar, translucent window, load-state view on) and its theme key.
 */
public class H5ContentActivity extends ReportedActivity {
    /*
     *  param
    */
    String contentSource;
    /**
     * Item passed in the intent; when null, onCreate shows the error state and isContentMissing
     * makes resume, pause and retry skip their work.
     */
    ContentInfo contentInfo;
    /**
     * Optional "source" extra, only forwarded to the stay-time report in onPause.
     */
    private String source;


    /**
     * Loads the body; built in onCreate, started by loadData, and stopped on destroy or when the
     * info lookup answers with no supplier.
     */
    private Lifecycle contentRequest;
    /**
     * Loads favorite state, share URL and comment count; always started together with
     * contentRequest.
     */
    private Lifecycle viewRequest;

    /*
      data cache
     */
    private Supplier2<ContentBase> detailResult;

    /**
     * Both suppliers stay null until their callback fires; hasDetailData and hasContentData check
     * the supplier and its value before any use.
     */
    private Supplier2<NewsContent> contentResult;// article info

    /*
     * logic
     */
    private ContentActionHandler actionsHelper;

    /**
     * Wall-clock time of the last onResume with content; 0 means never resumed, which elapsedSince
     * turns into a zero duration.
     */
    private long resumeTime;



    FragmentPagerAdapter pagerAdapter;

    /**
     * At most one of articleFragment and galleryFragment is created on a fresh start, chosen by
     * isGallery; webFragment is added for switchable, web-only or survey items.
     */
    ContentWebFragment webFragment;
    ContentDetailFragment articleFragment;
    GalleryInstantFragment galleryFragment;

    ImageView mIvComment;

    FavoriteView mFavoriteView;

    TextView mTvComment;

    ViewStub mTabViewStub;
    /**
     * When built fresh, this order is the pager order and matches tabTitles: web view first, then
     * the instant view.
     */
    private List<BaseContentFragment> fragments = new ArrayList<>();

    /**
     * Only set on a fresh create for items that can switch view type; it stays null after a
     * restore, so no tab bar is inflated then.
     */
    private List<String> tabTitles;
    BaseViewPager mViewPager;

    ViewGroup mLayoutLoadState;

    private MediaInfo media;
    /**
     * Id of a plain-text breaking item or article, and 0 otherwise, which keeps the item out of
     * recent history in onPause.
     */
    private long textContentId;

    View mHeaderView,mCommentView, mCommentInputView;
    View mBackView;

    View mMoreView;

    View mShareView, mWhatsAppShare;

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.content_h5_activity;
    }

    /**
     * Created lazily on the first tab click or retry switch.
     */
    ContentEventSink reporter;

    /**
     * Returns null when no item was passed. Special boards report boardId -1 and a missing media
     * reports mediaId -1, so a normal board 12 with no media gives boardId 12 and mediaId -1; the
     * other values come from the item's report params.
     */
    @Override
    public final Map getPageParams() {
        TreeMap params = null;
        if (contentInfo != null) {
            ContentExtras sourceWrapper = contentInfo.generateReportParams(contentSource);

            params = new TreeMap();
            long boardId = contentInfo.getBoardId();
            params.put("boardId", BoardManager.getInstance().isSpecialBoard(boardId) ? -1L : boardId);

            params.put("contentId", sourceWrapper.sourceId);
            params.put("contentType", sourceWrapper.sourceTitle);

            params.put("type", sourceWrapper.sourceUrlText);
            params.put("contentSet", sourceWrapper.sourceTag);
            params.put("contentSource", sourceWrapper.sourceName);

            params.put("mediaId", media != null ? media.getMediaId() : -1L);

            params.put("groupId", sourceWrapper.sourceLabel);
            params.put("photoType", contentInfo.getStyle());
        }
        return params;
    }

    /**
     * Created in onCreate only when an item is present, and onPause uses it only under the same
     * condition.
     */
    private ContentEventSink stayTimeReporter;

    /**
     * Read from the intent; it selects the status bar style, the gallery instead of the article
     * fragment, and the dark gallery colors.
     */
    boolean isGallery = false;

    @Override
    public final boolean needsLightStatusBar() {
        return !isGallery;
    }

    @Override
    public final int getStatusBarBgAttr() {
        // Gallery pages use the gallery status bar color attribute; others keep the base one.
        return isGallery ? R.attr.uitheme_gallery_status_bar_bg : super.getStatusBarBgAttr();
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final boolean needLoadState() {
        return true;
    }

    /**
     * When set, onBackPressed hands every back press to it instead of the default behavior.
     */
    BackPressListener backListener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Without an intent every extra stays unset, so contentInfo stays null and the error
        // branch below runs.
        if (intent != null) {

            if (intent.hasExtra("source")) {
                source = intent.getStringExtra("source");
            }

            contentSource = intent.getStringExtra("content_source");

            isGallery = intent.getBooleanExtra("content_gallery", false);


            if (intent.hasExtra(NewsNavigator.EXTRA_CONTENT_INFO)) {
                contentInfo = intent.getParcelableExtra(NewsNavigator.EXTRA_CONTENT_INFO);
            }

            // finish() only schedules closing; execution still continues into the missing-content
            // branch below.
            if (contentInfo == null) {
                finish();
            }
        }

        // super.onCreate must still run here, since Android requires every onCreate override to
        // call it, before the load-state helper shows the error.
        if (isContentMissing()) {
            super.onCreate(savedInstanceState);
            getLoadState().showError();
            return;
        }

        // Media and text id come from whichever payload matches the item kind; only breaking items
        // and articles can yield a text id.
        if (contentInfo.isBreaking()) {
            ShortContent short_ = contentInfo.getBreakingInfo();
            media = short_.getMedia();

            if (short_.isText()) {
                textContentId = short_.getId();
            }
        } else if (contentInfo.isSurvey()) {
            media = contentInfo.getSurveyInfo().getMedia();
        } else if(contentInfo.isTheme()){
            media = contentInfo.getThemeInfo().getMedia();
        }else {
            BoardContent article = contentInfo.getArticleInfo();
            media = article.getMedia();

            if (article.isText()) {
                textContentId = article.getId();
            }
        }
        setLightStatusBar(!isGallery);

        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // The load-state helper switches between the state layout and the pager.
        getLoadState().bindViews(mLayoutLoadState, mViewPager);

        new CloseClickBinder(this).bind(mBackView);

        actionsHelper = new ContentActionBinder(this);

        /**
         * more for report
         */
        actionsHelper.bindReport(mMoreView, contentInfo, contentSource);

        setFavoriteIcon(R.attr.uitheme_article_unfavorited_icon);

        showCommentCount(contentInfo.getCommentCount());
        actionsHelper.bindReply(mCommentInputView, contentInfo, contentSource);

        // After recreation the fragment manager already holds the old fragments; reusing them
        // avoids adding duplicates, and each is sorted into its typed field by class.
        List<Fragment> cachedFragments = getSupportFragmentManager().getFragments();
        if (cachedFragments != null && cachedFragments.size() > 0) {
            for (Fragment cachedFragment : cachedFragments) {
                if (cachedFragment != null) {
                    if (cachedFragment instanceof BaseContentFragment) {
                        if (cachedFragment instanceof GalleryInstantFragment) {
                            galleryFragment = (GalleryInstantFragment) cachedFragment;
                        } else if (cachedFragment instanceof ContentWebFragment) {
                            webFragment = (ContentWebFragment) cachedFragment;
                        } else if (cachedFragment instanceof ContentDetailFragment) {
                            articleFragment = (ContentDetailFragment) cachedFragment;
                        }
                        fragments.add((BaseContentFragment) cachedFragment);
                    }
                }
            }
        } else {
            // Switchable items get two tabs: the web view at position 0 and the instant view
            // (gallery or article) at position 1.
            if (contentInfo.isSwitchViewType()) {
                tabTitles = new ArrayList<>();
                tabTitles.add(getString(R.string.news_detail_webview));
                tabTitles.add(getString(R.string.news_detail_instant_view));

                webFragment = new ContentWebFragment();
                fragments.add(webFragment);
                if (isGallery) {

                    galleryFragment = new GalleryInstantFragment();
                    fragments.add(galleryFragment);
                } else {

                    articleFragment = new ContentDetailFragment();
                    fragments.add(articleFragment);
                }

            } else if (contentInfo.isWebView() || contentInfo.isSurvey()) {
                webFragment = new ContentWebFragment();
                fragments.add(webFragment);
            } else {
                // Everything else shows only the instant view.
                if (isGallery) {
                    galleryFragment = new GalleryInstantFragment();
                    fragments.add(galleryFragment);
                } else {
                    articleFragment = new ContentDetailFragment();
                    fragments.add(articleFragment);
                }
            }
        }

        // Each non-null fragment gets a fresh bundle with the item and its source; null fields are
        // skipped inside the helper.
        setFragmentArguments(webFragment);
        setFragmentArguments(articleFragment);
        setFragmentArguments(galleryFragment);


        // Listeners are plain fields, not saved state, so they are reattached on every create,
        // restored or not.
        if (webFragment != null) {
            webFragment.retryListener = new ContentWebFragment.RetryListener() {
                @Override
                public void onRetry() {
                    // On retry from the web view, the pager jumps to the instant view and an
                    // "instantView" switch is reported; nothing happens when the adapter gives a
                    // negative position for it.
                    Fragment item = articleFragment != null ? articleFragment : galleryFragment;
                    int position = pagerAdapter.getItemPosition(item);
                    if (position >= 0) {
                        mViewPager.setCurrentItem(position);
                        if (reporter == null) {
                            reporter = new ContentEventReporter();
                        }

                        if (contentInfo != null) {
                            reporter.reportViewTypeClick("instantView", contentInfo.generateReportParams(contentSource));
                        }
                    }
                }
            };
        }

        if (articleFragment != null) {
            articleFragment.listener = new ContentDetailFragment.ContentWebListener() {
                // Kept from onCustomViewShown so that leaving landscape can tell the web chrome
                // that its custom view is gone.
                private WebChromeClient.CustomViewCallback customViewCallback;

                @Override
                public void onContentLoaded() {
                    getLoadState().showContent();
                }

                @Override
                public void onLoadFailed() {
                    if (getLoadState() != null) {
                        getLoadState().showError();
                    }
                }

                @Override
                public void onReloadRequested() {
                    // In landscape, where a custom view is showing, this returns to portrait and
                    // hides that view; in portrait it closes the page.
                    if (H5ContentActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        H5ContentActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        if (customViewCallback != null)
                            customViewCallback.onCustomViewHidden();
                    } else {
                        H5ContentActivity.this.finish();
                    }
                }

                @Override
                public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
                    // Lays the web chrome's custom view full size over the decor view, forces
                    // landscape, hides the system bars and turns off swipe gestures;
                    // onCustomViewHidden undoes each step.
                    FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
                    if (decorView != null) {
                        customViewCallback = callback;
                        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        view.setBackgroundColor(getResources().getColor(R.color.black));
                        decorView.addView(view);

                        H5ContentActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                        setFullScreen(true);

                        getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        setGestureEnabled(false);
                    }
                }

                @Override
                public void onCustomViewHidden(View view) {
                    FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
                    if (decorView != null) {
                        decorView.removeView(view);

                        setFullScreen(false);

                        H5ContentActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    // Gestures come back even when the decor view check fails.
                    setGestureEnabled(true);
                }
            };
        }

        if (galleryFragment != null) {
            // Gives the gallery fragment control over the swipe-back layout: overlay tint, which
            // pager to watch, swipe listeners, the tracked edge and the background of its first
            // child.
            galleryFragment.mSwipeController = new GalleryInstantFragment.SwipeController() {
                @Override
                public void setOverlayVisible(boolean visible) {
                    View view = swipeBackLayout.getSystemTintView();
                    if (view != null)
                        view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }

                @Override
                public void attachPager(ViewPager pager) {
                    swipeBackLayout.setViewPager(pager);
                }

                @Override
                public void addSwipeListener(SwipeBackLayout.SwipeListener listener) {
                    swipeBackLayout.addSwipeListener(listener);
                }

                @Override
                public void removeSwipeListener(SwipeBackLayout.SwipeListener listener) {
                    swipeBackLayout.removeSwipeListener(listener);
                }

                @Override
                public void setSwipeEdge(int edge) {
                    swipeBackLayout.setEdgeTrackingEnabled(edge);
                }

                @Override
                public void setBackgroundColor(int color) {
                    View child = swipeBackLayout.getChildAt(0);
                    if (child != null) {
                        child.setBackgroundColor(color);
                    }
                }
            };
        }

        // A gallery shown alone gets dark header, comment bar and state backgrounds, plus the
        // gallery icons and the night text color, and swipe-back is enabled for it.
        if (galleryFragment != null && fragments.size() == 1) {
            int barColor = getResources().getColor(R.color.content_dark_bg);
            mHeaderView.setBackgroundColor(barColor);
            mCommentView.setBackgroundColor(barColor);
            mLayoutLoadState.setBackgroundColor(barColor);
            mCommentInputView.setBackgroundResource(R.drawable.article_comment_bg_night);

            ImageView mBackImageView = (ImageView) findViewById(R.id.iv_back);
            ImageView mSharerImageView = (ImageView)findViewById(R.id.iv_more);
            mBackImageView.setImageResource(NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_article_gallery_back_icon));
            mSharerImageView.setImageResource(NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_article_gallery_more_icon));

            mTvComment.setTextColor(getResources().getColor(R.color.color_4_night));


            galleryFragment.enableSwipeBack();
        }

        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Swipe paging is off, so pages change only through tab clicks or the retry listener.
        mViewPager.setPagingEnabled(false);
        // The tab bar is inflated from its stub only when titles exist.
        if (tabTitles != null && !tabTitles.isEmpty()) {

            final SmartTabLayout tabLayout = (SmartTabLayout) mTabViewStub.inflate();

            if (isGallery) {
                tabLayout.setBackgroundResource(R.drawable.content_detail_h5_tab_bg_night);
            }

            // Each tab is a themed text view sized to its text at full bar height; gallery mode
            // uses the night tab background.
            tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {

                @Override
                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                    TextView textView = new UIModeTextView(H5ContentActivity.this);

                    CalligraphyUtils.applyFontToTextView(textView, NewsUtils.getNormalTypeface());
                    textView.setGravity(Gravity.CENTER);

                    textView.setTextColor(getResources().getColorStateList(R.color.content_detail_h5_tab_text_selector));
                    textView.setText(pagerAdapter.getPageTitle(position));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    int padding = getResources().getDimensionPixelSize(R.dimen.news_detail_tab_padding);
                    textView.setPadding(padding, 0, padding, 0);
                    if (isGallery) {
                        textView.setBackgroundResource(R.drawable.content_detail_h5_tab_selector_night);
                    } else {
                        textView.setBackgroundResource(NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_content_detail_tab));
                    }
                    textView.setIncludeFontPadding(false);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return textView;
                }
            });

            // Tab clicks only report which view was picked: "web" for the web fragment and
            // "instant" for any other.
            tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                @Override
                public void onTabClicked(int index, boolean selected) {

                    Fragment fragment = pagerAdapter.getItem(index);
                    if (fragment == webFragment) {
                        if (reporter == null) {
                            reporter = new ContentEventReporter();
                        }

                        if (contentInfo != null) {
                            reporter.reportViewTypeClick("web", contentInfo.generateReportParams(contentSource));
                        }
                    } else {
                        if (reporter == null) {
                            reporter = new ContentEventReporter();
                        }

                        if (contentInfo != null) {
                            reporter.reportViewTypeClick("instant", contentInfo.generateReportParams(contentSource));
                        }
                    }
                }
            });

            // The custom tab view and click listener are set before this call, so the tabs it
            // builds use them.
            tabLayout.setViewPager(mViewPager);
        }

        // The first share binding uses the fallback data from contentInfo, since neither request
        // has answered yet.
        refreshShare();

        /**
         * WhatsApp share special
         */
        actionsHelper.setClickListener(mWhatsAppShare, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share data is built at click time, so this button sends the latest loaded data
                // without rebinding.
                ShareHelper.shareTo(H5ContentActivity.this, ShareRegistry.SingletonHolder.getInstance().getItem(SharePlatform.WHATSAPP), showLoading(), buildShareParams(contentSource));
            }
        });

        /**
         * request data
         */
        String contentUrl = contentInfo.getContentUrl();
        // The service call and model class are picked by item kind, checked in the order breaking,
        // theme, survey, then article.
        final Class contentClass;
        final Observable contentCall;
        if (contentInfo.isBreaking()) {
            contentCall = ContentLoader.getContentService().getBnContent(contentUrl);
            contentClass = BnMediaContent.class;
        } else if (contentInfo.isTheme()) {
            contentCall = ContentLoader.getContentService().getThemeContent(contentUrl);
            contentClass = ThemeMediaContent.class;
        } else if(contentInfo.isSurvey()){
            contentCall = ContentLoader.getContentService().getSurveyContent(contentUrl);
            contentClass = SurveyContent.class;
        } else {
            contentCall = ContentLoader.getContentService().getArticleContent(contentUrl);
            contentClass = ArticleContent.class;
        }

        LoadStateHelper loadState = getLoadState();

        // Both requests drive the same load-state helper.
        contentRequest = new CachedContentRequest(new ContentDataCallback(),loadState, contentCall, contentInfo, this,  contentClass);
        viewRequest = new ContentInfoRequest(new ContentInfoCallback(), loadState, this, contentInfo, contentSource);

        if (stayTimeReporter == null) {
            stayTimeReporter = new ContentEventReporter();
        }

        // Both requests start here; onRetry repeats this when an item is present.
        loadData();

        // onDestroy unregisters this same instance.
        if (eventSubscriber == null) {
            eventSubscriber = new EventSubscriber();
        }
        EventBus.getDefault().register(eventSubscriber);
    }

    private boolean isContentMissing() {
        return contentInfo == null;
    }

    /**
     * Zero or negative counts hide the counter; for example, 0 hides it and 7 shows "7".
     */
    protected final void showCommentCount(int commentCount) {
        if (commentCount <= 0) {
            mTvComment.setVisibility(View.GONE);
        } else {
            mTvComment.setText(String.valueOf(commentCount));
            mTvComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Precondition: detailResult holds a value, as it does when ContentInfoCallback calls this.
     * The favorite view is bound with the current flag. The callback's logDebug starts the
     * spinner, onResult flips the stored flag, updates the icon and rebinds so the next click
     * sends the new state, and logError only stops the spinner.
     */
    private void refreshFavorite() {
        final ContentBase detailBase = detailResult.get();
        actionsHelper.bindFavorite(mFavoriteView, contentInfo, detailBase.getIsFavorited(), contentSource, new LogCallback(){
            @Override
            public void logDebug(String message) {
                super.logDebug(message);

                mFavoriteView.showLoading();
            }

            @Override
            public void onResult(Object result) {
                mFavoriteView.hideLoading();

                // The flag is flipped locally instead of reloaded; for example, false becomes true
                // after a successful favorite.
                detailBase.setIsFavorited(!detailBase.getIsFavorited());

                setFavoriteIcon(getFavoriteIconAttr());

                refreshFavorite();
            }

            @Override
            public void logError(String TAG, String message, Throwable e) {
                super.logError(TAG, message, e);

                mFavoriteView.hideLoading();
            }
        });
    }

    protected final void setFavoriteIcon(int attrId) {
        mFavoriteView.setFavoriteImageAttr(attrId);
    }

    /**
     * Same precondition as refreshFavorite: detailResult must hold a value.
     */
    private int getFavoriteIconAttr() {
        int attr;
        ContentBase serveData = detailResult.get();
        if (serveData.getIsFavorited()) {
            attr = R.attr.uitheme_article_favorited_icon;
        } else {
            attr = R.attr.uitheme_article_unfavorited_icon;
        }
        return attr;
    }

    /**
     * The binding takes a snapshot of the share data, so it is called again after each request
     * answers.
     */
    private void refreshShare() {
        actionsHelper.bindShare(mShareView, showLoading(),buildShareParams(contentSource));
    }

    private void loadData() {
        contentRequest.start();

        viewRequest.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isContentMissing()) {
            // The start time is only recorded when an item exists.
            resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!isContentMissing()) {
            /**
             * read how long
             */
            long readTime = elapsedSince(resumeTime) / DateUtils.SECOND_IN_MILLIS;
            // readTime is whole seconds, so 5400 ms gives 5 and 2999 ms gives 2; a negative
            // difference is clamped to 0.
            if (readTime < 0) {
                readTime = 0;
            }

            /**
             * mark as read
             */
            if (readTime >= 3) {
                // Reached only after at least three whole seconds, for example a 5-second stay but
                // not a 2-second one.
                NewsNavigator.getInstance().markContentRead(contentInfo.getContentSelfId(), contentInfo.getType());

                /**
                 * add to recent history
                 */
                if (textContentId != 0 && contentInfo.isArticle() && contentInfo.getArticleInfo().isText()) {
                    // Only plain-text articles with a known id reach here; the saved params hold
                    // the id, content set and type.
                    RecentHistory<ContentParams> recentHistory = ContentHistory.SingletonHolder.getInstance().recentDetails;
                    ContentParams data = new ContentParams();
                    data.setContentId(textContentId);
                    data.setContentSet(contentInfo.getContentSet());
                    data.setContentType(contentInfo.getType());
                    recentHistory.addRecent(data);
                }
            }

            // Stay time is reported in milliseconds, unlike the rounded seconds used above.
            if (resumeTime > 0 && contentInfo != null) {
                if (articleFragment != null) {
                    articleFragment.isWebScrolledToBottom();
                }
                stayTimeReporter.reportContentEvent(elapsedSince(resumeTime), contentInfo, contentSource, source);
            }
        }
    }

    /**
     * Returns 0 when before is 0 or negative, so an unset start time never yields a huge duration.
     */
    private static long elapsedSince(long before) {
        return before > 0 ? System.currentTimeMillis() - before : 0;
    }

    private void setFragmentArguments(Fragment fragment) {
        if (fragment != null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("ContentInfo", contentInfo);
            arguments.putString("ContentSource", contentSource);

            fragment.setArguments(arguments);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the body request, drops the event subscription, then lets the rating prompt check
        // run.
        super.onDestroy();
        if (contentRequest != null) {
            contentRequest.stop();
        }

        if (eventSubscriber != null) {
            EventBus.getDefault().unregister(eventSubscriber);
        }

        RatingPrompt.RatingPromptHolder.getInstance().checkRatingPrompt();
    }

    private boolean hasDetailData() {
        return detailResult != null && detailResult.get() != null;
    }

    private boolean hasContentData() {
        return contentResult != null && contentResult.get() != null;

    }

    /**
     * Builds share data. With both answers loaded, it puts the title in link and the share URL in
     * topic, and takes the first image of the larger list, or else the first of the image list.
     * Otherwise it falls back to contentInfo's own share info, or returns null when there is no
     * item.
     */
    public final ShareData showLoading() {
        ShareData result = null;

        if (hasDetailData() && hasContentData()) {

            NewsContent newsContent = contentResult.get();
            ContentBase detailBase = detailResult.get();
            result = new ShareData();

            result.link = newsContent.getTitle();
            result.topic = detailBase.getShareUrl();

            List<ImageElement> largerList = newsContent.getLargerList();

            if (largerList != null && largerList.size() > 0) {
                result.imageUrl = largerList.get(0).getRightUrl();
            } else {
                List<ImageElement> imageList = newsContent.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    result.imageUrl = imageList.get(0).getRightUrl();
                }
            }
        } else {
            boolean hasShareContent = contentInfo != null;
            if (hasShareContent) {
                result = contentInfo.generateShareInfo();
            }
        }

        return result;
    }

    /**
     * The item must be present here; callers pass contentSource as the channel name.
     */
    public final ShareSource buildShareParams(String channelName) {
        ShareSource shareSource = new ShareSource();
        shareSource.content = contentInfo.generateReportParams(contentSource);
        shareSource.channelName = channelName;
        return shareSource;
    }

    @Override
    public void finish() {
        // When this is the last activity in its task, the main screen is launched first, so
        // closing the detail does not leave the app.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold);
        }
        super.finish();
    }

    @Override
    public final String applyTheme() {
        return "contentDetail";
    }

    @Override
    public final void onRetry() {
        super.onRetry();

        // Reloads both requests after the base retry, unless no item was passed.
        if (!isContentMissing()) {
            loadData();
        }
    }


    /**
     * Stores the body supplier, hands it to every fragment and rebinds share once it has a value;
     * any value is also written to reading history with the item type.
     */
    private final class ContentDataCallback implements Consumer<NewsContent> {
        @Override
        public void accept(Supplier2<NewsContent> contentSupplier) {
            contentResult = contentSupplier;

            if (hasContentData()) {
                for (BaseContentFragment fragment : fragments) {
                    fragment.onContentLoaded(contentResult);
                }

                refreshShare();
            }

            if(contentSupplier!=null&&contentSupplier.get()!=null) {
                HistoryReadManager.updateRecord(new HistoryReadSource(contentSupplier.get(),contentInfo==null?null:contentInfo.getType()));
            }
        }
    }

    /**
     * Stores the info supplier. When it has a value, this refreshes share and favorite, binds the
     * comment icon, sets the icon and count from server data and passes the result to every
     * fragment.
     */
    private final class ContentInfoCallback implements Consumer<ContentBase> {
        @Override
        public void accept(Supplier2<ContentBase> detailSupplier) {
            detailResult = detailSupplier;
            // Not found: the body's answer must not replace the not-found tip.
            if (detailSupplier == null) {
                contentRequest.stop();
            }

            if (hasDetailData()) {
                refreshShare();
                refreshFavorite();

                actionsHelper.bindComment(mIvComment, contentInfo, contentSource);

                setFavoriteIcon(getFavoriteIconAttr());

                showCommentCount(detailResult.get().getCommentCount());

                for (BaseContentFragment fragment : fragments) {
                    fragment.onSurveyLoaded(detailResult);
                }
            }

            if(detailSupplier!=null&&detailSupplier.get()!=null){
                HistoryReadManager.updateRecord(new HistoryReadSource(detailSupplier.get(),contentInfo==null?null:contentInfo.getType()));
            }

        }
    }


    /**
     * A separate object registered with EventBus; both handlers run on the main thread.
     */
    private final class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(SessionInfo sessionInfo) {
            // Only events whose id and token match this item's id and type apply. With expired
            // true, the stored count goes up by one and the new count is shown, so 4 becomes 5;
            // otherwise retryCount replaces it. Before the info arrives, only non-expired events
            // update the counter.
            if (contentInfo.getContentSelfId() == sessionInfo.sessionId
                    && StringUtils.isEqual(contentInfo.getType(), sessionInfo.token)) {


                ContentBase infoBase = detailResult != null ? detailResult.get() : null;
                if (infoBase != null) {
                    infoBase.setCommentCount(sessionInfo.expired ? infoBase.getCommentCount() + 1 : sessionInfo.retryCount);
                    showCommentCount(sessionInfo.expired ? infoBase.getCommentCount() : sessionInfo.retryCount);
                } else if (!sessionInfo.expired) {
                    showCommentCount(sessionInfo.retryCount);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MediaEntry mediaEntry) {
            // Every media entry event is passed to all fragments.
            if (fragments != null) {
                for (BaseContentFragment fragment : fragments) {
                    fragment.onDataLoaded(mediaEntry);
                }
            }
        }

    }

    private EventSubscriber eventSubscriber;

    public interface BackPressListener {
        void handleBack();
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.handleBack();
        } else {
            super.onBackPressed();
        }
    }

    public final void setFullScreen(boolean enable) {
        // On KitKat and later, enabling adds the hide-navigation, sticky immersive and fullscreen
        // flags to the current ones, and disabling removes the hide-navigation and fullscreen
        // flags. Earlier versions do nothing here.
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //hide navigation bar
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; //hide status bar
                decorView.setSystemUiVisibility(uiOptions);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //show navigation bar
                uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN; //show status bar
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
}
