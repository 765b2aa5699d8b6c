/*
 * Non-cancelable dialog that shows the common loading layout, with its progress bar resized to the
 * intrinsic size of the loading image.
 */
package com.ixriza.news.base.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixriza.news.R;

public final class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);

        setContentView(R.layout.common_loading_dialog);
        // Back presses and outside taps cannot close it, so whoever shows it must dismiss it.
        setCancelable(false);

        // Size the progress bar to the intrinsic size of its image.
        Drawable drawable = getContext().getResources().getDrawable(com.ixriza.news.base.R.drawable.common_loading_dialog_progress_image);
        progressBar = (ProgressBar) findViewById(com.ixriza.news.base.R.id.progress_bar);
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        // Drawable reports -1 when it has no intrinsic size, which as a layout dimension means
        // MATCH_PARENT.
        layoutParams.width = drawable.getIntrinsicWidth();
        layoutParams.height = drawable.getIntrinsicHeight();
        progressBar.setLayoutParams(layoutParams);
    }

    private ProgressBar progressBar;

}
