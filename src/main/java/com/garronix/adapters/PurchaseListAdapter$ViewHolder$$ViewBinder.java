/*
 * Fills the twelve widget fields of a PurchaseListAdapter row holder from a view, and clears them
 * again. bind finds each id in source with the Finder, failing when one is missing, and casts the
 * result to the field's declared widget type. Both the normal and the edit parts of the row,
 * ll_normal and ll_edit, are bound, so the row layout must contain every one of these ids even
 * where the adapter hides them. unbind nulls the same twelve fields.
 */
package com.garronix.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garronix.R;

public class PurchaseListAdapter$ViewHolder$$ViewBinder<T extends PurchaseListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes a find then a cast; the quoted field text names the field in the error if
    // the id is absent or the view has another type.
    view = finder.findRequiredView(source, R.id.ll_normal, "field 'll_normal'");
    target.ll_normal = (LinearLayout) finder.castView(view, R.id.ll_normal, "field 'll_normal'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'll_edit'");
    target.ll_edit = (LinearLayout) finder.castView(view, R.id.ll_edit, "field 'll_edit'");
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cb_select'");
    target.cb_select = (CheckBox) finder.castView(view, R.id.cb_select, "field 'cb_select'");
    view = finder.findRequiredView(source, R.id.iv_goods_pic, "field 'iv_goods_pic'");
    target.iv_goods_pic = (ImageView) finder.castView(view, R.id.iv_goods_pic, "field 'iv_goods_pic'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_color_dec, "field 'tv_color_dec'");
    target.tv_color_dec = (TextView) finder.castView(view, R.id.tv_color_dec, "field 'tv_color_dec'");
    view = finder.findRequiredView(source, R.id.tv_count_dec, "field 'tv_count_dec'");
    target.tv_count_dec = (TextView) finder.castView(view, R.id.tv_count_dec, "field 'tv_count_dec'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tv_goods_price'");
    target.tv_goods_price = (TextView) finder.castView(view, R.id.tv_goods_price, "field 'tv_goods_price'");
    // The layout must hold an EditText under et_good_num and ImageButtons under ib_minus and
    // ib_plus, or castView fails at bind time.
    view = finder.findRequiredView(source, R.id.et_good_num, "field 'et_good_num'");
    target.et_good_num = (EditText) finder.castView(view, R.id.et_good_num, "field 'et_good_num'");
    view = finder.findRequiredView(source, R.id.ib_minus, "field 'ib_minus'");
    target.ib_minus = (ImageButton) finder.castView(view, R.id.ib_minus, "field 'ib_minus'");
    view = finder.findRequiredView(source, R.id.ib_plus, "field 'ib_plus'");
    target.ib_plus = (ImageButton) finder.castView(view, R.id.ib_plus, "field 'ib_plus'");
    view = finder.findRequiredView(source, R.id.tv_edit_color, "field 'tv_edit_color'");
    target.tv_edit_color = (TextView) finder.castView(view, R.id.tv_edit_color, "field 'tv_edit_color'");
  }

  /**
   * Releases every reference bind set, in the same order; keep this list in step with bind when
   * fields are added or removed.
   */
  @Override public void unbind(T target) {
    target.ll_normal = null;
    target.ll_edit = null;
    target.cb_select = null;
    target.iv_goods_pic = null;
    target.tv_goods_name = null;
    target.tv_color_dec = null;
    target.tv_count_dec = null;
    target.tv_goods_price = null;
    target.et_good_num = null;
    target.ib_minus = null;
    target.ib_plus = null;
    target.tv_edit_color = null;
  }
}
