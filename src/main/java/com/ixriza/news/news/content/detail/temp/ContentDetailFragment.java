/*
 * Shows one news item as an HTML page inside a scroll view: a publisher header with a follow
 * button on top, an H5WebView with the rendered article below it, and an expand view with like,
 * share and related articles appended once the page reports its height. The article body arrives
 * through onContentLoaded and the status data (likes, follow state, comment count, share URL)
 * through onSurveyLoaded. renderContent and updateHeader each do nothing until the view is
 * initialized and their own holder is set, so the two can arrive in either order. The page calls
 * back through WebCallback for images, links, video, survey, source and page height, and scroll
 * events drive lazy image loading, deferred related articles and exposure reporting.
 */
package com.ixriza.news.news.content.detail.temp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.BoardContentResult;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.SurveyInfo;
import com.ixriza.news.news.board.data.ThemeInfo;
import com.ixriza.news.news.content.comment.CommentActions;
import com.ixriza.news.news.content.detail.adapter.ContentListAdapter;
import com.ixriza.news.news.content.detail.helper.HtmlTemplate;
import com.ixriza.news.news.content.detail.template.TemplateManager;
import com.ixriza.news.news.content.detail.template.TemplateSource;
import com.ixriza.news.news.content.detail.temp.request.RelatedArticlesRequest;
import com.ixriza.news.news.content.detail.temp.actions.ContentActionBinder;
import com.ixriza.news.news.content.detail.temp.actions.ContentActionHandler;
import com.ixriza.news.news.content.detail.temp.webview.WebCallback;
import com.ixriza.news.news.content.detail.temp.webview.WebViewController;
import com.ixriza.news.news.content.detail.temp.webview.WebViewHolder;
import com.ixriza.news.news.content.detail.view.BaseContentExpandView;
import com.ixriza.news.news.content.detail.view.ContentExpandView;
import com.ixriza.news.news.content.detail.view.ContentHeaderView;
import com.ixriza.news.news.content.detail.view.ContentScrollView;
import com.ixriza.news.news.content.detail.view.LikeView;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.model.MediaContent;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.html.HtmlElement;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.link.ContentUrl;
import com.ixriza.news.news.content.model2.ArticleContent;
import com.ixriza.news.news.content.model2.ContentPair;
import com.ixriza.news.news.content.report2.ContentReporter;
import com.ixriza.news.news.content.web.H5WebView;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.fontsize.FontSize;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareSource;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class ContentDetailFragment extends BaseContentFragment implements H5ContentActivity.BackPressListener, WebCallback, H5WebView.FullScreenListener {
    /**
     * Publisher of the item, first taken from the variant-specific info in onAttach and later
     * replaced by the status data in updateHeader; its follow flag uses 1 for followed, 0 for not
     * followed, and -1 for a state the code does not show.
     */
    MediaInfo media;
    /**
     * Set to the page height reported in onPageHeight.
     */
    int pendingPosition;
    /**
     * Related articles received but not yet shown; the scroll listener moves them into the adapter
     * and sets this back to null so they are added only once.
     */
    List<ContentInfo> pendingRelatedList;
    private ContentInfo contentInfo;
    ContentHeaderView headerView;
    ContentWebListener listener;
    String contentId;
    private String contentSource;
    ContentListAdapter relatedArticleAdapter;
    /**
     * Status data (follow state, like state, comment count, share URL) set by onSurveyLoaded; a
     * null holder or a null value both count as absent.
     */
    Supplier2<ContentBase> statusDataHolder;
    /**
     * Article body, title, images and publish time set by onContentLoaded; renderContent needs it
     * before it can build the page.
     */
    private Supplier2<NewsContent> detailDataHolder;
    ContentScrollView scrollView;
    private ViewGroup followAnimContainer;
    private ContentActionHandler actionPresenter;
    /**
     * Latched to true the first time the scroll bottom reaches the web view's height and never
     * reset.
     */
    private boolean webBottomReached = false;
    /**
     * Set once by the first onPageHeight call, so the expand view, like binding and related
     * request happen only once; showFollowHint also waits for it.
     */
    private boolean relatedLoaded = false;
    /**
     * Stops the expand view from being added to contentLayout a second time.
     */
    private boolean expandViewAdded = false;
    ContentExpandView expandView;
    private ViewGroup contentLayout;
    private WebViewHolder webPresenter;
    /**
     * Scroll offset saved when the web view enters full screen, restored by hideCustomView.
     */
    private int savedScrollY;
    private H5WebView webView;
    private WebViewController jsBridge;

    /**
     * Set by onImagesLoaded; while false, every scroll asks the page to load the images now in
     * view.
     */
    private boolean webLoaded;

    /**
     * Main-thread handler for the delayed scroll restore; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.content_h5_fragment_instant;
    }

    /**
     * True only when onAttach found a ContentInfo in the arguments.
     */
    private boolean hasContentInfo() {
        return contentInfo != null;
    }

    /**
     * Checks both the holder and the value it holds, so a holder that exists but holds null still
     * counts as no data.
     */
    final boolean hasStatusData() {
        return statusDataHolder != null && statusDataHolder.get() != null;
    }

    private boolean hasDetailData() {
        return detailDataHolder != null && detailDataHolder.get() != null;
    }

    /**
     * Reads the item from the arguments and picks its publisher by variant: breaking, then survey,
     * then theme, and any other type is read as an article.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentInfo = bundle.getParcelable("ContentInfo");
            if (contentInfo != null) {
                // contentId is the item's own id as text; it is later passed as the source of
                // related-article clicks and reports.
                contentId = String.valueOf(contentInfo.getContentSelfId());
            }
            contentSource = bundle.getString("ContentSource");
        }
        if (contentInfo.isBreaking()) {
            this.media = contentInfo.getBreakingInfo().getMedia();
        } else if (contentInfo.isSurvey()) {
            this.media = contentInfo.getSurveyInfo().getMedia();
        } else if (contentInfo.isTheme()) {
            this.media = contentInfo.getThemeInfo().getMedia();
        } else {
            this.media = contentInfo.getArticleInfo().getMedia();
        }
    }

    /**
     * Builds the page layout: the header goes in at index 0, the web view is appended after it,
     * and the expand view is created here but added only in onPageHeight, once the page height is
     * known.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            scrollView = (ContentScrollView) view.findViewById(R.id.scroll_view);
            contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
            followAnimContainer = (ViewGroup) view.findViewById(R.id.follow_anim_use);
            scrollView.setOnScrollChangedListener(scrollListener);

            if (getActivity() != null) {
                headerView = new ContentHeaderView(getActivity());
                // Bottom padding is cleared so the header sits directly on the web page below it.
                headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingTop(), headerView.getPaddingRight(), 0);
                int backgroundResource = NewsUtils.resolveResourceId(getActivity().getTheme(), R.attr.uitheme_background);
                headerView.setBackgroundColor(getResources().getColor(backgroundResource));
                contentLayout.addView(headerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (getActivity() != null) {
                expandView = new ContentExpandView(getActivity());
                expandView.setViewPresenter(new ExpandViewPresenter());
                int backgroundResource = NewsUtils.resolveResourceId(getActivity().getTheme(), R.attr.uitheme_background);
                expandView.setBackgroundColor(getResources().getColor(backgroundResource));
            }
            // The web view is transparent so the themed background of the layout shows through the
            // page.
            webView = new H5WebView(getActivity());
            webView.setFullScreenRequest(this);
            webView.setBackgroundColor(Color.TRANSPARENT);

            webPresenter = new WebViewHolder(webView);
            jsBridge = new WebViewController();
            // The controller gets the web view and this fragment as its callback before the
            // JavaScript interface and page client are attached, so calls from the page are routed
            // to the WebCallback methods here.
            WebViewController controller = jsBridge;
            controller.webView = webView;
            controller.callback = this;
            // images stay blocked until the page asks for them while scrolling
            controller.webView.getSettings().setBlockNetworkImage(true);
            // Scripts in the page reach the controller through the global name "android".
            controller.webView.addJavascriptInterface(controller.new JsBridge(), "android");
            controller.webView.setWebViewClient(controller.new PageClient());
            contentLayout.addView(webView);
            // renderContent and updateHeader run after markInitialized so that data delivered
            // before the view existed is drawn now; each returns early while its own holder is
            // still empty.
            markInitialized();
            renderContent();
            updateHeader();
            syncContentInfo();
            // Registers for back presses only when hosted by H5ContentActivity; the activity then
            // calls handleBack.
            if (getActivity() != null && getActivity() instanceof H5ContentActivity) {
                ((H5ContentActivity) getActivity()).backListener = this;
            }
        }
        return view;
    }

    /**
     * Builds the article HTML from a template and loads it into the web view, or calls
     * listener.onLoadFailed when there is no activity, content, type or template. The steps are:
     * choose a template, fill the title, breaking-news, style, type or source and body
     * placeholders, swap image tags in the body for sized HTML, then load with the template's path
     * as a file base URL.
     */
    private void renderContent() {
        List<ImageElement> images = null;
        if (isInitialized() && hasDetailData()) {
            if (hasDetailData()) {
                NewsContent ncDetail = detailDataHolder.get();
                headerView.setPublishTime(ncDetail.getPublishTime());
            }
            // Called again here so the share URL, title and images are copied into contentInfo
            // once both holders exist, whichever arrived last.
            syncContentInfo();
            { // surveys too: their page holds the survey input button (newsapp://survey/)
                NewsContent content = detailDataHolder.get();
                new HtmlTemplate();
                Activity activity = getActivity();
                ContentInfo info = contentInfo;
                String type = contentInfo.getType();
                ContentPair cp;
                if (activity != null && content != null && type != null) {
                    // Only articles and breaking items are checked for the breaking-news flag;
                    // when info is null the flag is false.
                    boolean isBn = info != null
                            ? info.isArticle() ? info.getArticleInfo().getIsBn() : info.getBreakingInfo().getIsBn() : false;
                    ArticleContent article = new ArticleContent();
                    if (content != null) {
                        article.type = type;
                        article.content = content.getContent();
                        article.imageList = content.getImageList();
                        article.largerList = content.getLargerList();
                        article.title = content.getTitle();
                        article.publishTime = content.getPublishTime();
                        if (content instanceof MediaContent) {
                            MediaContent mediaContent = (MediaContent) content;
                            article.media = mediaContent.getMedia();
                            article.sourceUrl = mediaContent.getSourceUrl();
                        }
                    }
                    if (activity == null) {
                        cp = null;
                    } else {
                        // Template choice for a type such as "video": the remote entry is tried
                        // first; if loadTemplateContent gives nothing for it, the asset entry for
                        // "video" is tried; if that also gives nothing, the asset "article"
                        // template is used. An empty type gives no template and the load fails.
                        TemplateManager templateManager = TemplateManager.getInstance();
                        String templateType = article.type;
                        TemplateSource templateSource;
                        if (TextUtils.isEmpty(templateType)) {
                            templateSource = null;
                        } else {
                            // a primary template without a path falls back to the built-in one, then to "article"
                            TemplateSource candidate = templateManager.remoteTemplates.get(templateType);
                            String path = TemplateManager.loadTemplateContent(candidate);
                            if (TextUtils.isEmpty(path)) {
                                candidate = templateManager.assetTemplates.get(templateType);
                                path = TemplateManager.loadTemplateContent(candidate);
                            }
                            templateSource = TextUtils.isEmpty(path) ? templateManager.assetTemplates.get("article") : candidate;
                        }
                        if (templateSource == null) {
                            cp = null;
                        } else {
                            cp = new ContentPair();
                            // A template that loads as null gives an empty page, but the web view
                            // is still loaded with the template's base URL.
                            String template = templateSource.loadContent(NewsApplication.getInstance());
                            String html;
                            if (template == null) {
                                html = "";
                            } else {
                                String body = article.content;
                                // For breaking news the newlines in the body become <br>, and the
                                // breaking-news placeholder is replaced with its badge HTML.
                                if (isBn && !StringUtils.isEmpty(body)) {
                                    body = body.replaceAll("\\n", "<br>");
                                    template = template.replace(HtmlTemplate.BN_TAG_PLACEHOLDER, HtmlTemplate.BN_TAG_HTML);
                                }
                                // Type "bn" keeps the title placeholder as it is; other types get
                                // the title HTML-encoded, with each newline turned into <br>.
                                if (!StringUtils.isEqual(article.type, "bn") && !StringUtils.isEmpty(article.title)) {
                                    template = template.replace(HtmlTemplate.TITLE_PLACEHOLDER,
                                            TextUtils.htmlEncode(article.title).replaceAll("\\n", "<br>"));
                                }
                                String classTag = HtmlElement.CLASS_TAG;
                                // The font size setting maps to a CSS class: SMALL to "small",
                                // LARGE to "big", SLARGE to "large", and NORMAL or null to none.
                                FontSize fontSize = SettingsManager.getInstance().settingsStore.fontSize;
                                String fontClass;
                                if (fontSize == null) {
                                    fontClass = "";
                                } else {
                                    switch (fontSize) {
                                        case SMALL:
                                            fontClass = "small";
                                            break;
                                        case LARGE:
                                            fontClass = "big";
                                            break;
                                        case SLARGE:
                                            fontClass = "large";
                                            break;
                                        default:
                                            fontClass = "";
                                            break;
                                    }
                                }
                                StringBuilder styleClasses = new StringBuilder(fontClass);
                                // Night mode adds the class "blank", separated by a space when a
                                // font class is present; for example LARGE in night mode gives
                                // "big blank", and NORMAL in night mode gives "blank".
                                if (SettingsManager.isNightMode()) {
                                    if (!TextUtils.isEmpty(styleClasses)) {
                                        styleClasses.append(" ");
                                    }
                                    styleClasses.append("blank");
                                }
                                String styled = template.replace(classTag, styleClasses.toString());
                                String page;
                                // Survey pages get the survey type label and the survey input
                                // button text; other pages get a view-original link only when the
                                // item has a source URL, or an empty string otherwise.
                                if (StringUtils.isEqual(article.type, "survey")) {
                                    page = styled.replace(HtmlTemplate.TYPE_PLACEHOLDER,
                                            activity.getString(R.string.news_survey_type_info))
                                            .replace(HtmlTemplate.SURVEY_PLACEHOLDER,
                                                    activity.getString(R.string.news_survey_input_button_info));
                                } else {
                                    String sourceLink = !TextUtils.isEmpty(article.sourceUrl)
                                            ? HtmlTemplate.VIEW_ORIGINAL_HTML.replace("${1}",
                                            activity.getString(R.string.news_detail_source_tooltip)) : "";
                                    page = styled.replace(HtmlTemplate.SOURCE_PLACEHOLDER, sourceLink);
                                }
                                if (!TextUtils.isEmpty(body)) {
                                    List<HtmlElement> elements = new ArrayList<>();
                                    // imageList is used before largerList; only one of them feeds
                                    // the replacements.
                                    if (article.imageList != null && !article.imageList.isEmpty()) {
                                        images = article.imageList;
                                    } else if (article.largerList != null && !article.largerList.isEmpty()) {
                                        images = article.largerList;
                                    }
                                    if (images != null && images.size() > 0) {
                                        elements.addAll(images);
                                    }
                                    // Each image whose tag is non-empty has every copy of that tag
                                    // in the body replaced with an img tag sized by
                                    // computeImageSize, plus the text shown when a picture is not
                                    // loaded.
                                    for (HtmlElement element : elements) {
                                        if (element != null && !StringUtils.isEmpty(element.getTag())) {
                                            String tag = element.getTag();
                                            String htmlTag;
                                            if (element == null) {
                                                htmlTag = "";
                                            } else if (element instanceof ImageElement) {
                                                int[] size = HtmlTemplate.computeImageSize(activity, (ImageElement) element);
                                                htmlTag = element.getHtmlTag(size[0], size[1],
                                                        activity.getString(R.string.news_pictures_no_load_info));
                                            } else {
                                                htmlTag = element.getHtmlTag();
                                            }
                                            body = body.replace(tag, htmlTag);
                                        }
                                    }
                                }
                                // A body that ended up empty fills the content placeholder with an
                                // empty string.
                                html = page.replace(HtmlTemplate.CONTENT_PLACEHOLDER,
                                        TextUtils.isEmpty(body) ? "" : body);
                            }
                            cp.key = html;
                            cp.value = !templateSource.path.startsWith("file://")
                                    ? "file://" + templateSource.path : templateSource.path;
                        }
                    }
                } else {
                    cp = null;
                }
                if (cp == null) {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                } else {
                    // The key holds the HTML and the value holds the base URL; the last argument
                    // is the history URL.
                    webView.loadDataWithBaseURL(cp.value, cp.key, "text/html", "utf-8", "");
                }
            }
        }
    }

    /**
     * Uses the status data to redraw the header: sets the publisher and its follow state, posts
     * the comment count event, refreshes the like view, wires the follow button, scrolls to the
     * top and may show the follow guidance. It does nothing until the view is initialized and
     * status data exists.
     */
    private void updateHeader() {
        if (isInitialized() && hasStatusData()) {
            syncContentInfo();
            ContentBase baseData = statusDataHolder.get();
            // The status data's publisher replaces the one taken from the arguments, and its
            // follow flag is set from getIsMediaFollowed, where 1 means followed and any other
            // value means not followed.
            media = baseData.getMedia();
            if (media != null) media.setFollowed(baseData.getIsMediaFollowed() == 1);
            if (headerView != null && media != null) {
                headerView.bindMedia(media, R.attr.uitheme_color_1);
            }
            // A follow state of -1 leaves the follow button as it is.
            if ((headerView != null) && (media != null) && (media.getIsFollowed() != -1)) {
                boolean isFollowed = media.getIsFollowed() == 1;
                headerView.updateFollowState(isFollowed, true);
            }
            ContentBase base = statusDataHolder.get();
            CommentActions.postCommentCountEvent(contentInfo.getContentSelfId(), contentInfo.getType(), base.getCommentCount());
            updateLikeState();
            if (hasStatusData() && headerView != null) {
                headerView.setOnFollowClickListener(new ContentHeaderView.FollowClickListener() {
                    @Override
                    public void onClick() {
                        // The follow button is ignored while the state is -1 or on a repeated
                        // quick tap; resetFollowView runs before the request, and
                        // refreshFollowView runs on success or failure.
                        if ((media != null) && (media.getIsFollowed() != -1) && NewsUtils.isNotDoubleClick()) {
                            headerView.resetFollowView();
                            if (media.getIsFollowed() == 1) {
                                MediaFollowManager.unfollowMedia(media, "contentDetail", new LogCallback() {
                                    @Override
                                    public void onResult(Object value) {
                                        // Skips the view refresh once the host activity is
                                        // finishing; it still runs when there is no activity.
                                        if ((getActivity() == null) || (!getActivity().isFinishing())) {
                                            headerView.refreshFollowView();
                                        }
                                    }

                                    @Override
                                    public void logError(String code, String message, Throwable throwable) {
                                        super.logError(code, message, throwable);
                                        NewsUtils.showErrorToast(code, message);
                                        if ((getActivity() == null) || (!getActivity().isFinishing())) {
                                            headerView.refreshFollowView();
                                        }
                                    }
                                }, null);
                            } else {
                                MediaFollowManager.followMedia(media, "contentDetail", new LogCallback() {
                                    @Override
                                    public void onResult(Object value) {
                                        if ((getActivity() == null) || (!getActivity().isFinishing())) {
                                            headerView.refreshFollowView();
                                        }
                                        if ((getActivity() == null) || (!getActivity().isFinishing())) {
                                            // The follow success notice appears only on a
                                            // successful follow, never on an unfollow.
                                            MediaFollowManager.showFollowSuccessNotify();
                                        }
                                    }

                                    @Override
                                    public void logError(String code, String message, Throwable throwable) {
                                        super.logError(code, message, throwable);
                                        NewsUtils.showErrorToast(code, message);
                                        if ((getActivity() == null) || (!getActivity().isFinishing())) {
                                            headerView.refreshFollowView();
                                        }
                                    }
                                }, null);
                            }
                        }
                    }
                });
                // Returns the scroll view to the top after the header is rebuilt.
                scrollView.scrollTo(0, 0);
            }
            showFollowHint();
        }
    }

    /**
     * Copies the share URL from the status data, and the title and images from the detail data,
     * into the ContentInfo variant that matches the item's type. It runs only when contentInfo and
     * both holders are present; the expand view's sharing reads these values.
     */
    private void syncContentInfo() {
        if (hasContentInfo() && hasStatusData() && hasDetailData()) {
            NewsContent detail = detailDataHolder.get();
            ContentBase status = statusDataHolder.get();
            contentInfo.setShareUrl(status.getShareUrl());
            if (contentInfo.isArticle()) {
                BoardContent articleInfo = contentInfo.getArticleInfo();
                articleInfo.setTitle(detail.getTitle());
                articleInfo.setImages(detail.getImageList());
            } else if (contentInfo.isBreaking()) {
                ShortContent breakingInfo = contentInfo.getBreakingInfo();
                breakingInfo.setTitle(detail.getTitle());
                breakingInfo.setImages(detail.getImageList());
            } else if (contentInfo.isTheme()) {
                ThemeInfo themeInfo = contentInfo.getThemeInfo();
                themeInfo.setTitle(detail.getTitle());
                themeInfo.setImages(detail.getImageList());
            } else if (contentInfo.isSurvey()) {
                SurveyInfo surveyInfo = contentInfo.getSurveyInfo();
                surveyInfo.setTitle(detail.getTitle());
                surveyInfo.setImages(detail.getImageList());
            }
        }
    }

    /**
     * Shows the follow guidance animation only after the first page height (relatedLoaded) and
     * with status data present. It is called from both updateHeader and onPageHeight, so whichever
     * of the two runs last is the one that can show it.
     */
    private void showFollowHint() {
        if (hasStatusData() && headerView != null && relatedLoaded) {
            ContentBase base = statusDataHolder.get();
            // The guidance needs a related Twitter account, a publisher that is not followed
            // (value 0), and the guidance not yet marked as shown.
            boolean needShowFollowHint = ((base != null) && (base.getIsRelatedTwitter())
                    && (base.getIsMediaFollowed() == 0)
                    && !MediaFollowManager.isContentFollowGuidanceShown())
                    ? true : false;
            if (needShowFollowHint) {
                headerView.showFollowGuidance(followAnimContainer);
            }
        }
    }

    /**
     * Sets the like view from the status data when it exists; without status data it sets the
     * opposite of the view's current state.
     */
    protected void updateLikeState() {
        if (expandView.getLikeView() != null) {
            LikeView likeView = expandView.getLikeView();
            boolean isLike = false;
            if (hasStatusData()) {
                isLike = statusDataHolder.get().getIsLiked();
            } else {
                isLike = !likeView.isLike;
            }
            likeView.setIsLike(isLike);
        }
    }

    protected void finishLikeAnimation() {
        if (expandView.getLikeView() != null) {
            expandView.getLikeView().hideLoading();
        }
    }

    /**
     * Stores the article body and tries to render; the render does nothing until the view is
     * initialized.
     */
    @Override
    public void onContentLoaded(Supplier2<NewsContent> holder) {
        super.onContentLoaded(holder);
        this.detailDataHolder = holder;
        renderContent();
    }

    /**
     * Stores the status data and tries to update the header; this does nothing until the view is
     * initialized.
     */
    @Override
    public void onSurveyLoaded(Supplier2<ContentBase> holder) {
        super.onSurveyLoaded(holder);
        this.statusDataHolder = holder;
        updateHeader();
    }

    /**
     * Runs on every scroll of the outer view: asks the page to load visible images until it
     * reports they are all loaded, latches whether the page bottom has been reached, moves pending
     * related articles in, and reports exposure of the related list.
     */
    private ContentScrollView.OnScrollChangedListener scrollListener = new ContentScrollView.OnScrollChangedListener() {
        @Override
        public void onScrolled(View view, int currentY, int oldY) {
            if (!webLoaded) {
                loadPendingImages();
            }
            if (!webBottomReached) {
                webBottomReached = isWebScrolledToBottom();
            }

            if (relatedArticleAdapter != null) {
                // Pending related articles are added only while the adapter is empty and the
                // bottom of the visible area is at least halfway down the web view; for example,
                // with a 4000px page they appear once the scroll bottom reaches 2000.
                boolean needLoadRelatedList = relatedArticleAdapter.items.size() == 0
                        && pendingRelatedList != null
                        && scrollView.getScrollBottom() >= (webView.getHeight() / 2);
                if (needLoadRelatedList) {
                    if (pendingRelatedList != null) {
                        expandView.findViewById(R.id.view_divider_1).setVisibility(View.GONE);
                        if (relatedArticleAdapter.recyclerView != null) {
                            relatedArticleAdapter.recyclerView.setVisibility(View.VISIBLE);
                        }
                        relatedArticleAdapter.lastIndex = pendingRelatedList.size();
                        relatedArticleAdapter.addItems(pendingRelatedList);
                        pendingRelatedList = null;
                        // A zero-distance smooth scroll is posted after the items are added.
                        scrollView.smoothScrollBy(0, 0);
                    }
                }
                ContentListAdapter contentListAdapter = relatedArticleAdapter;
                if ((contentListAdapter.items.size() != 0) && (contentListAdapter.recyclerView != null)) {
                    // The adapter keeps this scroll view and a ScrollChecker created at the first
                    // offset it sees; both are set only once.
                    if (contentListAdapter.scrollView == null) {
                        contentListAdapter.scrollView = (ContentScrollView) view;
                        if (contentListAdapter.scrollChecker == null) {
                            contentListAdapter.scrollChecker = contentListAdapter.new ScrollChecker(currentY);
                        }
                    }
                    // When the threshold has not been passed, flushLoggedItems runs instead of
                    // scheduling a check.
                    if (contentListAdapter.hasScrolledPastThreshold()) {
                        // fast scrolling in the middle of the page is not reported
                        if (Math.abs(currentY - oldY) >= 2) {
                            ContentScrollView adapterScrollView = contentListAdapter.scrollView;
                            if (currentY < adapterScrollView.getChildAt(0).getMeasuredHeight() - adapterScrollView.getMeasuredHeight()
                                    && currentY != 0) {
                                return;
                            }
                        }
                        // Debounce: any check still queued is removed before the new position is
                        // stored and the check is posted again 6 ms later, so only the last
                        // position in a burst is reported.
                        if (ContentListAdapter.isPending(contentListAdapter.scrollChecker)) {
                            contentListAdapter.scrollView.removeCallbacks(contentListAdapter.scrollChecker);
                        }
                        contentListAdapter.scrollChecker.position = currentY;
                        ContentListAdapter.markPending(contentListAdapter.scrollChecker);
                        contentListAdapter.scrollView.postDelayed(contentListAdapter.scrollChecker, 6L);
                    } else {
                        contentListAdapter.flushLoggedItems();
                    }
                }
            }
        }
    };

    /**
     * True when the bottom of the visible area has reached the web view's height; false while the
     * web view, the scroll view or the activity is missing.
     */
    protected boolean isWebScrolledToBottom() {
        return (webView != null)
                && (scrollView != null)
                && (getActivity() != null)
                && (scrollView.getScrollBottom() >= webView.getHeight());
    }

    /**
     * The page calls this when an image is tapped: the listener is told the content is loaded,
     * then the gallery opens on all of the article's images at the tapped index.
     */
    @Override
    public void onImage(ContentUrl urlObj) {
        if (listener != null) {
            listener.onContentLoaded();
        }
        NewsContent detail = detailDataHolder.get();
        ContentExtras content = contentInfo.generateReportParams(contentSource);
        NewsNavigator.getInstance();
        NewsNavigator.openGallery(getActivity(), detail.getImageList(), urlObj.sequence, content);
    }

    /**
     * Opens the item's source URL in a web view and tracks the click. The URL stays null when the
     * content is not MediaContent.
     */
    @Override
    public void onSource() {
        if (hasDetailData()) {
            NewsContent content = detailDataHolder.get();
            String sourceUrl = null;
            if (content instanceof MediaContent) {
                sourceUrl = ((MediaContent) content).getSourceUrl();
            }
            NewsNavigator.getInstance();
            NewsNavigator.openWebView(getActivity(), sourceUrl);

            ContentExtras ex = contentInfo.generateReportParams(contentSource);
            if (ex != null) {
                // The report's sourceId is sent as contentId and its sourceTitle as contentType.
                TreeMap<String, Object> data = new TreeMap<String, Object>();
                data.put("contentId", ex.sourceId);
                data.put("contentType", ex.sourceTitle);
                SessionTracker.InstanceHolder.getInstance().trackEvent("viewOriginalButtonClick", data, false);
            }
        }
    }

    /**
     * The page reports its rendered height. The first report adds the expand view below the page,
     * binds the like button, and, for text articles, sets up and requests the related list. Later
     * reports only ask the page to load the visible images again.
     */
    @Override
    public void onPageHeight(int pageHeight) {
        loadPendingImages();
        if (!relatedLoaded) {
            pendingPosition = pageHeight;
            relatedLoaded = true;

            if (relatedLoaded && hasContentInfo()) {
                if (getActivity() != null && !expandViewAdded) {
                    expandViewAdded = true;
                    int headerHeight = headerView.getHeight();
                    // The expand view fills whatever room the page and header leave on screen; for
                    // example 1800 - 1200 - 300 gives 300px.
                    int emptyHeight = scrollView.getHeight() - webView.getHeight() - headerHeight;
                    expandView.setEmptyHeight(emptyHeight);
                    contentLayout.addView(expandView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                if (getActivity() != null) {
                    actionPresenter = new ContentActionBinder(getActivity());
                    // On a successful like or unlike the stored like flag is flipped before the
                    // view is updated; on failure only the loading state is cleared and the view
                    // is reset from the unchanged status data.
                    actionPresenter.bindLike(expandView.getLikeView(), contentInfo, contentSource, new LogCallback() {
                        @Override
                        public void onResult(Object value) {
                            if (hasStatusData()) {
                                ContentBase base = statusDataHolder.get();
                                base.setIsLiked(!base.getIsLiked());
                            }
                            finishLikeAnimation();
                            updateLikeState();
                        }

                        @Override
                        public void logError(String code, String message, Throwable throwable) {
                            finishLikeAnimation();
                            if (hasStatusData()) {
                                updateLikeState();
                            }
                        }
                    });
                }
                boolean showSimilarReading = false;
                if (contentInfo != null && contentInfo.isArticle()) {
                    BoardContent articleInfo = contentInfo.getArticleInfo();
                    // The related list is shown only for articles whose article info has the type
                    // "text".
                    showSimilarReading = articleInfo != null && StringUtils.isEqual(articleInfo.getType(), "text");
                }
                if (showSimilarReading && getActivity() != null) {
                    Context context = getActivity();
                    ViewStub layout_content_more = (ViewStub) expandView.findViewById(R.id.layout_content_more);
                    layout_content_more.setLayoutResource(R.layout.content_related_article_view);
                    // The stub becomes the RecyclerView; it stays hidden until related items
                    // arrive. Nested scrolling is off because the outer scroll view does the
                    // scrolling.
                    RecyclerView relatedListView = (RecyclerView) layout_content_more.inflate();
                    relatedListView.setNestedScrollingEnabled(false);
                    relatedListView.setVisibility(View.GONE);
                    relatedArticleAdapter = new ContentListAdapter(context);
                    DividerDecoration divider = new DividerDecoration(context);
                    int dividerId = NewsUtils.resolveResourceId(context.getTheme(), R.attr.uitheme_common_divider_bg);
                    divider.divider = new ColorDrawable(getResources().getColor(dividerId));
                    divider.offset = 0;
                    divider.drawLast = false;
                    relatedListView.addItemDecoration(divider);
                    ContentListAdapter adapter = relatedArticleAdapter;
                    // Connects the adapter to the list once, with a vertical layout manager and a
                    // ContentReporter that logs item exposure.
                    if (adapter.recyclerView == null && relatedListView != null) {
                        adapter.recyclerView = relatedListView;
                        adapter.layoutManager = new LinearLayoutManager(adapter.context);
                        adapter.recyclerView.setLayoutManager(adapter.layoutManager);
                        adapter.recyclerView.setAdapter(adapter);
                        adapter.listener = new ContentReporter(adapter.context, null);
                    }
                    // The header row is inflated against the web view for its layout parameters
                    // only and is not attached to it.
                    relatedArticleAdapter.addHeader(LayoutInflater.from(getActivity()).inflate(R.layout.related_article_header_view, webView, false));
                    if (relatedArticleAdapter.listener != null) {
                        relatedArticleAdapter.listener.defaultSource = "contentDetail";
                    }
                    if (relatedArticleAdapter.listener != null) {
                        relatedArticleAdapter.listener.source = contentId;
                    }
                    relatedArticleAdapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i, Object data) {
                            ContentInfo datum = (ContentInfo) data;
                            // Skips repeated quick taps and items without article info. The item's
                            // own id is set from its article id before it is opened, with this
                            // content as the source.
                            if (NewsUtils.isNotDoubleClick() && (datum != null) && (datum.getArticleInfo() != null)) {
                                datum.setContentSelfId(datum.getArticleInfo().getId());
                                NewsNavigator.getInstance();
                                NewsNavigator.openContent(getActivity(), datum, "contentDetail", contentId, false);
                            }
                        }
                    };
                    if (contentInfo != null) {
                        // Requests related articles with the tag "autoRefresh" and this fragment
                        // passed in. A non-null list from the response is shown straight away, and
                        // the pending field is cleared again.
                        new RelatedArticlesRequest(new Consumer<BoardContentResult>() {
                            @Override
                            public void accept(Supplier2<BoardContentResult> holder) {
                                BoardContentResult data = holder.get();
                                if (data != null) {
                                    pendingRelatedList = data.getList();
                                    if (pendingRelatedList != null) {
                                        expandView.findViewById(R.id.view_divider_1).setVisibility(View.GONE);
                                        if (relatedArticleAdapter.recyclerView != null) {
                                            relatedArticleAdapter.recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        relatedArticleAdapter.lastIndex = pendingRelatedList.size();
                                        relatedArticleAdapter.addItems(pendingRelatedList);
                                        pendingRelatedList = null;
                                        scrollView.smoothScrollBy(0, 0);
                                    }
                                }
                            }
                        }, contentInfo, "autoRefresh", this).start();
                    }
                }
                // Called again here because relatedLoaded has just become true, which
                // showFollowHint waits for.
                showFollowHint();
            }
        }
    }

    /**
     * Opens the survey screen only when the status data is a survey model; the page's survey input
     * button leads here.
     */
    @Override
    public void onSurvey() {
        if (hasStatusData()) {
            ContentBase status = statusDataHolder.get();
            if (status instanceof com.ixriza.news.news.content.model.SurveyInfo) {
                NewsNavigator.getInstance();
                NewsNavigator.openSurvey(getActivity(), (com.ixriza.news.news.content.model.SurveyInfo) status, contentInfo.generateReportParams(contentSource));
            }
        }
    }

    /**
     * Opens a link tapped in the page in a web view and tracks it as "urlClick" with the same
     * contentId and contentType fields as onSource.
     */
    @Override
    public void onLink(String link) {
        NewsNavigator.getInstance();
        NewsNavigator.openWebView(getActivity(), link);
        ContentExtras extras = contentInfo.generateReportParams(contentSource);
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("contentId", extras.sourceId);
        data.put("contentType", extras.sourceTitle);
        SessionTracker.InstanceHolder.getInstance().trackEvent("urlClick", data, false);
    }

    /**
     * Plays a video from the page in a full-screen H5 player, ignoring repeated quick taps.
     */
    @Override
    public void onVideo(String url, String cover) {
        if (NewsUtils.isNotDoubleClick()) {
            NewsNavigator.getInstance();
            NewsNavigator.openH5Video(getActivity(), cover, url);
        }
    }

    /**
     * Receives follow changes for a publisher. When the publisher's id matches the one shown here,
     * the change is copied into the status data as 1 or 0, into the publisher and into the header.
     * A new follow also marks the guidance as shown and hides it.
     */
    @Override
    public void onDataLoaded(Object data) {
        if (data instanceof MediaEntry) {
            MediaEntry mediaEntry = (MediaEntry) data;
            MediaInfo updatedMedia = mediaEntry.media;

            boolean isSameMedia = (media != null)
                    && (updatedMedia != null)
                    && (media.getMediaId() == updatedMedia.getMediaId());
            if (isSameMedia) {
                if (hasStatusData()) {
                    statusDataHolder.get().setIsMediaFollowed(updatedMedia.isFollowed() ? 1 : 0);
                }
                if (media != null) {
                    media.setFollowed(updatedMedia.isFollowed());
                }

                if ((media != null) && (media.getIsFollowed() != -1)) {
                    boolean isFollowed = media.getIsFollowed() == 1;
                    headerView.updateFollowState(isFollowed, true);
                }
                if (mediaEntry.followed) {
                    MediaFollowManager.markContentFollowGuidanceShown();
                    headerView.hideFollowGuidanceAnimated();
                }
            }
        }
    }

    /**
     * The web view is entering full screen (for example video); the scroll offset is saved first
     * so it can be restored when full screen ends.
     */
    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        savedScrollY = scrollView.getScrollY();
        if (listener != null) {
            listener.onCustomViewShown(view, callback);
        }
    }

    /**
     * Full screen has ended. The saved offset is restored 200 ms later, giving the page time to
     * lay out again before the scroll.
     */
    @Override
    public void hideCustomView(View view) {
        if (listener != null) {
            listener.onCustomViewHidden(view);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, savedScrollY);
            }
        }, 200);
    }

    /**
     * Back presses in H5ContentActivity come here and are passed on as a reload request to the
     * listener.
     */
    @Override
    public void handleBack() {
        if (listener != null) {
            listener.onReloadRequested();
        }
    }

    /**
     * Runs "javascript:loadImages(<scroll bottom>);" in the page; with a scroll bottom of 1500 the
     * URL is javascript:loadImages(1500);. Null arguments are skipped, and strings would be
     * wrapped in single quotes.
     */
    private void loadPendingImages() {
        if (webPresenter != null) {
            WebViewHolder holder = webPresenter;
            int scrollBottom = scrollView.getScrollBottom();
            if (holder.webView != null) {
                H5WebView holderWebView = holder.webView;
                Object[] args = {scrollBottom};
                StringBuilder builder = new StringBuilder("javascript:");
                builder.append("loadImages").append("(");
                for (int index = 0; index < args.length; index++) {
                    Object arg = args[index];
                    if (arg != null) {
                        if (arg instanceof String) {
                            arg = "'" + arg + "'";
                        }
                        builder.append(arg);
                    }
                }
                holderWebView.loadUrl(builder.append(");").toString());
            }
        }
    }

    /**
     * The page reports all its images are loaded, which stops the scroll listener from calling
     * loadPendingImages; onPageHeight still calls it.
     */
    @Override
    public void onImagesLoaded() {
        webLoaded = true;
    }

    /**
     * Tells the listener the custom view is hidden, detaches the web view from its holder, clears
     * queued handler work (including the restore that hideCustomView just posted), then destroys
     * the web view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideCustomView(webView);
        WebViewHolder holder = webPresenter;
        if (holder.webView != null) {
            holder.webView = null;
        }
        webPresenter = null;
        handler.removeCallbacksAndMessages(null);
        destroyWebView(webView);
    }

    /**
     * pauseTimers affects JavaScript timers for every WebView in the process, not only this one;
     * the related list's logged exposures are flushed while it has items.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        if ((relatedArticleAdapter != null) && (relatedArticleAdapter.items.size() > 0)) {
            relatedArticleAdapter.flushLoggedItems();
        }
    }

    /**
     * Resumes the web view and its timers, then tracks the related items that are visible again,
     * if there are any.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        if ((relatedArticleAdapter != null) && (relatedArticleAdapter.items.size() > 0)) {
            relatedArticleAdapter.trackVisibleItems(false);
        }
    }

    /**
     * Callbacks to the host: a load signal when an image is tapped, full-screen show and hide, a
     * reload request on back, and a signal that the page could not be built.
     */
    public interface ContentWebListener {

        void onContentLoaded();

        void onCustomViewHidden(View view);

        void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback);

        void onReloadRequested();

        void onLoadFailed();
    }

    /**
     * Gives the expand view the item, its host activity and its share data. Sharing is enabled
     * only once syncContentInfo has set a non-empty share URL; each share reports the channel with
     * the item's report parameters.
     */
    private final class ExpandViewPresenter implements BaseContentExpandView.ExpandViewPresenter {

        private ExpandViewPresenter() {
        }

        @Override
        public boolean isTrackingEnabled() {
            return hasContentInfo() && !StringUtils.isEmpty(contentInfo.getShareUrl());
        }

        @Override
        public ShareData getTrackingParams() {
            return contentInfo.generateShareInfo();
        }

        @Override
        public ShareSource getTrackingConfig(String channel) {
            ShareSource config = new ShareSource();
            config.content = contentInfo.generateReportParams(contentSource);
            config.channelName = channel;
            return config;
        }

        @Override
        public Activity getHostActivity() {
            return ContentDetailFragment.this.getActivity();
        }

        @Override
        public ContentInfo getContentInfo() {
            return contentInfo;
        }
    }
}
