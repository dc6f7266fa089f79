/*
 * Shows a two-level category list. loadData posts a GetIndexCatList request and parses the JSON
 * reply into ClassifyItem groups. refreshUIAfterNet then builds group and child data and sets a
 * new ClassifyExpandListAdapter on the list. Only one group stays expanded at a time, and tapping
 * a child opens ClassifyActivity with that subcategory. The shared hashMap is created once in
 * initParams and refilled for each request.
 */
package com.garronix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.garronix.R;
import com.garronix.adapters.ClassifyExpandListAdapter;
import com.garronix.beans.ClassifyItem;
import com.garronix.beans.ClassifyItem.SubClassify;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.activity.ClassifyActivity;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类Fragment
 */
public class NavClassifyFragment extends BaseFragment<ClassifyItem> {

    @Bind(R.id.elv_classify)
    ExpandableListView elv_classify;

    private ArrayList<ClassifyItem> groupData;
    private HashMap<String, ArrayList<SubClassify>> childData;

    private HashMap<String, String> hashMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id is set before the base onCreateView runs, and the view returned is the
        // base class's field.
        super.setFragmentLayout(R.layout.fragment_navclassify_layout);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initViews() {
        // Passing null removes the default expand and collapse arrow drawn beside each group.
        elv_classify.setGroupIndicator(null);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) hashMap = new HashMap<String, String>();
    }

    @Override
    protected void loadData() {
        loadClassifyData();
    }

    /**
     * 获取分类列表
     */
    private void loadClassifyData() {
        // The parameter map is reused across requests, so old keys are cleared before the action
        // is set.
        hashMap.clear();
        hashMap.put("Action", "GetIndexCatList");
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {

            @Override
            public void onResponse(String response) {
                LogUtil.e("loadClassifyData", response);
                // The reply is parsed as an HttpResponse wrapper whose payload is the category
                // list. Only that list goes on to refreshUIAfterNet, which ignores a null or empty
                // result.
                ArrayList<ClassifyItem> list = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<ClassifyItem>>>() {
                });
                refreshUIAfterNet(list);
            }

            @Override
            public void onFailure(String errorMessage) {
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    @Override
    protected void installListener() {

        elv_classify.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                LogUtil.e("groupPosition", groupPosition + "");
                LogUtil.e("childPosition", childPosition + "");
                LogUtil.e("id", id + "");
                // childData maps each cat_id to this same sub_cat_id list, so these positions line
                // up with the adapter's data as long as cat_ids are unique.
                SubClassify subClassify = groupData.get(groupPosition).sub_cat_id.get(childPosition);
                Intent intent = new Intent(activity, ClassifyActivity.class);
                intent.putExtra(SubClassify.class.getSimpleName(), subClassify);
                startActivity(intent);
                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs after the activity starts.
                return false;
            }
        });
        elv_classify.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            //闭合其他分组
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with 4 groups and group 2 expanding, groups 0, 1 and 3 are collapsed,
                // so only one group stays open.
                int groupCount = elv_classify.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        elv_classify.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * 构造分组数据
     */
    private void prepareData(List<ClassifyItem> list) {
        // A fresh list is built on each call, so the adapter set afterwards holds this copy rather
        // than the caller's list.
        groupData = new ArrayList<ClassifyItem>();
        groupData.addAll(list);
        childData = new HashMap<String, ArrayList<SubClassify>>();
        for (ClassifyItem item : groupData) {
            // A duplicate cat_id keeps only the last group's children in this map, while groupData
            // keeps both groups.
            childData.put(item.cat_id, item.sub_cat_id);
        }
    }

    @Override
    protected void refreshUIAfterNet(ArrayList<ClassifyItem> list) {
        // An empty or null result leaves whatever adapter was set before in place.
        if (list != null && list.size() > 0) {
            prepareData(list);
            // The reply can arrive after unbind has set the field to null, so the adapter is only
            // set while the view is still bound.
            if (elv_classify != null) {
                elv_classify.setAdapter(new ClassifyExpandListAdapter(activity, groupData, childData));
            }
        }
    }
}
