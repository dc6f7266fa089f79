/*
 * Builds every grid cell from new views, ignoring convertView: a LinearLayout wrapping one
 * ImageView whose picture is loaded from attrs.image appended to the API base URL. The cell whose
 * position equals selectedPosition gets the border_dc48 background and every other cell gets
 * border_ddd, so exactly one cell is highlighted when selectedPosition lies within the list.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garronix.R;
import com.garronix.beans.GoodsDetail;
import com.garronix.image.Imageloader;
import com.garronix.utils.LogUtil;

import java.util.ArrayList;

public class GridViewGoodsImgAdapter extends CommonBaseAdapter<GoodsDetail.Attrs> {


    /**
     * Fixed at construction, and this class has no setter, so moving the highlight means building
     * a new adapter.
     */
    private int selectedPosition;

    public GridViewGoodsImgAdapter(ArrayList<GoodsDetail.Attrs> list, Activity activity, int selectedPosition) {
        super(list, activity);
        this.selectedPosition = selectedPosition;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsDetail.Attrs attrs = list.get(position);
        ImageView imageView = new ImageView(activity);
        LinearLayout ll_root = new LinearLayout(activity);
        if (position == selectedPosition) {
            ll_root.setBackgroundResource(R.drawable.border_dc48);
        } else {
            ll_root.setBackgroundResource(R.drawable.border_ddd);
        }

        // attrs.image is a path relative to the API host and is appended to that base URL as is.
        Imageloader.loadImg(activity, String.format("%s%s", "http://api.shop.example/", attrs.image), imageView, R.mipmap.placeholder100);

        // The root is a direct child of the grid and so needs AbsListView.LayoutParams; the image
        // sits inside the LinearLayout and needs LinearLayout.LayoutParams, using the smaller dp80
        // size against the root's dp82.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) activity.getResources().getDimension(R.dimen.dp82), (int) activity.getResources().getDimension(R.dimen.dp82));
        ll_root.setLayoutParams(lp);
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.dp80), (int) activity.getResources().getDimension(R.dimen.dp80)));

        ll_root.addView(imageView);
        ll_root.setGravity(Gravity.CENTER);
        LogUtil.e(TAG, list.size() + ";" + list.get(position));
        return ll_root;
    }
}
