/*
 * Builds the home list from four chained POST requests: carousel goods, the category list,
 * featured activities and one page of hot goods. Each request starts the next only on success; any
 * failure ends the refresh and shows the error as a toast. refreshUIAfterNet builds a
 * HomeListAdapter over all four lists once the last arrives, and later pull-ups append more hot
 * goods. Pulling down stops the carousel, clears everything and repeats the chain, and onPause and
 * onResume stop and restart the carousel's auto scroll.
 */
package com.garronix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;

import com.garronix.R;
import com.garronix.adapters.HomeListAdapter;
import com.garronix.beans.Advertisement;
import com.garronix.beans.ClassifyItem;
import com.garronix.beans.Goods;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomAutoScrollViewPager;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    /** 起始页号 */
    private static final int START_PAGE = 1;
    /**
     * All four lists go to HomeListAdapter; mHotGoodsList is the only one extended by paging.
     */
    private ArrayList<Goods> mPagerList=new ArrayList<>();
    private ArrayList<ClassifyItem> mClassifyList=new ArrayList<>();
    private ArrayList<Advertisement> mWellChooseList=new ArrayList<>();
    private ArrayList<Goods> mHotGoodsList =new ArrayList<>();
    /**
     * Shared by all requests and cleared before each is built, so requests must run one after
     * another, as the chain does.
     */
    private HashMap<String, String> hashMap;
    private HomeListAdapter adapter;
    /**
     * Mode of the last pull, read by refreshUIAfterNet to decide whether to append; null until the
     * first pull.
     */
    private PullToRefreshBase.Mode curMode;
    /**
     * Next hot-goods page to request.
     */
    private int curPage=START_PAGE;

    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pullrefresh_view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.setFragmentLayout(R.layout.fragment_index_layout);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initViews() {
        custom_pullrefresh_view.setMode(PullToRefreshBase.Mode.BOTH);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is not in front.
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel is reached through the adapter, so nothing starts until a load has built
        // it.
        if(adapter!=null){
            CustomAutoScrollViewPager homeHeadViewPager = adapter.getViewPager();
            if(homeHeadViewPager!=null){
                homeHeadViewPager.startAutoScroll();
            }
        }
    }

    private void stopAutoScroll(){
        if(adapter!=null){
            CustomAutoScrollViewPager homeHeadViewPager = adapter.getViewPager();
            if(homeHeadViewPager!=null){
                homeHeadViewPager.stopAutoScroll();
            }
        }
    }

    @Override
    protected void initParams() {
        // The map is created once and kept across later calls.
        if(hashMap==null){
            hashMap = new HashMap<>();
        }
    }

    @Override
    protected void loadData() {
        loadViewPagerData();
    }

    /**
     * Step one: a fixed first page of 10 goods for the carousel, independent of curPage.
     */
    private void loadViewPagerData() {
        hashMap.clear();
        hashMap.put("Action","GetProductByKeyOrType");
        hashMap.put("type", "cat");
        hashMap.put("data", "2");
        hashMap.put("page", "1");
        hashMap.put("count", "10");
        hashMap.put("code", "0");
        hashMap.put("order_by", "1");

        //获取轮播商品
        HttpRequestData.sendPostRequest("http://api.mall.example/mobile/api/client/interface.php",hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("loadViewPagerData",response);
                // Stored before the next step so it is ready when refreshUIAfterNet checks all
                // lists.
                mPagerList = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Goods>>>() {});

                loadClassifyData();
            }
            @Override
            public void onFailure(String errorMessage) {
                custom_pullrefresh_view.onRefreshComplete();
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    /**
     * Step two: the category list; on success it starts the featured request.
     */
    private void loadClassifyData() {
        hashMap.clear();
        hashMap.put("Action", "GetIndexCatList2");

        //获取分类
        HttpRequestData.sendPostRequest("http://api.mall.example/mobile/api/client/interface.php",hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                mClassifyList = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<ClassifyItem>>>() {});
                LogUtil.e("loadClassifyData++++++", response);

                loadWellChooseData();
            }

            @Override
            public void onFailure(String errorMessage) {
                custom_pullrefresh_view.onRefreshComplete();
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Saved before loading so refreshUIAfterNet knows, when the answer arrives, which pull
            // started it.
            curMode=refreshView.getCurrentMode();
            switch (curMode) {
                case PULL_FROM_START:
                    // The carousel must stop before resetData drops the adapter, since afterwards
                    // it can no longer be reached from here.
                    stopAutoScroll();
                    resetData();
                    loadData();
                    break;

                case PULL_FROM_END:
                    hashMap.put("page", String.valueOf(curPage));
                    loadGoodListData();
                    break;
            }
        }
    };

    /**
     * Clears every list in place and nulls the adapter, so the next finished chain builds a new
     * adapter instead of appending; paging restarts at START_PAGE.
     */
    private void resetData() {
        mPagerList.clear();
        mClassifyList.clear();
        mHotGoodsList.clear();
        mWellChooseList.clear();
        adapter=null;
        hashMap.clear();
        curPage=START_PAGE;
    }

    //精选活动
    private void loadWellChooseData() {
        hashMap.clear();
        hashMap.put("Action", "GetIndexActivity");

        hashMap.put("count", "5");
        hashMap.put("page", "1");
        HttpRequestData.sendPostRequest("http://api.mall.example/mobile/api/client/interface.php",hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("loadWellChooseData", response);
                mWellChooseList = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Advertisement>>>() {});
                loadGoodListData();
            }

            @Override
            public void onFailure(String errorMessage) {
                custom_pullrefresh_view.onRefreshComplete();
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    /**
     * Last step of the chain and also the pull-up request: one page of 10 hot goods at curPage.
     */
    private void loadGoodListData() {
        hashMap.clear();
        hashMap.put("Action","GetProductByHot");
        hashMap.put("count", String.valueOf(10));
        hashMap.put("page", String.valueOf(curPage));
        LogUtil.e("加载前curPage",curPage+"");

        HttpRequestData.sendPostRequest("http://api.mall.example/mobile/api/client/interface.php",hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                ArrayList<Goods> list = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Goods>>>() {});
                LogUtil.e("loadGoodListData", response);

                refreshUIAfterNet(list);
                // curPage advances only after a non-empty page: page 1 with 10 goods makes the
                // next pull-up ask for page 2, while an empty page is asked for again.
                if(list.size()>0&&mHotGoodsList !=null){
                    curPage++;
                    LogUtil.e("加载后curPage",curPage+"");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                custom_pullrefresh_view.onRefreshComplete();
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    @Override
    protected void installListener() {
        custom_pullrefresh_view.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Sets the three loading labels on the list's shared proxy; setRefreshFootView writes the same
     * three labels, so whichever runs last decides the text.
     */
    private void setRefreshHeadView() {
        custom_pullrefresh_view.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
        custom_pullrefresh_view.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
        custom_pullrefresh_view.getLoadingLayoutProxy().setPullLabel("下拉刷新");
    }

    private void setRefreshFootView() {
        custom_pullrefresh_view.getLoadingLayoutProxy().setPullLabel("加载更多...");
        custom_pullrefresh_view.getLoadingLayoutProxy().setReleaseLabel("松开即可加载...");
        custom_pullrefresh_view.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
    }

    @Override
    protected void refreshUIAfterNet(ArrayList list) {
        // Nothing is shown unless the category and featured lists are non-empty; the refresh still
        // ends below.
        if(list !=null&& mPagerList !=null&&mClassifyList !=null&&mClassifyList.size()>0&&
                mWellChooseList !=null&&mWellChooseList.size()>0){
            // A new adapter is built after the first load or a pull-down reset; it gets
            // mHotGoodsList itself, so later appends show after notifyDataSetChanged.
            if (adapter == null) {
                mHotGoodsList.addAll(list);
                adapter=new HomeListAdapter(mHotGoodsList, mPagerList,mClassifyList,mWellChooseList,activity);
                if(custom_pullrefresh_view!=null){
                    custom_pullrefresh_view.setAdapter(adapter);
                }
            } else {
                // Once an adapter exists, only a pull from end appends; other modes leave the list
                // unchanged.
                switch (curMode) {
                    case PULL_FROM_START:
                        break;
                    case PULL_FROM_END:
                        mHotGoodsList.addAll(list);

                        LogUtil.e("mHotGoodsListsize",""+mHotGoodsList.size());
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        LogUtil.e(TAG, "未知Mode");
                        break;
                }
            }
        }

        // The null check covers a response arriving after unbind has cleared the field.
        if(custom_pullrefresh_view!=null){
            custom_pullrefresh_view.onRefreshComplete();
        }
    }
}
