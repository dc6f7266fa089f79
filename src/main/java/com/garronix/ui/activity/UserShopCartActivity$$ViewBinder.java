/*
 * Copies view references from the shopping-cart layout into the fields of a UserShopCartActivity,
 * and routes clicks on the header's right-hand text to that activity's onClick. ButterKnife calls
 * bind once the layout has been inflated and unbind when the binding is released. Both methods
 * touch the same eleven fields, so a view added to one method needs a matching line in the other.
 */
package com.garronix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garronix.R;
import com.garronix.ui.customview.CustomHeadView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 购物车
 */
public class UserShopCartActivity$$ViewBinder<T extends UserShopCartActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so binding stops with an error if the id is missing from
     * source. castView then checks that the view has the expected type. The quoted description
     * names the field or method in that error message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // view is a scratch variable, reused by every lookup below.
        View view;
        view = (View) finder.findRequiredView(source, R.id.head_view, "field 'head_view'");
        target.head_view = (CustomHeadView) finder.castView(view, R.id.head_view, "field 'head_view'");
        view = (View) finder.findRequiredView(source, R.id.custom_pull_refresh_view, "field 'custom_pull_refresh_view'");
        target.custom_pull_refresh_view = (PullToRefreshListView) finder.castView(view, R.id.custom_pull_refresh_view, "field 'custom_pull_refresh_view'");
        view = (View) finder.findRequiredView(source, R.id.ll_null_data, "field 'll_null_data'");
        target.ll_null_data = (LinearLayout) finder.castView(view, R.id.ll_null_data, "field 'll_null_data'");
        view = (View) finder.findRequiredView(source, R.id.rl_settle_view, "field 'rl_settle_view'");
        target.rl_settle_view = (RelativeLayout) finder.castView(view, R.id.rl_settle_view, "field 'rl_settle_view'");
        view = (View) finder.findRequiredView(source, R.id.bt_go_index, "field 'bt_go_index'");
        target.bt_go_index = (Button) finder.castView(view, R.id.bt_go_index, "field 'bt_go_index'");
        view = (View) finder.findRequiredView(source, R.id.cb_select_all, "field 'cb_select_all'");
        target.cb_select_all = (CheckBox) finder.castView(view, R.id.cb_select_all, "field 'cb_select_all'");
        view = (View) finder.findRequiredView(source, R.id.tv_sum_price, "field 'tv_sum_price'");
        target.tv_sum_price = (TextView) finder.castView(view, R.id.tv_sum_price, "field 'tv_sum_price'");
        view = (View) finder.findRequiredView(source, R.id.tv_settlement, "field 'tv_settlement'");
        target.tv_settlement = (TextView) finder.castView(view, R.id.tv_settlement, "field 'tv_settlement'");
        view = (View) finder.findRequiredView(source, R.id.rl_delete_view, "field 'rl_delete_view'");
        target.rl_delete_view = (RelativeLayout) finder.castView(view, R.id.rl_delete_view, "field 'rl_delete_view'");
        view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
        target.tv_delete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
        view = (View) finder.findRequiredView(source, R.id.cb_delete_all, "field 'cb_delete_all'");
        target.cb_delete_all = (CheckBox) finder.castView(view, R.id.cb_delete_all, "field 'cb_delete_all'");
        // tv_head_right gets no field. The view is looked up only so a click listener can be
        // attached to it, which is why its description names the method rather than a field.
        view = (View) finder.findRequiredView(source, R.id.tv_head_right, "method 'onClick'");
        // The debouncing listener collapses rapid repeated clicks into one before forwarding the
        // view to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * unbind nulls the eleven fields that bind filled in. The click listener attached to
     * tv_head_right is left in place.
     */
    @Override
    public void unbind(T target) {
        target.head_view = null;
        target.custom_pull_refresh_view = null;
        target.ll_null_data = null;
        target.rl_settle_view = null;
        target.bt_go_index = null;
        target.cb_select_all = null;
        target.tv_sum_price = null;
        target.tv_settlement = null;
        target.rl_delete_view = null;
        target.tv_delete = null;
        target.cb_delete_all = null;
    }
}
