/*
 * Connects UserSettingActivity's three item rows and its header to the layout. It routes clicks on
 * those three rows and on the logout text to a single onClick method, which tells them apart by
 * view id. unbind then clears the four field references.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.customview.CustomItemLayout;

// Generated code from Butter Knife. Do not modify!
public class UserSettingActivity$$ViewBinder<T extends UserSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.custom_about_us, "field 'custom_about_us' and method 'onClick'");
    target.custom_about_us = finder.castView(view, R.id.custom_about_us, "field 'custom_about_us'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_help_center, "field 'custom_help_center' and method 'onClick'");
    target.custom_help_center = finder.castView(view, R.id.custom_help_center, "field 'custom_help_center'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_clear_cache, "field 'custom_clear_cache' and method 'onClick'");
    target.custom_clear_cache = finder.castView(view, R.id.custom_clear_cache, "field 'custom_clear_cache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The logout text has no field, so only its click listener is attached.
    view = finder.findRequiredView(source, R.id.tv_login_out, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners stay attached to the views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.head_view = null;
    target.custom_about_us = null;
    target.custom_help_center = null;
    target.custom_clear_cache = null;
  }
}
