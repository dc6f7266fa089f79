/*
 * Keeps a single popup, shown at the bottom of the current activity's window with full width and
 * content height; showing a new one first dismisses the old one. The dismiss listener is held
 * statically and each show clears it, so setListener has to be called after show to apply to that
 * popup.
 */
package com.garronix.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garronix.application.AppApplication;

/**
 * 底部弹出框，同一时间只显示一个
 */
public class PopupWindowUtil {

    private static PopupWindow popupWindow;
    private static OnDismissListener listener;

    /**
     * 在当前Activity底部显示，点击外部消失
     */
    public static void show(View view) {
        dismiss();
        // 监听在show之后设置，上一个弹出框的监听不再使用
        listener = null;
        Activity activity = AppApplication.getInstance().getCurrentActivity();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the transparent background, this lets a tap outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The static field is read at dismiss time, so whichever listener is set at that
                // moment gets the call.
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static void dismiss() {
        // The reference is kept after dismiss and is only replaced by the next show.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static void setListener(OnDismissListener onDismissListener) {
        listener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
