/*
 * Title bar inflated from custom_head_view_layout, whose parts each screen switches on through the
 * setHead... methods; each method sets visibility from a boolean. The view is its own click
 * listener for back, search and cart. Back calls onBackPressed on the hosting activity, search
 * opens the search screen, and cart opens the shopping cart, or the login screen when LoginUtil
 * reports no login. Its height is always the views_head_height dimension, and setTipsNum shows the
 * cart badge only for counts above zero.
 */
package com.garronix.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronix.R;
import com.garronix.ui.activity.UserLoginActivity;
import com.garronix.ui.activity.UserSearchActivity;
import com.garronix.ui.activity.UserShopCartActivity;
import com.garronix.utils.LoginUtil;

/**
 * 标题栏: 返回、logo、中间标题、搜索、购物车(带数量角标)、右侧文字(tv_head_right)和搜索框.
 * 返回/搜索/购物车的点击在这里处理; tv_head_right 的点击由各 Activity 通过 ButterKnife 绑定,
 * 这里不给它设置监听.
 */
public class CustomHeadView extends RelativeLayout implements View.OnClickListener {

    private ImageView iv_head_back;
    private ImageView iv_head_logo;
    private TextView tv_head_center;
    private ImageView iv_head_search;
    private View fl_head_shop;
    private TextView tv_head_tips;
    private TextView tv_head_right;
    private SearchView sv_head;
    private int headHeight;

    public CustomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_head_view_layout, this, true);
        // A background set in the using layout is kept; only a missing one gets the default
        // colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.views_head_bg);
        }
        headHeight = getResources().getDimensionPixelSize(R.dimen.views_head_height);
        iv_head_back = (ImageView) findViewById(R.id.iv_head_back);
        iv_head_logo = (ImageView) findViewById(R.id.iv_head_logo);
        tv_head_center = (TextView) findViewById(R.id.tv_head_center);
        iv_head_search = (ImageView) findViewById(R.id.iv_head_search);
        fl_head_shop = findViewById(R.id.fl_head_shop);
        tv_head_tips = (TextView) findViewById(R.id.tv_head_tips);
        tv_head_right = (TextView) findViewById(R.id.tv_head_right);
        sv_head = (SearchView) findViewById(R.id.sv_head);
        iv_head_back.setOnClickListener(this);
        iv_head_search.setOnClickListener(this);
        fl_head_shop.setOnClickListener(this);
    }

    // 标题栏高度固定, 不受使用者 layout_height 的影响
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the incoming height spec and always measures at headHeight, while the width
        // follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_back:
                ((Activity) getContext()).onBackPressed();
                break;
            case R.id.iv_head_search:
                getContext().startActivity(new Intent(getContext(), UserSearchActivity.class));
                break;
            case R.id.fl_head_shop:
                // 未登录先去登录
                if (LoginUtil.isLogin()) {
                    getContext().startActivity(new Intent(getContext(), UserShopCartActivity.class));
                } else {
                    getContext().startActivity(new Intent(getContext(), UserLoginActivity.class));
                }
                break;
        }
    }

    public void setHeadGoBackShow(boolean show) {
        iv_head_back.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHeadLogoShow(boolean show) {
        iv_head_logo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHeadCenterTxtShow(boolean show, int resId) {
        // The text is set even when hiding, so a later show needs no new text.
        tv_head_center.setText(resId);
        tv_head_center.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHeadCenterTxtShow(boolean show, String txt) {
        tv_head_center.setText(txt);
        tv_head_center.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHeadSearchShow(boolean show) {
        iv_head_search.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHeadShopShow(boolean show) {
        fl_head_shop.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHeadRightTxtShow(boolean show, int resId) {
        tv_head_right.setText(resId);
        tv_head_right.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 购物车数量角标, 大于0才显示
    public void setTipsNum(int num) {
        // Example: 3 shows a badge reading 3, while 0 or any negative count hides it.
        if (num > 0) {
            tv_head_tips.setText(String.valueOf(num));
            tv_head_tips.setVisibility(View.VISIBLE);
        } else {
            tv_head_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the inflated SearchView, since this class sets no listener or visibility on it.
     */
    public SearchView getSearchView() {
        return sv_head;
    }
}
