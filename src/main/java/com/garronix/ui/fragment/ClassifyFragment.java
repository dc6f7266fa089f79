/*
 * Shows a pull-to-refresh list of goods for one category or keyword, taken from whichever
 * setClassifyInfo overload was called before the views are set up. initParams creates queryParams
 * and the request map, and initViews fills the query type and data from the first source that is
 * set. Each load fetches a keyword list and then one page of goods, which refreshUIAfterNet
 * appends to mGoodList for the adapter. Pulling down clears everything and repeats both requests;
 * pulling up asks for the next page.
 */
package com.garronix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;

import com.garronix.R;
import com.garronix.adapters.ClassifyListAdapter;
import com.garronix.application.AppApplication;
import com.garronix.beans.Advertisement;
import com.garronix.beans.ClassifyItem;
import com.garronix.beans.Goods;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.QueryParams;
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
 * 商品分类 + 榜 两用类
 */
public class ClassifyFragment extends BaseFragment<Goods> {
    /** 起始页号 */
    private static final int START_PAGE = 1;

    @Bind(R.id.head_view)
    CustomHeadView head_view;

    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pullrefresh_view;
    /**
     * Keyword source, used only when item, ads and subClassify are all null and this is non-empty.
     */
    private String query;
    private ClassifyListAdapter adapter;
    private ArrayList<String> mClassifyList=new ArrayList<>();
    /**
     * One map reused by every request: each request method clears and refills it before sending.
     */
    private HashMap<String, String> hashMap;
    /**
     * Type, data, order, code and page for the goods request; created in initParams, so it must
     * exist before initViews writes to it.
     */
    private QueryParams queryParams;
    private ClassifyItem item;
    /**
     * The adapter is given this same list object, so later pages show by appending to it and
     * notifying.
     */
    private ArrayList<Goods> mGoodList=new ArrayList<>();
    private Advertisement ads;
    private ClassifyItem.SubClassify subClassify;
    private boolean isAll;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.setFragmentLayout(R.layout.fragment_classify_layout);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    public void setClassifyInfo(String query) {
        this.query=query;
    }

    /**
     * 分类页面跳转的
     * @param item
     */
    public void setClassifyInfo(ClassifyItem item) {
        this.item=item;
    }

    /**
     * 广告页面跳转的
     * @param ads
     */
    public void setClassifyInfo(Advertisement ads) {
        this.ads=ads;
    }

    /**
     * 子分类跳转的
     * @param subClassify
     */
    public void setClassifyInfo( ClassifyItem.SubClassify subClassify) {
        this.subClassify=subClassify;
    }

