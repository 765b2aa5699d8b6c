/*
 * Gives the permission framework a reason dialog to show when a gallery photo needs storage
 * access. The dialog shows the request's message and confirm text with a storage icon. Cancelling
 * it dismisses the dialog, shows the refused toast and finishes the hosting activity.
 */
package com.ixriza.news.news.content.gallery;

import android.app.Activity;
import android.view.View;

import com.ixriza.app.framework.permission.DialogFactory;
import com.ixriza.app.framework.permission.PermissionDialog;
import com.ixriza.app.framework.permission.PermissionRequest;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.notify.ToastUtils;

/**
 * @Explain 轮播图像保存时请求SdCard权限的对话框生成工厂类
 */
public final class GalleryPermissionDialogFactory implements DialogFactory {

    @Override
    public final PermissionDialog createDialog(final Activity activity, final PermissionRequest request)
    {
        // The builder carries the activity as context and the params; the dialog is then built
        // straight from them once the params are filled.
        GalleryPermissionRequestReasonDialog.ReasonDialogBuilder builder = new GalleryPermissionRequestReasonDialog.ReasonDialogBuilder(activity);
        builder.params.confirmText = request.confirmText;
        builder.params.iconRes = R.drawable.permission_external_icon;
        builder.params.message = request.message;
        GalleryPermissionRequestReasonDialog dialog = new GalleryPermissionRequestReasonDialog(builder.context, builder.params);
        final PermissionDialog permissionDialog = dialog;
        builder.dialog = dialog;
        // Cancelling ends the whole screen, not just the request: after the toast, the activity is
        // finished when one was passed in.
        dialog.cancelListener = new PermissionDialog.CancelListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                ToastUtils.showResultToastRes(false, R.string.news_permission_refused_tooltip);
                if (activity != null) {
                    activity.finish();
                }
            }
        };
        return dialog;
    }
}
