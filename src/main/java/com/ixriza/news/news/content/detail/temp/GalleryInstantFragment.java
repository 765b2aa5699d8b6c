/*
 * Shows an article's images as a swipeable pager of full-screen pictures, followed by one extra
 * page holding the like control. Pages are built by loadContent, which returns early until
 * onActivityCreated has called markInitialized and the content supplier has delivered, so
 * whichever of the two happens last builds them. A single tap switches between CONTENT and
 * IMAGE_ONLY mode, changing which headers, caption and comment bar are shown. A long caption can
 * be dragged taller after onGlobalLayout has measured it. During a swipe-back gesture the backdrop
 * and front layer are moved into the window's decor view and faded.
 */
package com.ixriza.news.news.content.detail.temp;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.app.framework.component.view.ProgressImageView;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.api.callback.ValueHolder;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.ui.component.a.LazyLoadFrameLayout;
import com.ixriza.news.base.ui.component.a.LazyLoadPagerAdapter;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.widget.swipebacklayout.SwipeBackLayout;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.baseapi.report.EventTracker;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.detail.helper.DetailConfig;
import com.ixriza.news.news.content.detail.temp.actions.ContentActionBinder;
import com.ixriza.news.news.content.detail.view.BaseContentExpandView;
import com.ixriza.news.news.content.gallery.GalleryContentExpandView;
import com.ixriza.news.news.content.gallery.GalleryPhotoSaver;
import com.ixriza.news.news.content.gallery.PictureItemLayout;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareSource;

import java.util.List;

public class GalleryInstantFragment extends BaseContentFragment implements ViewTreeObserver.OnGlobalLayoutListener, BaseContentExpandView.ExpandViewPresenter
{

    private ContentInfo mContentInfo;
    private String mContentSource;

    private List<ImageElement> mImageList;
    // pages are laid out from the last index to the first
    private boolean mReversed = true;
    /**
     * Logical index of the first page to show; bindImages turns it into a pager position, and
     * loadContent then passes it to showPage.
     */
    private int mInitialPage = 0;
    /**
     * Pager position, not logical index; updated on every page selection and saved so a restored
     * fragment reopens on the same page.
     */
    private int mCurrentIndex = 0;
    /**
     * Images plus extra pages. Every index-to-position conversion uses mPageCount - x - 1 when
     * reversed.
     */
    private int mPageCount = 0;
    private int mImageCount = 0;
    /**
     * Cleared by showPage for each image page and set by onGlobalLayout, so the caption is
     * measured once per page shown.
     */
    private boolean mLinesMeasured = false;
    private int mMaxLines = -1;
    /**
     * Raw screen position of the previous touch event, not of the original press. It is moved on
     * every ACTION_MOVE, so each dy is an increment.
     */
    private float mDownX = -1;
    private float mDownY = -1;
    /**
     * Bounds for the dragged caption height: mMinHeight is the collapsed height and mMaxHeight the
     * full text height, both set in onGlobalLayout.
     */
    private int mMaxHeight = -1;
    private int mMinHeight = -1;
    private int mMode;
    /**
     * Set when state was restored; bindImages then takes mCurrentIndex as the start position
     * without converting it.
     */
    private boolean mRestored = false;
    private GalleryPhotoSaver mDownloader;
    /**
     * Survey supplier whose liked flag drives the like view; null until onSurveyLoaded.
     */
    Supplier2<ContentBase> mLikeWrapper;
    private View mBackgroundView;
    private Supplier2<NewsContent> mContentWrapper;
    private GalleryContentExpandView mLikeItem;
    View mHeaderView;
    View mCommentView;
    SwipeController mSwipeController;
    ProgressImageView mDownloadIv;
    TextView mTvPage;
    TextView mTvContent;
    TextView mTvSum;
    BaseViewPager mViewPager;
    ViewGroup mLayoutLoadState;
    View mLayoutHeaderGallery;
    ViewGroup mLayoutContentMain;
    View mLayoutFront;
    View mLayoutBottom;
    View mExpandView;
    /**
     * Pages appended after the images; bindImages fills it with the like item alone.
     */
    private LazyLoadFrameLayout[] mExtraItems;

    @Override
    public final Activity getHostActivity()
    {
        return super.getActivity();
    }

