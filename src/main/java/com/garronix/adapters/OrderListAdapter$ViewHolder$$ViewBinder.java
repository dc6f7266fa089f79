/*
 * Fills the nine widget fields of an order-row holder from a row view, and clears them again. bind
 * looks up each id in source through the ButterKnife Finder, then casts the found view to the
 * field's declared type; the quoted field text is what its error messages name. unbind sets the
 * same nine fields back to null, so the two methods must list the same fields.
 */
package com.garronix.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garronix.R;

public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so every id below
    // must exist in list_order_item's layout.
    view = finder.findRequiredView(source, R.id.ll_goods_box, "field 'll_goods_box'");
    // castView checks the view against the field type; a layout that puts a different widget class
    // under this id makes binding fail with this description.
    target.ll_goods_box = (LinearLayout) finder.castView(view, R.id.ll_goods_box, "field 'll_goods_box'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = (TextView) finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
    target.tv_order_status = (TextView) finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
    view = finder.findRequiredView(source, R.id.tv_order_desc, "field 'tv_order_desc'");
    target.tv_order_desc = (TextView) finder.castView(view, R.id.tv_order_desc, "field 'tv_order_desc'");
    view = finder.findRequiredView(source, R.id.rl_wait_pay, "field 'rl_wait_pay'");
    target.rl_wait_pay = (RelativeLayout) finder.castView(view, R.id.rl_wait_pay, "field 'rl_wait_pay'");
    view = finder.findRequiredView(source, R.id.btn_order_cancel, "field 'btn_order_cancel'");
    target.btn_order_cancel = (Button) finder.castView(view, R.id.btn_order_cancel, "field 'btn_order_cancel'");
    view = finder.findRequiredView(source, R.id.btn_order_pay, "field 'btn_order_pay'");
    target.btn_order_pay = (Button) finder.castView(view, R.id.btn_order_pay, "field 'btn_order_pay'");
    view = finder.findRequiredView(source, R.id.rl_pay_success, "field 'rl_pay_success'");
    target.rl_pay_success = (RelativeLayout) finder.castView(view, R.id.rl_pay_success, "field 'rl_pay_success'");
    view = finder.findRequiredView(source, R.id.btn_order_delete, "field 'btn_order_delete'");
    target.btn_order_delete = (Button) finder.castView(view, R.id.btn_order_delete, "field 'btn_order_delete'");
  }

  /**
   * Drops every view reference that bind set so the holder no longer keeps the row's views; a
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ll_goods_box = null;
    target.tv_order_num = null;
    target.tv_order_status = null;
    target.tv_order_desc = null;
    target.rl_wait_pay = null;
    target.btn_order_cancel = null;
    target.btn_order_pay = null;
    target.rl_pay_success = null;
    target.btn_order_delete = null;
  }
}
