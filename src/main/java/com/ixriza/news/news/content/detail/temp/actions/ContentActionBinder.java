/*
 * Wires the action buttons of a content detail screen to report, share, favorite, comment list,
 * reply and like actions. Each bind method replaces the view's click listener with one that runs
 * only when NewsUtils.isNotDoubleClick passes, then hands the stored activity and the content info
 * to a helper. Arguments are captured when the method is called, so a flag such as isFavorite
 * keeps its bound value until the button is bound again. The like button is the exception: it
 * reads its current like state at click time.
 */
package com.ixriza.news.news.content.detail.temp.actions;

import android.app.Activity;
import android.view.View;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.ContentActionMenu;
import com.ixriza.news.news.content.comment.CommentActions;
import com.ixriza.news.news.content.comment.model.CommentDraft;
import com.ixriza.news.news.content.detail.helper.ContentLikeHelper;
import com.ixriza.news.news.content.detail.view.LikeView;
import com.ixriza.news.news.content.favorite.FavoriteActions;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareSource;
import com.ixriza.news.user.LoginHelper;

public final class ContentActionBinder implements ContentActionHandler {

  Activity activity;

  private boolean enabled = false;

  public ContentActionBinder(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void setClickListener(View button, View.OnClickListener listener) {
    if (button != null) {
      button.setOnClickListener(listener);
    }
  }

  @Override
  public void bindReport(final View button, final ContentInfo info, final String contentSet) {
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      if (NewsUtils.isNotDoubleClick()) {
        // Opens the report menu for this content with the "contentDetail" source tag; the two
        // nulls are passed as given.
        new ContentActionMenu(activity, info, null, null, contentSet, "contentDetail").menu.show();
      }
      }
    });
  }

  @Override
  public void bindShare(final View button, final ShareData data, final ShareSource source) {
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      if (NewsUtils.isNotDoubleClick()) {
        ShareHelper.share(activity, data, source);
      }
      }
    });
  }

  @Override
  public void bindFavorite(final View button, final ContentInfo info, final boolean isFavorite,
      final String contentSet, final LogCallback callback) {
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      if (NewsUtils.isNotDoubleClick()) {
        // The login check uses the clicked view's context, so that context must be an Activity. If
        // the user is not logged in, nothing else happens on this click.
        if (LoginHelper.checkLogin((Activity) v.getContext(), "addToFavorites")) {
          callback.logDebug(null);
          // The stored activity is cast to BaseActivity, so this binder must be built with a
          // BaseActivity for favorites to work. The isFavorite value is the one captured at bind
          // time.
          FavoriteActions.toggleFavorite((BaseActivity) activity, info, isFavorite, contentSet,
              callback);
        }
      }
      }
    });
  }

  @Override
  public void bindComment(final View button, final ContentInfo info, final String contentSet) {
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      if (NewsUtils.isNotDoubleClick()) {
        // Report parameters are built from the content set at click time and passed with the
        // "contentDetail" source.
        CommentActions.openCommentList(activity, info, info.generateReportParams(contentSet),
            "contentDetail");
      }
      }
    });
  }

  @Override
  public void bindReply(final View button, final ContentInfo info, final String contentSet) {
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      if (NewsUtils.isNotDoubleClick()) {
        CommentDraft commentDraft = new CommentDraft("comment",
            info.generateReportParams(contentSet));
        // The draft's atUsername field is set to the source tag "contentDetail", not to a user
        // name.
        commentDraft.atUsername = "contentDetail";
        CommentActions.showCommentDialog(activity, commentDraft);
      }
      }
    });
  }

  @Override
  public void bindLike(final LikeView button, final ContentInfo info, final String contentSet,
      final LogCallback callback) {
    button.setOnLikeViewClickListener(new LikeView.LikeClickListener() {
      @Override
      public void onLikeClicked() {
      if (NewsUtils.isNotDoubleClick()) {
        // The loading state is shown before the toggle starts. The current button.isLike value is
        // passed so the helper toggles from that state.
        button.showLoading();
        ContentLikeHelper.toggleLike(activity, info, info.generateReportParams(contentSet),
            button.isLike, "contentDetail", callback, true);
      }
      }
    });
  }
}
