/*
 * Wires the order-confirmation activity to its layout. bind looks up each view by id in source,
 * casts it to the type of the matching field on target and stores it. It also attaches click
 * listeners that all forward to target.onClick. Fourteen fields are bound, and seven views get a
 * listener, four of them without any field. unbind only nulls those fourteen fields, so bind must
 * run before any field is used.
 */
package com.garronix.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.customview.CustomItemLayout;
import com.garronix.ui.customview.CustomListView;

public class UserSubmitOrderActivity$$ViewBinder<T extends UserSubmitOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids makes binding fail
   * instead of leaving a field null. The quoted string only names the field or method in that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.ll_goods_list, "field 'll_goods_list'");
    target.ll_goods_list = finder.castView(view, R.id.ll_goods_list, "field 'll_goods_list'");
    view = finder.findRequiredView(source, R.id.rb_wx, "field 'rb_wx'");
    target.rb_wx = finder.castView(view, R.id.rb_wx, "field 'rb_wx'");
    view = finder.findRequiredView(source, R.id.rb_ali, "field 'rb_ali'");
    target.rb_ali = finder.castView(view, R.id.rb_ali, "field 'rb_ali'");
    view = finder.findRequiredView(source, R.id.custom_sum_price, "field 'custom_sum_price'");
    target.custom_sum_price = finder.castView(view, R.id.custom_sum_price, "field 'custom_sum_price'");
    // This view is both stored in a field and given a listener, so one lookup serves both and the
    // message names both.
    view = finder.findRequiredView(source, R.id.custom_deliver_way, "field 'custom_deliver_way' and method 'onClick'");
    target.custom_deliver_way = finder.castView(view, R.id.custom_deliver_way, "field 'custom_deliver_way'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // target.onClick once. The clicked View itself is passed on, which is how onClick tells the
    // seven sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_select_coupon, "field 'custom_select_coupon' and method 'onClick'");
    target.custom_select_coupon = finder.castView(view, R.id.custom_select_coupon, "field 'custom_select_coupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consignee, "field 'tv_consignee'");
    target.tv_consignee = finder.castView(view, R.id.tv_consignee, "field 'tv_consignee'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = finder.castView(view, R.id.tv_mobile, "field 'tv_mobile'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_settlement, "field 'tv_settlement' and method 'onClick'");
    target.tv_settlement = finder.castView(view, R.id.tv_settlement, "field 'tv_settlement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sum_text, "field 'tv_sum_text'");
    target.tv_sum_text = finder.castView(view, R.id.tv_sum_text, "field 'tv_sum_text'");
    view = finder.findRequiredView(source, R.id.tv_sum_price, "field 'tv_sum_price'");
    target.tv_sum_price = finder.castView(view, R.id.tv_sum_price, "field 'tv_sum_price'");
    view = finder.findRequiredView(source, R.id.tv_include_freight, "field 'tv_include_freight'");
    target.tv_include_freight = finder.castView(view, R.id.tv_include_freight, "field 'tv_include_freight'");
    // From here on the views have no field; the listener is the only thing bound, which is why the
    // description names just the method.
    view = finder.findRequiredView(source, R.id.ll_address_select, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address_select_title, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wx_item, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ali_item, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only fields are cleared here; the click listeners set in bind stay on their views and still
   * reach target.
   */
  @Override public void unbind(T target) {
    target.head_view = null;
    target.ll_goods_list = null;
    target.rb_wx = null;
    target.rb_ali = null;
    target.custom_sum_price = null;
    target.custom_deliver_way = null;
    target.custom_select_coupon = null;
    target.tv_consignee = null;
    target.tv_mobile = null;
    target.tv_address = null;
    target.tv_settlement = null;
    target.tv_sum_text = null;
    target.tv_sum_price = null;
    target.tv_include_freight = null;
  }
}
