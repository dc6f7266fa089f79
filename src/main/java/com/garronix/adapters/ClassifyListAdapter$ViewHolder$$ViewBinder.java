/*
 * Binds the eight views of a two-column goods row to the fields of a
 * ClassifyListAdapter.ViewHolder, and releases them again. bind looks up each view by id in the
 * source through the ButterKnife Finder, then casts it to the type of its field. unbind clears the
 * same eight fields.
 */
package com.garronix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garronix.R;

public class ClassifyListAdapter$ViewHolder$$ViewBinder<T extends ClassifyListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines handles one field: findRequiredView fails with the quoted field description
   * if the id is absent from the source, and castView then assigns the view with the field's type.
   * The order runs container, picture, name, price, left before right.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_goods_left, "field 'll_goods_left'");
    target.ll_goods_left = finder.castView(view, R.id.ll_goods_left, "field 'll_goods_left'");
    view = finder.findRequiredView(source, R.id.ll_goods_right, "field 'll_goods_right'");
    target.ll_goods_right = finder.castView(view, R.id.ll_goods_right, "field 'll_goods_right'");
    view = finder.findRequiredView(source, R.id.iv_goods_pic_left, "field 'iv_goods_pic_left'");
    target.iv_goods_pic_left = finder.castView(view, R.id.iv_goods_pic_left, "field 'iv_goods_pic_left'");
    view = finder.findRequiredView(source, R.id.iv_goods_pic_right, "field 'iv_goods_pic_right'");
    target.iv_goods_pic_right = finder.castView(view, R.id.iv_goods_pic_right, "field 'iv_goods_pic_right'");
    view = finder.findRequiredView(source, R.id.tv_goods_name_left, "field 'tv_goods_name_left'");
    target.tv_goods_name_left = finder.castView(view, R.id.tv_goods_name_left, "field 'tv_goods_name_left'");
    view = finder.findRequiredView(source, R.id.tv_goods_name_right, "field 'tv_goods_name_right'");
    target.tv_goods_name_right = finder.castView(view, R.id.tv_goods_name_right, "field 'tv_goods_name_right'");
    view = finder.findRequiredView(source, R.id.tv_goods_price_left, "field 'tv_goods_price_left'");
    target.tv_goods_price_left = finder.castView(view, R.id.tv_goods_price_left, "field 'tv_goods_price_left'");
    view = finder.findRequiredView(source, R.id.tv_goods_price_right, "field 'tv_goods_price_right'");
    target.tv_goods_price_right = finder.castView(view, R.id.tv_goods_price_right, "field 'tv_goods_price_right'");
  }

  /**
   * Sets to null every field that bind assigned, so a holder kept after unbinding no longer refers
   * to the row's views.
   */
  @Override public void unbind(T target) {
    target.ll_goods_left = null;
    target.ll_goods_right = null;
    target.iv_goods_pic_left = null;
    target.iv_goods_pic_right = null;
    target.tv_goods_name_left = null;
    target.tv_goods_name_right = null;
    target.tv_goods_price_left = null;
    target.tv_goods_price_right = null;
  }
}
