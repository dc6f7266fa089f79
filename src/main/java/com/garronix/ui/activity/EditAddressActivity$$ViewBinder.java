/*
 * Binds the edit-address screen's layout into an EditAddressActivity. bind finds each required
 * view by id and casts it into the matching field. It then attaches click forwarding for the
 * province, city and county rows and the header's right text, and all four forward to the
 * activity's single onClick. unbind clears the same eight fields that bind filled.
 */
package com.garronix.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.customview.CustomItemLayout;

public class EditAddressActivity$$ViewBinder<T extends EditAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the given description in
    // its message when the id is missing from the layout, so a renamed id breaks at bind time
    // instead of later as a null field.
    View view;
    view = finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
    target.head_view = finder.castView(view, R.id.head_view, "field 'head_view'");
    view = finder.findRequiredView(source, R.id.custom_consignee, "field 'custom_consignee'");
    target.custom_consignee = finder.castView(view, R.id.custom_consignee, "field 'custom_consignee'");
    view = finder.findRequiredView(source, R.id.custom_phone, "field 'custom_phone'");
    target.custom_phone = finder.castView(view, R.id.custom_phone, "field 'custom_phone'");
    view = finder.findRequiredView(source, R.id.custom_mailcode, "field 'custom_mailcode'");
    target.custom_mailcode = finder.castView(view, R.id.custom_mailcode, "field 'custom_mailcode'");
    view = finder.findRequiredView(source, R.id.custom_province, "field 'custom_province' and method 'onClick'");
    target.custom_province = finder.castView(view, R.id.custom_province, "field 'custom_province'");
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap on a selector starts only one region request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.custom_city, "field 'custom_city' and method 'onClick'");
    target.custom_city = finder.castView(view, R.id.custom_city, "field 'custom_city'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_address_detail, "field 'et_address_detail'");
    target.et_address_detail = finder.castView(view, R.id.et_address_detail, "field 'et_address_detail'");
    view = finder.findRequiredView(source, R.id.custom_county, "field 'custom_county' and method 'onClick'");
    target.custom_county = finder.castView(view, R.id.custom_county, "field 'custom_county'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The header's right text has no field of its own and is bound only for clicks; tapping it
    // reaches onClick, which clears the request map and submits the form.
    view = finder.findRequiredView(source, R.id.tv_head_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled here, so the activity stops holding its views; the click
    // listeners attached in bind stay on the views themselves.
    target.head_view = null;
    target.custom_consignee = null;
    target.custom_phone = null;
    target.custom_mailcode = null;
    target.custom_province = null;
    target.custom_city = null;
    target.et_address_detail = null;
    target.custom_county = null;
  }
}
