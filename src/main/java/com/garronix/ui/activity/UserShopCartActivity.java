/*
 * Shows the signed-in user's shopping cart and keeps a running total of the goods the user has
 * checked. loadActivityData posts a GoodsCartList request, stores the returned goods in mList, and
 * refreshUIAfterNet builds the adapter and the settle bar. setPriceAndCount then recomputes the
 * total, the quantity count and mSelList, and mSelList is what checkout passes on. The header's
 * right text toggles edit mode: leaving edit mode posts every item's quantity (SetCartGoodsInfo),
 * and the delete text posts the checked rec_ids (DelCart), removing those goods locally once the
 * server answers. All requests share hashMap, which initParams creates and each request clears
 * before filling.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronix.R;
import com.garronix.adapters.ShopCartAdapter;
import com.garronix.application.AppApplication;
import com.garronix.beans.Goods;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.ModifyGoods;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 购物车
 */
public class UserShopCartActivity extends BaseActivity<Goods> {

    @Bind(R.id.head_view)
    CustomHeadView head_view;

    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pull_refresh_view;
    //购物车中无商品时显示的页面
    @Bind(R.id.ll_null_data)
    LinearLayout ll_null_data;

    @Bind(R.id.rl_settle_view)
    RelativeLayout rl_settle_view;

    @Bind(R.id.bt_go_index)
    Button bt_go_index;
    @Bind(R.id.cb_select_all)
    CheckBox cb_select_all;
    @Bind(R.id.tv_sum_price)
    TextView tv_sum_price;
    @Bind(R.id.tv_settlement)
    TextView tv_settlement;
    @Bind(R.id.rl_delete_view)
    RelativeLayout rl_delete_view;
    @Bind(R.id.tv_delete)
    TextView tv_delete;
    @Bind(R.id.cb_delete_all)
    CheckBox cb_delete_all;

    /**
     * Created only when a non-empty cart arrives, so it stays null until then, and the header
     * toggle does nothing while it is null.
     */
    private ShopCartAdapter adapter;
    /**
     * Replaced wholesale by each cart response, and null before the first one.
     */
    private ArrayList<Goods> mList;
    /**
     * Rebuilt by setPriceAndCount, and sent as the order contents on checkout.
     */
    private ArrayList<Goods> mSelList = new ArrayList<>();
    private String price;
    /**
     * A sum of quantities, not of rows: two checked goods with goods_number 2 and 3 give 5.
     */
    private int sumCount;
    private boolean isEditState = false;
    /**
     * Raw map of request parameters shared by all three requests.
     */
    private HashMap hashMap;

