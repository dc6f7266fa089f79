/*
 * Shows the help-center Q&A list from the GetQAList action, adding each response to mList. The
 * adapter is created on the first non-empty page and only notified after that. The first load
 * sends no page key; a pull from the end adds page=curPage and loads again. Pulling is set to
 * DISABLED in initViews.
 */
package com.garronix.ui.activity;

import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.adapters.HelpCenterAdapter;
import com.garronix.beans.HelpCenter;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帮助中心activity
 */
public class HelpCenterActivity extends BaseActivity<HelpCenter> {
    private static final int START_PAGE = 1;
    /**
     * The next page to ask for. It starts at 1 and only grows after a response.
     */
    private int curPage = START_PAGE;
    //需要的参数
    private HashMap hashMap;
    /**
     * Holds every page loaded so far; the adapter wraps this list, so appending to it updates the
     * screen.
     */
    private ArrayList<HelpCenter> mList = new ArrayList<HelpCenter>();

    @Bind(R.id.head_view)
    CustomHeadView head_view;
    //上拉listview
    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pull_refresh_view;

    private HelpCenterAdapter adapter;

    public HelpCenterActivity() {
        super(R.layout.activity_helpcenter_layout);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.title_help_center);
        custom_pull_refresh_view.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) {
            hashMap = new HashMap();
        }
    }

    @Override
    protected void installListener() {
        custom_pull_refresh_view.setOnRefreshListener(onRefreshListener);
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only pulls from the end load more; other modes fall through and do nothing.
            switch (refreshView.getCurrentMode()) {
                case PULL_FROM_END:
                    //向上滑
                    hashMap.put("page", String.valueOf(curPage));
                    loadActivityData();
                    break;
            }
        }
    };

    @Override
    protected void loadActivityData() {

        hashMap.put("Action", "GetQAList");
        HttpRequestData.sendPostRequest("http://api2.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e(tag, response);
                ArrayList<HelpCenter> helpCenters = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<HelpCenter>>>() {
                });
                refreshUIAfterNet(helpCenters);
                //如果现在有数据
                if (helpCenters != null && (mList.size() > 0)) {
                    curPage += 1;
                    LogUtil.e("加载后curPage", "" + curPage);
                }
            }

            @Override
            public void onFailure(String errorString) {
                Util.makeToast(activity, errorString);
            }
        });
    }

    @Override
    protected void refreshUIAfterNet(ArrayList<HelpCenter> list) {
        // Null or empty pages append nothing and leave the adapter alone.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            if (adapter == null) {
                adapter = new HelpCenterAdapter(this, mList);
                custom_pull_refresh_view.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Always ends the refresh indicator, even when no rows were added.
        custom_pull_refresh_view.onRefreshComplete();
    }
}
