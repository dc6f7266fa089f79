/*
 * Feeds an ExpandableListView with two levels: each group row shows one entry of groupData (icon
 * and name), and its children are found in childData under that group's cat_id. Counts, child
 * lookups and child views all go through getChildList, so a group whose cat_id has no map entry
 * shows as a group with no children. Views are reused through convertView and refilled on every
 * call. Ids are plain positions, and hasStableIds returns false.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronix.R;
import com.garronix.beans.ClassifyItem;
import com.garronix.image.Imageloader;
import com.garronix.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类列表适配器：分组为一级分类（图标+名称），子项为二级分类
 * 子项数据按一级分类的cat_id取
 */
public class ClassifyExpandListAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private ArrayList<ClassifyItem> groupData;
    private HashMap<String, ArrayList<ClassifyItem.SubClassify>> childData;

    public ClassifyExpandListAdapter(Activity activity, ArrayList<ClassifyItem> groupData,
                                     HashMap<String, ArrayList<ClassifyItem.SubClassify>> childData) {
        this.activity = activity;
        this.groupData = groupData;
        this.childData = childData;
    }

    /**
     * Maps a group position to its sub-list through the group's cat_id key. Returns null when the
     * map has no entry for that key, so callers must handle null.
     */
    private ArrayList<ClassifyItem.SubClassify> getChildList(int groupPosition) {
        return childData.get(groupData.get(groupPosition).cat_id);
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<ClassifyItem.SubClassify> children = getChildList(groupPosition);
        // A missing key counts as zero children instead of an error, so such groups still render,
        // just empty.
        return children == null ? 0 : children.size();
    }

    @Override
    public ClassifyItem getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public ClassifyItem.SubClassify getChild(int groupPosition, int childPosition) {
        // Assumes the group has a child list. With no entry for the cat_id this throws, so callers
        // must stay within getChildrenCount.
        return getChildList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which matches hasStableIds returning false. They change whenever the
        // data is reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.list_classify_group_item, null);
        }
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_classify_icon);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_classify_name);
        ClassifyItem item = getGroup(groupPosition);
        tv_name.setText(item.cat_name);
        // icon为完整的图片地址
        Imageloader.loadImg(activity, item.icon, iv_icon, R.mipmap.placeholder100);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.list_classify_child_item, null);
        }
        ((TextView) convertView).setText(getChild(groupPosition, childPosition).cat_name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable so the list's child click callbacks fire.
        return true;
    }
}
