/*
 * Fills shopping-cart rows for an edit screen from a list of Goods. getView inflates the row
 * layout only when the list passes no recycled view. It binds that view into a ViewHolder kept as
 * the view's tag, then writes every field from the Goods at that position. As a result, a recycled
 * row never shows the previous item's data. The list and activity are held by CommonBaseAdapter
 * through the constructor.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Goods;
import com.garronix.image.Imageloader;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;

import java.util.ArrayList;

public class EditShopCartAdapter extends CommonBaseAdapter<Goods> {

    /**
     * Passes the arguments to the superclass in reversed order, list first.
     */
    public EditShopCartAdapter(Activity context, ArrayList<Goods> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Goods good = list.get(position);

        // A recycled convertView already carries its holder in the tag, so only a new view needs
        // inflating and binding.
        if (convertView == null) {

            convertView = Util.inflateView(activity, R.layout.list_edit_shopcart_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LogUtil.e(TAG, "" + good.is_check);

        // Both branches are needed because a recycled row may still be checked from the item it
        // showed before.
        if (good.is_check) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }

        // goods_img is appended to the fixed host prefix, and the placeholder shows until the
        // image loads.
        Imageloader.loadImg(activity, String.format("%s%s", "http://api.shop.example/", good.goods_img), holder.iv_goods_pic, R.mipmap.placeholder100);
        holder.tv_goods_name.setText(good.goods_name);
        holder.tv_color_dec.setText(String.format("颜色分类: %s", good.goods_attr_str));
        // Quantity shows with an x prefix, e.g. goods_number 2 gives "数量: x2".
        holder.tv_count_dec.setText(String.format("数量: x%s", good.goods_number));
        holder.tv_goods_price.setText(String.format("￥%s", Util.formatDouble(good.goods_price)));

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.cb_select)
        CheckBox cb_select;
        @Bind(R.id.iv_goods_pic)
        ImageView iv_goods_pic;
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;
        @Bind(R.id.tv_color_dec)
        TextView tv_color_dec;
        @Bind(R.id.tv_count_dec)
        TextView tv_count_dec;
        @Bind(R.id.tv_goods_price)
        TextView tv_goods_price;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
