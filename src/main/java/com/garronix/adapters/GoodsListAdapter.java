/*
 * Lists advertisement images under a single header row. Position 0 is always the header, inflated
 * anew each time. Every later position shows list entry position - 1. Each such row reuses a
 * recycled view through its ViewHolder tag and is sized to the ad's own proportions. Count and
 * view-type count are both one more than the base values, making room for the header row and its
 * type.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronix.R;
import com.garronix.beans.Advertisement;
import com.garronix.image.Imageloader;
import com.garronix.utils.Util;

import java.util.ArrayList;

public class GoodsListAdapter extends CommonBaseAdapter {
    private static final int TYPE_STAR_ITEM = 0;
    private static final int TYPE_GOODS_ITEM = 1;

    public GoodsListAdapter(ArrayList<Advertisement> list, Activity context) {
        super(list, context);
    }

    @Override
    public int getCount() {
        // One extra row for the header; e.g. five ads give six rows, and position 1 shows ad 0.
        return super.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_STAR_ITEM;
            default:
                return TYPE_GOODS_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_STAR_ITEM:
                convertView = Util.inflateView(activity, R.layout.list_star_item, null);

                break;
            default:
                ViewHolder holder;
                Advertisement good = (Advertisement) list.get(position - 1);
                // This fresh holder is kept only when a new row is inflated. A recycled row
                // replaces it with the holder from its tag.
                holder = new ViewHolder();

                if (convertView == null) {
                    convertView = Util.inflateView(activity, R.layout.list_new_goods_item, null);
                    holder.niv_goods = (ImageView) convertView.findViewById(R.id.niv_goods);
                    holder.rl_box = (RelativeLayout) convertView.findViewById(R.id.rl_box);
                    // The box is hidden once at inflation, and recycled rows keep it hidden.
                    holder.rl_box.setVisibility(View.GONE);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Height is recomputed on every call because a recycled row may have shown an ad
                // with different proportions.
                int height = Util.getScaleHeight(activity, good.width, good.height);
                AbsListView.LayoutParams abs = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, height);
                convertView.setLayoutParams(abs);


                // ad_code is appended to the fixed image folder path to form the URL, and the
                // placeholder shows until it loads.
                Imageloader.loadImg(activity, String.format("%s%s", "http://api.shop.example/data/afficheimg/", good.ad_code), holder.niv_goods, R.mipmap.placeholder180);

                break;
        }

        return convertView;
    }

    /**
     * Keeps the row's image and box views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView niv_goods;
        RelativeLayout rl_box;
        TextView goods_price;
        TextView tv_goods_name;
        TextView tv_goods_discount;
    }


}
