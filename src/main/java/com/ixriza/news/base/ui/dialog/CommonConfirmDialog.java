/*
 * Two-button confirmation dialog with an optional title and a content text, set up through its
 * Builder. The Builder hands one Params object to the dialog it creates at once, and its setters
 * only fill that object. The dialog reads Params in onCreate, so setters take effect only if they
 * are called before the first show. A tap on either button runs that button's listener, if any,
 * then dismisses the dialog.
 */
package com.ixriza.news.base.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.util.StringUtils;

public class CommonConfirmDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_left)
    UIModeTextView mTvLeft;
    @BindView(R.id.tv_right)
    UIModeTextView mTvRight;

    private Params params;

    public static final class Builder {

        public Params params;
        private Context context;
        public CommonConfirmDialog dialog;

        public Builder(Context context) {
            this.params = new Params(context);
            this.context = context;
            // The dialog exists from the start and callers show it through this public field,
            // since the Builder has no build step.
            this.dialog = new CommonConfirmDialog(this.context, params);
        }

        public final Builder setContent(int content) {
            params.content = params.context.getString(content);
            return this;
        }

        public final Builder setPositiveButton(int textId, ClickListener listener) {
            // The positive button is the left view. Its label falls back to the base OK string in
            // onCreate when this is never called.
            params.leftText = params.context.getString(textId);
            params.leftListener = listener;
            return this;
        }

        public final Builder setNegativeButton(int textId, ClickListener listener) {
            // The negative button is the right view, with the base cancel string as its default
            // label.
            params.rightText = params.context.getString(textId);
            params.rightListener = listener;
            return this;
        }

    }


    public interface ClickListener {
        public void onClick(View view);
    }

    public static final class Params {
        /**
         * No Builder setter fills the title. It is assigned directly, and an empty value hides the
         * title view.
         */
        public String title;
        String content;
        String leftText;
        ClickListener leftListener;
        String rightText;
        ClickListener rightListener;

        public Context context;

        public Params(Context context) {
            this.context = context;
        }
    }

    private CommonConfirmDialog(Context context, Params params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_confirm_dialog);
        // Binding must follow setContentView, because the ids it looks up exist only in the
        // inflated layout.
        ButterKnife.bind(this);

        if (StringUtils.isEmpty(params.title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(params.title);
        }

        mTvContent.setText(params.content);
        // Only null selects the default label. An empty string set by a caller is shown as an
        // empty button.
        mTvLeft.setText(params.leftText != null ? params.leftText : getContext().getString(com.ixriza.news.base.R.string.news_ok_button));
        mTvRight.setText(params.rightText != null ? params.rightText : getContext().getString(com.ixriza.news.base.R.string.news_cancel_button));

        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. Dismiss runs after either listener, even when none was
        // set.
        if (view == mTvLeft) {
            if (params.leftListener != null) {
                params.leftListener.onClick(view);
            }
        } else if (view == mTvRight) {
            if (params.rightListener != null) {
                params.rightListener.onClick(view);
            }
        }
        dismiss();
    }
}
