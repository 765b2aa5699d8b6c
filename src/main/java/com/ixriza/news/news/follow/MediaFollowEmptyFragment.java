/*
 * Shows the screen for a user who follows no media: a header, an icon, a title and an add button
 * that opens the category list through NewsNavigator. Views are bound in onCreateView and released
 * in onDestroyView through the stored Unbinder, so the bound fields are usable only between those
 * two calls.
 */
package com.ixriza.news.news.follow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeImageView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.component.BaseFragment;
import com.ixriza.news.news.NewsNavigator;

public class MediaFollowEmptyFragment extends BaseFragment {

    @BindView(R.id.iv_media_icon)
    UIModeImageView ivMediaIcon;
    @BindView(R.id.tv_title)
    UIModeTextView tvTitle;
    @BindView(R.id.tv_add_media)
    UIModeTextView tvAddMedia;

    /**
     * Holds the binding made in onCreateView; onDestroyView unbinds it, and a second unbind on the
     * same binding throws.
     */
    Unbinder unbinder;

    @Override
    public final int getLayoutId() {
        return R.layout.media_follow_empty_fragment;
    }

    @Override
    public final boolean hasHeader() {
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the bound icon exists here, and the header is present
        // because hasHeader returns true.
        ivMediaIcon.setMaskColor(R.color.bg_night_transparent_50);
        header.setTitle(R.string.news_detail_comment_list_view_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_add_media)
    public void setTvAddMedia() {
        NewsNavigator.getInstance().openCategoryList((Context) getActivity());
    }
}
