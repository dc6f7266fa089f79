/*
 * Binds the eight view fields of HomeListAdapter.ViewHolder and clears them again. bind looks each
 * resource id up in the source, casts the view to the field's type and stores it; unbind sets the
 * same eight fields to null so the holder stops referring to those views. The holder's constructor
 * reaches this through ButterKnife.bind.
 */
package com.garronix.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garronix.R;

public class HomeListAdapter$ViewHolder$$ViewBinder<T extends HomeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if the id is absent from the inflated
   * layout, so every id here must exist in the goods-row layout; castView fails likewise when the
   * view is of another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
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
   * Must clear the same set of fields that bind fills; a field added to one method needs adding to
   * the other.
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
