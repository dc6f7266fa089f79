/*
 * Shows the user's expired coupons in a pull-to-refresh list. loadData posts a GetCouponAll
 * request with the logged-in user's id; the parsed reply goes to refreshUIAfterNet, which runs it
 * through getInValidCoupon and appends what is left to mList. getInValidCoupon removes coupons
 * whose end date has not been passed and flags the rest as not valid. The adapter is created on
 * the first non-empty reply and only notified after that. loadData depends on initParams having
 * created hashMap, because it clears it without a null check.
 */
package com.garronix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.garronix.R;
import com.garronix.adapters.CouponListAdapter;
import com.garronix.beans.Coupon;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.TimeUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class InvalidCouponFragment extends BaseFragment<Coupon> {
    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pullrefresh_view;
    private ArrayList<Coupon> mList = new ArrayList<>();
    private CouponListAdapter adapter;
    private int curPage = START_PAGE;
    private static final int START_PAGE = 1;
    private HashMap<String, String> hashMap;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.setFragmentLayout(R.layout.fragment_coupon_layout);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initViews() {
        // Only the pull from the bottom edge is enabled for this list.
        custom_pullrefresh_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
    }

    @Override
    protected void loadData() {
        // Clearing first means each request carries exactly these two parameters, whatever a
        // previous call left in the map.
        hashMap.clear();
        hashMap.put("Action", "GetCouponAll");
        hashMap.put("uid", LoginUtil.getUserId());
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String json) {
                LogUtil.e("loadClassifyData", json);
                // The parsed response is handed on; the field only grows through
                // refreshUIAfterNet.
                ArrayList<Coupon> list = JsonUtil.fromJson(json, new TypeToken<HttpResponse<ArrayList<Coupon>>>() {
                });
                refreshUIAfterNet(list);
            }

            @Override
            public void onFailure(String message) {
                // A failed request only shows the message; the list and adapter stay as they were.
                Util.makeToast(activity, message);
            }
        });
    }

    @Override
    protected void refreshUIAfterNet(ArrayList<Coupon> result) {
        // A null or empty reply changes nothing on screen.
        if (result != null && result.size() > 0) {
            // Filtered coupons are appended to mList rather than replacing it, so each reply adds
            // to the rows already shown.
            mList.addAll(getInValidCoupon(result));
            //如果是第一次初始化，则new
            if (adapter == null) {
                // The adapter is built once, with mList; later replies only call
                // notifyDataSetChanged on it.
                adapter = new CouponListAdapter(mList, activity);
                custom_pullrefresh_view.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Filters the given list in place and returns that same list, so the caller's list is changed
     * too.
     */
    private ArrayList<Coupon> getInValidCoupon(ArrayList<Coupon> list) {
        LogUtil.e("===处理", "" + list.size());
        // drop coupons that have not expired yet
        Iterator<Coupon> it = list.iterator();
        while (it.hasNext()) {
            Coupon coupon = it.next();
            try {
                // Coupons whose comparison of server_date against use_end_date, both read as
                // yyyy-MM-dd, gives less than 1 are removed; for example, a result of 0 or -1
                // drops the coupon and a result of 1 keeps it.
                if (TimeUtil.compareTo(coupon.server_date, coupon.use_end_date, "yyyy-MM-dd") < 1) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that list.remove would cause during this loop.
                    it.remove();
                }
            } catch (ParseException e) {
                // A date that fails to parse leaves the coupon in the list, so it is still shown
                // and flagged as not valid below.
                e.printStackTrace();
            }
        }
        for (Iterator<Coupon> iter = list.iterator(); iter.hasNext(); ) {
            Coupon info = iter.next();
            // Every coupon that survived the filter is marked not valid before it is handed to the
            // adapter.
            info.isValid = false;
        }
        LogUtil.e("后===", "" + list.size());
        return list;
    }
}
