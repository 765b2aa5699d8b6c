package com.ixriza.news.news.content.detail.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情展开内容页面
 */

public class ContentExpandView extends BaseContentExpandView implements View.OnClickListener {

    private UiMode uiMode;

    @BindView(R.id.copy_right_tv)
    TextView tvCopyRight;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.view_divider_1)
    View mViewDivider1;
    @BindView(R.id.tv_share_view_title)
    View mTvShareViewTitle;

    public ContentExpandView(Context context) {
        super(context);
        SettingsManager.getInstance();
        uiMode = UiModeHolder.getMode();
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.content_activity_expand_view;
    }

    @Override
    public final void inflateContentLayout() {
        super.inflateContentLayout();
        List<ShareItem> list = new ArrayList<>();
        List<ShareItem> shareItems = ShareHelper.getShareItems();
        if (shareItems.size() > 0) {
            // Takes at most the first three share items and appends the More entry, so the row
            // holds two to four items. Five share targets give 3 plus More; one gives 1 plus More.
            list.addAll(shareItems.subList(0, shareItems.size() < 3 ? shareItems.size() : 3));
            list.add(ShareHelper.getMoreItem());
            // The list never exceeds four, so the span count equals its size and every item fits
            // on one row.
            int maxPerLine = list.size() > 4 ? 4 : list.size();
            mShareRecyclerView.setSpanCount(maxPerLine);
            mShareRecyclerView.setShowName(false);
            mShareRecyclerView.setDatas(list);

            ContentInfo contentInfo = presenter.getContentInfo();
            if(null!=contentInfo&&contentInfo.isArticle()){
                String rightText = "\n["+ presenter.getHostActivity().getString(R.string.news_content_copyright_report_button_info) + "]";
                String newsWarning = presenter.getHostActivity().getString(R.string.news_content_transcoding_tooltip) + " " + rightText;
                // The span covers the newline and the bracketed label. With a 20-character
                // tooltip, rightText starts after the tooltip and the space at index 21, and the
                // span ends at 21 plus its length, provided the tooltip does not itself contain
                // rightText.
                int start = newsWarning.indexOf(rightText);
                int end = start+rightText.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(newsWarning);
                CopyRightSpan mClickableSpan = new CopyRightSpan(this);
                ssb.setSpan(mClickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCopyRight.setText(ssb);
                // LinkMovementMethod lets the ClickableSpan receive taps.
                tvCopyRight.setMovementMethod(LinkMovementMethod.getInstance());
                tvCopyRight.setVisibility(View.VISIBLE);
            }else{
                tvCopyRight.setVisibility(View.GONE);
                mViewDivider1.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        SettingsManager.getInstance();
        SettingsManager.openFeedback(presenter.getHostActivity(),"user");
    }
    private final class CopyRightSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener clickListener;

        /**
         * Wraps this view as the listener, so a tap on the link runs the outer onClick and opens
         * feedback.
         */
        CopyRightSpan(OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public final void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // Uses the mode captured at construction, so the link color follows the day or night
            // mode in effect then, with no underline.
            if (uiMode == UiMode.DAY) {
                ds.setColor(getResources().getColor(R.color.green));
            } else {
                ds.setColor(getResources().getColor(R.color.green_night));
            }
            ds.setUnderlineText(false);
        }
    }

    int emptyViewHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = getHeight();
        // Pads by the shortfall: a target of 1200 with a laid-out height of 900 sets the empty
        // view to 300 and requests another layout.
        if(emptyViewHeight>height){
            setEmptyViewHeight(emptyViewHeight-height);
        }
    }

    public final void setEmptyHeight(int realHeight){
        if (mEmptyView != null) {
            // Only stores the target; the padding is applied on the next onLayout.
            emptyViewHeight = realHeight;
            setVisibility(View.VISIBLE);
        }
    }

    private void setEmptyViewHeight(int height){
        ViewGroup.LayoutParams layoutParams = mEmptyView.getLayoutParams();
        layoutParams.height = height;
        mEmptyView.requestLayout();
    }

}
