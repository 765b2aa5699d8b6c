/*
 * Header strip showing icons of the media the user follows, taken from MediaFollowManager. Tapping
 * an icon opens that media's detail page; tapping elsewhere on the strip opens the full
 * followed-media list. The constructor builds the row through populateMediaIcons, which clears and
 * rebuilds it and can be called again to refresh it.
 */
package com.ixriza.news.news.follow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.itemview.MediaIconView;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.SettingsManager;

import java.util.List;

public final class FollowedMediaView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout mediaListView;

    public FollowedMediaView(Context context) {
        super(context);
        // The root gets this view's click listener but no tag, so onClick sends taps on it to the
        // followed list.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.media_followed_feed_view, this, false);
        root.setOnClickListener(this);
        addView(root);
        mediaListView = (LinearLayout) findViewById(R.id.layout_media_list);
        populateMediaIcons();
    }

    void populateMediaIcons() {
        // Clearing first lets repeated calls rebuild the row instead of appending to it; a null or
        // empty list leaves the row empty.
        mediaListView.removeAllViews();

        Context context = getContext();
        List<MediaInfo> followedMedia = MediaFollowManager.getFollowedMediaList();
        if (followedMedia == null || followedMedia.isEmpty()) {
            return;
        }

        int space = DeviceUtils.dp2px(context, 9.0F);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.news_media_icon_size);

        int screenWidth = DeviceUtils.getScreenWidth(NewsApplication.getInstance());
        // Screens 720 pixels wide or more show up to 6 icons and narrower ones up to 5; for
        // example, 10 followed media on a 1080-wide screen give 6 icons.
        int maxIcons = screenWidth >= 720 ? 6 : 5;
        int iconCount = Math.min(maxIcons, followedMedia.size());
        for (int i = 0; i < iconCount; i++) {
            // Takes the first iconCount entries in reverse order: with iconCount 3, entries 2, 1
            // and 0 are added from left to right.
            MediaInfo media = followedMedia.get(iconCount - i - 1);
            MediaIconView imageView = new MediaIconView(context);
            if (SettingsManager.getInstance().isNightMode()) {
                imageView.setMaskColor(R.color.bg_night_transparent_50);
            }
            // The tag tells onClick which media to open.
            imageView.setTag(media);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dimensionPixelSize + space * 2, dimensionPixelSize);
            params.gravity = Gravity.CENTER;
            mediaListView.addView(imageView, params);
            imageView.setPadding(space, 0, space, 0);
            imageView.setOnClickListener(this);

            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            hierarchy.setPlaceholderImage(R.drawable.news_media_default_icon);
            hierarchy.setFailureImage(R.drawable.news_media_default_icon);
            imageView.setImageUrl(media.getIcon());
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (!NewsUtils.isNotDoubleClick()) {
            return;
        }

        // Only icons carry a MediaInfo tag, so a null tag means the tap landed on the strip root.
        MediaInfo tag = (MediaInfo) v.getTag();
        if (tag != null) {
            NewsNavigator.getInstance().openMediaDetail(getContext(), tag, "followFeed");
        } else {
            NewsNavigator.getInstance().openMediaFollowedList(getContext());
        }
    }
}