    @Override
    protected void initViews() {
        isAll=false;

        head_view.setTipsNum(AppApplication.getInstance().goodNum);
        custom_pullrefresh_view.setMode(PullToRefreshBase.Mode.BOTH);

        head_view.setHeadGoBackShow(true);

        // Sources are checked in fixed order (item, ads, subClassify, then query), and the first
        // one set wins.
        if (item != null) {//分类页面跳转
            head_view.setHeadCenterTxtShow(true, item.cat_name);

            // The all-goods category is searched as a keyword with its name as data, and isAll
            // becomes true; any other name is searched as a category.
            if(TextUtils.equals(getString(R.string.title_all_goods),item.cat_name)){//全部商品分类
                queryParams.type="keyword";
                isAll=true;
            }else{
                queryParams.type="cat";
            }

            queryParams.data=item.cat_name;
        } else if(ads!=null){//header里的广告跳转
            head_view.setHeadCenterTxtShow(true, ads.ad_name);

            queryParams.type="cat";
            queryParams.data=ads.mobile_data_id;
        } else if(subClassify!=null){//分类页面有子级，跳转进入该页面
            head_view.setHeadCenterTxtShow(true, subClassify.cat_name);

            queryParams.type="cat";
            queryParams.data=subClassify.cat_name;
        }else if(!TextUtils.isEmpty(query)){
            head_view.setHeadCenterTxtShow(true, query);

            queryParams.type="keyword";
            queryParams.data=query;
        }
        head_view.setHeadSearchShow(true);
        head_view.setHeadShopShow(true);

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initParams() {
        // Every query starts at START_PAGE with orderBy 1 and typeCode 0; an existing map is kept.
        queryParams = new QueryParams();
        queryParams.orderBy="1";
        queryParams.typeCode="0";
        queryParams.curPage = START_PAGE;

        if(hashMap==null){
            hashMap = new HashMap<>();
        }
    }

    @Override
    protected void loadData() {
        loadClassifyData();
    }

    /**
     * Starts the goods request only if the keyword list arrives; on failure it ends the refresh
     * and shows the error as a toast.
     */
    private void loadClassifyData() {
        hashMap.clear();
        hashMap.put("Action", "GetKeywordList");

        HttpRequestData.sendPostRequest("http://api.mall.example/mobile/api/client/interface.php",hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("loadClassifyData", response);
                // refreshUIAfterNet shows nothing while this list is null or empty.
                mClassifyList = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<String>>>() {});

                loadGoodListData();
            }

            @Override
            public void onFailure(String errorMessage) {
                custom_pullrefresh_view.onRefreshComplete();
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener= new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull from start drops the adapter and data and reloads both requests from page 1;
            // pull from end requests the page held in queryParams.curPage.
            switch (refreshView.getCurrentMode()) {
                case PULL_FROM_START:
                    resetData();
                    loadData();
                    break;

                case PULL_FROM_END://根据QueryParams的参数去获取
                    hashMap.put("page", String.valueOf(queryParams.curPage));
                    loadGoodListData();

                    break;
            }
        }
    };

    /**
     * Lists are cleared in place and the adapter dropped, so the next refreshUIAfterNet builds a
     * new adapter; the page returns to START_PAGE.
     */
    private void resetData() {
        adapter=null;
        mClassifyList.clear();
        mGoodList.clear();
        hashMap.clear();
        queryParams.curPage=START_PAGE;
    }

    /**
     * Rebuilds the map from queryParams with a page size of 10; the response passes through
     * refreshUIAfterNet before the page counter moves.
     */
    private void loadGoodListData() {
        hashMap.clear();
        hashMap.put("Action","GetProductByKeyOrType");
        hashMap.put("type", queryParams.type);
        hashMap.put("data", queryParams.data);
        hashMap.put("count", String.valueOf(10));
        hashMap.put("page", String.valueOf(queryParams.curPage));
        hashMap.put("order_by", queryParams.orderBy);
        hashMap.put("code", queryParams.typeCode);
        LogUtil.e("加载前curPage",queryParams.curPage+"");

        HttpRequestData.sendPostRequest("http://api.mall.example/mobile/api/client/interface.php",hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                ArrayList<Goods> list = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Goods>>>() {});
                LogUtil.e("loadGoodListData", response);

                refreshUIAfterNet(list);
                // The page advances only after goods came back: curPage 1 with 10 goods becomes 2,
                // while an empty page leaves it, so the next pull-up asks for the same page.
                if(list.size()>0&&mGoodList !=null){
                    queryParams.curPage++;
                    LogUtil.e("加载后curPage",queryParams.curPage+"");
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

    @Override
    protected void refreshUIAfterNet(ArrayList<Goods> list) {
        // Goods are added only once a non-empty keyword list has arrived; otherwise the page is
        // dropped, but the refresh still ends below.
        if(list!=null&&mGoodList !=null&&mClassifyList !=null&&mClassifyList.size()>0){
            mGoodList.addAll(list);
            // The first page after a reset builds the adapter over mGoodList; later pages only
            // notify it, since the goods are already in that list.
            if (adapter == null) {
                adapter=new ClassifyListAdapter(mGoodList,mClassifyList,activity,queryParams,isAll);
                custom_pullrefresh_view.setAdapter(adapter);
            } else {
                LogUtil.e("mGoodList",""+mGoodList.size());
                adapter.notifyDataSetChanged();
            }
        }

        custom_pullrefresh_view.onRefreshComplete();
    }
}
