/*
 * Binds the box and four text views of a CouponListAdapter.ViewHolder by id through the
 * ButterKnife Finder. The Finder fails with the quoted field description if a view is missing, and
 * casts each view to its field type. unbind clears the same five fields.
 */
package com.garronix.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garronix.R;

public class CouponListAdapter$ViewHolder$$ViewBinder<T extends CouponListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Order of lookups: background box, value, name, validity period, serial.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_box, "field 'll_box'");
    target.ll_box = finder.castView(view, R.id.ll_box, "field 'll_box'");
    view = finder.findRequiredView(source, R.id.tv_coupon_value, "field 'tv_coupon_value'");
    target.tv_coupon_value = finder.castView(view, R.id.tv_coupon_value, "field 'tv_coupon_value'");
    view = finder.findRequiredView(source, R.id.tv_count_name, "field 'tv_count_name'");
    target.tv_count_name = finder.castView(view, R.id.tv_count_name, "field 'tv_count_name'");
    view = finder.findRequiredView(source, R.id.tv_coupon_during, "field 'tv_coupon_during'");
    target.tv_coupon_during = finder.castView(view, R.id.tv_coupon_during, "field 'tv_coupon_during'");
    view = finder.findRequiredView(source, R.id.tv_coupon_num, "field 'tv_coupon_num'");
    target.tv_coupon_num = finder.castView(view, R.id.tv_coupon_num, "field 'tv_coupon_num'");
  }

  /**
   * Sets to null every field assigned in bind.
   */
  @Override public void unbind(T target) {
    target.ll_box = null;
    target.tv_coupon_value = null;
    target.tv_count_name = null;
    target.tv_coupon_during = null;
    target.tv_coupon_num = null;
  }
}
