package com.ixriza.news.news.board.itemview.card.breaking;

import android.content.Context;

import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.MediaIconView;
import com.ixriza.news.news.follow.data.MediaInfo;

public abstract class BreakingBaseView extends BaseContentView {
    private UIModeTextView mediaNameView;
    private MediaIconView mediaIconView;
    private UIModeTextView bnView;
    private UIModeTextView copyrightView;

    public BreakingBaseView(Context context) {
        super(context, null);
    }

    @Override
    protected void bindViews() {
        // ButterKnife.bind also fills the @BindView fields declared in subclasses, so a subclass
        // override must call super.bindViews() before it touches those fields.
        ButterKnife.bind(this);
        mediaNameView = (UIModeTextView) findViewById(R.id.tv_media);
        mediaIconView = (MediaIconView) findViewById(R.id.iv_media);
        bnView = (UIModeTextView) findViewById(R.id.tv_bn);
        // The label text and background are set once here; bindContent only switches the label's
        // visibility.
        bnView.setText(R.string.news_breaking_type_info);
        bnView.setBackgroundAttr(R.attr.uitheme_content_label_breaking_bg);
        copyrightView = (UIModeTextView) findViewById(R.id.tv_copyright);
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        // A null ContentInfo is ignored, so the previous contentInfo and the previously bound
        // views stay as they were.
        if (contentInfo != null) {
            this.contentInfo = contentInfo;

            ShortContent breakingInfo = this.contentInfo.getBreakingInfo();

            String title = null;
            if (breakingInfo != null) {
                title = breakingInfo.getTitle();
            }
            // When there is no breaking info, setTitle receives a null title.
            setTitle(this.contentInfo.getHasRead(), title);

            MediaInfo mediaInfo;
            if (breakingInfo != null) {
                mediaInfo = breakingInfo.getMedia();
            } else {
                mediaInfo = null;
            }
            if (mediaNameView != null) {
                String name = null;
                if (mediaInfo != null) {
                    name = mediaInfo.getName();
                }
                // A null or empty media name is written as "", so a name from an earlier bind is
                // cleared.
                mediaNameView.setText(StringUtils.isEmpty(name) ? "" : name);
            }
            if (mediaIconView != null) {
                mediaIconView.setImageUrl(mediaInfo != null ? mediaInfo.getIcon() : "");
            }

            if (breakingInfo != null) {
                if (breakingInfo.getIsBn()) {
                    bnView.setVisibility(VISIBLE);
                    copyrightView.setVisibility(GONE);
                } else {
                    bnView.setVisibility(GONE);
                    if (!StringUtils.isEmpty(breakingInfo.getCopyright())) {
                        copyrightView.setVisibility(VISIBLE);
                        copyrightView.setText(breakingInfo.getCopyright());
                    } else {
                        copyrightView.setVisibility(GONE);
                    }
                }

                updateCommentCount(breakingInfo.getCommentCount());

                bindBreakingInfo(breakingInfo);
            }
        }
    }

    /**
     * Called last in bindContent, and only with a non-null breakingInfo, after the shared fields
     * are set.
     */
    protected abstract void bindBreakingInfo(ShortContent breakingInfo);

}
