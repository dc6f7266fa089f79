/*
 * Shows each string of the list as one grid cell. The cell layout's root is a TextView, which is
 * reused through convertView and given the string at that position.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronix.R;
import com.garronix.utils.Util;

import java.util.ArrayList;

/**
 * 关键字网格适配器，每格一个关键字；点击由GridView的OnItemClickListener处理
 */
public class GridViewClassifyAdapter extends CommonBaseAdapter<String> {

    public GridViewClassifyAdapter(ArrayList<String> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.grid_keyword_item, null);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
