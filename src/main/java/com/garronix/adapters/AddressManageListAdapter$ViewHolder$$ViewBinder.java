/*
 * Looks up six required views in a source by resource id and stores each, cast to its field's
 * type, in the row holder's matching field; unbind clears the same six fields.
 */
package com.garronix.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garronix.R;

public class AddressManageListAdapter$ViewHolder$$ViewBinder<T extends AddressManageListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>  {

  /**
   * Each lookup passes a description naming the field, which ButterKnife uses in the error it
   * raises when a required view is absent from the inflated row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cb_select'");
    target.cb_select = finder.castView(view, R.id.cb_select, "field 'cb_select'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'");
    target.tv_user_phone = finder.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'");
    view = finder.findRequiredView(source, R.id.tv_user_address, "field 'tv_user_address'");
    target.tv_user_address = finder.castView(view, R.id.tv_user_address, "field 'tv_user_address'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btn_edit'");
    target.btn_edit = finder.castView(view, R.id.btn_edit, "field 'btn_edit'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views; any later access to these
   * fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.cb_select = null;
    target.tv_user_name = null;
    target.tv_user_phone = null;
    target.tv_user_address = null;
    target.btn_edit = null;
    target.btn_delete = null;
  }
}
