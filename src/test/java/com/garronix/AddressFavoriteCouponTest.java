package com.garronix;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garronix.adapters.HomeListAdapter;
import com.garronix.http.HttpManager;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.customview.CustomAutoScrollViewPager;
import com.garronix.ui.customview.CustomItemLayout;
import com.garronix.ui.customview.CustomShareView;
import com.garronix.ui.fragment.InvalidCouponFragment;
import com.garronix.ui.fragment.ValidCouponFragment;
import com.garronix.beans.Goods;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressFavoriteCouponTest extends ShopTestBase {

    // 1. 地址管理: 设默认(服务器跟着变), 删除, 编辑
    @Test
    public void addressManagementSetsDefaultDeletesAndEdits() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        addAddress("张三", "北京市", "北京市", "朝阳区");
        addAddress("李四", "广东省", "深圳市", "南山区");
        Activity manage = openFromMy(main, R.id.custom_my_address);
        ListView list = listOf(manage);
        row(list, 1).findViewById(R.id.cb_select).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李四", str(api("GetUserByDefaultAddress"), "consignee"));
        assertEquals(manage.getString(R.string.default_address), text(row(list, 1), R.id.cb_select));
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals(1, api("GetUserByAddress").getAsJsonArray().size());
        assertEquals("李四", text(row(list, 0), R.id.tv_user_name));
        row(list, 0).findViewById(R.id.btn_edit).performClick();
        Activity edit = follow(manage);
        assertEquals("李四", ((CustomItemLayout) edit.findViewById(R.id.custom_consignee)).getRightETTxt());
        assertEquals("深圳市", ((CustomItemLayout) edit.findViewById(R.id.custom_city)).getTvarrowLeft1Txt());
        type(edit.findViewById(R.id.custom_consignee), "王五");
        edit.findViewById(R.id.tv_head_right).performClick();
        waitFor(edit::isFinishing);
        JsonArray saved = api("GetUserByAddress").getAsJsonArray();
        assertEquals(1, saved.size());
        assertEquals("王五广东省深圳市南山区", str(saved.get(0), "consignee") + str(saved.get(0), "province")
                + str(saved.get(0), "city") + str(saved.get(0), "district"));
    }

    // 2. 新增地址: 省市区滚轮逐级从服务器加载, 缺项被拒绝并提示, 保存后服务器上有该地址
    @Test
    public void addAddressLoadsWheelsLevelByLevelAndRefusesAMissingField() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        Activity manage = openFromMy(main, R.id.custom_my_address);
        manage.findViewById(R.id.tv_head_right).performClick();
        Activity edit = follow(manage);
        type(edit.findViewById(R.id.custom_consignee), "赵六");
        type(edit.findViewById(R.id.custom_phone), "13800138000");
        type(edit.findViewById(R.id.custom_mailcode), "315000");
        edit.findViewById(R.id.tv_head_right).performClick();
        assertEquals(edit.getString(R.string.select_province), ShadowToast.getTextOfLatestToast());
        assertEquals("浙江省", pick(edit, R.id.custom_province, 2));
        assertEquals("宁波市", pick(edit, R.id.custom_city, 1));
        assertEquals("江北区", pick(edit, R.id.custom_county, 1));
        type(edit.findViewById(R.id.et_address_detail), "中山西路1号");
        edit.findViewById(R.id.tv_head_right).performClick();
        waitFor(edit::isFinishing);
        JsonElement saved = api("GetUserByAddress").getAsJsonArray().get(0);
        assertEquals("赵六13800138000浙江省宁波市江北区中山西路1号", str(saved, "consignee") + str(saved, "mobile")
                + str(saved, "province") + str(saved, "city") + str(saved, "district") + str(saved, "address"));
    }

    // 3. 下单页选择收货地址: 点一行把该地址带回下单页
    @Test
    public void consigneeTapReturnsThatAddressToTheOrderPage() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        addAddress("张三", "北京市", "北京市", "朝阳区");
        addAddress("李四", "广东省", "深圳市", "南山区");
        Activity order = orderPage(main);
        waitFor(() -> "张三".equals(text(order.getWindow().getDecorView(), R.id.tv_consignee)));
        order.findViewById(R.id.ll_address_select).performClick();
        Activity consignee = follow(order);
        ListView list = listOf(consignee);
        list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 0);
        assertTrue(consignee.isFinishing());
        returnResult(order, consignee);
        assertEquals("李四", text(order.getWindow().getDecorView(), R.id.tv_consignee));
        assertEquals("广东省深圳市中山路1号", text(order.getWindow().getDecorView(), R.id.tv_address));
    }

    // 4a. 商品详情的收藏: 在服务器的收藏中加入、再点移除
    @Test
    public void detailFavoriteTogglesTheGoodsOnTheServer() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        Activity detail = goodsDetail(main);
        View favorite = row(listOf(detail), 1).findViewById(R.id.tv_favorite);
        favorite.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("35", str(api("GetCollectByGoods").getAsJsonArray().get(0), "goods_id"));
        favorite.performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, api("GetCollectByGoods").getAsJsonArray().size());
    }

    // 4b. 我的收藏: 列出, 点击打开详情, 分享, 侧滑删除
    @Test
    public void favoritesListOpensSharesAndSwipeDeletes() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        api("AddCollectByGoods", "gid", "35");
        api("AddCollectByGoods", "gid", "36");
        Activity favorites = openFromMy(main, R.id.custom_my_favorite);
        ListView list = (ListView) favorites.findViewById(R.id.listView);
        assertEquals("真丝吊带连衣裙", text(row(list, 0), R.id.tv_goods_name));
        list.performItemClick(row(list, 1), 1, 0);
        Goods opened = (Goods) shadowOf(favorites).getNextStartedActivity().getSerializableExtra(GoodDetailActivity.class.getSimpleName());
        assertEquals("35", opened.goods_id);

        ShareSDK.reset();
        ShareSDK.putAccount(Wechat.NAME, "wx1", "alice", null);
        row(list, 1).findViewById(R.id.iv_share).performClick();
        assertTrue(latestPopup().getContentView() instanceof CustomShareView);
        latestPopup().getContentView().findViewById(R.id.tv_share_wechat).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("碎花雪纺连衣裙", ShareSDK.getLastShareParams(Wechat.NAME).getTitle());

        ViewGroup swiped = (ViewGroup) row(list, 1);
        drag(list, swiped.getWidth() - 10, swiped.getTop() + swiped.getHeight() / 2, -swiped.getWidth() / 2, 0);
        assertTrue("menu open", swiped.getScrollX() > 0);
        ((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray left = api("GetCollectByGoods").getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals("36", str(left.get(0), "goods_id"));
        assertEquals(1, list.getAdapter().getCount());
    }

    // 5a. 优惠券: 两个标签按服务器日期和结束日期分开, 打开时没有网络错误
    @Test
    public void couponTabsSplitByEndDateWithoutANetworkError() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        AtomicInteger finished = new AtomicInteger();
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
        waitFor(() -> finished.get() == 3);
        assertEquals(Arrays.asList("满100减10", "满300减30", "新人礼券"), couponNames(coupons, ValidCouponFragment.class));
        assertEquals(Arrays.asList("国庆特惠券", "夏季清仓券"), couponNames(coupons, InvalidCouponFragment.class));
        assertNotEquals(coupons.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    // 5b. 从下单页打开优惠券, 点有效券把它带回下单页
    @Test
    public void aValidCouponTappedFromTheOrderPageComesBack() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        Activity order = orderPage(main);
        order.findViewById(R.id.custom_select_coupon).performClick();
        Activity coupons = follow(order);
        waitFor(() -> couponNames(coupons, ValidCouponFragment.class).size() == 3);
        ListView valid = couponList(coupons, ValidCouponFragment.class);
        valid.performItemClick(row(valid, 2), 2 + valid.getHeaderViewsCount(), 0);
        returnResult(order, coupons);
        assertTrue(visibleTexts(order.findViewById(R.id.custom_select_coupon)).contains("新人礼券"));
        assertEquals("￥194.00", text(order.getWindow().getDecorView(), R.id.tv_sum_price));
    }

    // 6. 上传: 文件和参数以multipart POST到达服务器, 应答体回到onResponse; 连不上走onFailure
    @Test
    public void uploadPostsMultipartAndReportsAClosedPort() throws Exception {
        final String[] got = new String[2];
        HttpServer receiver = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        receiver.createContext("/upload", ex -> {
            got[0] = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type");
            got[1] = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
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
        String[] ok = upload("http://127.0.0.1:" + receiver.getAddress().getPort() + "/upload", params);
        receiver.stop(0);
        assertEquals("{\"header\":\"images/avatar/1.png\"}", ok[0]);
        String boundary = got[0].substring(got[0].indexOf("boundary=") + 9);
        assertTrue(got[0].startsWith("POST multipart/form-data;"));
        assertTrue(got[1].matches("(?s)--" + boundary + "\r\nContent-Disposition: form-data; name=\"uid\"\r\n.*\r\n\r\n1\r\n--"
                + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\n.*\r\n\r\nPNG-BYTES\r\n--" + boundary + "--\r\n"));

        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        String[] failed = upload("http://127.0.0.1:" + socket.getLocalPort() + "/upload", params);
        assertNull(failed[0]);
        assertTrue(failed[1].length() > 0);
    }

    // ---- helpers

    /** 登录后回到的"我的"页上点一行, 打开它启动的页面 */
    private Activity openFromMy(MainActivity main, int rowId) throws Exception {
        waitFor(() -> main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        return follow(main);
    }

    /** 上传, 等到回调: [onResponse的内容, onFailure的内容] */
    private static String[] upload(String url, RequestParams params) throws Exception {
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
        waitFor(() -> result[0] != null || result[1] != null);
        return result;
    }

    /** 点开一行的滚轮弹窗, 像用户一样上拖到第index项, 确定, 返回该行显示的选择 */
    private static String pick(Activity edit, int rowId, int index) throws Exception {
        PopupWindow before = latestPopup();
        waitFor(() -> true); // ButterKnife的防连点: 上一次点击后要过一帧
        edit.findViewById(rowId).performClick();
        waitFor(() -> latestPopup() != before && latestPopup().isShowing());
        View popup = latestPopup().getContentView();
        int itemHeight = edit.getResources().getDimensionPixelSize(R.dimen.views_wheel_item_height);
        drag(popup.findViewById(R.id.custom_wv), 100, 100, 0, -index * itemHeight);
        popup.findViewById(R.id.tv_confirm_select).performClick();
        return ((CustomItemLayout) edit.findViewById(rowId)).getTvarrowLeft1Txt();
    }

    /** 按下, 分几步移动dx/dy, 抬起 */
    private static void drag(View view, float x, float y, float dx, float dy) throws Exception {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        waitFor(() -> true);
    }

    /** 登录后回到首页, 点轮播图打开商品35的详情, 等到详情显示 */
    private Activity goodsDetail(MainActivity main) throws Exception {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).performClick();
        ListView home = listOf(main);
        waitFor(() -> home.getAdapter() != null
                && ((HomeListAdapter) ((HeaderViewListAdapter) home.getAdapter()).getWrappedAdapter()).getViewPager() != null);
        CustomAutoScrollViewPager pager = ((HomeListAdapter) ((HeaderViewListAdapter) home.getAdapter()).getWrappedAdapter()).getViewPager();
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        Activity detail = follow(main);
        waitFor(() -> listOf(detail).getAdapter() != null);
        return detail;
    }

    /** 商品35经详情页的弹窗加入购物车, 在购物车结算: 返回下单页 */
    private Activity orderPage(MainActivity main) throws Exception {
        Activity detail = goodsDetail(main);
        detail.findViewById(R.id.ll_add_shop_cart).performClick();
        latestPopup().getContentView().findViewById(R.id.ll_confirm).performClick();
        waitFor(() -> !latestPopup().isShowing());
        detail.findViewById(R.id.fl_head_shop).performClick();
        Activity cart = follow(detail);
        waitFor(() -> listOf(cart).getAdapter() != null);
        cart.findViewById(R.id.tv_settlement).performClick();
        Activity order = follow(cart);
        waitFor(() -> visibleTexts(order.findViewById(R.id.custom_deliver_way)).contains("顺丰快递"));
        return order;
    }

    private static ListView couponList(Activity coupons, Class<? extends Fragment> type) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) coupons).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.custom_pull_refresh_view)).getRefreshableView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** 该标签列表中优惠券的名称 */
    private static List<String> couponNames(Activity coupons, Class<? extends Fragment> type) {
        ListView list = couponList(coupons, type);
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            names.add(text(adapter.getView(i, null, list), R.id.tv_count_name));
        }
        return names;
    }

    private static ListView listOf(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.custom_pull_refresh_view)).getRefreshableView();
    }

    /** 列表中第index个数据行的视图(跳过header), 等到它已布局出来 */
    private static View row(ListView list, int index) throws Exception {
        int child = index + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        waitFor(() -> list.getChildCount() > child && !list.isLayoutRequested());
        return list.getChildAt(child);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void addAddress(String consignee, String province, String city, String district) throws Exception {
        api("AddUserByAddress", "consignee", consignee, "mobile", "13800138000", "zipcode", "100000",
                "province", province, "city", city, "district", district, "address", "中山路1号");
    }

    /** 直接问桩服务器(alice, uid 1)的result */
    private JsonElement api(String action, String... params) throws Exception {
        StringBuilder body = new StringBuilder("Action=" + action + "&uid=1");
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/mobile/api/client/interface.php").openConnection(Proxy.NO_PROXY);
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = JsonParser.parseString(new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
        return reply.get("result");
    }

    private static String str(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
