/*
 * Builds and shows a two-button confirm dialog from a custom layout, with the given title, message
 * and button labels. The left button dismisses the dialog and then runs the callback, while the
 * right button only dismisses it.
 */
package com.garronix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garronix.R;

public class ConfirmDialog {

	public static void showConfirmDialog(Activity activity, int titleId, String tips, String rightStr, String leftStr,
			DialogCallBack callBack) {
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		LayoutInflater lay = LayoutInflater.from(activity);
		View viewDialog = lay.inflate(R.layout.dialog_confirm_layout, null);

		TextView tv_left_btn = ((TextView) viewDialog.findViewById(R.id.tv_left_btn));
		TextView tv_right_btn = ((TextView) viewDialog.findViewById(R.id.tv_right_btn));
		TextView tv_content = ((TextView) viewDialog.findViewById(R.id.tv_content));

		tv_left_btn.setText(leftStr);
		tv_right_btn.setText(rightStr);
		tv_content.setText(tips);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.tv_left_btn:
					dialog.dismiss();
					// Dismissal runs before the callback, and callBack must be non-null whenever
					// this button can be pressed.
					callBack.excute();
					break;

				case R.id.tv_right_btn:
					dialog.dismiss();
					break;
				}
			}
		};

		tv_left_btn.setOnClickListener(onClickListener);
		tv_right_btn.setOnClickListener(onClickListener);

		dialog.setTitle(titleId);

		WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
		// The width is the screen width less 100 pixels, so a 1080-pixel screen gives 980.
		layout.width = Util.getScreenWidth(activity) - 100;

		dialog.setContentView(viewDialog, layout);
		dialog.show();
	}

	/**
	 * The action runs only when the left button is pressed.
	 */
	public interface DialogCallBack {
		public void excute();
	}
}
