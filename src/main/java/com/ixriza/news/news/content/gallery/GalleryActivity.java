/*
 * Shows a full-screen, swipeable gallery of ImageElement pictures passed in the launching Intent,
 * with a page counter, a caption, and close and download buttons. onCreate reads the list and the
 * start index, builds one PictureItemLayout per picture in reversed order, and hands them to a
 * LazyLoadPagerAdapter. updatePageInfo maps a pager position back to a list index to show the
 * count and caption. A GalleryPhotoSaver shares the pictures, pager and layouts, and is asked to
 * auto-save after creation and on each page change. A swipe listener fades the background, pager
 * and overlay while the user drags, moving the overlay views between the content layout and the
 * window's decor view.
 */
package com.ixriza.news.news.content.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.app.framework.component.view.ProgressImageView;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.base.ui.component.a.LazyLoadPagerAdapter;
import com.ixriza.news.base.ui.widget.swipebacklayout.SwipeBackLayout;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.List;

public class GalleryActivity extends BaseActivity {

    /**
     * Intent extra keys. EXTRA_PICTURES carries a parcelable ArrayList of ImageElement.
     * EXTRA_PICTURE_INDEX is the list index of the picture to open first and defaults to 0.
     */
    public static String EXTRA_PICTURES = "extra_pictures";
    public static String EXTRA_PICTURE_INDEX = "extra_picture_index";

    @BindView(R.id.viewpager) BaseViewPager mViewPager;
    @BindView(R.id.layout_front) RelativeLayout mLayoutFront;
    @BindView(R.id.tv_sum) TextView mTvSum;
    @BindView(R.id.tv_page) TextView mTvPage;
    @BindView(R.id.tv_content) TextView mTvContent;
    @BindView(R.id.layout_content_main) ViewGroup mLayoutContentMain;
    @BindView(R.id.iv_download) ProgressImageView mDownloadIv;

    private List<ImageElement> pictures;
    private int currentIndex = 0;
    /**
     * When true, list index i is shown at pager page size - i - 1. Every conversion between list
     * index and page depends on this flag: the onCreate loop, the start page, updatePageInfo and
     * GalleryPhotoSaver all receive it.
     */
    private boolean reverseOrder = true;

    /**
     * Indexed by pager page, not by list index.
     */
    private PictureItemLayout[] pictureLayouts;

    /**
     * Full-screen dark view placed behind the pager at index 0 of the content layout; the swipe
     * listener drives its alpha.
     */
    private View backgroundView;
    private GalleryPhotoSaver downloadController;


