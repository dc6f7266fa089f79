/*
 * Tests address, favorite and coupon screens under Robolectric, plus the multipart upload helper.
 * Screen tests drive real views through ShopTestBase helpers, compare what they show with what the
 * server returns from api() calls, and check that each action went over TLS. The upload test runs
 * a local JDK HttpServer and a closed port instead of the shop server. Two private helpers at the
 * end wait for upload callbacks and read coupon names from one tab.
 */
package com.garronix;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garronix.http.HttpManager;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.customview.CustomItemLayout;
import com.garronix.ui.customview.CustomShareView;
import com.garronix.ui.fragment.InvalidCouponFragment;
import com.garronix.ui.fragment.ValidCouponFragment;
import com.garronix.beans.Goods;
import com.google.gson.JsonArray;
import com.lidroid.xutils.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AddressFavoriteCouponTest extends ShopTestBase {

    // 地址管理: 设默认(服务器跟着变), 删除, 编辑
    @Test
    public void addressManagementSetsDefaultDeletesAndEdits() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        addAddress("张三", "北京市", "北京市", "朝阳区");
        addAddress("李四", "广东省", "深圳市", "南山区");
        Activity manage = openFromMy(main, R.id.custom_my_address);
        ListView list = list(manage);
        // Checking row 1 must make that address the server default and relabel its checkbox with
        // the default-address text.
        clickForToast(row(list, 1).findViewById(R.id.cb_select), "设置成功");
        assertEquals("李四", fields(api("GetUserByDefaultAddress"), "consignee"));
        assertEquals(manage.getString(R.string.default_address), text(row(list, 1).findViewById(R.id.cb_select)));
        // Deleting row 0 leaves one address on screen and on the server, with the remaining one
        // moved up to row 0.
        click(row(list, 0).findViewById(R.id.btn_delete));
        waitFor(() -> adapter(list).getCount() == 1);
        assertEquals(1, api("GetUserByAddress").getAsJsonArray().size());
        assertEquals("李四", text(row(list, 0).findViewById(R.id.tv_user_name)));
        click(row(list, 0).findViewById(R.id.btn_edit));
        Activity edit = follow(manage);
        // The edit screen is filled from the chosen row.
        assertEquals("李四", ((CustomItemLayout) edit.findViewById(R.id.custom_consignee)).getRightETTxt());
        assertEquals("深圳市", ((CustomItemLayout) edit.findViewById(R.id.custom_city)).getTvarrowLeft1Txt());
        type(edit.findViewById(R.id.custom_consignee), "王五");
        edit.findViewById(R.id.tv_head_right).performClick();
        waitFor(edit::isFinishing);
        // Editing saves in place: still one address, now with the new consignee and the old
        // region.
        JsonArray saved = api("GetUserByAddress").getAsJsonArray();
        assertEquals(1, saved.size());
        assertEquals("王五 广东省 深圳市 南山区", fields(saved.get(0), "consignee", "province", "city", "district"));
        // The action name is the assertion message, so a failure names the request that skipped
        // TLS.
        for (String action : new String[]{"GetUserByAddress", "SetDefaultAddress", "DelUserByAddress", "AddUserByAddress"}) {
            assertTrue(action, server.overTls(action));
        }
    }

    // 新增地址: 省市区滚轮逐级从服务器加载, 缺项被拒绝并提示, 保存后服务器上有该地址
    @Test
    public void addAddressLoadsWheelsLevelByLevelAndRefusesAMissingField() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        Activity manage = openFromMy(main, R.id.custom_my_address);
        manage.findViewById(R.id.tv_head_right).performClick();
        Activity edit = follow(manage);
        type(edit.findViewById(R.id.custom_consignee), "赵六");
        type(edit.findViewById(R.id.custom_phone), "13800138000");
        type(edit.findViewById(R.id.custom_mailcode), "315000");
        // Saving without a province is refused with the select-province toast.
        click(edit.findViewById(R.id.tv_head_right));
        assertEquals(edit.getString(R.string.select_province), ShadowToast.getTextOfLatestToast());
        // Each pick chooses a wheel index and its result is checked against the expected region
        // name.
        assertEquals("浙江省", pick(edit, R.id.custom_province, 2));
        assertEquals("杭州市", pick(edit, R.id.custom_city, 0));
        pick(edit, R.id.custom_province, 3);  // 上海市: the city must be chosen again
        // After a province change the county wheel must not open until a city is picked again.
        clickForToast(edit.findViewById(R.id.custom_county), "请先选择城市");
        assertEquals("浙江省", pick(edit, R.id.custom_province, 2));
        assertEquals("宁波市", pick(edit, R.id.custom_city, 1));
        assertEquals("江北区", pick(edit, R.id.custom_county, 1));
        type(edit.findViewById(R.id.et_address_detail), "中山西路1号");
        edit.findViewById(R.id.tv_head_right).performClick();
        waitFor(edit::isFinishing);
        // The saved address must hold every typed and picked field, in the order of the listed
        // keys.
        assertEquals("赵六 13800138000 浙江省 宁波市 江北区 中山西路1号", fields(api("GetUserByAddress").getAsJsonArray().get(0),
                "consignee", "mobile", "province", "city", "district", "address"));
    }

    // 下单页选择收货地址: 点一行把该地址带回下单页
    @Test
    public void consigneeTapReturnsThatAddressToTheOrderPage() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        addAddress("张三", "北京市", "北京市", "朝阳区");
        addAddress("李四", "广东省", "深圳市", "南山区");
        addToCart("35", "351", "1");
        Activity order = openOrderPage(main);
        // The order page starts on the first address added.
        assertEquals("张三", text(order.findViewById(R.id.tv_consignee)));
        click(order.findViewById(R.id.ll_address_select));
        Activity consignee = follow(order);
        // Tapping row 1 closes the picker; returnResult hands its result to the order page, which
        // then shows that address.
        tapRow(list(consignee), 1);
        assertTrue(consignee.isFinishing());
        returnResult(order, consignee);
        assertEquals("李四", text(order.findViewById(R.id.tv_consignee)));
        // The address line joins province, city and street, without the district.
        assertEquals("广东省深圳市科技园1号", text(order.findViewById(R.id.tv_address)));
        assertTrue(server.overTls("GetUserByDefaultAddress") && server.overTls("GetUserByAddress"));
    }

    // 服务器拒绝设默认时勾选框退回; 服务器没有的省份, 空的城市滚轮确认不出错; 地址在别处删光后, 回到管理页和选择页不留旧行
    @Test
    public void addressListsFollowTheServerWhenItRefusesOrHasNoneLeft() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        String zhang = addAddress("张三", "北京市", "北京市", "朝阳区");
        String li = addAddress("李四", "江苏省", "南京市", "鼓楼区");  // a province the region list lacks
        addToCart("35", "351", "1");
        Activity order = openOrderPage(main);
        click(order.findViewById(R.id.ll_address_select));
        Activity consignee = follow(order);
        waitForList(consignee);
        click(consignee.findViewById(R.id.tv_head_right));
        Activity manage = follow(consignee);
        ListView list = waitForList(manage);
        // The address is deleted behind the screen, so the set-default tap gets the server's
        // refusal and the checkbox must fall back to unchecked.
        api("DelUserByAddress", "address_id", li);
        clickForToast(row(list, 1).findViewById(R.id.cb_select), "收货地址不存在");
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.cb_select)).isChecked());
        click(row(list, 1).findViewById(R.id.btn_edit));
        Activity edit = follow(manage);
        // The current popup is kept so the wait can tell the city popup apart from it.
        PopupWindow before = popup();
        click(edit.findViewById(R.id.custom_city));
        waitFor(() -> popup() != before && popup().isShowing());
        // Confirming the empty city wheel must close the popup and keep the saved city.
        click(popup().getContentView().findViewById(R.id.tv_confirm_select));
        assertFalse(popup().isShowing());
        assertEquals("南京市", ((CustomItemLayout) edit.findViewById(R.id.custom_city)).getTvarrowLeft1Txt());
        // With both addresses now deleted on the server, going back to the manager and then the
        // picker must reload each list without the old row.
        api("DelUserByAddress", "address_id", zhang);
        for (Activity covered : new Activity[]{manage, consignee}) {
            back(covered);
            waitFor(() -> !visibleTexts(list(covered)).contains("张三"));
        }
    }

    // 商品详情的收藏: 在服务器的收藏中加入、再点移除(只移除这件, 之后收藏的别的商品还在)
    @Test
    public void detailFavoriteTogglesTheGoodsOnTheServer() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        View favorite = row(list(openGoods35(main)), 1).findViewById(R.id.tv_favorite);
        // The first tap adds goods 35 to the server favorites.
        clickForToast(favorite, "收藏成功");
        assertEquals("35", fields(api("GetCollectByGoods").getAsJsonArray().get(0), "goods_id"));
        // Goods 36 is added directly so the second tap can be shown to remove goods 35 only.
        api("AddCollectByGoods", "gid", "36");
        clickForToast(favorite, "已取消收藏");
        JsonArray left = api("GetCollectByGoods").getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals("36", fields(left.get(0), "goods_id"));
        assertTrue(server.overTls("AddCollectByGoods") && server.overTls("DelCollectByGoods"));
    }

    // 我的收藏: 列出, 点击打开详情, 分享, 侧滑删除
    @Test
    public void favoritesListOpensSharesAndSwipeDeletes() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        api("AddCollectByGoods", "gid", "35");
        api("AddCollectByGoods", "gid", "36");
        Activity favorites = openFromMy(main, R.id.custom_my_favorite);
        ListView list = (ListView) favorites.findViewById(R.id.listView);
        // The later favorite comes first: row 0 is goods 36, row 1 goods 35.
        assertEquals("真丝吊带连衣裙", text(row(list, 0).findViewById(R.id.tv_goods_name)));
        tapRow(list, 1);
        // The detail screen gets the Goods as a Serializable extra keyed by its simple class name.
        Goods opened = (Goods) next(favorites, GoodDetailActivity.class).getSerializableExtra(GoodDetailActivity.class.getSimpleName());
        assertEquals("35", opened.goods_id);

        // A WeChat account is registered so the share succeeds; the shared title must be goods
        // 35's name.
        ShareSDK.reset();
        ShareSDK.putAccount(Wechat.NAME, "wx1", "alice", null);
        click(row(list, 1).findViewById(R.id.iv_share));
        assertTrue(popup().getContentView() instanceof CustomShareView);
        clickForToast(popup().getContentView().findViewById(R.id.tv_share_wechat), "分享成功");
        assertEquals("碎花雪纺连衣裙", ShareSDK.getLastShareParams(Wechat.NAME).getTitle());

        ViewGroup swiped = (ViewGroup) row(list, 1);
        // Drags from 10 px inside the row's right edge at its vertical middle, left by half its
        // width, to reveal the menu.
        drag(list, swiped.getWidth() - 10, swiped.getTop() + swiped.getHeight() / 2, -swiped.getWidth() / 2, 0);
        assertTrue("menu open", swiped.getScrollX() > 0);
        // Child 0 of the row's second child is the revealed delete button.
        clickForToast(((ViewGroup) swiped.getChildAt(1)).getChildAt(0), "已取消收藏");
        JsonArray left = api("GetCollectByGoods").getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals("36", fields(left.get(0), "goods_id"));
        // Server and adapter both drop to one row, goods 36.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(server.overTls("DelCollectByGoods"));
    }

    // 优惠券: 两个标签按服务器日期和结束日期分开, 打开时没有网络错误
    @Test
    public void couponTabsSplitByEndDateWithoutANetworkError() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        AtomicInteger finished = new AtomicInteger();
        // Counts finished requests whose body names GetCouponAll; getBody declares a checked
        // exception, rethrown unchecked as AssertionError.
        HttpManager.getRequestQueue().addRequestFinishedListener(request -> {
            try {
                if (new String(request.getBody(), StandardCharsets.UTF_8).contains("GetCouponAll")) {
                    finished.incrementAndGet();
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Activity coupons = openFromMy(main, R.id.custom_my_coupon);
        // The tabs are read only after three such requests have finished.
        waitFor(() -> finished.get() == 3);
        // Coupons split into the valid and invalid tab fragments by end date.
        assertEquals(Arrays.asList("满100减10", "满300减30", "新人礼券"), couponNames(coupons, ValidCouponFragment.class));
        assertEquals(Arrays.asList("国庆特惠券", "夏季清仓券"), couponNames(coupons, InvalidCouponFragment.class));
        // Opening the screen must not end in the no-network toast.
        assertNotEquals(coupons.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    // 从下单页打开优惠券, 点有效券把它带回下单页
    @Test
    public void aValidCouponTappedFromTheOrderPageComesBack() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        addToCart("35", "351", "1");
        Activity order = openOrderPage(main);
        click(order.findViewById(R.id.custom_select_coupon));
        Activity coupons = follow(order);
        waitFor(() -> couponNames(coupons, ValidCouponFragment.class).size() == 3);
        // Row 2 of the valid tab is the third coupon; bringing it back must show it on the order
        // page and update the total.
        tapRow(list(fragment(coupons, ValidCouponFragment.class).getView()), 2);
        returnResult(order, coupons);
        assertTrue(visibleTexts(order.findViewById(R.id.custom_select_coupon)).contains("新人礼券"));
        assertEquals("￥194.00", text(order.findViewById(R.id.tv_sum_price)));
    }

    // 上传: 文件和参数以multipart POST到达服务器, 应答体回到onResponse; 连不上走onFailure
    @Test
    public void uploadPostsMultipartAndReportsAClosedPort() throws Exception {
        final String[] got = new String[2];
        // Port 0 lets the system pick a free port, read back through getAddress to build the URL.
        HttpServer receiver = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Records the method with Content-Type and the raw body, then replies 200 with a fixed
        // JSON body.
        receiver.createContext("/upload", ex -> {
            got[0] = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type");
            got[1] = read(ex.getRequestBody());
            byte[] answer = "{\"header\":\"images/avatar/1.png\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        receiver.start();
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), "PNG-BYTES".getBytes(StandardCharsets.UTF_8));
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", "1");
        params.addBodyParameter("file", file);
        // upload blocks until a callback runs; the receiver stops only afterwards.
        String[] ok = upload("http://127.0.0.1:" + receiver.getAddress().getPort() + "/upload", params);
        receiver.stop(0);
        assertEquals("{\"header\":\"images/avatar/1.png\"}", ok[0]);
        // The boundary is the text after "boundary=" (9 characters); the regex checks the uid
        // part, the file part with its file name and the closing boundary, with (?s).* skipping
        // each part's other headers.
        String boundary = got[0].substring(got[0].indexOf("boundary=") + 9);
        assertTrue(got[0].startsWith("POST multipart/form-data;"));
        assertTrue(got[1].matches("(?s)--" + boundary + "\r\nContent-Disposition: form-data; name=\"uid\"\r\n.*\r\n\r\n1\r\n--"
                + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\n.*\r\n\r\nPNG-BYTES\r\n--" + boundary + "--\r\n"));

        // Binding and closing at once gives a local port that is very likely unbound, so the same
        // upload must end in onFailure with a non-empty message.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        String[] failed = upload("http://127.0.0.1:" + socket.getLocalPort() + "/upload", params);
        assertNull(failed[0]);
        assertTrue(failed[1].length() > 0);
    }

    // ---- helpers

    /** 上传, 等到回调: [onResponse的内容, onFailure的内容] */
    private static String[] upload(String url, RequestParams params) throws Exception {
        // Slot 0 gets the response, slot 1 the failure message; String.valueOf turns a null
        // message into "null" so the wait still ends.
        final String[] result = new String[2];
        HttpRequestData.uploadFileWithParams(url, params, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                result[0] = response;
            }

            @Override
            public void onFailure(String message) {
                result[1] = String.valueOf(message);
            }
        });
        // Polls until either callback has filled its slot.
        waitFor(() -> result[0] != null || result[1] != null);
        return result;
    }

    /** 该标签列表中优惠券的名称 */
    private static List<String> couponNames(Activity coupons, Class<? extends Fragment> type) {
        ListView list = list(fragment(coupons, type).getView());
        List<String> names = new ArrayList<>();
        // A null adapter before the tab's first load yields an empty list; each row is built
        // through getView to read its coupon name.
        for (int i = 0; adapter(list) != null && i < adapter(list).getCount(); i++) {
            names.add(text(adapter(list).getView(i, null, list).findViewById(R.id.tv_count_name)));
        }
        return names;
    }
}
