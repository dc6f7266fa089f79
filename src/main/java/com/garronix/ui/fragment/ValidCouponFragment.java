/*
 * Lists the user's coupons that are still usable and returns the tapped one to the calling
 * activity. loadData posts GetCouponAll with the user id, and the reply is parsed into Coupon
 * objects. getValidCoupon drops the expired ones and flags the rest. refreshUIAfterNet appends
 * them to mList, which backs a single CouponListAdapter. A tap puts that coupon in the result
 * intent with RESULT_OK and finishes the activity.
 */
package com.garronix.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

/**
 * 有效Coupon
 */
public class ValidCouponFragment extends BaseFragment<Coupon> {

    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pullrefresh_view;

    private CouponListAdapter adapter;
    /**
     * This list is shared with the adapter and is only ever appended to in this class, so each
     * load adds rows.
     */
    private ArrayList<Coupon> mList = new ArrayList<Coupon>();

    private HashMap<String, String> hashMap;

    private int curPage = START_PAGE;//定义开始页码
    private static final int START_PAGE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.setFragmentLayout(R.layout.fragment_coupon_layout);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initViews() {
        // Only the pull gesture from the end of the list is enabled.
        custom_pullrefresh_view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) hashMap = new HashMap<String, String>();
    }

    @Override
    protected void installListener() {
        custom_pullrefresh_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The list's positions count the pull-to-refresh header row, so position 1 maps to
                // mList index 0.
                intent.putExtra(Coupon.class.getSimpleName(), mList.get(position - 1));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    @Override
    protected void loadData() {
        hashMap.clear();
        hashMap.put("Action", "GetCouponAll");
        // The request needs a stored login, because getUserId reads the user from saved
        // preferences.
        hashMap.put("uid", LoginUtil.getUserId());
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {

            @Override
            public void onResponse(String response) {
                LogUtil.e(TAG, response);
                ArrayList<Coupon> list = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Coupon>>>() {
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
    protected void refreshUIAfterNet(ArrayList<Coupon> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(getValidCoupon(list));
            // The adapter wraps mList, so later loads only notify it instead of creating a new
            // one.
            if (adapter == null) {
                adapter = new CouponListAdapter(mList, activity);
                custom_pullrefresh_view.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private ArrayList<Coupon> getValidCoupon(ArrayList<Coupon> list) {
        LogUtil.e("va处理", list.size() + "");
        Iterator<Coupon> iterator = list.iterator();
        while (iterator.hasNext()) {
            Coupon coupon = iterator.next();
            try {
                // A coupon is removed when TimeUtil.compareTo of server_date and use_end_date,
                // both in yyyy-MM-dd form, returns 1. Deleting through the iterator avoids a
                // concurrent modification error while looping.
                if (TimeUtil.compareTo(coupon.server_date, coupon.use_end_date, "yyyy-MM-dd") == 1) {
                    iterator.remove();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LogUtil.e("va=", list.size() + "");
        // The caller's list is filtered in place, and that same list is returned with every
        // remaining coupon flagged as valid.
        for (Coupon coupon : list) {
            coupon.isValid = true;
        }
        return list;
    }
}
