/*
 * Wires the change-password screen to a UserModifyPsdActivity. bind finds four view fields by id,
 * casts them onto the target, and routes clicks on the header's right text to resetPsd through a
 * debouncing listener. unbind clears those four fields.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;

public class UserModifyPsdActivity$$ViewBinder<T extends com.garronix.ui.activity.UserModifyPsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.custom_original_psd, "field 'custom_original_psd'");
    target.custom_original_psd = finder.castView(view, R.id.custom_original_psd, "field 'custom_original_psd'");
    view = finder.findRequiredView(source, R.id.custom_new_psd, "field 'custom_new_psd'");
    target.custom_new_psd = finder.castView(view, R.id.custom_new_psd, "field 'custom_new_psd'");
    view = finder.findRequiredView(source, R.id.custom_confirm_new_psd, "field 'custom_confirm_new_psd'");
    target.custom_confirm_new_psd = finder.castView(view, R.id.custom_confirm_new_psd, "field 'custom_confirm_new_psd'");
    // The header's right view is the only clickable view bound here; the debouncing listener drops
    // a quick repeated tap, so resetPsd runs once.
    view = finder.findRequiredView(source, R.id.tv_head_right, "method 'resetPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.resetPsd();
      }
    });
  }

  /**
   * Only the field references are cleared; the listener stays on the clicked view.
   */
  @Override public void unbind(T target) {
    target.head_view = null;
    target.custom_original_psd = null;
    target.custom_new_psd = null;
    target.custom_confirm_new_psd = null;
  }
}
