/*
 * Keeps at most one cancelable progress dialog, shown over the activity the application reports as
 * current; each show first removes any dialog already up.
 */
package com.garronix.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.garronix.R;
import com.garronix.application.AppApplication;

/**
 * 加载中对话框，显示在当前Activity上
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show() {
        dismiss();
        Activity activity = AppApplication.getInstance().getCurrentActivity();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading_dialog_msg));
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a later dismiss finds
        // nothing to close.
        dialog = null;
    }
}