    public UserShopCartActivity() {
        super(R.layout.activity_shopcart_layout);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // The list keeps the pull-to-refresh widget but has the pull gesture turned off.
        custom_pull_refresh_view.setMode(PullToRefreshBase.Mode.DISABLED);
        head_view.setHeadCenterTxtShow(true, R.string.title_shop_cart);
        head_view.setHeadRightTxtShow(true, R.string.title_edit);
        cb_select_all.setChecked(true);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) {
            hashMap = new HashMap();
        }
    }

    @OnClick(R.id.tv_head_right)
    void onClick(View v) {
        if (adapter != null) {
            TextView textView = (TextView) v;
            if (isEditState) {//完成
                LogUtil.e(tag, "完成");
                // The save request runs asynchronously, so the UI below switches back to normal
                // mode before the server replies.
                modifyShopCart();
                isEditState = false;
                textView.setText(R.string.title_edit);
                adapter.setAdapterState(false);
                // If deletions emptied the cart, the empty page is shown and the edit toggle is
                // disabled.
                if (mList != null && mList.size() > 0) {
                    rl_settle_view.setVisibility(View.VISIBLE);
                    v.setEnabled(true);
                } else {
                    ll_null_data.setVisibility(View.VISIBLE);
                    v.setEnabled(false);
                }
                rl_delete_view.setVisibility(View.GONE);
            } else {//编辑
                isEditState = true;
                rl_delete_view.setVisibility(View.VISIBLE);
                textView.setText(R.string.add_address_complete);
                adapter.setAdapterState(true);
                rl_settle_view.setVisibility(View.GONE);
                // cb_delete_all only gets its listener here, when edit mode is first entered,
                // because installListener does not attach one.
                cb_delete_all.setOnClickListener(onClickListener);
            }
            // Redraws the rows so they reflect the adapter's new edit state.
            adapter.notifyDataSetChanged();
        }
    }

    private void modifyShopCart() {
        submitData();
    }

    @Override
    protected void installListener() {
        custom_pull_refresh_view.setOnItemClickListener(onItemClickListener);
        cb_select_all.setOnClickListener(onClickListener);
        tv_settlement.setOnClickListener(onClickListener);
        bt_go_index.setOnClickListener(onClickListener);
        tv_delete.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_select_all: {
                    if (cb_select_all.isChecked()) {
                        setAllCheckStatus(true);
                    } else {
                        setAllCheckStatus(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Recomputes the total so it matches the newly applied check state.
                    setPriceAndCount();
                }
                break;
                case R.id.tv_settlement: {
                    // A positive sumCount means at least one checked item with a positive
                    // quantity.
                    if (sumCount > 0) {
                        Intent intent = new Intent(activity, UserSubmitOrderActivity.class);
                        // The goods list is keyed by tag, and the formatted total string is keyed
                        // by sumPrice.
                        intent.putExtra(tag, mSelList);
                        intent.putExtra("sumPrice", price);
                        startActivity(intent);
                    } else {
                        Util.makeToast(activity, "您还未选中商品");
                    }
                }
                break;
                case R.id.cb_delete_all: {
                    if (cb_delete_all.isChecked()) {
                        setAllCheckStatus(true);
                    } else {
                        setAllCheckStatus(false);
                    }
                    // Unlike select-all, this does not recompute the total; that happens when the
                    // save request answers after edit mode ends.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
                case R.id.tv_delete: {
                    deleteGoods();
                }
                break;
                case R.id.bt_go_index: {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra(MainActivity.class.getSimpleName(),
                            MainActivity.class.getSimpleName());
                    activity.startActivity(intent);
                }
                break;
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_select);
            // the list view's first row is the pull-to-refresh header
            Goods goods = mList.get(position - 1);
            if (goods.is_check) {
                goods.is_check = false;
                cb.setChecked(false);
            } else {
                goods.is_check = true;
                cb.setChecked(true);
            }
            // Both all-checkboxes are kept in step with the rows, whichever mode is showing.
            if (isAllSelected()) {
                cb_select_all.setChecked(true);
                cb_delete_all.setChecked(true);
            } else {
                cb_select_all.setChecked(false);
                cb_delete_all.setChecked(false);
            }
            setPriceAndCount();
        }
    };

    //设置全选未选中状态
    private void setAllCheckStatus(boolean isChecked) {
        // Changes only the model flags; callers must notify the adapter to redraw.
        for (Goods goods : mList) {
            goods.is_check = isChecked;
        }
    }

    private void deleteGoods() {
        //删除商品
        if (mList == null || mList.size() == 0) {
            return;
        }
        final ArrayList<Integer> list = new ArrayList<>();
        // The shared map is cleared so no parameters from an earlier request are carried over.
        hashMap.clear();
        hashMap.put("Action", "DelCart");
        hashMap.put("uid", LoginUtil.getUserId());
        for (Goods goods : mList) {
            if (goods.is_check) {
                list.add(Integer.parseInt(goods.rec_id));
            }
        }
        // If nothing is checked, no request is sent.
        if (list.size() == 0) {
            return;
        }
        String json = JsonUtil.list2Json(list);
        // Drops the first and last characters of the JSON text, so an array rendered as [12,34] is
        // sent as 12,34.
        String itemList = json.substring(1, json.length() - 1);
        hashMap.put("item_list1", itemList);
        LogUtil.e("item_list1", itemList);
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap,
                new ICallback4Http() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e(tag, response);
                        // Goods are removed locally whenever a response arrives, matched against
                        // the captured id list, whatever the message in that response says.
                        Iterator<Goods> iterator = mList.iterator();
                        while (iterator.hasNext()) {
                            Goods next = iterator.next();
                            if (list.contains(Integer.parseInt(next.rec_id))) {
                                iterator.remove();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        HttpResponse httpResponse = JsonUtil.fromJson(response, HttpResponse.class);
                        Util.makeToast(activity, httpResponse.getMessage());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Util.makeToast(activity, errorMessage);
                    }
                });
    }

    //判断商品是否全部选中
    private boolean isAllSelected() {
        for (Goods goods : mList) {
            if (!goods.is_check) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on return refreshes the cart, for example after an order. It is skipped in
        // edit mode so unsaved quantity edits are not overwritten.
        if (!isEditState) {
            if (mList != null) {
                mList.clear();
            }
            loadActivityData();
        }
    }

    @Override
    protected void loadActivityData() {
        hashMap.clear();
        hashMap.put("Action", "GoodsCartList");
        hashMap.put("uid", LoginUtil.getUserId());
        LogUtil.e(tag, LoginUtil.getUserId());
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap,
                new ICallback4Http() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e(tag, response);
                        // The parsed goods replace mList, and refreshUIAfterNet then rebuilds the
                        // screen from them.
                        mList = JsonUtil.fromJson(response,
                                new TypeToken<HttpResponse<ArrayList<Goods>>>() {
                                });
                        refreshUIAfterNet();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Util.makeToast(activity, errorMessage);
                    }
                });
    }

    @Override
    protected void submitData() {
        hashMap.clear();
        hashMap.put("Action", "SetCartGoodsInfo");
        hashMap.put("uid", LoginUtil.getUserId());
        ArrayList<ModifyGoods> list = new ArrayList<>();
        ModifyGoods goods;
        // Every item is sent, checked or not, always with is_del "0"; removals go through DelCart
        // instead.
        for (Goods goodInfo : mList) {
            goods = new ModifyGoods();
            goods.gid = goodInfo.goods_id;
            goods.attr_id = goodInfo.goods_attr_id;
            goods.count = goodInfo.goods_number;
            goods.is_del = "0";
            list.add(goods);
        }
        hashMap.put("item_list", JsonUtil.list2Json(list));
        LogUtil.e("list转json", JsonUtil.list2Json(list));

        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("onResponse", response);
                //转成实体bean
                HttpResponse httpResponse = JsonUtil.fromJson(response, HttpResponse.class);
                // Recomputes the total once the server acknowledges, so edited quantities show in
                // the price.
                setPriceAndCount();
                Util.makeToast(activity, httpResponse.getMessage());
            }

            @Override
            public void onFailure(String errorMessage) {
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    @Override
    protected void refreshUIAfterNet() {
        if (mList == null || mList.size() == 0) {
            rl_settle_view.setVisibility(View.GONE);
            ll_null_data.setVisibility(View.VISIBLE);
        } else {
            rl_settle_view.setVisibility(View.VISIBLE);
            setPriceAndCount();

            custom_pull_refresh_view.setVisibility(View.VISIBLE);
            // A fresh adapter is made on each load and bound to the current mList.
            adapter = new ShopCartAdapter(UserShopCartActivity.this, mList);
            custom_pull_refresh_view.setAdapter(adapter);
        }
    }

    //计算总价格
    private void setPriceAndCount() {
        mSelList.clear();
        sumCount = 0;
        Double sumPrice = 0.0;
        LogUtil.e("mList", "" + mList.size());
        //设置总价格
        for (Goods goods : mList) {
            if (goods.is_check) {
                // goods_number must be integer text, or Integer.parseInt throws
                // NumberFormatException.
                int count = Integer.parseInt(goods.goods_number);
                LogUtil.e("Double", goods.goods_price);
                // An empty price adds nothing to the total, but its quantity still counts toward
                // sumCount.
                if (!TextUtils.isEmpty(goods.goods_price)) {
                    // A price of "12.5" with count 2 adds 25.0.
                    sumPrice += Double.parseDouble(goods.goods_price) * count;
                } else {
                    sumPrice += 0;
                }

                sumCount += count;
                mSelList.add(goods);
            }
        }
        LogUtil.e(tag, "" + sumPrice);

        if (sumPrice != 0) {
            // One decimal place is shown: 25 becomes "25.0" and 12.345 becomes "12.3".
            DecimalFormat df = new DecimalFormat("#.0");//格式化小数
            //返回的是String类型
            price = df.format(sumPrice);
            tv_sum_price.setText(String.format("￥%s", price));
        } else {
            // A zero total is written out as "0.0" directly instead of going through the
            // formatter.
            price = "0.0";
            tv_sum_price.setText(String.format("￥%s", "0.0"));
        }

        // The checked quantity is also stored on the application object, where code outside this
        // screen can read it.
        AppApplication.getInstance().goodNum = sumCount;
        tv_settlement.setText(String.format("结算(%s)", sumCount));
    }
}
