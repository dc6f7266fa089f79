/*
 * Shows the goods being bought as read-only rows, reusing the shopping-cart row layout. getView
 * takes or creates a holder for the row, hides the checkbox, price and edit controls, and fills
 * picture, name, attribute text and quantity from the Goods at that position.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Goods;
import com.garronix.image.Imageloader;
import com.garronix.utils.Util;

import java.util.ArrayList;

/**
 * 购买商品列表的适配器
 */
public class PurchaseListAdapter extends CommonBaseAdapter<Goods> {

    /**
     * CommonBaseAdapter takes list first and keeps list and activity for getView.
     */
    public PurchaseListAdapter(Activity activity, ArrayList<Goods> list) {
        super(list, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Goods good = list.get(position);
        ViewHolder holder = null;
        // A holder is bound only for a new row; a recycled convertView returns its holder through
        // the tag.
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.list_shopcart_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cart layout's checkbox, price and edit area are hidden on every bind, recycled rows
        // included, so only the normal display part shows.
        holder.cb_select.setVisibility(View.GONE);
        holder.tv_goods_price.setVisibility(View.GONE);
        // goods_img is appended to the site root to form the image URL, with placeholder100 shown
        // until it loads.
        Imageloader.loadImg(activity, String.format("%s%s", "http://api2.shop.example/", good.goods_img), holder.iv_goods_pic, R.mipmap.placeholder100);
        holder.ll_edit.setVisibility(View.GONE);
        holder.ll_normal.setVisibility(View.VISIBLE);
        holder.tv_goods_name.setText(good.goods_name);
        holder.tv_color_dec.setText(String.format("颜色分类: %s", good.goods_attr_str));
        // Quantity here comes from goods_number, and the colour line from goods_attr_str.
        holder.tv_count_dec.setText(String.format("数量: x%s", good.goods_number));
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.ll_normal)
        LinearLayout ll_normal;//正常状态
        @Bind(R.id.ll_edit)
        LinearLayout ll_edit;//编辑状态
        @Bind(R.id.cb_select)
        CheckBox cb_select;//选择是否购买
        @Bind(R.id.iv_goods_pic)
        ImageView iv_goods_pic;//商品的图片
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;//商品的名称
        @Bind(R.id.tv_color_dec)
        TextView tv_color_dec;//商品颜色描述
        @Bind(R.id.tv_count_dec)
        TextView tv_count_dec;//商品数量描述
        @Bind(R.id.tv_goods_price)
        TextView tv_goods_price;//商品价格
        @Bind(R.id.et_good_num)
        EditText et_good_num;//商品数量编辑框
        @Bind(R.id.ib_minus)
        ImageButton ib_minus;//商品数量减
        @Bind(R.id.ib_plus)
        ImageButton ib_plus;//商品数量加
        @Bind(R.id.tv_edit_color)
        TextView tv_edit_color;//选择颜色

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
