/*
 * Shows the user's coupons in two swipeable pages, valid and invalid, under a tab header whose
 * title and underline colours follow the selected page. Tapping a tab box moves the ViewPager, and
 * the pager's page-change listener then recolours the header, so both taps and swipes end in
 * setCurrentItem. Loading posts a GetCouponAll request with the user id, plus an order amount when
 * the intent carries one. Non-empty parsed results are appended to mList.
 */
package com.garronix.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronix.R;
import com.garronix.adapters.CouponListAdapter;
import com.garronix.beans.Coupon;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.fragment.BaseFragment;
import com.garronix.ui.fragment.InvalidCouponFragment;
import com.garronix.ui.fragment.ValidCouponFragment;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity<Coupon> {

    /**
     * Page count; it must match the cases in getItem, which throws for any position of SIZE or
     * more.
     */
    private static final int SIZE = 2;

    private CouponListAdapter adapter;
    /**
     * Raw map of POST parameters, created once in initParams and refilled on each load.
     */
    private HashMap hashMap;

    @Bind(R.id.head_view)
    CustomHeadView head_view;
    @Bind(R.id.tv_valid_title)
    TextView tv_valid_title;
    @Bind(R.id.tv_invalid_title)
    TextView tv_invalid_title;
    @Bind(R.id.view_line_valid)
    View view_line_valid;
    @Bind(R.id.view_line_invalid)
    View view_line_invalid;

    @Bind(R.id.vp)
    ViewPager viewPager;

    /**
     * Order amount from the submit-order screen; it stays null without that extra, and the request
     * then omits order_amount.
     */
    private String orderPrice = null;

    public CouponActivity() {
        super(R.layout.activity_coupon_layout);
    }

    @Override
    protected void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // The extra's key is the simple class name of UserSubmitOrderActivity, and the null check
        // covers starts without any extras.
        if (bundle != null && bundle.containsKey(UserSubmitOrderActivity.class.getSimpleName())) {
            orderPrice = bundle.getString(UserSubmitOrderActivity.class.getSimpleName());
        }
    }

    @Override
    protected void initViews() {
        // Binding must come first, or head_view and viewPager are still null on the next lines.
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.title_coupon);

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Recolours the tabs on swipes as well as tab taps; it is attached to the pager in
     * installListener.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            LogUtil.e("onPageSelected", "" + position);
            setCurrentItem(position);
        }
    };

    /**
     * Position 0 paints the valid title and underline color_dc488d and the invalid ones
     * color_898989; position 1 swaps them; any other position leaves the colours unchanged.
     */
    private void setCurrentItem(int position) {
        Resources resources = activity.getResources();
        switch (position) {
            case 0:// 有效优惠券
                tv_valid_title.setTextColor(resources
                        .getColor(R.color.color_dc488d));
                view_line_valid.setBackgroundColor(resources
                        .getColor(R.color.color_dc488d));

                tv_invalid_title.setTextColor(resources
                        .getColor(R.color.color_898989));
                view_line_invalid.setBackgroundColor(resources
                        .getColor(R.color.color_898989));
                break;
            case 1: // 无效优惠券
                tv_invalid_title.setTextColor(resources
                        .getColor(R.color.color_dc488d));
                view_line_invalid.setBackgroundColor(resources
                        .getColor(R.color.color_dc488d));

                tv_valid_title.setTextColor(resources
                        .getColor(R.color.color_898989));
                view_line_valid.setBackgroundColor(resources
                        .getColor(R.color.color_898989));
                break;
        }
    }

    /**
     * Tapping ll_invalid_box calls setCurrentItem(1, true), which scrolls smoothly; the resulting
     * onPageSelected(1) then recolours the tabs.
     */
    @OnClick({R.id.ll_valid_box, R.id.ll_invalid_box})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_valid_box:  // 有效的优惠券
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.ll_invalid_box: // 无效的优惠券
                viewPager.setCurrentItem(1, true);
                break;
        }
    }

    @Override
    protected void installListener() {
        // Needs viewPager already bound, so this must run after initViews.
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void initParams() {
        // Keeps an existing map, so repeated calls reuse the same instance.
        if (hashMap == null)
            hashMap = new HashMap();
    }

    @Override
    protected void loadActivityData() {
        // Clearing first stops an order_amount from an earlier load from leaking into this
        // request.
        hashMap.clear();
        hashMap.put("Action", "GetCouponAll");
        hashMap.put("uid", LoginUtil.getUserId());
        if (!TextUtils.isEmpty(orderPrice)) {
            hashMap.put("order_amount", orderPrice);
        }
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {

                LogUtil.e(tag, response);
                // The type token describes the body as an HttpResponse wrapping a coupon list, and
                // the list JsonUtil returns goes straight to refreshUIAfterNet.
                ArrayList<Coupon> list = JsonUtil.fromJson(response,
                        new TypeToken<HttpResponse<ArrayList<Coupon>>>() {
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
        // A null or empty list leaves mList untouched; results are appended, not replaced, so
        // repeated loads add to earlier ones.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private ArrayList<Coupon> mList = new ArrayList<Coupon>();//加载到Adapter中的数据

    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private ValidCouponFragment valid;
        private InvalidCouponFragment invalid;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments are created on first request and cached, so later calls for the same position
         * return the same instance.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if(valid == null)
                        valid = new ValidCouponFragment();
                    return valid;
                case 1:
                    if(invalid == null)
                        invalid = new InvalidCouponFragment();
                    return invalid;
                default:
                    throw new IllegalStateException(
                            "No fragment at position " + position);
            }
        }

        @Override
        public int getCount() {
            return SIZE;
        }
    }
}
