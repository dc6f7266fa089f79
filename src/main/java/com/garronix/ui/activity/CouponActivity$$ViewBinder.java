/*
 * Binds CouponActivity's layout views into its fields by resource id, sends clicks on the two tab
 * boxes to its onClick, and clears those fields again in unbind. Each lookup is required, so a
 * layout without one of these ids fails during bind, and the quoted field or method text names
 * what was missing.
 */
package com.garronix.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.tv_valid_title, "field 'tv_valid_title'");
    target.tv_valid_title = finder.castView(view, R.id.tv_valid_title, "field 'tv_valid_title'");
    view = finder.findRequiredView(source, R.id.tv_invalid_title, "field 'tv_invalid_title'");
    target.tv_invalid_title = finder.castView(view, R.id.tv_invalid_title, "field 'tv_invalid_title'");
    // The two underline views are stored as plain View, so no cast is needed, unlike the typed
    // fields above.
    view = finder.findRequiredView(source, R.id.view_line_valid, "field 'view_line_valid'");
    target.view_line_valid = view;
    view = finder.findRequiredView(source, R.id.view_line_invalid, "field 'view_line_invalid'");
    target.view_line_invalid = view;
    view = finder.findRequiredView(source, R.id.vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_valid_box, "method 'onClick'");
    // Each tap is forwarded to target.onClick only after the debouncing listener has filtered out
    // repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invalid_box, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six view fields are cleared; the click listeners stay attached to their views.
    target.head_view = null;
    target.tv_valid_title = null;
    target.tv_invalid_title = null;
    target.view_line_valid = null;
    target.view_line_invalid = null;
    target.viewPager = null;
  }
}
