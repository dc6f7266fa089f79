/*
 * Pages a magazine list from the server into a pull-to-refresh list that allows both pull
 * gestures. initParams fills hashMap with the action, a page size of 10 and the current page;
 * loadData posts that map, passes the reply to refreshUIAfterNet and then moves curPage on if the
 * reply had items. A pull from the start calls resetData, so the next reply builds a fresh adapter
 * from page 1. A pull from the end requests curPage and the reply is appended. mListItems,
 * adapter, curPage, curMode and hashMap are shared by the listeners, the network callback and the
 * UI refresh. Tapping a row opens WebViewActivity with that row's Magzine.
 */
package com.garronix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.garronix.R;
import com.garronix.adapters.MagzineListAdapter;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.Magzine;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.activity.WebViewActivity;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MagzineFragment extends BaseFragment<Magzine> {
    private ArrayList<Magzine> mListItems = new ArrayList<>();
    private MagzineListAdapter adapter;
    /**
     * The page the next load-more asks for; it starts at 1 and rises by one after each non-empty
     * reply, so after the first page arrives it is 2.
     */
    private int curPage = START_PAGE;
    private static final int START_PAGE = 1;
    /**
     * Mode of the most recent pull; refreshUIAfterNet reads it to decide whether a reply is
     * appended.
     */
    private PullToRefreshBase.Mode curMode;
    private HashMap<String, String> hashMap;
    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pullrefresh_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.setFragmentLayout(R.layout.fragment_magzine_layout);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initViews() {
        // BOTH turns on the pull-down refresh and the pull-up load-more gestures.
        custom_pullrefresh_view.setMode(PullToRefreshBase.Mode.BOTH);
        // An adapter exists here only if an earlier load already filled mListItems; on first
        // creation this step is skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            LogUtil.e(TAG, "" + mListItems.size());
        }
    }

    @Override
    protected void initParams() {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        hashMap.put("Action", "GetMagazine");
        // Each page asks for 10 items.
        hashMap.put("count", String.valueOf(10));
        hashMap.put("page", String.valueOf(curPage));
    }

    @Override
    protected void loadData() {
        // loadData sends hashMap as initParams, resetData or onRefresh last left it and does not
        // change the parameters itself.
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String json) {
                LogUtil.e("onResponse", json);
                ArrayList<Magzine> list = JsonUtil.fromJson(json, new TypeToken<HttpResponse<ArrayList<Magzine>>>() {
                });
                refreshUIAfterNet(list);
                // Only a non-empty reply advances the page, by one.
                if (list.size() > 0 && mListItems != null) {
                    curPage++;
                }
            }

            @Override
            public void onFailure(String message) {
                // Stopping the refresh indicator on failure keeps the list from staying in the
                // refreshing state; curPage is not advanced.
                custom_pullrefresh_view.onRefreshComplete();
                Util.makeToast(activity, message);
            }
        });
    }

    @Override
    protected void installListener() {
        custom_pullrefresh_view.setOnRefreshListener(onRefreshListener);
        custom_pullrefresh_view.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is shifted by one because the pull-to-refresh list puts its own header
            // row at position 0, so tapping position 1 opens mListItems.get(0).
            Magzine magzine = mListItems.get(position - 1);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // The Magzine is passed under its simple class name, so WebViewActivity must read it
            // with that same key.
            intent.putExtra(Magzine.class.getSimpleName(), magzine);
            startActivity(intent);
        }
    };


    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The mode is stored before loading so that refreshUIAfterNet can tell a refresh from
            // a load-more when the reply arrives.
            curMode = refreshView.getCurrentMode();
            switch (curMode) {
                case PULL_FROM_START:
                    resetData();
                    break;
                case PULL_FROM_END:
                    // Asks for curPage, which was already advanced after the last non-empty reply;
                    // after page 1 arrives this sends page 2.
                    hashMap.put("page", String.valueOf(curPage));
                    break;
                default:
                    break;
            }
            // Both gestures end in the same request; only the parameters and list state set above
            // differ.
            loadData();
        }
    };

    /**
     * Dropping the adapter makes the next reply rebuild the list from the first page.
     */
    private void resetData() {
        mListItems.clear();
        adapter = null;
        curPage = START_PAGE;
        // Keeps the request parameter in step with curPage, so the refresh asks for page 1 again.
        hashMap.put("page", String.valueOf(START_PAGE));
    }

    /**
     * Sets the loading layout's refreshing, release and pull labels for a pull from the top.
     */
    private void setRefreshHeadView() {
        custom_pullrefresh_view.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
        custom_pullrefresh_view.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
        custom_pullrefresh_view.getLoadingLayoutProxy().setPullLabel("下拉刷新");
    }

    /**
     * Sets the same three labels with the wording used for loading more at the bottom.
     */
    private void setRefreshFootView() {
        custom_pullrefresh_view.getLoadingLayoutProxy().setPullLabel("加载更多...");
        custom_pullrefresh_view.getLoadingLayoutProxy().setReleaseLabel("松开即可加载...");
        custom_pullrefresh_view.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
    }


    /**
     * Puts a reply on screen and always ends the refresh animation, whether or not the reply had
     * items.
     */
    @Override
    protected void refreshUIAfterNet(ArrayList<Magzine> result) {
        LogUtil.e(TAG, "" + result.size());
        if (result != null && result.size() > 0) {
            //如果是第一次初始化，则new
            if (adapter == null) {
                mListItems.addAll(result);
                adapter = new MagzineListAdapter(mListItems, activity);
                custom_pullrefresh_view.setAdapter(adapter);
            } else {
                switch (curMode) {
                    // Refresh replies arrive after resetData has cleared the adapter, so they are
                    // handled by the branch above and nothing is added here.
                    case PULL_FROM_START:
                        break;
                    case PULL_FROM_END:
                        // A load-more reply is appended after the rows already shown, and the
                        // adapter is notified.
                        mListItems.addAll(result);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        LogUtil.e(TAG, "未知Mode");
                        break;
                }
            }
        }
        // The view is checked for null because the reply can arrive after unbind has cleared this
        // field.
        if (custom_pullrefresh_view != null) {
            custom_pullrefresh_view.onRefreshComplete();
        }
    }
}
