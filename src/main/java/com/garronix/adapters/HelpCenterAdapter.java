/*
 * Binds each help entry's title and content to one row. It uses the ViewHolder pattern, so
 * findViewById runs only when a row is first inflated.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronix.R;
import com.garronix.beans.HelpCenter;
import com.garronix.utils.Util;

import java.util.ArrayList;

/**
 * 帮助中心列表适配器，每行显示标题和内容
 */
public class HelpCenterAdapter extends CommonBaseAdapter<HelpCenter> {

    public HelpCenterAdapter(Activity activity, ArrayList<HelpCenter> list) {
        super(list, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.list_help_center_item, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_help_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_help_content);
            // Stores the holder on the view, so a recycled row takes the else branch and skips the
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row is refilled on every call, since a recycled view still shows the previous
        // entry's text.
        HelpCenter helpCenter = list.get(position);
        holder.tv_title.setText(helpCenter.title);
        holder.tv_content.setText(helpCenter.content);
        return convertView;
    }

    /**
     * Caches the two text views of one row.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_content;
    }
}
