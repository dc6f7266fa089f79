/*
 * Shows a paged list of advertisements fetched by POST requests and opens a screen for the tapped
 * one. initParams fills the shared request map, loadData sends it, and refreshUIAfterNet puts the
 * parsed result into mListItems through a single adapter. Pulling from the top resets to the first
 * page and rebuilds the adapter, while pulling from the bottom asks for curPage and appends.
 * curPage only advances after a page that returned items, and curMode, recorded at each pull,
 * tells the response handler whether to append.
 */
package com.garronix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.garronix.R;
import com.garronix.adapters.GoodsListAdapter;
import com.garronix.beans.Advertisement;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.activity.ClassifyActivity;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActiveFragment extends BaseFragment<Advertisement> {

	/**
	 * These are the values of an ad's mobile_switch_type that the click handler acts on; any other
	 * value opens nothing.
	 */
	private static final String CATID = "catid";
	private static final String PRODUCT = "product";
	private static final int START_PAGE = 1;
	private GoodsListAdapter adapter;
	/**
	 * This stays null until the first pull, and a load before any pull takes the adapter-creation
	 * branch, which never reads it.
	 */
	private PullToRefreshBase.Mode curMode;
	/**
	 * These are the parameters for every request; initParams must create the map before onRefresh
	 * or loadData write to it or send it.
	 */
	private HashMap<String, String> hashMap;
	@Bind(R.id.custom_pullrefresh_view)
	PullToRefreshListView custom_pullrefresh_view;

	private ArrayList<Advertisement> mListItems = new ArrayList<Advertisement>();
	/**
	 * This is the next page to request. For example, page 1 returns ten ads, curPage becomes 2,
	 * and the next pull from the end sends page=2.
	 */
	private int curPage = START_PAGE;
	private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			curMode = refreshView.getCurrentMode();
			switch (curMode) {
			// 重新加载
			case PULL_FROM_START:
				// 清空数据
				resetData();
				break;
			case PULL_FROM_END:
				// 加载下页
				hashMap.put("page", String.valueOf(curPage));
				break;
			}
			// Both pull directions end in the same request, built from the map as just updated.
			loadData();
		}
	};

	@Override
	protected void initParams() {
		if (hashMap == null) {
			hashMap = new HashMap<String, String>();
		}
		hashMap.put("Action", "GetIndexActivity2");
		hashMap.put("count", String.valueOf(10));
		hashMap.put("page", String.valueOf(curPage));
	}

	@Override
	protected void loadData() {
		HttpRequestData.sendPostRequest("http://api2.store.example/mobile/api/client/interface.php", hashMap,
				new ICallback4Http() {

					@Override
					public void onResponse(String response) {
						LogUtil.e("onResponse", response);
						ArrayList<Advertisement> goodList = JsonUtil.fromJson(
								response,
								new TypeToken<HttpResponse<ArrayList<Advertisement>>>() {
								});
						refreshUIAfterNet(goodList);
						// The page is counted only after a non-empty result, so an empty last page
						// is requested again on the next pull from the end.
						if (goodList != null && goodList.size() > 0 && mListItems != null) {
							curPage++;
						}
					}

					@Override
					public void onFailure(String errorMessage) {
						// Ends the refresh animation so the user can pull again after the error.
						custom_pullrefresh_view.onRefreshComplete();
						Util.makeToast(activity, errorMessage);
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.setFragmentLayout(R.layout.fragment_new_goods_layout);
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	protected void initViews() {
		// BOTH enables pulls from the top and from the bottom, the two modes that onRefresh
		// handles.
		custom_pullrefresh_view.setMode(PullToRefreshBase.Mode.BOTH);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			LogUtil.e(TAG, mListItems.size() + "");
		}
	}

	@Override
	protected void installListener() {

		custom_pullrefresh_view.setOnRefreshListener(onRefreshListener);
		custom_pullrefresh_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The refresh header and the title row come ahead of the ads and open nothing.
						if (position < 2) {
							return;
						}
						// For example, position 5 reads mListItems index 3.
						Advertisement goodsInfo = mListItems.get(position - 2);
						LogUtil.e("mobile_switch_type",
								goodsInfo.mobile_switch_type);
						// TextUtils.equals also accepts a null type, which matches neither
						// constant.
						if (TextUtils.equals(PRODUCT,
								goodsInfo.mobile_switch_type)) {
							Intent intent = new Intent(activity,
									GoodDetailActivity.class);
							intent.putExtra(
									Advertisement.class.getSimpleName(),
									goodsInfo);
							activity.startActivity(intent);
						} else if (TextUtils.equals(CATID,
								goodsInfo.mobile_switch_type)) {
							Intent intent = new Intent(activity,
									ClassifyActivity.class);
							intent.putExtra(
									Advertisement.class.getSimpleName(),
									goodsInfo);
							activity.startActivity(intent);
						}

					}
				});
	}

	private void resetData() {
		mListItems.clear();
		// Dropping the adapter makes the next non-empty response build a fresh one over the
		// emptied list.
		adapter = null;
		curPage = START_PAGE;
		hashMap.put("page", String.valueOf(START_PAGE));
	}

	/**
	 * 设置下拉刷新Label
	 **/
	private void setRefreshHeadView() {
		custom_pullrefresh_view.getLoadingLayoutProxy().setRefreshingLabel(
				"正在刷新中...");
		custom_pullrefresh_view.getLoadingLayoutProxy().setReleaseLabel(
				"释放刷新");
		custom_pullrefresh_view.getLoadingLayoutProxy().setPullLabel(
				"下拉刷新");
	}

	/**
	 * 设置加载更多Label
	 **/
	private void setRefreshFootView() {
		custom_pullrefresh_view.getLoadingLayoutProxy().setPullLabel(
				"加载更多...");
		custom_pullrefresh_view.getLoadingLayoutProxy().setReleaseLabel(
				"松开即可加载...");
		custom_pullrefresh_view.getLoadingLayoutProxy().setRefreshingLabel(
				"加载中...");
	}

	@Override
	protected void refreshUIAfterNet(ArrayList<Advertisement> goodList) {
		LogUtil.e(TAG, (goodList == null ? 0 : goodList.size()) + "");
		if (goodList != null && goodList.size() > 0) {
			// The adapter wraps mListItems itself, so later addAll calls show up after
			// notifyDataSetChanged.
			if (adapter == null) {
				mListItems.addAll(goodList);
				adapter = new GoodsListAdapter(mListItems, activity);
				custom_pullrefresh_view.setAdapter(adapter);
			} else {
				switch (curMode) {
				// 刷新,重新加载
				case PULL_FROM_START:
					// resetData has already nulled the adapter, so a pull from the top normally
					// takes the branch above instead of this case.
					break;
				case PULL_FROM_END:
					mListItems.addAll(goodList);
					adapter.notifyDataSetChanged();
					break;
				default:
					LogUtil.e(TAG, "未知Mode");
					break;
				}
			}
		}
		// This runs for empty, null and non-empty results alike and hides the refresh indicator.
		if (custom_pullrefresh_view != null) {
			custom_pullrefresh_view.onRefreshComplete();
		}
	}

}
