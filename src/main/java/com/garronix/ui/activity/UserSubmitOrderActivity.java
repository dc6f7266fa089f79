/*
 * Drives the order confirmation screen. It takes the cart's goods and their subtotal from the
 * launching intent, fetches the user's default address and then the shipping options from the
 * backend, and shows a total of subtotal plus the chosen shipping fee minus any coupon. The user
 * changes the address and coupon through other activities whose results arrive in
 * onActivityResult, picks shipping on a wheel popup and picks the payment way on two rows.
 * Settlement posts an order using the shared request map, then hands the returned Order to Alipay
 * or WeChat Pay, and each payment outcome ends on the order list.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronix.R;
import com.garronix.adapters.PurchaseListAdapter;
import com.garronix.beans.Address;
import com.garronix.beans.Coupon;
import com.garronix.beans.ExpressInfo;
import com.garronix.beans.Goods;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.Order;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.pay.alipay.AliPay;
import com.garronix.pay.wxpay.WXPay;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.customview.CustomItemLayout;
import com.garronix.ui.customview.CustomListView;
import com.garronix.ui.wheelview.StringWheelAdapter;
import com.garronix.ui.wheelview.WheelView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.PopupWindowUtil;
import com.garronix.utils.Util;
import com.garronix.wxapi.WXPayEntryActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class UserSubmitOrderActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * stay distinct.
     */
    private static final int REQUEST_COUPON = 0;
    private static final int REQUEST_CONSIGNEE = 1;
    @Bind(R.id.head_view)
    CustomHeadView head_view;
    @Bind(R.id.ll_goods_list)
    CustomListView ll_goods_list;
    @Bind(R.id.rb_wx)
    RadioButton rb_wx;
    @Bind(R.id.rb_ali)
    RadioButton rb_ali;
    @Bind(R.id.custom_sum_price)
    CustomItemLayout custom_sum_price;
    @Bind(R.id.custom_deliver_way)
    CustomItemLayout custom_deliver_way;
    @Bind(R.id.custom_select_coupon)
    CustomItemLayout custom_select_coupon;
    @Bind(R.id.tv_consignee)
    TextView tv_consignee;
    @Bind(R.id.tv_mobile)
    TextView tv_mobile;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_settlement)
    TextView tv_settlement;
    @Bind(R.id.tv_sum_text)
    TextView tv_sum_text;
    @Bind(R.id.tv_sum_price)
    TextView tv_sum_price;
    @Bind(R.id.tv_include_freight)
    TextView tv_include_freight;
    /**
     * Mirrors whether address is non-null and is set only in setConsigneeAddress; the address rows
     * use it to choose between the address list and the address editor.
     */
    private boolean hasAddress = false;
    private ArrayList<Goods> mList;
    private String sumPrice;
    /**
     * One raw map reused for every backend request. Each request builder clears it first, so keys
     * from an earlier call do not carry into the next. It is created in initParams and must exist
     * before loadActivityData clears it.
     */
    private HashMap hashMap;
    private ArrayList<ExpressInfo> expressList;
    private ArrayList<String> express;
    /**
     * Index into both expressList and express, which are built in the same order; 0 makes the
     * first shipping option the default until the wheel popup changes it.
     */
    private int curItem = 0;
    /**
     * Starts as ALI, so an order submitted without tapping either payment row is paid through
     * Alipay.
     */
    private int curPayWay = 0;
    /**
     * Stays 0 until shipping options load, so the total shown before then excludes shipping.
     */
    private double mailPrice;
    private Coupon coupon;
    private Address address;
    private static final int ALI = 0;
    private static final int WX = 1;
    /**
     * Static flag set to true just before a WeChat payment is started.
     */
    public static boolean isWXPay;

    public UserSubmitOrderActivity() {
        super(R.layout.activity_submit_order_layout);
    }

    @Override
    protected void getIntentData() {
        // The goods list is keyed by the simple name of the cart activity. The subtotal arrives as
        // a string that updateSumPrice later parses with Double.valueOf.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(UserShopCartActivity.class.getSimpleName())) {
                mList = (ArrayList<Goods>) bundle.getSerializable(UserShopCartActivity.class.getSimpleName());
            }
            if (bundle.containsKey("sumPrice")) {
                sumPrice = bundle.getString("sumPrice");
            }
        }
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.title_order_confirm);
        custom_sum_price.setTVStyle(0, R.string.goods_price, R.color.color_333, false);
        custom_sum_price.setRightMoreImgStyle(false);
        custom_sum_price.setTVRightTxt("￥" + Util.formatDouble(sumPrice), R.color.color_dc488d);
        custom_deliver_way.setTVStyle(0, R.string.deliver_method, R.color.color_333, false);
        custom_deliver_way.setTvArrowLeftStyle(true, R.string.please_select);
        custom_select_coupon.setTVStyle(0, R.string.title_coupon, R.color.color_333, false);
        custom_select_coupon.setTvArrowLeftStyle(true, R.string.please_select);
        if (mList != null) {
            ll_goods_list.setAdapter(new PurchaseListAdapter(activity, mList));
            // The digit length of the count tells getBuilder how many characters after the leading
            // 共 to color; for example, 12 goods give "共12件商品,合计" and len 2.
            tv_sum_text.setText(getBuilder(String.format("共%s件商品,合计", String.valueOf(mList.size())), String.valueOf(mList.size()).length()));
        }
        // Runs now with no shipping fee and no coupon yet, so the total first equals the subtotal.
        updateSumPrice();
    }

    /**
     * Colors from index 1 up to len, with the span end exclusive. With len 2 on "共12件商品,合计" it
     * covers [1,3), exactly "12". This assumes the number starts right after a single leading
     * character.
     */
    private SpannableStringBuilder getBuilder(String string, int len) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources()
                .getColor(R.color.color_dc488d));
        builder.setSpan(redSpan, 1, len + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    private void updateSumPrice() {
        // Reads the fee of the currently selected option on every call, so a new curItem from the
        // popup takes effect here. Without loaded options the previous mailPrice is kept.
        if (expressList != null && expressList.size() > 0) {
            mailPrice = Double.valueOf(expressList.get(curItem).base_fee);
        }
        double totalPrice;
        // Example: sumPrice "100", base_fee "10" and coupon_amount "20" give 100 + 10 - 20 = 90.
        // All three strings must parse as numbers.
        if (coupon != null) {
            totalPrice = Double.valueOf(sumPrice)
                    + mailPrice
                    - Double.valueOf(coupon.coupon_amount);
        } else {
            totalPrice = Double.valueOf(sumPrice)
                    + mailPrice;
        }

        if (mailPrice > 0) {
            tv_include_freight.setText(String.format("(含邮费%s元)",
                    Util.formatDouble(String.valueOf(mailPrice))));
        } else {
            tv_include_freight.setText(String.format("(含邮费%s元)", 0.0));
        }
        // A coupon worth more than subtotal plus shipping makes the total zero or negative, which
        // is shown as ￥0.0 instead of a negative amount.
        if (totalPrice > 0) {
            tv_sum_price.setText(String.format("￥%s",
                    Util.formatDouble(String.valueOf(totalPrice))));
        } else {
            tv_sum_price.setText(String.format("￥%s", 0.0));
        }
    }

    @Override
    protected void initParams() {
        // Creates the map only once, so a repeated call keeps the same instance.
        if (hashMap == null) {
            hashMap = new HashMap();
        }
    }

    @Override
    protected void loadActivityData() {
        // Relies on initParams having created hashMap. The shipping list is requested only from
        // this request's success callback, so a failed address request leaves shipping unloaded
        // and settlement blocked.
        hashMap.clear();
        hashMap.put("Action", "GetUserByDefaultAddress");
        hashMap.put("uid", LoginUtil.getUserId());
        HttpRequestData.sendPostRequest("https://api2.shop-backend.example/mobile/api/client/interface.php"
                , hashMap, new ICallback4Http() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("onResponse", response);
                        // The response is parsed through the HttpResponse wrapper type into an
                        // Address. A null result empties the consignee views and sets hasAddress
                        // to false.
                        address = JsonUtil.fromJson(response, new TypeToken<HttpResponse<Address>>() {
                        });
                        setConsigneeAddress();
                        getDeliverMethod();
                    }

                    @Override
                    public void onFailure(final String errorMessage) {
                        Util.makeToast(activity, errorMessage);
                    }
                });
    }

    /**
     * Keeps hasAddress in step with address and refreshes the three consignee views; province,
     * city and street are joined with no separators.
     */
    private void setConsigneeAddress() {
        if (address != null) {
            hasAddress = true;
            tv_consignee.setText(address.consignee);
            tv_mobile.setText(address.mobile);
            tv_address.setText(String.format("%s%s%s", address.province, address.city, address
                    .address));
        } else {
            hasAddress = false;
            tv_consignee.setText("");
            tv_mobile.setText("");
            tv_address.setText("");
        }
    }

    @OnClick({R.id.ll_address_select, R.id.tv_address_select_title, R.id.tv_settlement,
            R.id.custom_deliver_way, R.id.custom_select_coupon,R.id.rl_wx_item,R.id.rl_ali_item})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address_select:
            case R.id.tv_address_select_title:
                // Both address rows use REQUEST_CONSIGNEE, so whichever screen opens, its result
                // is handled the same way in onActivityResult.
                if (hasAddress) {
                    activity.startActivityForResult(new Intent(activity,
                            ConsigneeAddressActivity.class), REQUEST_CONSIGNEE);
                } else {
                    activity.startActivityForResult(new Intent(activity,
                            EditAddressActivity.class), REQUEST_CONSIGNEE);
                }
                break;
            case R.id.tv_settlement:
                submitOrder();
                break;
            case R.id.custom_deliver_way:
                // Does nothing until getDeliverMethod has loaded at least one option.
                if (express != null && express.size() > 0) {
                    PopupWindowUtil.show(initPopView(R.layout.popup_address_layout,
                            R.string.please_select_deliver, express));
                }
                break;
            case R.id.custom_select_coupon:
                Intent intent = new Intent(activity, CouponActivity.class);
                // The subtotal is passed along under the inherited tag key.
                intent.putExtra(tag, sumPrice);
                activity.startActivityForResult(intent, REQUEST_COUPON);
                break;
            case R.id.rl_ali_item:
                // The two radio buttons are set and cleared by hand so only one stays checked.
                // curPayWay records the choice that payOrder and the pay_name field rely on.
                rb_ali.setChecked(true);
                curPayWay = ALI;
                rb_wx.setChecked(false);
                break;
            case R.id.rl_wx_item:
                rb_wx.setChecked(true);
                curPayWay = WX;
                rb_ali.setChecked(false);
                break;
        }
    }

    private void submitOrder() {
        // Checks run in order and stop at the first failure with a toast; the map is cleared even
        // when no request is sent.
        hashMap.clear();
        if (address == null) {
            Util.makeToast(activity, "您还未填写收货地址");
        } else if (expressList == null || expressList.isEmpty()) {
            Util.makeToast(activity, "您还未选择配送方式");
        } else if (curItem == -1) {
            Util.makeToast(activity, "您还未选择配送方式");
        } else {
            if (coupon != null) {
                // bonus_id is sent only when a coupon was chosen.
                hashMap.put("bonus_id", coupon.bonus_id);
            }
            ArrayList<String> idList = new ArrayList<>();
            for (Goods goods : mList) {
                idList.add(goods.goods_id);
            }
            hashMap.put("Action", "AddOrder");
            String pay_name = "";

            // pay_name stays empty for any value other than ALI or WX.
            switch (curPayWay) {
                case ALI:
                    pay_name = "支付宝";
                    break;
                case WX:
                    pay_name = "微信";
                    break;
            }

            hashMap.put("pay_name", pay_name);
            hashMap.put("uid", LoginUtil.getUserId());
            LogUtil.e("uid", LoginUtil.getUserId());
            hashMap.put("address_id", address.address_id);
            LogUtil.e("address_id", address.address_id);
            hashMap.put("goods_amount", sumPrice);
            LogUtil.e("goods_amount", sumPrice);
            // Shipping fee and id come from the same option at curItem, the one whose fee the
            // displayed total includes.
            hashMap.put("shipping_fee", expressList.get(curItem).base_fee);
            LogUtil.e("shipping_fee", expressList.get(curItem).base_fee);
            hashMap.put("shipping_id", expressList.get(curItem).shipping_id);
            LogUtil.e("shipping_id", expressList.get(curItem).shipping_id);
            // strip the surrounding brackets of the JSON array
            String json = JsonUtil.list2Json(idList);
            // Example: if the id list serializes to ["12","34"], plist becomes "12","34"; an empty
            // list gives an empty string.
            String plist = json.substring(1, json.length() - 1);
            hashMap.put("plist1", plist);
            LogUtil.e("plist1", plist);
            HttpRequestData.sendPostRequest("https://api2.shop-backend.example/mobile/api/client/interface.php"
                    , hashMap, new ICallback4Http() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.e("onResponse提交订单", response);
                            // The parsed order goes straight to payment, using whatever way
                            // curPayWay holds at that moment.
                            Order order = JsonUtil.fromJson(response, new TypeToken<HttpResponse<Order>>() {
                            });
                            payOrder(order);
                        }

                        @Override
                        public void onFailure(final String errorMessage) {
                            Util.makeToast(activity, errorMessage);
                        }
                    });
        }
    }

    private void payOrder(Order order) {
        // Any value other than ALI or WX only shows a toast, and no payment starts.
        switch (curPayWay) {
            case ALI:
                aliPay(order);
                break;
            case WX:
                wxPay(order);
                break;
            default:
                Util.makeToast(activity, "请先选择支付方式");
                break;
        }
    }

    private void aliPay(Order order) {
        // Success and failure both open the order list and finish this screen, so either outcome
        // leaves this screen for the order list.
        AliPay.pay(order, new AliPay.AlipayListener() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(activity, UserOrderListActivity.class));
                finish();
            }

            @Override
            public void onFailure() {
                startActivity(new Intent(activity, UserOrderListActivity.class));
                finish();
            }
        });
    }

    private void wxPay(Order order) {
        // The flag is raised before the payment starts, and the result listener is registered
        // after WXPay.pay returns. All three outcomes open the order list and finish this screen.
        isWXPay = true;
        WXPay.pay(order, activity);

        WXPayEntryActivity.setWXPayResultListener(new WXPayEntryActivity.WXPayResultListener() {
            @Override
            public void onSuccess() {
                activity.startActivity(new Intent(activity, UserOrderListActivity.class));
                activity.finish();
            }

            @Override
            public void onFailure() {
                activity.startActivity(new Intent(activity, UserOrderListActivity.class));
                activity.finish();
            }

            @Override
            public void onCancel() {
                activity.startActivity(new Intent(activity, UserOrderListActivity.class));
                activity.finish();
            }
        });
    }

    private void getDeliverMethod() {
        // Runs after the address response and reuses the shared map after clearing it.
        hashMap.clear();
        hashMap.put("Action", "GetShippingList");
        HttpRequestData.sendPostRequest("http://api2.shop-backend.example/mobile/api/client/interface.php"
                , hashMap, new ICallback4Http() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("onResponse", response);
                        expressList = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<ExpressInfo>>>() {
                        });
                        if (expressList != null && expressList.size() > 0) {
                            // Rebuilt from scratch so the names stay index-aligned with
                            // expressList. A null or empty result leaves express, the label and
                            // the total as they were.
                            express = new ArrayList<>();
                            for (ExpressInfo expressInfo : expressList) {
                                express.add(expressInfo.shipping_name);
                            }
                            // Labels the default first option, and updateSumPrice then adds the
                            // fee at curItem to the total.
                            custom_deliver_way.setTvArrowLeftStyle(true, express.get(0), R.color.color_333);
                            updateSumPrice();
                        }
                    }

                    @Override
                    public void onFailure(final String errorMessage) {
                        Util.makeToast(activity, errorMessage);
                    }
                });
    }

    /**
     * Builds the wheel popup over the given names. resId sets the title and also tells the shared
     * click listener which selection this popup serves.
     */
    private View initPopView(int layout, int resId, final ArrayList<String> list) {
        View view = Util.inflateView(this, layout, null);
        View tv_cancel_select = view.findViewById(R.id.tv_cancel_select);
        View tv_confirm_select = view.findViewById(R.id.tv_confirm_select);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final WheelView custom_wv = (WheelView) view.findViewById(R.id.custom_wv);
        custom_wv.setAdapter(new StringWheelAdapter(list));
        custom_wv.setVisibleItems(5);
        tv_title.setText(resId);
        setClickListener(tv_cancel_select, resId, custom_wv, list);
        setClickListener(tv_confirm_select, resId, custom_wv, list);
        return view;
    }

    /**
     * Cancel only dismisses. Confirm copies the wheel index into curItem before updateSumPrice so
     * the new fee is used, then labels the row and dismisses. For any id other than the delivery
     * prompt, confirm just dismisses.
     */
    private void setClickListener(View view, final int id,
                                  final WheelView wheelView, final ArrayList<String> list) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel_select:
                        PopupWindowUtil.dismiss();
                        break;
                    case R.id.tv_confirm_select:
                        switch (id) {
                            case R.string.please_select_deliver:
                                curItem = wheelView.getCurrentItem();
                                updateSumPrice();
                                custom_deliver_way.setTvArrowLeftStyle(true, list.get(curItem),
                                        R.color.color_333);
                                break;
                        }
                        PopupWindowUtil.dismiss();
                        break;
                    default:
                        PopupWindowUtil.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK change nothing, so the current coupon and address are
        // kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COUPON:
                    // Only a non-null coupon updates the label and the total.
                    coupon = (Coupon) data.getSerializableExtra(Coupon.class.getSimpleName());
                    if (coupon != null) {
                        custom_select_coupon.setTvArrowLeftStyle(true, coupon.coupon_name, R.color.color_333);
                        updateSumPrice();
                    }
                    break;
                case REQUEST_CONSIGNEE:
                    // A missing address extra sets address to null, which empties the consignee
                    // views and makes the address rows open the editor next time. The shipping
                    // list is not requested again.
                    if (data.getSerializableExtra(Address.class.getSimpleName()) != null) {
                        address = (Address) data.getSerializableExtra(Address.class.getSimpleName());
                    } else {
                        address = null;
                    }
                    setConsigneeAddress();
                    break;
            }
        }
    }
}
