/*
 * Wires the login screen's views to a UserLoginActivity. bind looks up three view fields and six
 * clickable views in the source by id, casts the fields and stores them on the target, and routes
 * each click to a target method. The three social-login icons share onClick, which receives the
 * clicked view so the activity can branch on its id. unbind later clears the stored view fields.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;

public class UserLoginActivity$$ViewBinder<T extends com.garronix.ui.activity.UserLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every listed id
    // must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.custom_login_user, "field 'custom_login_user'");
    target.custom_login_user = finder.castView(view, R.id.custom_login_user, "field 'custom_login_user'");
    view = finder.findRequiredView(source, R.id.custom_login_psd, "field 'custom_login_psd'");
    target.custom_login_psd = finder.castView(view, R.id.custom_login_psd, "field 'custom_login_psd'");
    view = finder.findRequiredView(source, R.id.tv_login_btn, "method 'submit'");
    // The debouncing listener drops a repeated click that arrives before the first one has been
    // handled, so a quick double tap runs submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submit();
      }
    });
    // The WeChat, QQ and Sina icons each get their own listener instance but all call the same
    // onClick with the tapped view.
    view = finder.findRequiredView(source, R.id.iv_log_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_log_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_log_sina, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reg_free, "method 'goReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goReg();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_psd, "method 'gofindPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gofindPsd();
      }
    });
  }

  /**
   * Only the three view fields are cleared; the click listeners stay attached to their views and
   * still reference the target.
   */
  @Override public void unbind(T target) {
    target.head_view = null;
    target.custom_login_user = null;
    target.custom_login_psd = null;
  }
}
