/*
 * Connects MyFragment to its layout by setting ten fields from views found by id and routing
 * clicks from ten views to the fragment's single onClick, which switches on the view id. Eight
 * views are both a field and a click target; tv_user_name and rl_box are fields only, and
 * tv_call_phone and iv_settings are click targets only. Each listener is ButterKnife's debouncing
 * listener, so a fast double tap does not run onClick twice. unbind sets the ten fields to null
 * and leaves the listeners on the views.
 */
package com.garronix.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;
import com.garronix.ui.customview.CircleImageView;
import com.garronix.ui.customview.CustomItemLayout;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so the error for a missing view says
    // what needed it.
    view = finder.findRequiredView(source, R.id.custom_my_shopcart, "field 'custom_my_shopcart' and method 'onClick'");
    target.custom_my_shopcart = finder.castView(view, R.id.custom_my_shopcart, "field 'custom_my_shopcart'");
    // The listener captures the final target and passes the tapped view on, so onClick can tell
    // the ten sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as above: look up the view, store it in the field, then attach a forwarding
    // click listener.
    view = finder.findRequiredView(source, R.id.custom_my_order, "field 'custom_my_order' and method 'onClick'");
    target.custom_my_order = finder.castView(view, R.id.custom_my_order, "field 'custom_my_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_my_favorite, "field 'custom_my_favorite' and method 'onClick'");
    target.custom_my_favorite = finder.castView(view, R.id.custom_my_favorite, "field 'custom_my_favorite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_my_info, "field 'custom_my_info' and method 'onClick'");
    target.custom_my_info = finder.castView(view, R.id.custom_my_info, "field 'custom_my_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_my_address, "field 'custom_my_address' and method 'onClick'");
    target.custom_my_address = finder.castView(view, R.id.custom_my_address, "field 'custom_my_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_my_message, "field 'custom_my_message' and method 'onClick'");
    target.custom_my_message = finder.castView(view, R.id.custom_my_message, "field 'custom_my_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_my_coupon, "field 'custom_my_coupon' and method 'onClick'");
    target.custom_my_coupon = finder.castView(view, R.id.custom_my_coupon, "field 'custom_my_coupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The avatar image is clickable as well as stored, so tapping the photo reaches onClick.
    view = finder.findRequiredView(source, R.id.custom_circle_img, "field 'custom_circle_img' and method 'onClick'");
    target.custom_circle_img = finder.castView(view, R.id.custom_circle_img, "field 'custom_circle_img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are stored without a click listener.
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.rl_box, "field 'rl_box'");
    target.rl_box = finder.castView(view, R.id.rl_box, "field 'rl_box'");
    // Click-only views: they have a listener but no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_settings, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still point at the
   * target.
   */
  @Override public void unbind(T target) {
    target.custom_my_shopcart = null;
    target.custom_my_order = null;
    target.custom_my_favorite = null;
    target.custom_my_info = null;
    target.custom_my_address = null;
    target.custom_my_message = null;
    target.custom_my_coupon = null;
    target.custom_circle_img = null;
    target.tv_user_name = null;
    target.rl_box = null;
  }
}
