/*
 * Covers the cart and order flow for the logged-in user alice against the stub server. It adds
 * goods from the detail popup, checks the cart's totals, edit mode and empty state, and submits
 * orders with address, shipping and coupon choices. It then pays with Alipay or WeChat from the
 * submit page, the order list and the order detail. Most tests seed the server through the API
 * helpers, act in the UI, then read the server back with cart() and orders(). PayTask's static
 * paid flag is set inside try and reset in finally, so it does not carry into later tests.
 */
package com.garronix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garronix.beans.Order;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.activity.UserOrderListActivity;
import com.garronix.ui.activity.UserSubmitOrderActivity;
import com.garronix.ui.fragment.ValidCouponFragment;
import com.garronix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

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
        View popup = popup().getContentView();
        GridView attrs = (GridView) popup.findViewById(R.id.gv_good_pics);
        // Item 1 of the spec grid is 蓝色, which the server stores as attribute 352.
        attrs.performItemClick(attrs.getChildAt(1), 1, 1);
        assertEquals("已选择:蓝色", text(popup.findViewById(R.id.tv_goods_color)));
        // An empty quantity is refused with a toast before anything is sent.
        type(popup.findViewById(R.id.et_good_num), "");
        click(popup.findViewById(R.id.ll_confirm));
        assertEquals("请填写购买数量", ShadowToast.getTextOfLatestToast());
        type(popup.findViewById(R.id.et_good_num), "2");
        click(popup.findViewById(R.id.ll_confirm));
        final TextView badge = (TextView) detail.findViewById(R.id.tv_head_tips);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", text(badge));
        // fields joins the named JSON fields of a row with spaces.
        assertEquals("35 352 2", fields(cart().get(0), "goods_id", "goods_attr_id", "goods_number"));
    }

    @Test
    public void cartShowsLinesAndSelectionDrivesTotalAndSettleCount() throws Exception {
        // seedCart gives goods 35 ×1 at 199.00 and goods 36 ×2, all lines selected at first.
        seedCart();
        Activity cart = openCart(login(launchApp(), "alice", "123456"));
        ListView list = list(cart);
        assertTrue(visibleTexts(row(list, 0)).containsAll(Arrays.asList("碎花雪纺连衣裙", "规格: 红色", "数量: x1", "￥199.00")));
        // 1117.0 = 199 + 2 × 459, and the settle count 3 sums quantities, not lines.
        assertEquals("￥1117.0 结算(3)", total(cart));
        tapRow(list, 0);
        assertEquals("￥918.0 结算(2)", total(cart));
        assertFalse(((CheckBox) cart.findViewById(R.id.cb_select_all)).isChecked());
        click(cart.findViewById(R.id.cb_select_all));
        assertEquals("￥1117.0 结算(3)", total(cart));
        // This second tap unchecks every line, so settling is refused with a toast and no activity
        // starts.
        click(cart.findViewById(R.id.cb_select_all));
        click(cart.findViewById(R.id.tv_settlement));
        assertEquals("您还未选中商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void cartEditModeSetsQuantitiesAndDeletesCheckedLines() throws Exception {
        seedCart();
        MainActivity main = login(launchApp(), "alice", "123456");
        final Activity cart = openCart(main);
        ListView list = list(cart);
        // The right header button enters edit mode; tapping it again saves and leaves edit mode.
        click(cart.findViewById(R.id.tv_head_right));
        click(row(list, 0).findViewById(R.id.ib_plus));
        clickForToast(cart.findViewById(R.id.tv_head_right), "购物车已更新");
        assertEquals("35 2", fields(cart().get(0), "goods_id", "goods_number"));
        // 2 × 199 + 918 = 1316.0 over 4 units.
        assertEquals("￥1316.0 结算(4)", total(cart));
        click(cart.findViewById(R.id.tv_head_right));
        tapRow(list, 1);
        clickForToast(cart.findViewById(R.id.tv_delete), "删除成功");
        assertEquals(1, cart().size());
        assertEquals("36", fields(cart().get(0), "goods_id"));
        assertEquals(1, adapter(list).getCount());

        click(row(list, 0).findViewById(R.id.tv_edit_color));  // still editing: 黑色 -> 香槟色 in the spec popup
        // Waits until the spec popup shows its grid before reading it.
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.gv_good_pics) != null);
        GridView attrs = (GridView) popup().getContentView().findViewById(R.id.gv_good_pics);
        // Goods 36 offers two specs; item 1 is 香槟色.
        waitFor(() -> attrs.getChildCount() == 2);
        attrs.performItemClick(attrs.getChildAt(1), 1, 1);
        click(popup().getContentView().findViewById(R.id.ll_confirm));
        clickForToast(cart.findViewById(R.id.tv_head_right), "购物车已更新");
        // The new spec changes the stored attribute, its text and the price from 459 to 469, while
        // the quantity 2 stays.
        assertEquals("362 香槟色 469.00 2", fields(cart().get(0), "goods_attr_id", "goods_attr_str", "goods_price", "goods_number"));
        assertTrue(visibleTexts(row(list, 0)).containsAll(Arrays.asList("规格: 香槟色", "￥469.00")));
        tapRow(list, 0);  // the remaining line was left unchecked by the delete
        // 2 × 469 = 938.0.
        assertEquals("￥938.0 结算(2)", total(cart));
        // Reopening the cart loads the saved spec from the server.
        assertTrue(visibleTexts(row(list(openCart(main)), 0)).contains("规格: 香槟色"));
    }

    @Test
    public void emptyCartOffersGoShoppingBackToTheHomeTab() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        Activity cart = openCart(main);
        waitFor(() -> cart.findViewById(R.id.ll_null_data).getVisibility() == View.VISIBLE);
        click(cart.findViewById(R.id.bt_go_index));
        // Go shopping leads back to the same main activity, on the home tab.
        assertSame(main, follow(cart));
        assertEquals(0, tabs(main).getCurrentTab());
    }

    @Test
    public void submitOrderWithPickedAddressShippingAndCouponCreatesTheOrder() throws Exception {
        seedCart();
        // With two addresses added, the order page starts with the first, 张三.
        addAddress("张三", "广东省", "深圳市", "南山区");
        addAddress("李四", "广东省", "深圳市", "南山区");
        final Activity order = openOrderPage(login(launchApp(), "alice", "123456"));
        // 1132.00 = 1117 of goods + 15.00 for the default shipping.
        assertEquals("张三 ￥1132.00", text(order.findViewById(R.id.tv_consignee)) + " " + text(order.findViewById(R.id.tv_sum_price)));
        click(order.findViewById(R.id.ll_address_select));
        Activity picker = follow(order);
        tapRow(waitForList(picker), 1);
        returnResult(order, picker);
        // Shipping option 1 is 圆通快递 at 10.00: 1117 + 10 = 1127.00.
        pick(order, R.id.custom_deliver_way, 1);
        assertTrue(visibleTexts(order.findViewById(R.id.custom_deliver_way)).contains("圆通快递"));
        assertEquals("李四 ￥1127.00 (含邮费10.00元)", text(order.findViewById(R.id.tv_consignee)) + " " + text(order.findViewById(R.id.tv_sum_price))
                + " " + text(order.findViewById(R.id.tv_include_freight)));
        pickCoupon(order, 2);
        // Coupon 2 takes 20.00 off: 1127 − 20 = 1107.00.
        assertEquals("￥1107.00", text(order.findViewById(R.id.tv_sum_price)));
        click(order.findViewById(R.id.tv_settlement));
        waitFor(order::isFinishing);
        next(order, UserOrderListActivity.class);
        // The stored order carries the picked consignee, shipping, coupon id 3 and total.
        assertEquals("李四 圆通快递 3 1107.00", fields(orders().get(0), "consignee", "shipping_name", "bonus_id", "total_price"));
        assertEquals(2, orders().get(0).getAsJsonObject().getAsJsonArray("product_list").size());
        assertEquals(0, cart().size());
        // AddOrder must reach the server over TLS.
        assertTrue(server.overTls("AddOrder"));
    }

    @Test
    public void userWithoutAddressAddsOneFromTheOrderPageAndSubmits() throws Exception {
        // Alice has no address here, so the address row opens the address editor.
        addToCart("35", "351", "1");
        final Activity order = openOrderPage(login(launchApp(), "alice", "123456"));
        click(order.findViewById(R.id.ll_address_select));
        final Activity edit = follow(order);
        type(edit.findViewById(R.id.custom_consignee), "王五");
        type(edit.findViewById(R.id.custom_phone), "13900139000");
        type(edit.findViewById(R.id.custom_mailcode), "518000");
        // Index 0 of each picker gives 广东省, 深圳市 and 南山区, as the stored order shows below.
        for (int id : new int[]{R.id.custom_province, R.id.custom_city, R.id.custom_county}) {
            pick(edit, id, 0);
        }
        type(edit.findViewById(R.id.et_address_detail), "科技园1号");
        click(edit.findViewById(R.id.tv_head_right));
        waitFor(edit::isFinishing);
        returnResult(order, edit);
        assertEquals("王五", text(order.findViewById(R.id.tv_consignee)));
        pickCoupon(order, 1);  // 满300减30 on 199.00 of goods: refused, no order
        clickForToast(order.findViewById(R.id.tv_settlement), "未达到该优惠券的最低消费金额");
        assertFalse(order.isFinishing());
        // The refused submit stores no order.
        assertEquals(0, orders().size());
        pickCoupon(order, 2);  // 新人礼券, no minimum
        click(order.findViewById(R.id.tv_settlement));
        waitFor(order::isFinishing);
        assertEquals("王五 广东省 深圳市 南山区 3", fields(orders().get(0), "consignee", "province", "city", "district", "bonus_id"));
    }

    @Test
    public void aliPayPaidAnswerLeadsToTheOrderList() throws Exception {
        addToCart("35", "351", "1");
        addAddress("张三", "广东省", "深圳市", "南山区");
        final Activity order = openOrderPage(login(launchApp(), "alice", "123456"));
        // WeChat is picked first and Alipay second to show that the two pay options exclude each
        // other.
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
        next(order, UserOrderListActivity.class);
        assertEquals("支付宝", fields(orders().get(0), "pay_name"));
        // The Alipay order info names the stored order_sn and 214.00 = 199 of goods + 15.00
        // shipping.
        assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=\"" + fields(orders().get(0), "order_sn") + "\""));
        assertTrue(PayTask.getLastOrderInfo().contains("total_fee=\"214.00\""));
    }

    @Test
    public void weChatPayWithoutWeChatStaysUnpaidAndLaterRefusalsStayRefusals() throws Exception {
        addToCart("35", "351", "1");
        addAddress("张三", "广东省", "深圳市", "南山区");
        final Activity order = openOrderPage(login(launchApp(), "alice", "123456"));
        click(order.findViewById(R.id.rl_wx_item));
        assertTrue(((RadioButton) order.findViewById(R.id.rb_wx)).isChecked() && !((RadioButton) order.findViewById(R.id.rb_ali)).isChecked());
        clickForToast(order.findViewById(R.id.tv_settlement), "无法调起微信支付，请确认已安装微信");
        // Without WeChat the order is still created, unpaid with pay_status 0, and the page stays
        // open.
        assertEquals("微信 0", fields(orders().get(0), "pay_name", "pay_status"));
        assertFalse(order.isFinishing());
        // the cart lines went into the order: the server now refuses a second submit
        clickForToast(order.findViewById(R.id.tv_settlement), "购物车里没有要结算的商品");
        assertFalse(order.isFinishing());
    }

    @Test
    public void weChatResultTurnsIntoTheDetailPagesCallbacks() throws Exception {
        seedOrder("微信");
        Activity orders = openOrderList();
        tapRow(list(orders), 0);
        Activity detail = follow(orders);
        click(detail.findViewById(R.id.btn_order_pay));
        // Cancel (-2) and failure (-1) come before success (0), since success finishes the detail
        // page; each answer finishes its entry page and leaves isWXPay false.
        for (int errCode : new int[]{-2, -1, 0}) {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
            assertFalse(UserSubmitOrderActivity.isWXPay);
            assertEquals(errCode == 0, detail.isFinishing());
        }
        // Success ends the detail page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void orderListShowsOrdersCancelsOnePaysAgainAndOpensTheDetail() throws Exception {
        seedOrder("支付宝");
        // The second order is the newest and shows in row 0.
        String sn = seedOrder("支付宝");
        final Activity orders = openOrderList();
        final ListView list = list(orders);
        // The 214.00 total includes the 15.00 freight from seedOrder.
        assertTrue(visibleTexts(row(list, 0)).containsAll(Arrays.asList("订单编号: " + sn, "待付款", "碎花雪纺连衣裙", "共1件商品，合计:￥214.00 (含运费:￥15.00)")));
        clickForToast(row(list, 0).findViewById(R.id.btn_order_cancel), "订单已取消");
        assertEquals(1, orders().size());
        assertEquals(1, adapter(list).getCount());
        // The adapter before paying is kept so the reload after payment shows as a new adapter.
        final ListAdapter before = list.getAdapter();
        PayTask.setPaid(true);
        try {
            click(row(list, 0).findViewById(R.id.btn_order_pay));
            waitFor(() -> list.getAdapter() != before && adapter(list).getCount() == 1);
        } finally {
            PayTask.setPaid(false);
        }
        // The pay request names the remaining order's order_sn.
        assertTrue(PayTask.getLastOrderInfo().contains(fields(orders().get(0), "order_sn")));
        tapRow(list, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        // Tapping a row passes that order as the serialized extra Order.
        assertEquals(fields(orders().get(0), "order_id"), ((Order) detail.getSerializableExtra("Order")).order_id);
        offline(true);  // paid again, and the reload fails: the list keeps no rows of the orders it dropped
        PayTask.setPaid(true);
        try {
            clickForToast(row(list, 0).findViewById(R.id.btn_order_pay), "网络连接失败，请检查网络");
        } finally {
            PayTask.setPaid(false);
        }
        // Waits until no row shows the unpaid status, so rows of the dropped orders must not stay
        // after the failed reload.
        waitFor(() -> !visibleTexts(list).contains("待付款"));
    }

    @Test
    public void orderDetailShowsTheOrderCancelsAndPays() throws Exception {
        seedOrder("支付宝");
        seedOrder("支付宝");
        final Activity orders = openOrderList();
        final ListView list = list(orders);
        tapRow(list, 0);
        Activity detail = follow(orders);
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("张三", "13800138000", "广东省深圳市南山区科技园1号",
                "待付款", "共1件商品，合计:￥214.00 (含运费:￥15.00)", "快递公司：顺丰快递", "快递号：暂无")));
        click(detail.findViewById(R.id.btn_order_cancel));
        waitFor(detail::isFinishing);
        // The cancelled detail's result goes back to the list, which then shows one order.
        returnResult(orders, detail);
        assertEquals(1, orders().size());
        assertEquals(1, adapter(list).getCount());
        tapRow(list, 0);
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

    private void seedCart() throws Exception {
        // Goods 35 ×1 at 199.00 with attribute 351 and goods 36 ×2 with 361, 1117.00 in all.
        addToCart("35", "351", "1");
        addToCart("36", "361", "2");
    }

    /** Opens the coupons from the order page and takes the valid one at the index. */
    private void pickCoupon(Activity order, int index) throws Exception {
        // The index counts rows in the valid-coupon list: 1 is 满300减30 and 2 is 新人礼券, bonus_id 3.
        click(order.findViewById(R.id.custom_select_coupon));
        Activity coupons = follow(order);
        ListView valid = list(fragment(coupons, ValidCouponFragment.class).getView());
        waitFor(() -> valid.getAdapter() != null);
        tapRow(valid, index);
        returnResult(order, coupons);
    }

    private static String total(Activity cart) {
        // Joins the total and the settle label, for example "￥1117.0 结算(3)".
        return text(cart.findViewById(R.id.tv_sum_price)) + " " + text(cart.findViewById(R.id.tv_settlement));
    }

    /** Puts one line of goods 35 in the cart and orders it (顺丰快递); returns the order_sn. */
    private String seedOrder(String payName) throws Exception {
        // Each call adds another address and cart line and then creates the order through
        // AddOrder, so two calls give two unpaid orders.
        String addressId = addAddress("张三", "广东省", "深圳市", "南山区");
        addToCart("35", "351", "1");
        // 199.0 + 15.00 shipping gives the 214.00 the order rows show; plist1 names goods 35 as a
        // quoted JSON string.
        return fields(api("AddOrder", "pay_name", payName, "address_id", addressId, "goods_amount", "199.0",
                "shipping_fee", "15.00", "shipping_id", "1", "plist1", "\"35\""), "order_sn");
    }

    private JsonArray orders() throws Exception {
        // Every order assertion reads the list GetOrder returns for status "5".
        return api("GetOrder", "status", "5").getAsJsonArray();
    }

    private JsonArray cart() throws Exception {
        return api("GoodsCartList").getAsJsonArray();
    }

    /** Logs alice in and opens 我的订单 from the My tab, once the orders are loaded. */
    private Activity openOrderList() throws Exception {
        // Returns the orders activity only after its list has loaded, so tests can tap rows at
        // once.
        Activity orders = openFromMy(login(launchApp(), "alice", "123456"), R.id.custom_my_order);
        waitForList(orders);
        return orders;
    }
}
