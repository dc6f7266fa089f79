/*
 * Lists the current user's orders, fetched with a GetOrder POST request. Tapping a row opens the
 * detail screen for a result. When that screen returns an Order, every entry with the same
 * order_id is removed from the list. When it returns OK with no Order extra, the whole list is
 * cleared and fetched again.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.adapters.OrderListAdapter;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.Order;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UserOrderListActivity extends BaseActivity<Order>{

	@Bind(R.id.head_view) CustomHeadView head_view;
	@Bind(R.id.custom_pull_refresh_view) PullToRefreshListView custom_pull_refresh_view;
	/**
	 * Backs the adapter directly, so changes to it show up after notifyDataSetChanged.
	 */
	private ArrayList<Order> mList = new ArrayList<Order>();
	/**
	 * Request parameters are reused across loads and cleared in updateOrderList before refetching.
	 */
	private HashMap hashMap;
	private OrderListAdapter adapter;
	private static final int REQUEST_CANCEL_ORDER = 0;
	public UserOrderListActivity() {
		super(R.layout.activity_order_list_layout);
	}

	@Override
	protected void initViews() {
		ButterKnife.bind(this);
		head_view.setHeadCenterTxtShow(true, R.string.title_order);
		// Pull gestures are turned off, so loads happen only at startup and through
		// updateOrderList.
		custom_pull_refresh_view.setMode(PullToRefreshBase.Mode.DISABLED);
	}


	@Override
	protected void initParams() {
		if(hashMap == null){
			hashMap = new HashMap();
		}
	}

	@Override
	protected void installListener() {
		custom_pull_refresh_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity,UserOrderDetailActivity.class);
				// One is subtracted from the row position before indexing mList, so list positions
				// run one ahead of list indices.
				intent.putExtra(Order.class.getSimpleName(), mList.get(position -1));
				startActivityForResult(intent, REQUEST_CANCEL_ORDER);
			}
		});
	}
	
	/**
	 * Empties the list, tells the old adapter about it, then drops the adapter. refreshUIAfterNet
	 * will create a new adapter once the reload arrives.
	 */
	public void updateOrderList(){
		mList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		hashMap.clear();
		adapter = null;
		loadActivityData();
	}

	@Override
	protected void loadActivityData() {
		hashMap.put("Action", "GetOrder");
		hashMap.put("uid", LoginUtil.getUserId());
		// The fixed status value "5" is sent with every GetOrder request.
		hashMap.put("status", "5");
		LogUtil.e(tag, LoginUtil.getUserId());
		HttpRequestData.sendPostRequest("http://api2.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {

			@Override
			public void onResponse(String response) {
				LogUtil.e(tag, response);
				// The response is parsed as an HttpResponse wrapping a list of orders, and the
				// result is handed to refreshUIAfterNet.
				ArrayList<Order> result = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Order>>>(){});
				refreshUIAfterNet(result);
			}

			@Override
			public void onFailure(String errorMessage) {
				Util.makeToast(activity, errorMessage);
			}

		});
	}

	@Override
	protected void refreshUIAfterNet(ArrayList list) {
		// A null or empty result leaves the current list and adapter untouched.
		if(list == null || list.size() == 0){
			return;
		}
		mList.addAll(list);
		LogUtil.e(tag, mList.size()+"");
		// Builds a new adapter on each non-empty load instead of reusing the old one.
		adapter = new OrderListAdapter(this, mList);
		custom_pull_refresh_view.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(RESULT_OK == resultCode){
			switch (requestCode) {
			case REQUEST_CANCEL_ORDER:
				// An Order extra arrives only from the cancel path. The no-extra case comes from a
				// successful payment on the detail screen.
				if(data.hasExtra(Order.class.getSimpleName())){
					Order order = (Order) data.getSerializableExtra(Order.class.getSimpleName());
					 Iterator iterator = mList.iterator();
					 while (iterator.hasNext()) {
						Order obj = (Order) iterator.next();
						if(TextUtils.equals(obj.order_id, order.order_id)){
							iterator.remove();
						}
					}
					 adapter.notifyDataSetChanged();
				}else {
					updateOrderList();
				}
				break;
			}
			
		}
	}
}