    @Override
    public final int getLayoutId() {
        return R.layout.gallery_activity;
    }

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final boolean needsStatusBar() {
        return false;
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final int getWindowBackgroundAttr() {
        return -1;
    }

    @Override
    public final boolean isEdgeTrackingEnabled() {
        return true;
    }

    @Override
    public final int getDefaultThemeRes() {
        return R.style.NewsTheme_Translucent_Fullscreen;
    }

    @Override
    public final int getNightThemeRes() {
        return R.style.NewsThemeNight_Translucent_Fullscreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pictures = intent.getParcelableArrayListExtra(EXTRA_PICTURES);
        currentIndex = intent.getIntExtra(EXTRA_PICTURE_INDEX, 0);

        ButterKnife.bind(this);

        // 生成照片布局
        if (pictures != null && pictures.size() > 0) {
            int size = pictures.size();
            if (size > 0) {
                // titles stays an array of nulls, one per page, for the adapter.
                String[] titles = new String[size];
                pictureLayouts = new PictureItemLayout[size];
                PictureItemLayout pictureLayout;
                for (int i = 0; i < size; i++) {
                    // Example with size 3: picture 0 goes to page 2 and picture 2 goes to page 0.
                    int position = reverseOrder ? size - i - 1 : i;
                    pictureLayout = new PictureItemLayout(this);
                    pictureLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Each layout is bound to its page position, which it compares with the
                    // pager's current item to decide whether to load off Wi-Fi.
                    pictureLayout.bind(pictures.get(i), position);
                    pictureLayout.setViewPager(mViewPager);
                    pictureLayout.pendingLoad = true;
                    pictureLayouts[position] = pictureLayout;
                }
                // An out-of-range start index falls back to the first picture, which is then
                // turned into a page. With size 3 and index 0, the pager opens on page 2.
                currentIndex = currentIndex >= size ? 0 : currentIndex;
                currentIndex = reverseOrder ? size - currentIndex - 1 : currentIndex;
                // Keeps two pages on each side of the current one alive.
                mViewPager.setOffscreenPageLimit(2);
                mViewPager.addOnPageChangeListener(pageChangeListener);
                pagerAdapter = new LazyLoadPagerAdapter(mViewPager, currentIndex, titles, pictureLayouts);
                mViewPager.setAdapter(pagerAdapter);
                mViewPager.setCurrentItem(currentIndex);
                // The page-change listener is not called for the initial page, so the counter and
                // caption are filled here.
                updatePageInfo(currentIndex);
                mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                backgroundView = new View(this);
                backgroundView.setBackgroundResource(R.color.content_dark_bg);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Index 0 puts the background below the pager and the overlay.
                mLayoutContentMain.addView(backgroundView, 0, layoutParams);
                if (swipeBackLayout != null) {
                    swipeBackLayout.setViewPager(mViewPager);
                    swipeBackLayout.addSwipeListener(swipeListener);
                }
            }
        }
        // Report parameters are optional; a fresh ContentExtras is used when the extra is absent.
        ContentExtras serializable = (ContentExtras) intent.getSerializableExtra("content_report_params");
        ContentExtras extras = serializable;
        if (extras == null) {
            extras = new ContentExtras();
        }
        downloadController = new GalleryPhotoSaver(mDownloadIv, pictures, mViewPager, pictureLayouts, reverseOrder, extras);
        // Runs once for the start page; the page-change listener repeats it on every selection.
        downloadController.autoSaveIfSaved();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the setup from onCreate: the saver is released and the swipe listener added there
        // is removed.
        downloadController.release();
        if (swipeBackLayout != null) {
            swipeBackLayout.removeSwipeListener(swipeListener);
        }
    }

    @OnClick(R.id.iv_close)
    void onClose() {
        finish();
    }

    @OnClick(R.id.iv_download)
    void onDownload() {
        if (downloadController != null) {
            // Passes true for this user-triggered save; page changes use autoSaveIfSaved instead.
            downloadController.savePhoto(true);
        }
    }

    private LazyLoadPagerAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updatePageInfo(position);
            if (downloadController != null) {
                downloadController.autoSaveIfSaved();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void updatePageInfo(int position) {
        // Reverses the mapping from onCreate. With 3 pictures, page 0 is list index 2 and is shown
        // as "3" of "3".
        int index = reverseOrder ? pictures.size() - position - 1 : position;
        mTvPage.setText(String.valueOf(index + 1));
        mTvSum.setText(String.valueOf(pictures == null ? 0 : pictures.size()));

        ImageElement element = pictures.get(index);
        // The caption is the element's alt text. A null element or an empty alt hides the caption
        // and clears its text.
        if (element == null || StringUtils.isEmpty(element.getAlt())) {
            mTvContent.setVisibility(View.GONE);
            mTvContent.setText("");
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(element.getAlt());
        }
    }

    private SwipeBackLayout.SwipeListener swipeListener = new SwipeBackLayout.SwipeListener() {
        @Override
        public void onSwipe(int type, float percent) {
            // Only swipe type 8 changes anything; other types are ignored.
            if (type == 8) {
                // Clamping percent to 1 keeps every alpha in range. At f = 0.2, the background
                // alpha is 0.7, the pager 0.8 and the overlay 0. The overlay is gone by f = 0.125
                // and the background by about 0.67, while the pager never drops below 0.4.
                float f = percent > 1f ? 1f : percent;
                backgroundView.setAlpha(Math.max(1 - 1.5f * f, 0f));
                mViewPager.setAlpha(Math.max(1 - f, .4f));
                mLayoutFront.setAlpha(Math.max(1 - 8 * f, 0f));

                View parent = (View) mLayoutFront.getParent();
                // At percent 0 the views return to the content layout: the background goes back at
                // index 0 and the overlay on top. This is posted to the main thread and skipped if
                // the activity is finishing.
                if (percent == 0f) {
                    if (parent != mLayoutContentMain) {
                        ThreadPool.executeOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView();
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    decorViewGroup.removeView(backgroundView);
                                    mLayoutContentMain.addView(backgroundView, 0, layoutParams);
                                    decorViewGroup.removeView(mLayoutFront);
                                    mLayoutContentMain.addView(mLayoutFront, layoutParams);
                                }
                            }
                        });
                    }
                } else {
                    // On the first nonzero percent, the background and overlay move from the
                    // content layout into the window's decor view, with the background at index 0.
                    // This happens once per swipe, because the parent check fails afterwards.
                    if (parent == mLayoutContentMain) {
                        ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mLayoutContentMain.removeView(backgroundView);
                        decorViewGroup.addView(backgroundView, 0, layoutParams);
                        mLayoutContentMain.removeView(mLayoutFront);
                        decorViewGroup.addView(mLayoutFront, layoutParams);
                    }
                }
            }
        }
    };
}
