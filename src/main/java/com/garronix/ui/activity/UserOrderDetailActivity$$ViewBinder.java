/*
 * Binds the order-detail screen's twelve view fields from their layout ids and clears them again
 * on unbind. Each view is looked up as required and cast to the field's declared type before it is
 * stored on the target activity.
 */
package com.garronix.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garronix.R;

public class UserOrderDetailActivity$$ViewBinder<T extends com.garronix.ui.activity.UserOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs one lookup-and-cast pair per field, each keyed by the same resource id. The string passed
   * with each call names the field for the error raised when the view is absent or is of the wrong
   * type. Any layout used with this activity must therefore contain every one of these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The shared local only carries each found view into the cast on the next line. It is
    // overwritten for every field.
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.tv_consignee, "field 'tv_consignee'");
    target.tv_consignee = finder.castView(view, R.id.tv_consignee, "field 'tv_consignee'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = finder.castView(view, R.id.tv_mobile, "field 'tv_mobile'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_order_desc, "field 'tv_order_desc'");
    target.tv_order_desc = finder.castView(view, R.id.tv_order_desc, "field 'tv_order_desc'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status'");
    target.tv_order_status = finder.castView(view, R.id.tv_order_status, "field 'tv_order_status'");
    view = finder.findRequiredView(source, R.id.tv_express_name, "field 'tv_express_name'");
    target.tv_express_name = finder.castView(view, R.id.tv_express_name, "field 'tv_express_name'");
    view = finder.findRequiredView(source, R.id.tv_express_num, "field 'tv_express_num'");
    target.tv_express_num = finder.castView(view, R.id.tv_express_num, "field 'tv_express_num'");
    view = finder.findRequiredView(source, R.id.btn_order_cancel, "field 'btn_order_cancel'");
    target.btn_order_cancel = finder.castView(view, R.id.btn_order_cancel, "field 'btn_order_cancel'");
    view = finder.findRequiredView(source, R.id.btn_order_pay, "field 'btn_order_pay'");
    target.btn_order_pay = finder.castView(view, R.id.btn_order_pay, "field 'btn_order_pay'");
    view = finder.findRequiredView(source, R.id.rl_wait_pay, "field 'rl_wait_pay'");
    target.rl_wait_pay = finder.castView(view, R.id.rl_wait_pay, "field 'rl_wait_pay'");
  }

  /**
   * Nulls the same twelve fields that bind sets, so the activity stops holding view references
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.head_view = null;
    target.tv_consignee = null;
    target.tv_mobile = null;
    target.tv_address = null;
    target.tv_order_desc = null;
    target.tv_order_num = null;
    target.tv_order_status = null;
    target.tv_express_name = null;
    target.tv_express_num = null;
    target.btn_order_cancel = null;
    target.btn_order_pay = null;
    target.rl_wait_pay = null;
  }
}
