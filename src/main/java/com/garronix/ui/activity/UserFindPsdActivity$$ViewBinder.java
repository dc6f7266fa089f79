/*
 * Connects UserFindPsdActivity to its layout. It finds the header and the four input fields by id
 * and assigns them to the activity. It then attaches click listeners so that the get-code button
 * calls getPhoneCode and the reset button calls resetPsd. unbind clears the five view fields but
 * does not remove the listeners from the buttons.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;
import com.garronix.ui.customview.CustomEditText;
import com.garronix.ui.customview.CustomHeadView;

public class UserFindPsdActivity$$ViewBinder<T extends UserFindPsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.custom_checked_phone, "field 'custom_checked_phone'");
    target.custom_checked_phone = finder.castView(view, R.id.custom_checked_phone, "field 'custom_checked_phone'");
    view = finder.findRequiredView(source, R.id.custom_user_phonecode, "field 'custom_user_phonecode'");
    target.custom_user_phonecode = finder.castView(view, R.id.custom_user_phonecode, "field 'custom_user_phonecode'");
    view = finder.findRequiredView(source, R.id.custom_new_psd, "field 'custom_new_psd'");
    target.custom_new_psd = finder.castView(view, R.id.custom_new_psd, "field 'custom_new_psd'");
    view = finder.findRequiredView(source, R.id.custom_confirm_new_psd, "field 'custom_confirm_new_psd'");
    target.custom_confirm_new_psd = finder.castView(view, R.id.custom_confirm_new_psd, "field 'custom_confirm_new_psd'");
    // The two buttons are never stored on the activity; they are looked up only to attach
    // listeners, and the quoted text names the target method in any missing-view error.
    view = finder.findRequiredView(source, R.id.btn_get_code, "method 'getPhoneCode'");
    // DebouncingOnClickListener ignores a click that comes right after one already handled, so a
    // quick double tap triggers getPhoneCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getPhoneCode();
      }
    });
    view = finder.findRequiredView(source, R.id.reset_psw_btn, "method 'resetPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.resetPsd();
      }
    });
  }

  /**
   * Only fields are reset; the anonymous listeners still hold target until the button views
   * themselves are released.
   */
  @Override public void unbind(T target) {
    target.head_view = null;
    target.custom_checked_phone = null;
    target.custom_user_phonecode = null;
    target.custom_new_psd = null;
    target.custom_confirm_new_psd = null;
  }
}
