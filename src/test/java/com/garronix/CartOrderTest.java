package com.garronix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garronix.adapters.HomeListAdapter;
import com.garronix.beans.Order;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.activity.UserOrderListActivity;
import com.garronix.ui.activity.UserSubmitOrderActivity;
import com.garronix.ui.customview.CustomAutoScrollViewPager;
import com.garronix.ui.fragment.ValidCouponFragment;
import com.garronix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartOrderTest extends ShopTestBase {

    @Test
    public void addToCartFromGoodsDetailPopup() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        final Activity detail = openGoods35(main);
        click(detail.findViewById(R.id.ll_add_shop_cart));
        View popup = popup();
        GridView attrs = (GridView) popup.findViewById(R.id.gv_good_pics);
        attrs.performItemClick(attrs.getChildAt(1), 1, 1);
        assertEquals("已选择:蓝色", ((TextView) popup.findViewById(R.id.tv_goods_color)).getText().toString());
        type(popup.findViewById(R.id.et_good_num), "");
        click(popup.findViewById(R.id.ll_confirm));
        assertEquals("请填写购买数量", ShadowToast.getTextOfLatestToast());
        type(popup.findViewById(R.id.et_good_num), "2");
        click(popup.findViewById(R.id.ll_confirm));
        final TextView badge = (TextView) detail.findViewById(R.id.tv_head_tips);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("35 352 2", fields(cart().get(0), "goods_id", "goods_attr_id", "goods_number"));
    }

    @Test
    public void cartShowsLinesAndSelectionDrivesTotalAndSettleCount() throws Exception {
        seedCart();
        Activity cart = openCart(login(launchApp(), "alice", "123456"));
        ListView list = list(cart);
        assertTrue(visibleTexts(row(list, 1)).containsAll(Arrays.asList("碎花雪纺连衣裙", "规格: 红色", "数量: x1", "￥199.00")));
        assertEquals("￥1117.0 结算(3)", total(cart));
        tapRow(list, 1);
        assertEquals("￥918.0 结算(2)", total(cart));
        assertFalse(((CheckBox) cart.findViewById(R.id.cb_select_all)).isChecked());
        click(cart.findViewById(R.id.cb_select_all));
        assertEquals("￥1117.0 结算(3)", total(cart));
        click(cart.findViewById(R.id.cb_select_all));
        click(cart.findViewById(R.id.tv_settlement));
        assertEquals("您还未选中商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void cartEditModeSetsQuantitiesAndDeletesCheckedLines() throws Exception {
        seedCart();
        final Activity cart = openCart(login(launchApp(), "alice", "123456"));
        ListView list = list(cart);
        click(cart.findViewById(R.id.tv_head_right));
        click(row(list, 1).findViewById(R.id.ib_plus));
        click(cart.findViewById(R.id.tv_head_right));
        waitFor(() -> "购物车已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("35 2", fields(cart().get(0), "goods_id", "goods_number"));
        assertEquals("￥1316.0 结算(4)", total(cart));
        click(cart.findViewById(R.id.tv_head_right));
        tapRow(list, 2);
        click(cart.findViewById(R.id.tv_delete));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cart().size());
        assertEquals("36", fields(cart().get(0), "goods_id"));
        assertEquals(1, rows(list));
    }

    @Test
    public void emptyCartOffersGoShoppingBackToTheHomeTab() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        Activity cart = openCart(main);
        waitFor(() -> cart.findViewById(R.id.ll_null_data).getVisibility() == View.VISIBLE);
        click(cart.findViewById(R.id.bt_go_index));
        assertSame(main, follow(cart));
        assertEquals(0, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void submitOrderWithPickedAddressShippingAndCouponCreatesTheOrder() throws Exception {
        seedCart();
        seedAddress("张三");
        seedAddress("李四");
        final Activity order = openOrderPage(login(launchApp(), "alice", "123456"));
        assertEquals("张三 ￥1132.00", text(order, R.id.tv_consignee) + " " + text(order, R.id.tv_sum_price));
        click(order.findViewById(R.id.ll_address_select));
        Activity picker = follow(order);
        waitFor(() -> list(picker).getAdapter() != null);
        tapRow(list(picker), 2);
        returnResult(order, picker);
        click(order.findViewById(R.id.custom_deliver_way));
        View wheelPopup = popup();
        drag(wheelPopup.findViewById(R.id.custom_wv), -1);
        click(wheelPopup.findViewById(R.id.tv_confirm_select));
        assertTrue(visibleTexts(order.findViewById(R.id.custom_deliver_way)).contains("圆通快递"));
        assertEquals("李四 ￥1127.00 (含邮费10.00元)", text(order, R.id.tv_consignee) + " " + text(order, R.id.tv_sum_price) + " " + text(order, R.id.tv_include_freight));
        click(order.findViewById(R.id.custom_select_coupon));
        Activity coupons = follow(order);
        ListView valid = ((PullToRefreshListView) fragment(coupons, ValidCouponFragment.class).getView().findViewById(R.id.custom_pull_refresh_view)).getRefreshableView();
        waitFor(() -> valid.getAdapter() != null);
        tapRow(valid, 3);
        returnResult(order, coupons);
        assertEquals("￥1107.00", text(order, R.id.tv_sum_price));
        click(order.findViewById(R.id.tv_settlement));
        waitFor(order::isFinishing);
        assertEquals(UserOrderListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertEquals("李四 圆通快递 3 1107.00", fields(orders().get(0), "consignee", "shipping_name", "bonus_id", "total_price"));
        assertEquals(2, orders().get(0).getAsJsonObject().getAsJsonArray("product_list").size());
        assertEquals(0, cart().size());
    }

    @Test
    public void userWithoutAddressAddsOneFromTheOrderPageAndSubmits() throws Exception {
        post("Action", "AddGoodsCart", "uid", "1", "gid", "35", "goods_attr", "351", "count", "1");
        final Activity order = openOrderPage(login(launchApp(), "alice", "123456"));
        click(order.findViewById(R.id.ll_address_select));
        final Activity edit = follow(order);
        type(edit.findViewById(R.id.custom_consignee), "王五");
        type(edit.findViewById(R.id.custom_phone), "13900139000");
        type(edit.findViewById(R.id.custom_mailcode), "518000");
        for (int id : new int[]{R.id.custom_province, R.id.custom_city, R.id.custom_county}) {
            final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            click(edit.findViewById(id));
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
            click(popup().findViewById(R.id.tv_confirm_select));
        }
        type(edit.findViewById(R.id.et_address_detail), "科技园1号");
        click(edit.findViewById(R.id.tv_head_right));
        waitFor(edit::isFinishing);
        returnResult(order, edit);
        assertEquals("王五", text(order, R.id.tv_consignee));
        click(order.findViewById(R.id.tv_settlement));
        waitFor(order::isFinishing);
        assertEquals("王五 广东省 深圳市 南山区", fields(orders().get(0), "consignee", "province", "city", "district"));
    }

    @Test
    public void aliPayPaidAnswerLeadsToTheOrderList() throws Exception {
        post("Action", "AddGoodsCart", "uid", "1", "gid", "35", "goods_attr", "351", "count", "1");
        seedAddress("张三");
        final Activity order = openOrderPage(login(launchApp(), "alice", "123456"));
        click(order.findViewById(R.id.rl_wx_item));
        click(order.findViewById(R.id.rl_ali_item));
        assertTrue(((RadioButton) order.findViewById(R.id.rb_ali)).isChecked() && !((RadioButton) order.findViewById(R.id.rb_wx)).isChecked());
        PayTask.setPaid(true);
        try {
            click(order.findViewById(R.id.tv_settlement));
            waitFor(order::isFinishing);
        } finally {
            PayTask.setPaid(false);
        }
        assertEquals(UserOrderListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付宝", fields(orders().get(0), "pay_name"));
        assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=\"" + fields(orders().get(0), "order_sn") + "\""));
        assertTrue(PayTask.getLastOrderInfo().contains("total_fee=\"214.00\""));
    }

    @Test
    public void weChatPayWithoutWeChatStaysUnpaidAndLaterRefusalsStayRefusals() throws Exception {
        post("Action", "AddGoodsCart", "uid", "1", "gid", "35", "goods_attr", "351", "count", "1");
        seedAddress("张三");
        final Activity order = openOrderPage(login(launchApp(), "alice", "123456"));
        click(order.findViewById(R.id.rl_wx_item));
        assertTrue(((RadioButton) order.findViewById(R.id.rb_wx)).isChecked() && !((RadioButton) order.findViewById(R.id.rb_ali)).isChecked());
        click(order.findViewById(R.id.tv_settlement));
        waitFor(() -> "无法调起微信支付，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("微信 0", fields(orders().get(0), "pay_name", "pay_status"));
        assertFalse(order.isFinishing());
        // the cart lines went into the order: the server now refuses a second submit
        click(order.findViewById(R.id.tv_settlement));
        waitFor(() -> "购物车里没有要结算的商品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
    }

    @Test
    public void weChatResultTurnsIntoTheDetailPagesCallbacks() throws Exception {
        seedOrder("微信");
        Activity orders = openOrderList(login(launchApp(), "alice", "123456"));
        tapRow(list(orders), 1);
        Activity detail = follow(orders);
        click(detail.findViewById(R.id.btn_order_pay));
        for (int errCode : new int[]{-2, -1, 0}) {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
            assertFalse(UserSubmitOrderActivity.isWXPay);
            assertEquals(errCode == 0, detail.isFinishing());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void orderListShowsOrdersCancelsOnePaysAgainAndOpensTheDetail() throws Exception {
        seedOrder("支付宝");
        String sn = seedOrder("支付宝");
        final Activity orders = openOrderList(login(launchApp(), "alice", "123456"));
        final ListView list = list(orders);
        assertTrue(visibleTexts(row(list, 1)).containsAll(Arrays.asList("订单编号: " + sn, "待付款", "碎花雪纺连衣裙", "共1件商品，合计:￥214.00 (含运费:￥15.00)")));
        click(row(list, 1).findViewById(R.id.btn_order_cancel));
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders().size());
        assertEquals(1, rows(list));
        final ListAdapter before = list.getAdapter();
        PayTask.setPaid(true);
        try {
            click(row(list, 1).findViewById(R.id.btn_order_pay));
            waitFor(() -> list.getAdapter() != before && rows(list) == 1);
        } finally {
            PayTask.setPaid(false);
        }
        assertTrue(PayTask.getLastOrderInfo().contains(fields(orders().get(0), "order_sn")));
        tapRow(list, 1);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(fields(orders().get(0), "order_id"), ((Order) detail.getSerializableExtra("Order")).order_id);
    }

    @Test
    public void orderDetailShowsTheOrderCancelsAndPays() throws Exception {
        seedOrder("支付宝");
        seedOrder("支付宝");
        final Activity orders = openOrderList(login(launchApp(), "alice", "123456"));
        final ListView list = list(orders);
        tapRow(list, 1);
        Activity detail = follow(orders);
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("张三", "13800138000", "广东省深圳市南山区科技园1号",
                "待付款", "共1件商品，合计:￥214.00 (含运费:￥15.00)", "快递公司：顺丰快递", "快递号：暂无")));
        click(detail.findViewById(R.id.btn_order_cancel));
        waitFor(detail::isFinishing);
        returnResult(orders, detail);
        assertEquals(1, orders().size());
        assertEquals(1, rows(list));
        tapRow(list, 1);
        final Activity second = follow(orders);
        PayTask.setPaid(true);
        try {
            click(second.findViewById(R.id.btn_order_pay));
            waitFor(second::isFinishing);
        } finally {
            PayTask.setPaid(false);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }

    // ---- helpers ----

    /** Back to the home tab (login leaves the My tab showing), opens goods 35: the carousel's first item. */
    private Activity openGoods35(MainActivity main) throws Exception {
        click(((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0));
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.custom_pull_refresh_view)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && home(list).getViewPager() != null);
        CustomAutoScrollViewPager pager = home(list).getViewPager();
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        final Activity detail = follow(main);
        final ListView detailList = ((PullToRefreshListView) detail.findViewById(R.id.custom_pull_refresh_view)).getRefreshableView();
        waitFor(() -> detailList.getAdapter() != null);
        return detail;
    }

    private static HomeListAdapter home(ListView list) {
        return (HomeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private void seedCart() throws Exception {
        post("Action", "AddGoodsCart", "uid", "1", "gid", "35", "goods_attr", "351", "count", "1");
        post("Action", "AddGoodsCart", "uid", "1", "gid", "36", "goods_attr", "361", "count", "2");
    }

    /** Opens the cart from the head's cart icon and waits for its lines. */
    private Activity openCart(Activity from) throws Exception {
        click(from.findViewById(R.id.fl_head_shop));
        final Activity cart = follow(from);
        waitFor(() -> cart.findViewById(R.id.ll_null_data).getVisibility() == View.VISIBLE
                || ((PullToRefreshListView) cart.findViewById(R.id.custom_pull_refresh_view)).getRefreshableView().getAdapter() != null);
        return cart;
    }

    private static ListView list(Activity activity) {
        idle();
        return ((PullToRefreshListView) activity.findViewById(R.id.custom_pull_refresh_view)).getRefreshableView();
    }

    private static View row(ListView list, int position) {
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    private static String total(Activity cart) {
        return ((TextView) cart.findViewById(R.id.tv_sum_price)).getText() + " " + ((TextView) cart.findViewById(R.id.tv_settlement)).getText();
    }

    /** Clicks, then lets the main looper run (ButterKnife's listeners ignore a second click until it has). */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String seedAddress(String consignee) throws Exception {
        return post("Action", "AddUserByAddress", "uid", "1", "consignee", consignee, "mobile", "13800138000", "zipcode", "518000",
                "province", "广东省", "city", "深圳市", "district", "南山区", "address", "科技园1号").getAsJsonObject("result").get("address_id").getAsString();
    }

    /** Puts one line of goods 35 in the cart and orders it (顺丰快递); returns the order_sn. */
    private String seedOrder(String payName) throws Exception {
        String addressId = seedAddress("张三");
        post("Action", "AddGoodsCart", "uid", "1", "gid", "35", "goods_attr", "351", "count", "1");
        return post("Action", "AddOrder", "uid", "1", "pay_name", payName, "address_id", addressId, "goods_amount", "199.0",
                "shipping_fee", "15.00", "shipping_id", "1", "plist1", "\"35\"").getAsJsonObject("result").get("order_sn").getAsString();
    }

    private JsonArray orders() throws Exception {
        return post("Action", "GetOrder", "uid", "1", "status", "5").getAsJsonArray("result");
    }

    /** Cart, settle: the order page, once its shipping methods are loaded. */
    private Activity openOrderPage(MainActivity main) throws Exception {
        Activity cart = openCart(main);
        click(cart.findViewById(R.id.tv_settlement));
        final Activity order = follow(cart);
        waitFor(() -> visibleTexts(order.findViewById(R.id.custom_deliver_way)).contains("顺丰快递"));
        return order;
    }

    /** My tab (shown after login), 我的订单, once the orders are loaded. */
    private Activity openOrderList(MainActivity main) throws Exception {
        idle();
        click(main.findViewById(R.id.custom_my_order));
        final Activity orders = follow(main);
        waitFor(() -> list(orders).getAdapter() != null);
        return orders;
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Drags the wheel vertically by the given number of items (negative: up, to later items), as a finger does. */
    private static void drag(View wheel, int items) {
        float step = wheel.getResources().getDimensionPixelSize(R.dimen.views_wheel_item_height) * items;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + step, 0));
    }

    private static View popup() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The values of the keys, joined by spaces. */
    private static String fields(JsonElement o, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            out.append(out.length() == 0 ? "" : " ").append(o.getAsJsonObject().get(key).getAsString());
        }
        return out.toString();
    }

    private JsonArray cart() throws Exception {
        return post("Action", "GoodsCartList", "uid", "1").getAsJsonArray("result");
    }

    /** Sends one Action straight to the stub server (setting up or reading its state). */
    private JsonObject post(String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobile/api/client/interface.php").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
