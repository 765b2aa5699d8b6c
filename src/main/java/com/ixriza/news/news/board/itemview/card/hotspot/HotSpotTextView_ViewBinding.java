/*
 * ButterKnife binding for the text hot-spot card. The constructor assigns the flipper field and
 * puts a click listener on the root layout that forwards to setRootClick. unbind clears the field,
 * removes the listener and drops the target.
 */
package com.ixriza.news.news.board.itemview.card.hotspot;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixriza.news.R;
import com.ixriza.news.news.board.itemview.card.hotspot.view.HotSpotFlipperView;

public class HotSpotTextView_ViewBinding<T extends HotSpotTextView> implements Unbinder {
    protected T target;

    private View rootLayout;

    public HotSpotTextView_ViewBinding(final T target, View source) {
        this.target = target;

        target.mFlipperHotnews = Utils.findRequiredViewAsType(source, R.id.flipper_hotnews, "field 'mFlipperHotnews'", HotSpotFlipperView.class);
        // The description names the method because this view is looked up only to attach the click
        // handler; it fails if the root layout is missing.
        View rootLayout = Utils.findRequiredView(source, R.id.root_layout, "method 'setRootClick'");
        this.rootLayout = rootLayout;
        // DebouncingOnClickListener drops further taps until the main thread re-enables it, so a
        // quick double tap calls setRootClick once.
        rootLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setRootClick();
            }
        });
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Unbinding twice throws IllegalStateException, because the target is nulled on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFlipperHotnews = null;

        // Removing the listener means the root layout no longer holds a reference to the card
        // through the anonymous class.
        rootLayout.setOnClickListener(null);
        rootLayout = null;

        this.target = null;
    }
}
