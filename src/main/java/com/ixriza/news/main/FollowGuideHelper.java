/*
 * Holds the state of the floating follow-guide icon that MainActivity places above the tab bar,
 * and tears it down. MainActivity's follow-event handler fills in the icon, the media it shows and
 * the showing flag, and dismiss resets them.
 */
package com.ixriza.news.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.news.follow.data.MediaInfo;

public final class FollowGuideHelper {
    MainActivity activity;
    /**
     * 主布局
     */
    RelativeLayout layoutMain;
    /**
     * 关注引导图标
     */
    UIModeDraweeView guideIcon;
    /**
     * 是否正在显示引导
     */
    boolean guideShowing = false;
    /**
     * 关注媒体信息
     */
    MediaInfo mediaInfo;

    public FollowGuideHelper(MainActivity activity) {
        this.activity = activity;
        layoutMain = (RelativeLayout) this.activity.findViewById(R.id.layout_main);
    }

    /**
     * 取消动画引导
     */
    public final void dismiss() {
        mediaInfo = null;
        guideShowing = false;
        // When the activity is finishing, only the media and the flag are reset, and the icon
        // reference is kept.
        if (!activity.isFinishing() && guideIcon != null) {
            guideIcon.setVisibility(View.GONE);
            // The icon is removed only if it is still a child, because a click on it may already
            // have removed it.
            if (layoutMain.indexOfChild(guideIcon) != -1) {
                layoutMain.removeView(guideIcon);
            }
            guideIcon = null;
        }
    }
}
