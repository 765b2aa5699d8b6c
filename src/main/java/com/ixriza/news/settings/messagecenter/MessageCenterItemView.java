/*
 * One message row. It inflates its layout into this frame and binds the avatar, time, title and
 * content views that the adapter fills. While attached to a window, it keeps a subscriber for
 * SettingsHolder events registered on the default EventBus, with delivery on the main thread.
 */
package com.ixriza.news.settings.messagecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.SettingsHolder;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心列表中每一个item展示
 */
public class MessageCenterItemView extends FrameLayout {
    @BindView(R.id.avatar_view)
    CircularAvatarView mAvatarView;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    Notification2 eventSubscriber = new Notification2() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(SettingsHolder settingsHolder) {

        }
    };

    public MessageCenterItemView(Context context) {
        // Delegates with no attributes and style 0.
        this(context, null, 0);
    }

    public MessageCenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.message_center_list_item, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and unregistration follows detach, so a row that is recycled
        // and attached again is registered once, not twice.
        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(eventSubscriber);
    }

}
