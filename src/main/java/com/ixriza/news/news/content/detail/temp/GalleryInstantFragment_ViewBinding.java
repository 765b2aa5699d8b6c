/*
 * Binds GalleryInstantFragment's view fields to the views with matching ids in a given source
 * view, and routes clicks on the download button to the fragment's onDownload. The constructor
 * does every lookup at once. unbind reverses them so the fragment no longer holds the views, and
 * it may be called only once.
 */
package com.ixriza.news.news.content.detail.temp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixriza.app.framework.component.view.ProgressImageView;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GalleryInstantFragment_ViewBinding<T extends GalleryInstantFragment> implements Unbinder {
    protected T target;

    private View downloadView;

    public GalleryInstantFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws an IllegalStateException naming the field when the id is
        // missing or the view has the wrong type, so a layout change fails at bind time rather
        // than later.
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mExpandView = Utils.findRequiredView(source, R.id.expand_view, "field 'mExpandView'");
        target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", BaseViewPager.class);
        target.mLayoutHeaderGallery = Utils.findRequiredView(source, R.id.layout_header_gallery, "field 'mLayoutHeaderGallery'");
        target.mTvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'mTvSum'", TextView.class);
        target.mTvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPage'", TextView.class);
        target.mLayoutFront = Utils.findRequiredView(source, R.id.layout_front, "field 'mLayoutFront'");

        View downloadView = Utils.findRequiredView(source, R.id.iv_download, "field 'mDownloadIv' and method 'onDownload'");
        target.mDownloadIv = Utils.castView(downloadView, R.id.iv_download, "field 'mDownloadIv'", ProgressImageView.class);
        // Kept so that unbind can remove the listener set on it here.
        this.downloadView = downloadView;
        // The debouncing listener ignores further clicks until the main thread has processed the
        // current one, so a quick double tap starts only one download.
        downloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onDownload();

            }
        });
        target.mLayoutLoadState = Utils.findRequiredViewAsType(source, R.id.layout_load_state, "field 'mLayoutLoadState'", ViewGroup.class);
        target.mLayoutContentMain = Utils.findRequiredViewAsType(source, R.id.layout_content_main, "field 'mLayoutContentMain'", ViewGroup.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind fails here, because target was cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvContent = null;
        target.mExpandView = null;
        target.mLayoutBottom = null;
        target.mViewPager = null;
        target.mLayoutHeaderGallery = null;
        target.mTvSum = null;
        target.mTvPage = null;
        target.mLayoutFront = null;
        target.mDownloadIv = null;
        target.mLayoutLoadState = null;
        target.mLayoutContentMain = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        this.downloadView.setOnClickListener(null);
        this.downloadView = null;

        this.target = null;
    }
}
