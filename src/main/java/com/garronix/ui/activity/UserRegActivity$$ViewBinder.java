/*
 * Connects UserRegActivity's annotated fields and click methods to its inflated layout. bind looks
 * up each required view by id, casts it into the matching field, and attaches click listeners to
 * the two buttons. unbind later clears those field references.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;
import com.garronix.ui.customview.CustomEditText;
import com.garronix.ui.customview.CustomHeadView;

// Generated code from Butter Knife. Do not modify!
public class UserRegActivity$$ViewBinder<T extends UserRegActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the description string names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.custom_user_name, "field 'custom_user_name'");
    target.custom_user_name = finder.castView(view, R.id.custom_user_name, "field 'custom_user_name'");
    view = finder.findRequiredView(source, R.id.custom_user_psd, "field 'custom_user_psd'");
    target.custom_user_psd = finder.castView(view, R.id.custom_user_psd, "field 'custom_user_psd'");
    view = finder.findRequiredView(source, R.id.custom_user_phone, "field 'custom_user_phone'");
    target.custom_user_phone = finder.castView(view, R.id.custom_user_phone, "field 'custom_user_phone'");
    view = finder.findRequiredView(source, R.id.custom_user_phonecode, "field 'custom_user_phonecode'");
    target.custom_user_phonecode = finder.castView(view, R.id.custom_user_phonecode, "field 'custom_user_phonecode'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "method 'getPhoneCode'");
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of clicks triggers at most
    // one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getPhoneCode();
      }
    });
    // The submit button is only wired to a method, so it needs no field of its own in the
    // activity.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners already attached to the buttons are left in place.
   */
  @Override public void unbind(T target) {
    target.head_view = null;
    target.custom_user_name = null;
    target.custom_user_psd = null;
    target.custom_user_phone = null;
    target.custom_user_phonecode = null;
  }
}