    /**
     * Reads the content info and source from the fragment arguments. If there are no arguments
     * both stay null and isTrackingEnabled reports false.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mContentInfo = arguments.getParcelable("ContentInfo");
            mContentSource = arguments.getString("ContentSource");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        assert view != null;
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A saved bundle supplies the pager position and content identity under the same keys
     * onSaveInstanceState writes.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if(bundle != null){
            mCurrentIndex = bundle.getInt("key_current_index");
            mContentInfo = bundle.getParcelable("ContentInfo");
            mContentSource = bundle.getString("ContentSource");
            mRestored = true;
            (new StringBuilder("[onActivityCreated]savedInstanceState not null , mCurrentIndex = ")).append(this.mCurrentIndex);
        }
        else{
            (new StringBuilder("[onActivityCreated]savedInstanceState is null , mCurrentIndex = ")).append(this.mCurrentIndex);
        }
        // Every (re)creation starts in CONTENT mode, whatever mode was shown before.
        mMode = ViewMode.CONTENT;
        if (getActivity() != null) {
            mHeaderView = getActivity().findViewById(R.id.header_view);
            mCommentView = getActivity().findViewById(R.id.comment_view);
            // Lets the load-state helper swap between the load-state container and the pager.
            getLoadStateHelper().bindViews(mLayoutLoadState, mViewPager);
            mMaxLines = getResources().getInteger(R.integer.picture_content_max_lines);
            mBackgroundView = new View(getActivity());
            mBackgroundView.setBackgroundColor(getResources().getColor(R.color.content_dark_bg));
            android.view.ViewGroup.LayoutParams backgroundParams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // Inserted at index 0 so it sits behind every other child; the swipe listener later
            // fades it and moves it to the decor view.
            mLayoutContentMain.addView(mBackgroundView, 0, backgroundParams);
            View closeButton = mLayoutHeaderGallery.findViewById(R.id.iv_close);
            closeButton.setVisibility(View.GONE);
            mLikeItem = new GalleryContentExpandView(getActivity());
            mLikeItem.setViewPresenter(this);
            final ContentActionBinder contentActionBinder = new ContentActionBinder(getActivity());
            // On success the survey's liked flag is flipped (or, before the survey has arrived,
            // the like view's own state) before the view is reset and redrawn; on error it is
            // redrawn unchanged.
            contentActionBinder.bindLike(mLikeItem.getLikeView(), mContentInfo, mContentSource, new LogCallback() {
                @Override
                public final void onResult(Object obj)
                {
                    if(mLikeWrapper != null && mLikeWrapper.get() != null)
                    {
                        ContentBase survey = mLikeWrapper.get();
                        survey.setIsLiked(!survey.getIsLiked());
                    }
                    else if(mLikeItem.getLikeView() != null)
                    {
                        mLikeItem.getLikeView().setIsLike(!mLikeItem.getLikeView().isLike);
                    }
                    resetLikeView();
                    refreshLikeIfReady();
                }

                @Override
                public final void logError(String errorCode, String errorMsg, Throwable throwable)
                {
                    resetLikeView();
                    refreshLikeIfReady();
                }
            });
        }
        // Registers onGlobalLayout, which measures the caption after each layout pass.
        mTvContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // markInitialized must come before loadContent and refreshLikeIfReady, because both do
        // nothing until isInitialized is true. Content that arrived earlier is bound here.
        markInitialized();
        loadContent();
        refreshLikeIfReady();
    }

    /**
     * Called when the fragment becomes visible. It lets swipe-back start from the left, right or
     * bottom edge with a transparent backdrop, so the pictures stay visible during the gesture.
     */
    public final void enableSwipeBack()
    {
        if(mSwipeController != null){
            mSwipeController.addSwipeListener(mSwipeListener);
            mSwipeController.setSwipeEdge(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT | ViewDragHelper.EDGE_BOTTOM);
            mSwipeController.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Only acts once the fragment is added. Becoming hidden undoes enableSwipeBack: the listener
     * is removed, only the left edge is allowed and the night window colour returns.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(isAdded()){
            if(isVisibleToUser){
                enableSwipeBack();
            }
            else
            if(mSwipeController != null){
                mSwipeController.removeSwipeListener(mSwipeListener);
                mSwipeController.setSwipeEdge(ViewDragHelper.EDGE_LEFT);
                mSwipeController.setBackgroundColor(getResources().getColor(R.color.window_bg_night));
            }
        }
    }

    /**
     * Releases the photo saver and unregisters the swipe listener so the controller no longer
     * calls into a destroyed fragment.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mDownloader != null){
            mDownloader.release();
        }
        if(mSwipeController != null){
            mSwipeController.removeSwipeListener(mSwipeListener);
        }
    }

    /**
     * Stores the supplier and tries to build the pages. Before initialization, loadContent returns
     * early and onActivityCreated builds them later.
     */
    @Override
    public final void onContentLoaded(Supplier2<NewsContent> contentData)
    {
        super.onContentLoaded(contentData);
        mContentWrapper = contentData;
        loadContent();
    }

    /**
     * Stores the survey and pushes its liked flag to the like view if the fragment is initialized.
     */
    @Override
    public final void onSurveyLoaded(Supplier2<ContentBase> surveyData)
    {
        super.onSurveyLoaded(surveyData);
        mLikeWrapper = surveyData;
        refreshLikeIfReady();
    }

    /**
     * Needs both initialization and a survey value. This guarantees updateLikeState never reads a
     * null survey.
     */
    private void refreshLikeIfReady(){
        if(isInitialized())
        {
            boolean hasSurvey;
            if(mLikeWrapper != null && mLikeWrapper.get() != null)
            {
                hasSurvey = true;
            } else
            {
                hasSurvey = false;
            }
            if(hasSurvey)
            {
                updateLikeState();
            }
        }
    }

    @Override
    public final boolean needLoadState()
    {
        return true;
    }

    final boolean hasContentSource()
    {
        return mContentWrapper != null && mContentWrapper.get() != null;
    }

    /**
     * With content present, an empty or null image list shows the error state. Otherwise the pages
     * are built and the start page is shown. When no content has arrived yet nothing happens.
     */
    private void loadContent()
    {
        boolean visibility = false;
        (new StringBuilder("[onLoadContent]this ")).append(this).append(" , hasInit() ").append(isInitialized()).append(" \uff0c hasContentWrapperSource() ").append(hasContentSource());
        if(!isInitialized()) {
            return;
        }
        if(hasContentSource())
        {
            NewsContent mNewsContent = mContentWrapper.get();
            if(mNewsContent.getImages() != null && !mNewsContent.getImages().isEmpty()){
                // The caption area is shown only when the supplier is a ValueHolder with refCount
                // 1; in every other case it is hidden.
                if((mContentWrapper instanceof ValueHolder) && ((ValueHolder)mContentWrapper).refCount == 1){
                    visibility = true;
                }
                mExpandView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                bindImages();
                // By now bindImages has turned mInitialPage into a pager position, which is what
                // showPage expects.
                showPage(mInitialPage);
            }
            else
            {
                getLoadStateHelper().showError();
            }
        }
    }

    /**
     * Does nothing until bindImages has created the saver.
     */
    @OnClick(R.id.iv_download)
    void onDownload()
    {
        if(mDownloader != null){
            mDownloader.savePhoto(true);
        }
    }

    /**
     * Builds every page and installs the adapter. Example with 3 images, one extra page and
     * reversal on: mPageCount is 4, images 0,1,2 go to positions 3,2,1, and the like page goes to
     * position 0. The first image is therefore the rightmost page.
     */
    private void bindImages()
    {
        if(!hasContentSource()) {
            return;
        }
        mImageList = mContentWrapper.get().getImageList();
        mImageCount = mImageList.size();
        mExtraItems = (new LazyLoadFrameLayout[]{
                mLikeItem
        });
        int extraCount = mExtraItems == null ? 0 : mExtraItems.length;
        mPageCount = mImageCount + extraCount;
        // The titles array is passed to the adapter with all entries null.
        String titles[] = new String[mPageCount];
        LazyLoadFrameLayout pages[] = new LazyLoadFrameLayout[mPageCount];
        for(int j = 0; j < mImageCount; j++)
        {
            int page;
            if(mReversed)
            {
                page = (mPageCount - j) - 1;
            } else
            {
                page = j;
            }
            PictureItemLayout pictureItem = new PictureItemLayout(getActivity());
            pictureItem.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            pictureItem.setViewPager(mViewPager);
            pictureItem.bind(mImageList.get(j), page);
            // Flags the picture as not loaded yet; it is handed to the LazyLoadPagerAdapter, which
            // takes the start position as well.
            pictureItem.pendingLoad = true;
            pages[page] = pictureItem;
            pictureItem.setOnTapListener(mTapListener);
        }

        // extra pages (the like page) follow the images
        for(int index = mImageCount; index < mPageCount; index++)
        {
            int extraIndex = index - mImageCount;
            int page;
            if(mReversed)
            {
                page = (mPageCount - index) - 1;
            } else
            {
                page = index;
            }
            pages[page] = mExtraItems[extraIndex];
        }

        // Not restored: a logical start beyond the last page falls back to 0 before conversion.
        // With 4 pages and start 0 this gives position 3, and mCurrentIndex is synced to it.
        int startPage;
        if(mRestored){
            mInitialPage = mCurrentIndex;
        }else{

            if(mInitialPage >= mPageCount)
            {
                startPage = 0;
            } else
            {
                startPage = mInitialPage;
            }
            mInitialPage = startPage;
            if(mReversed)
            {
                mInitialPage = (mPageCount - mInitialPage) - 1;
            }
            mCurrentIndex = mInitialPage;
        }

        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(mPageListener);
        LazyLoadPagerAdapter pagerAdapter = new LazyLoadPagerAdapter(mViewPager, mInitialPage, titles, pages);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(mInitialPage);
        if(mSwipeController != null){
            // Gives the swipe controller the pager only after its adapter and current item are
            // set.
            mSwipeController.attachPager(mViewPager);
        }
        // The saver gets the same page array and reversal flag, so it can map pager positions to
        // images itself; the report parameters come from the content info.
        mDownloader = new GalleryPhotoSaver(mDownloadIv, mImageList, mViewPager, pages, mReversed, mContentInfo.generateReportParams(mContentSource));
        mDownloader.autoSaveIfSaved();
    }

    /**
     * position is a pager position; index is the logical index, with images at 0..mImageCount-1 and extras
     * after them.
     */
    private void showPage(int position)
    {
        // Example with 4 pages: position 0 gives index 3, which equals mImageCount 3, so the like
        // page is shown.
        int index;
        if(mReversed)
        {
            index = (mPageCount - position) - 1;
        } else
        {
            index = position;
        }
        mTvSum.setText(String.valueOf(mImageCount));
        // Like page: the gallery header and caption area are hidden. In IMAGE_ONLY mode the main
        // header comes back and the bottom bar slides from below its current spot to the content
        // height minus the comment view height.
        if(index >= mImageCount)
        {
            mLayoutHeaderGallery.setVisibility(View.GONE);
            mExpandView.setVisibility(View.GONE);
            if(mMode == ViewMode.IMAGE_ONLY){
                mHeaderView.setVisibility(View.VISIBLE);
                ObjectAnimator barAnimator = ObjectAnimator.ofFloat(mLayoutBottom, "y", new float[] {
                        mLayoutBottom.getY() + (float)mLayoutBottom.getHeight(), mLayoutContentMain.getHeight() - mCommentView.getHeight()
                });
                barAnimator.setDuration(DetailConfig.THRESHOLD).start();
            }
        } else
        {
            // Image page in IMAGE_ONLY mode: the gallery header replaces the main header.
            if(mMode == ViewMode.IMAGE_ONLY)
            {
                mHeaderView.setVisibility(View.GONE);
                mLayoutHeaderGallery.setVisibility(View.VISIBLE);
            }
            mExpandView.setVisibility(View.VISIBLE);
            // WRAP_CONTENT height: collapse the caption to mMaxLines and drop the drag listener,
            // then let onGlobalLayout measure it again for this page.
            android.view.ViewGroup.LayoutParams captionParams = mTvContent.getLayoutParams();
            captionParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            mTvContent.setLayoutParams(captionParams);
            mTvContent.setMaxLines(mMaxLines);
            mExpandView.setOnTouchListener(null);
            mLinesMeasured = false;
            // The page counter is 1-based against the image total set above, e.g. "2" of "3".
            mTvPage.setText(String.valueOf(index + 1));
            ImageElement image = mImageList.get(index);
            // A missing image or empty alt text clears the caption, so the previous page's text
            // never remains.
            if(image == null || StringUtils.isEmpty(image.getAlt()))
            {
                mTvContent.setText("");
            } else
            {
                mTvContent.setText(image.getAlt());
            }
        }
    }

    /**
     * Runs on every layout pass. It acts only on the first pass after showPage reset
     * mLinesMeasured, and only once the caption has a real height; a zero-height pass is skipped
     * until the text is laid out.
     */
    @Override
    public void onGlobalLayout()
    {
        if(!mLinesMeasured && mTvContent.getHeight() > 0)
        {
            mLinesMeasured = true;
            mMinHeight = mTvContent.getHeight();
            int lineCount = mTvContent.getLineCount();
            if(lineCount <= mMaxLines)
            {
                updateContentOffset();
            } else
            {
                // text is longer than the collapsed height: allow dragging it open up to its full height
                TextView caption = mTvContent;
                android.text.Layout layout = caption.getLayout();
                // Full text height is the top of the line after the last one plus the compound
                // paddings; e.g. 6 lines with getLineTop(6) = 300 and paddings of 10 each give
                // mMaxHeight = 320.
                int textHeight = layout.getLineTop(caption.getLineCount());
                int paddingTop = caption.getCompoundPaddingTop();
                int paddingBottom = caption.getCompoundPaddingBottom();
                mMaxHeight = textHeight + paddingTop + paddingBottom;
                android.view.ViewGroup.LayoutParams captionParams = mTvContent.getLayoutParams();
                // Height stays at the collapsed size while maxLines is raised to all lineCount lines, so
                // dragging reveals more text rather than blank space.
                captionParams.height = mMinHeight;
                mTvContent.setLayoutParams(captionParams);
                mTvContent.setMaxLines(lineCount);
                mExpandView.setOnTouchListener(mTouchListener);
                updateContentOffset();
            }
        }
    }

    /**
     * Only moves the bar in IMAGE_ONLY mode. It pins the bottom bar to the container's bottom edge
     * and shifts it by how far the caption exceeds its collapsed height. Example: container 1000,
     * bar 200, caption 160 against a collapsed 100 gives y = 800 + 60 = 860.
     */
    private void updateContentOffset()
    {
        if(mMode == ViewMode.IMAGE_ONLY)
        {
            int baseY = mLayoutContentMain.getHeight() - this.mLayoutBottom.getHeight();
            float barY = baseY;
            if(mMode == ViewMode.IMAGE_ONLY)
            {
                barY += mTvContent.getHeight() - mMinHeight;
            }
            mLayoutBottom.setY(barY);
        }
    }

    /**
     * Attached to the caption area only when the caption has more lines than mMaxLines. In
     * IMAGE_ONLY mode it returns false so touches pass on; in CONTENT mode it consumes every
     * event.
     */
    @SuppressLint("ClickableViewAccessibility")
    private android.view.View.OnTouchListener mTouchListener = new android.view.View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event)
        {
            boolean consumed = true;
            if(mMode == ViewMode.IMAGE_ONLY){
                consumed = false;
            } else{
                switch(event.getAction())
                {
                // Stop the pager and other parents from stealing the vertical
                // drag.
                case MotionEvent.ACTION_DOWN:
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    break;

                // Only mostly vertical moves resize; dragging up gives negative
                // dy and a taller caption, e.g. 100 - (-30) = 130, clamped to [mMinHeight,
                // mMaxHeight].
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    if(Math.abs(dy) > Math.abs(dx))
                    {
                        android.view.ViewGroup.LayoutParams captionParams = mTvContent.getLayoutParams();
                        int height = (int)((float)captionParams.height - dy);
                        if(height > mMaxHeight)
                        {
                            height = mMaxHeight;
                        } else
                        if(height < mMinHeight)
                        {
                            height = mMinHeight;
                        }
                        captionParams.height = height;
                        mTvContent.setLayoutParams(captionParams);
                    }
                    // The anchor moves on every move event, horizontal ones included, so the next
                    // dy is measured from this event.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    break;
                }
            }
            return consumed;
        }
    };

    /**
     * Only selection matters: it records the pager position for saving and refreshes the counter,
     * caption and header state.
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public final void onPageSelected(int position)
        {
            mCurrentIndex = position;
            showPage(position);
        }
    };

    /**
     * A single tap on a picture toggles between CONTENT mode and IMAGE_ONLY mode. Entering
     * IMAGE_ONLY hides the main header, caption and comment bar, shows the gallery header, and
     * reports a photo click for the current page.
     */
    private GestureDetector.SimpleOnGestureListener mTapListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public final boolean onSingleTapUp(MotionEvent event)
        {
            if(mMode == ViewMode.CONTENT)
            {
                if(mMode != ViewMode.IMAGE_ONLY)
                {
                    mMode = ViewMode.IMAGE_ONLY;
                    mHeaderView.setVisibility(View.GONE);
                    mTvContent.setVisibility(View.GONE);
                    mCommentView.setVisibility(View.GONE);
                    mLayoutHeaderGallery.setVisibility(View.VISIBLE);
                }
                if(mImageList != null && !mImageList.isEmpty())
                {
                    // The current pager position is turned back into a logical index before the
                    // image is looked up for the click report.
                    int position = mViewPager.getCurrentItem();
                    int imageIndex;
                    if(mReversed)
                    {
                        imageIndex = (mPageCount - position) - 1;
                    } else
                    {
                        imageIndex = position;
                    }
                    if(imageIndex >= 0)
                    {
                        EventTracker.trackContentPhotoClick(mContentInfo.generateReportParams(mContentSource), mImageList.get(imageIndex).getRightUrl());
                    }
                }
            } else
            {
                // Leaving IMAGE_ONLY restores the comment bar, caption and main header, and hides
                // the gallery header.
                if(mMode != ViewMode.CONTENT)
                {
                    mMode = ViewMode.CONTENT;
                    mCommentView.setVisibility(View.VISIBLE);
                    mTvContent.setVisibility(View.VISIBLE);
                    mLayoutHeaderGallery.setVisibility(View.GONE);
                    mHeaderView.setVisibility(View.VISIBLE);
                }
            }
            // The result of the default SimpleOnGestureListener is returned, which is false.
            return super.onSingleTapUp(event);
        }
    };

    /**
     * Uses the gallery loading layout, inflated against the load-state container without attaching
     * it; the helper places it itself.
     */
    @Override
    public final LoadStateHelper createLoadStateHelper()
    {
        return new LoadStateHelper(getActivity()) {
            @Override
            public final void showErrorTip(String tip)
            {
                super.showErrorTip(tip);
            }

            @Override
            public final View createLoadingView()
            {
                return LayoutInflater.from(GalleryInstantFragment.this.getActivity()).inflate(R.layout.article_gallery_loading, mLayoutLoadState, false);
            }
        };
    }

    /**
     * Tracking and sharing need both the content info and its source from the arguments or saved
     * state.
     */
    @Override
    public final boolean isTrackingEnabled()
    {
        return mContentInfo != null && mContentSource != null;
    }

    @Override
    public final ShareData getTrackingParams(){
        return mContentInfo.generateShareInfo();
    }

    /**
     * Pairs the report parameters built from the content info and source with the chosen share
     * channel.
     */
    @Override
    public final ShareSource getTrackingConfig(String channelName) {
        ShareSource shareSource = new ShareSource();
        shareSource.content = this.mContentInfo.generateReportParams(this.mContentSource);
        shareSource.channelName = channelName;
        return shareSource;
    }

    @Override
    public final ContentInfo getContentInfo()
    {
        return mContentInfo;
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.article_gallery_activity;
    }

    /**
     * Precondition: mLikeWrapper and its value are non-null, which refreshLikeIfReady checks
     * before calling.
     */
    protected final void updateLikeState()
    {
        if(mLikeItem.getLikeView() != null)
        {
            ContentBase survey = mLikeWrapper.get();
            mLikeItem.getLikeView().setIsLike(survey.getIsLiked());
        }
    }

    /**
     * Clears the like view's loading indicator after a like request finishes, whether it succeeded
     * or failed.
     */
    protected final void resetLikeView()
    {
        if(mLikeItem.getLikeView() != null) mLikeItem.getLikeView().hideLoading();
    }

    /**
     * The keys match those read in onActivityCreated. The saved index is a pager position, so
     * restoring uses it unconverted.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        (new StringBuilder("[onSaveInstanceState]mCurrentIndex = ")).append(this.mCurrentIndex);
        outState.putInt("key_current_index", mCurrentIndex);
        outState.putParcelable("ContentInfo", mContentInfo);
        outState.putString("ContentSource", mContentSource);
    }

    /**
     * Fades layers as the swipe progresses, and only for direction 8 on an initialized fragment.
     * Example at percent 0.4: backdrop 1 - 0.6 = 0.4, pager max(0.6, 0.4) = 0.6, front layer 0.
     * The front layer has vanished by percent 0.125, and the pager never drops below 0.4.
     */
    private SwipeBackLayout.SwipeListener mSwipeListener = new SwipeBackLayout.SwipeListener() {
        @Override
        public final void onSwipe(int direction, float percent)
        {
            if(direction != 8) return;
            if(!isInitialized()) return;
            if(percent > 1.0F){
                percent = 1.0F;
            }
            mBackgroundView.setAlpha(Math.max(1.0F - 1.5F * percent, 0.0F));
            mViewPager.setAlpha(Math.max(1.0F - percent, 0.4F));
            mLayoutFront.setAlpha(Math.max(1.0F - 8F * percent, 0.0F));
            View parent = (View) mLayoutFront.getParent();
            // Percent 0 means the gesture ended without leaving; if the layers never moved,
            // nothing is undone.
            if(percent == 0.0F){
                // swipe cancelled: move the background and front layer back into the content
                if(parent == mLayoutContentMain){
                    return;
                }
                // The move back runs on the main thread and is skipped when the activity is gone
                // or finishing. The backdrop goes back to index 0, behind everything, and the
                // front layer is appended on top.
                ThreadPool.executeOnMain(new Runnable() {
                    @Override
                    public final void run()
                    {
                        if(getActivity() == null || getActivity().isFinishing()){
                            return;
                        }
                        ViewGroup decorView = (ViewGroup)getActivity().getWindow().getDecorView();
                        android.widget.FrameLayout.LayoutParams fillParams = new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                        decorView.removeView(mBackgroundView);
                        mLayoutContentMain.addView(mBackgroundView, 0, fillParams);
                        decorView.removeView(mLayoutFront);
                        mLayoutContentMain.addView(mLayoutFront, fillParams);
                        mHeaderView.setBackgroundResource(R.color.content_dark_bg);
                        mLayoutHeaderGallery.setBackgroundResource(R.color.gallery_mask);
                        if(mSwipeController != null){
                            mSwipeController.setOverlayVisible(true);
                        }
                        // Header and comment bar come back only in CONTENT mode, since IMAGE_ONLY
                        // keeps them hidden.
                        if(mMode != ViewMode.IMAGE_ONLY){
                            mHeaderView.setVisibility(View.VISIBLE);
                            mCommentView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                );

            }else{
                // swipe started: move the background and front layer to the window's decor view
                if(parent == mLayoutContentMain)
                {
                    ViewGroup decorView = (ViewGroup)getActivity().getWindow().getDecorView();
                    android.widget.FrameLayout.LayoutParams backgroundParams = new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutContentMain.removeView(mBackgroundView);
                    mBackgroundView.setBackgroundResource(R.color.content_dark_bg);
                    decorView.addView(mBackgroundView, 0, backgroundParams);
                    android.widget.FrameLayout.LayoutParams frontParams = new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    // From KitKat on, the front layer's top margin is the status bar height, so it
                    // starts below the status bar.
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
                    {
                        frontParams.topMargin = NewsUtils.getStatusBarHeight();
                    }
                    mLayoutContentMain.removeView(mLayoutFront);
                    mHeaderView.setVisibility(View.GONE);
                    mCommentView.setVisibility(View.GONE);
                    decorView.addView(mLayoutFront, frontParams);
                    mHeaderView.setBackgroundResource(R.color.transparent);
                    mLayoutHeaderGallery.setBackgroundResource(R.color.transparent);
                    if(mSwipeController != null){
                        mSwipeController.setOverlayVisible(false);
                    }
                }
            }
        }
    };

    /**
     * Integer tags for mMode. Only CONTENT and IMAGE_ONLY exist, and taps toggle between them.
     */
    private static final class ViewMode {

        protected ViewMode() {
        }

        public static final int CONTENT = 1;
        public static final int IMAGE_ONLY = 2;
        private static final int VALUES[] = {
                CONTENT, IMAGE_ONLY
        };
    }

    /**
     * Supplied by the host. The fragment registers its swipe listener through it while visible,
     * hands it the pager after binding, and hides its overlay during a swipe.
     */
    public interface SwipeController {
        void attachPager(ViewPager pager);

        void addSwipeListener(SwipeBackLayout.SwipeListener listener);

        void setOverlayVisible(boolean visible);

        void setSwipeEdge(int edge);

        void removeSwipeListener(SwipeBackLayout.SwipeListener listener);

        void setBackgroundColor(int color);
    }
}
