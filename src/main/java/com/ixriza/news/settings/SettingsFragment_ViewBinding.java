/*
 * Binds SettingsFragment's view fields to views found under a root view and wires its click
 * handlers, then releases both in unbind. The constructor looks each view up by id. Views the
 * fragment keeps are cast into its fields, and every clickable view is also held in a private
 * field so unbind can detach its listener. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which ignores further clicks until its re-enable task runs on the
 * main thread. Calling unbind a second time throws, because the first call clears target.
 */
package com.ixriza.news.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.widget.BaseScrollView;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;
import com.ixriza.news.settings.view.AvatarAnimateLayout;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    protected T target;
    /**
     * These view fields exist only so unbind can clear their click listeners; none of them is read
     * anywhere else.
     */
    private View userNameView;
    private View regionView;
    private View fontSizeView;
    private View clearCacheView;
    private View feedbackView;
    private View termsView;
    private View privacyView;
    private View ratingView;
    private View messageView;
    private View favoritesView;
    private View historyView;

    /**
     * Every lookup is required: a missing id makes findRequiredView throw, naming the quoted field
     * or method, and a view of the wrong class makes castView throw.
     */
    public SettingsFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // One view serves both as the mTvUserName field and as the click target, so the
        // description names both the field and the method.
        View view = Utils.findRequiredView(source, R.id.tv_username, "field 'mTvUserName' and method 'onUserNameClick'");
        target.mTvUserName = Utils.castView(view, R.id.tv_username, "field 'mTvUserName'", TextView.class);
        this.userNameView = view;
        // The listener holds the final target parameter rather than this.target, so it keeps
        // calling the fragment until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onUserNameClick();
            }
        });
        // Views with no handler are found and cast in one call and are not kept here, so unbind
        // only has to null the fragment field.
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avartar_view, "field 'mAvatarView'", CircularAvatarView.class);
        target.mTvNewMessage = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'mTvNewMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.settings_item_region, "field 'mItemRegion' and method 'onChangeRegionClick'");
        target.mItemRegion = Utils.castView(view, R.id.settings_item_region, "field 'mItemRegion'", SettingsItem.class);
        this.regionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onChangeRegionClick();
            }
        });
        // The night mode, push and hot news rows get no click listener from this binding.
        target.mItemNightMode = Utils.findRequiredViewAsType(source, R.id.settings_item_night_node, "field 'mItemNightMode'", SettingsItem.class);
        target.mItemPush = Utils.findRequiredViewAsType(source, R.id.settings_item_push, "field 'mItemPush'", SettingsItem.class);
        target.mItemHotNews = Utils.findRequiredViewAsType(source, R.id.settings_item_hot_pot, "field 'mItemHotNews'", SettingsItem.class);
        view = Utils.findRequiredView(source, R.id.settings_item_font_size, "field 'mItemFontSize' and method 'onFontSize'");
        target.mItemFontSize = Utils.castView(view, R.id.settings_item_font_size, "field 'mItemFontSize'", SettingsItem.class);
        this.fontSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onFontSize();
            }
        });
        // Clear cache, feedback, terms, privacy and rating rows follow the same pattern as region
        // and font size: field, kept view, debounced handler.
        view = Utils.findRequiredView(source, R.id.settings_item_clear_cache, "field 'mItemClearCache' and method 'onClearCache'");
        target.mItemClearCache = Utils.castView(view, R.id.settings_item_clear_cache, "field 'mItemClearCache'", SettingsItem.class);
        this.clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClearCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_item_feedback, "field 'mItemFeedback' and method 'onFeedbackClick'");
        target.mItemFeedback = Utils.castView(view, R.id.settings_item_feedback, "field 'mItemFeedback'", SettingsItem.class);
        this.feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onFeedbackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_item_terms_of_service, "field 'mItemTermsOfService' and method 'onTermsOfService'");
        target.mItemTermsOfService = Utils.castView(view, R.id.settings_item_terms_of_service, "field 'mItemTermsOfService'", SettingsItem.class);
        this.termsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onTermsOfService();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_item_privacy_policy, "field 'mItemPrivacyPolicy' and method 'onPrivacyPolicy'");
        target.mItemPrivacyPolicy = Utils.castView(view, R.id.settings_item_privacy_policy, "field 'mItemPrivacyPolicy'", SettingsItem.class);
        this.privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onPrivacyPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_item_rating, "field 'mItemRating' and method 'onRating'");
        target.mItemRating = Utils.castView(view, R.id.settings_item_rating, "field 'mItemRating'", SettingsItem.class);
        this.ratingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onRating();
            }
        });
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        target.mAvatarAnimateLayout = Utils.findRequiredViewAsType(source, R.id.avatar_animate_layout, "field 'mAvatarAnimateLayout'", AvatarAnimateLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", BaseScrollView.class);
        // From here the views have no fragment field; the description names only the handler
        // method, and the view is kept only so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.layout_message, "method 'onMyMessageClick'");
        this.messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onMyMessageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_favorite, "method 'onMyFavoritesClick'");
        this.favoritesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onMyFavoritesClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_history_reading, "method 'onMyHistoryClick'");
        this.historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onMyHistoryClick();
            }
        });
    }

    /**
     * Nulls all sixteen fragment fields, detaches the eleven click listeners and then clears
     * target. Because target ends up null, a repeat call fails with IllegalStateException instead
     * of running twice.
     */
    @Override
    public final void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTvUserName = null;
        t.mAvatarView = null;
        t.mTvNewMessage = null;
        t.mItemRegion = null;
        t.mItemNightMode = null;
        t.mItemPush = null;
        t.mItemHotNews = null;
        t.mItemFontSize = null;
        t.mItemClearCache = null;
        t.mItemFeedback = null;
        t.mItemTermsOfService = null;
        t.mItemPrivacyPolicy = null;
        t.mItemRating = null;
        t.mTvVersion = null;
        t.mAvatarAnimateLayout = null;
        t.mScrollView = null;
        // Each listener is removed before the reference is dropped, so a view that outlives the
        // fragment no longer holds it through the anonymous listener.
        this.userNameView.setOnClickListener(null);
        this.userNameView = null;
        this.regionView.setOnClickListener(null);
        this.regionView = null;
        this.fontSizeView.setOnClickListener(null);
        this.fontSizeView = null;
        this.clearCacheView.setOnClickListener(null);
        this.clearCacheView = null;
        this.feedbackView.setOnClickListener(null);
        this.feedbackView = null;
        this.termsView.setOnClickListener(null);
        this.termsView = null;
        this.privacyView.setOnClickListener(null);
        this.privacyView = null;
        this.ratingView.setOnClickListener(null);
        this.ratingView = null;
        this.messageView.setOnClickListener(null);
        this.messageView = null;
        this.favoritesView.setOnClickListener(null);
        this.favoritesView = null;
        this.historyView.setOnClickListener(null);
        this.historyView = null;
        // target is cleared last, after every step that depends on it, which arms the guard at the
        // top for any later call.
        this.target = null;
    }
}
