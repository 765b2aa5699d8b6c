/*
 * A confirmation dialog configured through a Builder. The Builder fills a DialogParams holder, and
 * create() wraps it in a dialog. onCreate then inflates the layout, binds the views through
 * ButterKnife, hides any icon, title or message that is unset, and builds the button column at
 * runtime. Clicks go to the matching listener stored in the params, then dismiss the dialog unless
 * dismissal on click was turned off. The cancelable flag controls both the back key and, when a
 * button exists, whether the close view is shown.
 */
package com.ixriza.news.config;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeFrameLayout;
import com.ixriza.news.base.ui.dialog.BaseDialog;
import com.ixriza.news.base.util.StringUtils;

public class ConfigConfirmDialog extends BaseDialog implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    /**
     * The Builder and the dialog share a single instance of these settings. Setters called after
     * create() still change a dialog that has not yet run onCreate.
     */
    static final class DialogParams {

        Context             context;
        int                 iconResId;
        String              message;

        String              positiveText;
        String              title;
        OnButtonClickListener positiveListener;
        String              negativeText;
        OnButtonClickListener negativeListener;

        OnButtonClickListener closeListener;

        /**
         * Both flags start as true, giving a dismissible dialog unless the Builder changes them.
         */
        boolean dismissOnClick = true;
        boolean cancelable = true;

        public DialogParams(Context context) {
            this.context = context;
        }
    }

    public static final class Builder {

        Context             context;
        DialogParams        params;

        private ConfigConfirmDialog dialog;

        public Builder(Context context) {
            this.context = context;
            this.params = new DialogParams(context);
        }

        public final Builder setIcon(int resId) {
            this.params.iconResId = resId;
            return this;
        }
        public final Builder setTitle(String text) {
            this.params.title = text;
            return this;
        }
        public final Builder setMessage(String text) {
            this.params.message = text;
            return this;
        }
        /**
         * The resource id is resolved to text at call time through the Builder's context. This
         * sets only the positive button, which is the one whose text decides whether any buttons
         * are built.
         */
        public final Builder setButton(int resId, OnButtonClickListener listener) {
            String text = this.context.getString(resId);
            this.params.positiveText = text;
            this.params.positiveListener = listener;
            return this;
        }

        public final Builder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        /**
         * For a forced update: no close view, no back key, and the button keeps the dialog up.
         */
        public final Builder setForced() {
            this.params.cancelable = false;
            this.params.dismissOnClick = false;
            return this;
        }

        public final Builder setDismissOnClick(boolean dismiss) {
            this.params.dismissOnClick = dismiss;
            return this;
        }

        /**
         * Each call makes a new dialog over the same params object and keeps the latest one in the
         * dialog field.
         */
        public final ConfigConfirmDialog create(){
            this.dialog = new ConfigConfirmDialog(this.context, this.params);
            return this.dialog;
        }

        /**
         * Unlike setForced, this leaves dismissOnClick set, so the button still closes the dialog
         * while the back key and close view do not.
         */
        public final Builder disableClose() {
            this.params.cancelable = false;
            return this;
        }
    }

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_layout)
    LinearLayout mLayoutBtn;
    @BindView(R.id.close)
    TextView mTvClose;

    private DialogParams params;

    private TextView positiveButton;
    private TextView negativeButton;

    public ConfigConfirmDialog(Context context, DialogParams params) {
        super(context);

        this.params = params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.config_confirm_dialog);
        // Binding must follow setContentView, because ConfigConfirmDialog_ViewBinding looks each
        // field up in the inflated views.
        ButterKnife.bind(this);

        // An icon id of 0 or below means no icon, so the default of 0 hides it.
        if(params.iconResId<=0) {
            mIvIcon.setVisibility(View.GONE);
        } else {
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageResource(params.iconResId);
        }

        if(StringUtils.isEmpty(params.title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(params.title);
        }

        if(StringUtils.isEmpty(params.message)) {
            mTvMessage.setVisibility(View.GONE);
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(params.message);
        }


        String positiveButtonText = params.positiveText;
        String negativeButtonText = params.negativeText;

        // Buttons are built only when positive text is set. Without it, the layout's own button
        // area is left untouched, and the close view stays visible even if the dialog is not
        // cancelable.
        if(!StringUtils.isEmpty(positiveButtonText)) {
            mLayoutBtn.removeAllViews();
            positiveButton = createButton();
            if (!params.cancelable) {
                mTvClose.setVisibility(View.GONE);
            }

            positiveButton.setText(positiveButtonText);

            if (StringUtils.isEmpty(negativeButtonText)) {
                mLayoutBtn.addView(positiveButton, createButtonParams());
                setupButtonLayout();
            } else {
                negativeButton = createButton();
                negativeButton.setText(negativeButtonText);
                negativeButton.setTextColor(getContext().getResources().getColor(R.color.color_2));

                mLayoutBtn.addView(positiveButton, createButtonParams());

                UIModeFrameLayout divider = new UIModeFrameLayout(getContext());
                divider.setBackgroundResource(NewsUtils.resolveResourceId(getContext().getTheme(), R.attr.uitheme_common_divider_bg));
                // The divider is 1 pixel tall and full width, separating the two buttons that are
                // stacked vertically.
                mLayoutBtn.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                mLayoutBtn.addView(negativeButton, createButtonParams());

                setupButtonLayout();
            }
        }

        if(positiveButton!=null) {
            positiveButton.setOnClickListener(this);
        }
        if(negativeButton!=null) {
            negativeButton.setOnClickListener(this);
        }
        // The close view gets the shared handler whether or not it was hidden above.
        if(mTvClose!=null) {
            mTvClose.setOnClickListener(this);
        }
    }

    private void setupButtonLayout() {
        // Converting 0 dp yields 0, so the side padding is zero and the call mainly switches the
        // button area to a vertical stack.
        int margins = DeviceUtils.dp2px(getContext(), 0);
        mLayoutBtn.setPadding(margins, 0, margins, 0);
        mLayoutBtn.setOrientation(LinearLayout.VERTICAL);
    }

    private static LinearLayout.LayoutParams createButtonParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 0.0f;
        return params;
    }
    private TextView createButton() {
        Context context = getContext();
        // create the button
        TextView button = new TextView(context);
        // The size is 17 in scaled pixels, and the height comes from the shared popup item height
        // dimension.
        button.setTextSize(17);
        button.setHeight(context.getResources().getDimensionPixelSize(R.dimen.common_popup_window_click_item_height));
        button.setTextColor(context.getResources().getColor(R.color.green));
        button.setGravity(Gravity.CENTER);

        return button;
    }

    @Override
    public void onClick(View view) {
        if(view==positiveButton) {
            if(params.positiveListener!=null) {
                params.positiveListener.onClick(view);
            }
        } else if(view==negativeButton) {
            if(params.negativeListener!=null) {
                params.negativeListener.onClick(view);
            }
        } else if(view==mTvClose) {
            if(params.closeListener!=null) {
                params.closeListener.onClick(view);
            }
        }

        // Dismissal runs after whichever listener fired, including when no listener is set. With
        // setForced, the dialog stays up after a click.
        if(this.params.dismissOnClick) {
            this.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // A non-cancelable dialog swallows the back key completely.
        if (this.params.cancelable) {
            super.onBackPressed();
        }
    }
}
