/*
 * Fills a ShopCartAdapter.ViewHolder's twelve view fields from a row view and clears them again.
 * bind looks up each field's id in source through the Finder and casts the found view to the
 * field's type, in the same order as the fields are declared in the holder. unbind sets every one
 * of those fields back to null. The string passed with each lookup names the field, and
 * ButterKnife puts it in the error it raises when a required view is missing or has the wrong
 * type.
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

public class ShopCartAdapter$ViewHolder$$ViewBinder<T extends ShopCartAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the holder's constructor calls ButterKnife.bind(this, view), with source being the
   * inflated row. A missing id stops binding at that field with an exception, so every id listed
   * here must exist in the row layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for each lookup and only carries the found view to the cast on the next
    // line.
    View view;
    view = finder.findRequiredView(source, R.id.ll_normal, "field 'll_normal'");
    target.ll_normal = finder.castView(view, R.id.ll_normal, "field 'll_normal'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'll_edit'");
    target.ll_edit = finder.castView(view, R.id.ll_edit, "field 'll_edit'");
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cb_select'");
    target.cb_select = finder.castView(view, R.id.cb_select, "field 'cb_select'");
    view = finder.findRequiredView(source, R.id.iv_goods_pic, "field 'iv_goods_pic'");
    target.iv_goods_pic = finder.castView(view, R.id.iv_goods_pic, "field 'iv_goods_pic'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tv_goods_name'");
    target.tv_goods_name = finder.castView(view, R.id.tv_goods_name, "field 'tv_goods_name'");
    view = finder.findRequiredView(source, R.id.tv_color_dec, "field 'tv_color_dec'");
    target.tv_color_dec = finder.castView(view, R.id.tv_color_dec, "field 'tv_color_dec'");
    view = finder.findRequiredView(source, R.id.tv_count_dec, "field 'tv_count_dec'");
    target.tv_count_dec = finder.castView(view, R.id.tv_count_dec, "field 'tv_count_dec'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tv_goods_price'");
    target.tv_goods_price = finder.castView(view, R.id.tv_goods_price, "field 'tv_goods_price'");
    view = finder.findRequiredView(source, R.id.et_good_num, "field 'et_good_num'");
    target.et_good_num = finder.castView(view, R.id.et_good_num, "field 'et_good_num'");
    view = finder.findRequiredView(source, R.id.ib_minus, "field 'ib_minus'");
    target.ib_minus = finder.castView(view, R.id.ib_minus, "field 'ib_minus'");
    view = finder.findRequiredView(source, R.id.ib_plus, "field 'ib_plus'");
    target.ib_plus = finder.castView(view, R.id.ib_plus, "field 'ib_plus'");
    view = finder.findRequiredView(source, R.id.tv_edit_color, "field 'tv_edit_color'");
    target.tv_edit_color = finder.castView(view, R.id.tv_edit_color, "field 'tv_edit_color'");
  }

  /**
   * Releases the holder's references to the row's views, so those fields read as null until bind
   * runs again.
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
