/*
 * Connects an EditShopCartAdapter row holder to the views of its row layout. bind looks up six
 * views by id inside source and stores each one, cast to its field's type, in the holder. unbind
 * clears the same six fields. ButterKnife.bind(holder, view) in the holder's constructor reaches
 * bind, so the holder's fields are set before the adapter reads them.
 */
package com.garronix.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garronix.R;

public class EditShopCartAdapter$ViewHolder$$ViewBinder<T extends EditShopCartAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description if the id is absent from source.
     * castView fails the same way on a type mismatch. A layout missing any of these ids therefore
     * fails at bind time, not later through a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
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
    }

    /**
     * Sets each field back to null so the holder no longer references the row's views.
     */
    @Override public void unbind(T target) {
        target.cb_select = null;
        target.iv_goods_pic = null;
        target.tv_goods_name = null;
        target.tv_color_dec = null;
        target.tv_count_dec = null;
        target.tv_goods_price = null;
    }
}
