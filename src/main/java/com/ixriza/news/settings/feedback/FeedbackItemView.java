/*
 * Row view for one entry of a feedback thread. It inflates feedback_list_item into itself and
 * binds avatar, name, time, content and divider fields. setItemType picks between two looks by
 * changing the content text's bottom padding and the divider's visibility. While attached to a
 * window, it keeps an EventBus subscriber for SettingsHolder events registered, and that
 * subscriber's handler has an empty body.
 */
package com.ixriza.news.settings.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.SettingsHolder;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackItemView extends FrameLayout {
    @BindView(R.id.avatar_view)
    CircularAvatarView mAvatarView;
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.view_divider)
    View mViewDivider;
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so its
     * registration follows window attachment.
     */
    Notification2 subscriber = new Notification2() {
        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public final void onMessageEvent(SettingsHolder settings) {
        }
    };

    public FeedbackItemView(Context context) {
        // Passes null attrs and style 0 to the full constructor.
        this(context, null, 0);
    }

    public FeedbackItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as the root attaches the inflated children before bind runs, and bind needs
        // them present.
        inflate(this.getContext(), R.layout.feedback_list_item, this);
        ButterKnife.bind(this);
    }

    public void setItemType(int itemType) {
        // Type 0 gives 24dp bottom padding with a visible divider, and type 1 gives no padding
        // with the divider gone. Any other value leaves the row as it was.
        switch (itemType) {
            case 0:
                setItemPaddingBottom(24);
                mViewDivider.setVisibility(VISIBLE);
                break;
            case 1:
                setItemPaddingBottom(0);
                mViewDivider.setVisibility(GONE);
            default:
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this.subscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this.subscriber);
    }

    private void setItemPaddingBottom(int bottom) {
        // Converts the dp value to pixels with DeviceUtils.dp2px.
        int bottomPadding = DeviceUtils.dp2px(this.getContext(), bottom);
        // Skips setPadding when the value is unchanged, since setting padding requests a new
        // layout. Left and right padding are forced to 0 whenever it does run.
        if (mTvContent.getPaddingBottom() != bottomPadding) {
            mTvContent.setPadding(0, mTvContent.getPaddingTop(), 0, bottomPadding);
        }

    }
}
