/*
 * Shows a one-line refresh result as a banner that slides down into place and later slides back
 * up. Both animations keep their end position. Hiding clears the text and sets the view GONE only
 * once the slide-up ends and the contract, if set, reports it is loadable.
 */
package com.ixriza.news.news.board.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeFrameLayout;

public class RefreshResultView extends UIModeFrameLayout {
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    /**
     * Shared by every instance, in milliseconds, for both slides.
     */
    public static int animationDuration = 250;
    /**
     * May stay null, in which case hiding always ends in GONE.
     */
    private BoardContract contract;

    public void setContract(BoardContract contract) {
        this.contract = contract;
    }

    public RefreshResultView(Context context) {
        this(context, null);
    }

    public RefreshResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.board_content_refresh_result, this, true);
        // Binding must follow the inflate so that tv_info exists in this view's tree.
        ButterKnife.bind(this);
    }

    public final void showResult(String info) {
        this.setVisibility(VISIBLE);
        mTvInfo.setText(info);
        // The banner starts one full height above its place (-1.0 of its own height) and ends at
        // 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        this.startAnimation(animation);
    }

    public final void hideResult() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the contract is not loadable, the view stays VISIBLE with its text, though
                // fillAfter keeps it shifted up out of place.
                if (contract != null && !contract.isLoadable()) {
                    return;
                }
                RefreshResultView.this.setVisibility(GONE);
                mTvInfo.setText("");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(animation);
    }
}
