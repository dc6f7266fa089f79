/*
 * Drives browsing through each main tab against the stub shop server: home paging and taps, paging
 * on the activity and magazine tabs, the category tree, the goods list's sorts, paging and keyword
 * search, the search screen, and the goods detail with its share popup and cart badge. The last
 * test turns the server off and checks that each pull and sort ends with the network toast. The
 * private helpers find views by their text, send the touch drag a pull-to-refresh list reacts to,
 * and run the page-up, reload, page-up sequence that two tabs share.
 */
package com.garronix;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garronix.adapters.ClassifyListAdapter;
import com.garronix.adapters.GoodDetailAdapter;
import com.garronix.adapters.HomeListAdapter;
import com.garronix.beans.Advertisement;
import com.garronix.beans.ClassifyItem;
import com.garronix.beans.Goods;
import com.garronix.ui.activity.ClassifyActivity;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.customview.CustomShareView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends ShopTestBase {

    @Test
    public void homePullsUpTheNextHotPageAndRoutesTaps() throws Exception {
        MainActivity main = launchApp();
        ListView list = waitForList(main);
        final HomeListAdapter adapter = adapter(list);
        // Pulling up past the end asks the server for the second page of hot goods; the captured
        // adapter stays the same object and only its count grows.
        pullList((PullToRefreshListView) main.findViewById(R.id.custom_pull_refresh_view), true);
        waitFor(() -> adapter.getCount() == 18);  // 4 fixed rows, 4 ads, 20 hot goods in 10 rows
        // Row 17 is the last of the 18 rows, so the text is looked up among the views that row
        // binds.
        click(adapter.getView(17, null, list), "亚麻短袖衬衫");  // the last hot goods of page 2
        assertEquals("49", ((Goods) next(main, GoodDetailActivity.class).getSerializableExtra("GoodDetailActivity")).goods_id);

        // Row 1 holds the categories; the tapped one travels as a serialized ClassifyItem under
        // the key ClassifyActivity.
        click(adapter.getView(1, null, list), "女装");
        assertEquals("女装", ((ClassifyItem) next(main, ClassifyActivity.class).getSerializableExtra("ClassifyActivity")).cat_name);

        adapter.getView(3, null, list).findViewById(R.id.niv_goods).performClick();  // 'product' ad: goods 35
        Activity detail = follow(main);
        assertTrue(rowTexts(waitForList(detail)).contains("碎花雪纺连衣裙"));

        adapter.getView(4, null, list).findViewById(R.id.niv_goods).performClick();  // 'catid' ad: category 2
        Activity goodsList = follow(main);
        // The goods list opened by the category ad shows 女装专场 in its header and lists the goods of
        // category 2.
        assertEquals(Arrays.asList("女装专场"), visibleTexts(goodsList.findViewById(R.id.tv_head_center)));
        assertTrue(rowTexts(waitForList(goodsList)).containsAll(Arrays.asList("碎花雪纺连衣裙", "纯棉圆领T恤")));
    }

    @Test
    public void activityTabPagesAndRoutesTaps() throws Exception {
        MainActivity main = launchApp();
        // Tab 1's pull list has the id custom_pullrefresh_view, unlike the
        // custom_pull_refresh_view of the home and magazine tabs.
        tab(main, 1);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.custom_pullrefresh_view);
        ListView list = pull.getRefreshableView();
        // The adapter is set only once the first page arrives, so counts are read after this wait.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("title row and 10 ads", 11, adapter(list).getCount());
        // Page 2 makes the title row plus 12 ads, 13 rows; the helper also checks that a reload
        // from page 1 pages up to the same count.
        pagesUpThenAgainFromTheStart(pull, 13);

        list.performItemClick(null, 0, 0);  // refresh header and title row open nothing
        list.performItemClick(null, 1, 0);
        // Neither tap at positions 0 or 1 starts an activity, so no started intent is recorded.
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(null, 12, 0);  // refresh header, title row, then ad 11: product 42
        // A product ad passes the whole Advertisement, whose mobile_data_id names the goods.
        assertEquals("42", ((Advertisement) next(main, GoodDetailActivity.class).getSerializableExtra("Advertisement")).mobile_data_id);
        list.performItemClick(null, 3, 0);  // ad 2: catid 3
        // A catid ad opens ClassifyActivity instead; ad_id 102 is the second ad.
        assertEquals("102", ((Advertisement) next(main, ClassifyActivity.class).getSerializableExtra("Advertisement")).ad_id);
    }

    @Test
    public void categoryTabOpensTheGoodsListOfASubCategory() throws Exception {
        MainActivity main = launchApp();
        tab(main, 2);
        ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.elv_classify);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        // The category tab's expandable list has 4 top-level groups.
        assertEquals(4, groups.getExpandableListAdapter().getGroupCount());
        groups.performItemClick(null, 0, 0);  // expands 女装: 连衣裙, 半身裙, T恤
        // With group 0 expanded, flat position 0 is the group and 1 its first child, so position 2
        // is the second child, 半身裙.
        groups.performItemClick(null, 2, 0);
        Activity goodsList = follow(main);
        assertEquals(Arrays.asList("半身裙"), visibleTexts(goodsList.findViewById(R.id.tv_head_center)));
        List<String> texts = rowTexts(waitForList(goodsList));
        assertTrue(texts.containsAll(Arrays.asList("高腰A字半身裙", "百褶格纹半身裙", "牛仔包臀半身裙")));
        // A goods name from the sibling sub-category 连衣裙 must be absent, so the list holds only
        // the tapped child's goods.
        assertFalse(texts.contains("碎花雪纺连衣裙"));
    }

    @Test
    public void goodsListSortsThroughTheServerPagesAndSearchesAKeyword() throws Exception {
        MainActivity main = launchApp();
        HomeListAdapter home = adapter(waitForList(main));
        click(home.getView(1, null, null), "全部商品");
        Activity goodsList = follow(main);
        ListView list = waitForList(goodsList);
        PullToRefreshListView pull = (PullToRefreshListView) goodsList.findViewById(R.id.custom_pull_refresh_view);
        final ClassifyListAdapter adapter = adapter(list);
        // Row 1 of the goods-list adapter is the sort bar; row 0 holds the keyword grid used
        // further down.
        View sortBar = adapter.getView(1, null, null);
        // Each pair is a sort id suffix and the first goods expected after tapping it. Price comes
        // twice because a second tap on it gives a different first goods, 真皮斜挎包 instead of 纯棉圆领T恤.
        String[][] sorts = {{"sale", "尖头高跟鞋"}, {"new", "飞行员夹克"}, {"favorite", "真丝方巾"},
                {"price", "纯棉圆领T恤"}, {"price", "真皮斜挎包"}, {"all", "碎花雪纺连衣裙"}};
        for (String[] sort : sorts) {
            // Builds the id tv_order_by_<suffix> by name at run time; an unknown name gives id 0,
            // no view and a NullPointerException.
            sortBar.findViewById(goodsList.getResources().getIdentifier("tv_order_by_" + sort[0], "id", goodsList.getPackageName())).performClick();
            // 7 rows = 2 header rows + 10 goods in 5 rows; getItem indexes goods, not rows, so
            // item 0 is the first goods.
            waitFor(() -> adapter.getCount() == 7 && sort[1].equals(adapter.getItem(0).goods_name));
        }
        sortBar.findViewById(R.id.tv_order_by_price).performClick();  // price up, then pull up for page 2
        waitFor(() -> adapter.getCount() == 7 && "纯棉圆领T恤".equals(adapter.getItem(0).goods_name));
        pullList(pull, true);
        // Page 2 adds 5 rows, 12 in all, and item 19 is the twentieth goods, so the second page
        // keeps the price order chosen above.
        waitFor(() -> adapter.getCount() == 12 && "工装夹克".equals(adapter.getItem(19).goods_name));

        // Row 0 is an AdapterView of the 8 hot keywords, the same ones the search screen lists.
        AdapterView<?> keywords = (AdapterView<?>) adapter.getView(0, null, null);
        assertEquals(8, keywords.getCount());
        keywords.performItemClick(null, 4, 0);  // 衬衫
        // The keyword tap leads back to this same goods-list activity rather than a new one.
        assertEquals(goodsList, follow(goodsList));
        // Waits for the activity to hold a new ListView; from here the local list refers to the
        // old one.
        waitFor(() -> list(goodsList) != list);
        assertEquals(Arrays.asList("衬衫"), visibleTexts(goodsList.findViewById(R.id.tv_head_center)));
        List<String> texts = rowTexts(waitForList(goodsList));
        assertTrue(texts.containsAll(Arrays.asList("商务免烫衬衫", "牛津纺休闲衬衫", "亚麻短袖衬衫")));
        // 3 goods at two per row fill 2 rows, and 2 header rows + 2 = 4.
        assertEquals("2 header rows, 3 goods in 2 rows", 4, adapter(list(goodsList)).getCount());
    }

    @Test
    public void searchShowsHotKeywordsAndOpensTheGoodsListForATapOrATypedQuery() throws Exception {
        MainActivity main = launchApp();
        main.findViewById(R.id.iv_head_search).performClick();
        Activity search = follow(main);
        AdapterView<?> keywords = (AdapterView<?>) search.findViewById(R.id.gd_view);
        waitFor(() -> keywords.getAdapter() != null);
        // The search grid shows the server's hot keywords in the server's order.
        assertEquals(Arrays.asList("连衣裙", "真丝", "牛仔", "T恤", "衬衫", "休闲", "半身裙", "围巾"), rowTexts(keywords));
        // Position 1 is 真丝, and the tap opens a goods list searched for that keyword.
        keywords.performItemClick(null, 1, 0);
        Activity silk = follow(search);
        assertTrue(rowTexts(waitForList(silk)).containsAll(Arrays.asList("真丝吊带连衣裙", "真丝印花T恤", "真丝方巾")));

        EditText query = (EditText) search.findViewById(R.id.search_src_text);
        query.setText("牛仔");
        // IME_ACTION_SEARCH runs the typed text as a query, as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity denim = follow(search);
        assertEquals(Arrays.asList("牛仔"), visibleTexts(denim.findViewById(R.id.tv_head_center)));
        List<String> texts = rowTexts(waitForList(denim));
        assertTrue(texts.containsAll(Arrays.asList("牛仔背带连衣裙", "牛仔包臀半身裙", "牛仔夹克")));
        // 真丝方巾 belongs only to the 真丝 results, so its absence shows this list was searched for 牛仔.
        assertFalse(texts.contains("真丝方巾"));
    }

    @Test
    public void magazineTabOpensATappedMagazineInTheWebView() throws Exception {
        MainActivity main = launchApp();
        tab(main, 3);
        ListView list = waitForList(main);
        // The first page holds 10 magazines and the adapter has no header rows.
        assertEquals(10, adapter(list).getCount());
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.custom_pull_refresh_view);
        pagesUpThenAgainFromTheStart(pull, 12);  // page 2: the last two magazines
        list.performItemClick(null, 12, 0);  // refresh header, then the twelfth magazine
        Activity web = follow(main);
        assertEquals(Arrays.asList("秋冬面料小百科"), visibleTexts(web.findViewById(R.id.tv_head_center)));
        // The web view loads magazine 12's page under the server's base URL.
        assertEquals("http://api.shop.example/magazine/12.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void goodsDetailShowsTheGoodsAskedForAndSharesIt() throws Exception {
        // Clears what the share library recorded and registers a WeChat account, so the share
        // below can be read back with getLastShareParams.
        ShareSDK.reset();
        ShareSDK.putAccount(Wechat.NAME, "wx-1", "微信用户", "");
        Activity detail = openFirstHotGoods(launchApp(), R.id.ll_goods_left);  // 尖头高跟鞋, goods 54
        ListView list = waitForList(detail);
        GoodDetailAdapter adapter = adapter(list);
        assertEquals("carousel, intro, attributes, title, 2 description images, brand, designer", 8, adapter.getCount());
        // Child 1 of row 0 holds the indicator dots; goods 54 has three carousel images, so three
        // dots.
        assertEquals("one dot per carousel image", 3, ((ViewGroup) ((ViewGroup) adapter.getView(0, null, list)).getChildAt(1)).getChildCount());
        List<String> texts = rowTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("尖头高跟鞋", "￥429.00", "￥643.50", "面料: 羊皮\n产地: 广东\n洗涤: 建议手洗",
                "加罗尼原创设计品牌，专注简约舒适的日常穿搭。", "周一帆")));

        // The share button sits in row 1, the intro row.
        click(adapter.getView(1, null, list).findViewById(R.id.tv_share));
        PopupWindow popup = popup();
        assertTrue(popup.getContentView() instanceof CustomShareView);
        // Waits for the success toast before the recorded share parameters are read.
        clickForToast(popup.getContentView().findViewById(R.id.tv_share_wechat), "分享成功");
        Platform.ShareParams shared = ShareSDK.getLastShareParams(Wechat.NAME);
        assertEquals("尖头高跟鞋", shared.getTitle());
        assertEquals("http://api.shop.example/images/goods/54.png", shared.getImageUrl());
        // Choosing a platform dismisses the share popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void goodsDetailCartBadgeCountsTheUsersCartLines() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        // Tab 0 is selected again so the home list is the one found.
        tab(main, 0);
        Activity detail = openFirstHotGoods(main, R.id.ll_goods_left);
        waitForList(detail);
        TextView badge = (TextView) detail.findViewById(R.id.tv_head_tips);
        // With nothing added, the badge is hidden rather than showing 0.
        assertEquals(View.GONE, badge.getVisibility());
        click(detail.findViewById(R.id.ll_add_shop_cart));
        View popup = popup().getContentView();
        type(popup.findViewById(R.id.et_good_num), "2");
        popup.findViewById(R.id.ll_confirm).performClick();
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge counts cart lines, not units: one line of quantity 2 reads 1.
        assertEquals("one cart line of 2", "1", text(badge));

        Activity other = openFirstHotGoods(main, R.id.ll_goods_right);
        // A second detail page for other goods shows the same count, so the badge comes from the
        // user's cart rather than from one page.
        assertEquals("1", text(other.findViewById(R.id.tv_head_tips)));
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_head_tips).getVisibility());
    }

    @Test
    public void pullsEndAndASortEmptiesTheListWhenTheServerIsDown() throws Exception {
        MainActivity main = launchApp();
        click(adapter(waitForList(main)).getView(1, null, null), "全部商品");
        Activity goodsList = follow(main);
        ListView goods = waitForList(goodsList);
        // Tabs 1 and 3 are visited while online so their first pages are loaded before the server
        // goes down.
        for (int tab : new int[]{1, 3}) {
            tab(main, tab);
            waitFor(() -> tabList(main).getRefreshableView().getAdapter() != null);
        }
        offline(true);
        // The sort asks the server while offline, so it must end with the network toast.
        clickForToast(((ClassifyListAdapter) adapter(goods)).getView(1, null, null).findViewById(R.id.tv_order_by_sale), "网络连接失败，请检查网络");
        goods.scrollListBy(300);  // the user scrolls before the answer
        // The failed sort drops the goods rows and keeps only the two header rows, even though the
        // user scrolled first.
        assertEquals("the keyword and sort rows", 2, adapter(goods).getCount());
        pullsEnd((PullToRefreshListView) goodsList.findViewById(R.id.custom_pull_refresh_view));
        // Each tab's list must also end both pulls with the toast instead of spinning on.
        for (int tab : new int[]{0, 1, 3}) {
            tab(main, tab);
            pullsEnd(tabList(main));
        }
    }

    // ---- helpers ----

    /** The pull list of the main screen's current tab. */
    private static PullToRefreshListView tabList(MainActivity main) {
        // Only the activity tab's list has this id; when it is absent, the id of the home and
        // magazine lists is used.
        View active = main.findViewById(R.id.custom_pullrefresh_view);
        return (PullToRefreshListView) (active != null ? active : main.findViewById(R.id.custom_pull_refresh_view));
    }

    /** Pulls the list down and then up: each pull shows that there is no network and stops spinning. */
    private static void pullsEnd(PullToRefreshListView pull) throws Exception {
        for (boolean up : new boolean[]{false, true}) {
            // Clears earlier toasts on each pass, so a toast from the previous pull cannot satisfy
            // the wait.
            ShadowToast.reset();
            pullList(pull, up);
            // Waits for both the toast and the end of refreshing, so a pull that shows the toast
            // but keeps spinning fails.
            waitFor(() -> ShadowToast.showedToast("网络连接失败，请检查网络") && !pull.isRefreshing());
        }
    }

    /** Taps the first row of hot goods on the home page (left or right cell) and opens the detail. */
    private Activity openFirstHotGoods(MainActivity main, int cell) throws Exception {
        HomeListAdapter home = adapter(waitForList(main));
        home.getView(8, null, null).findViewById(cell).performClick();  // after 4 fixed rows and 4 ads
        return follow(main);
    }

    /** Taps the text's nearest clickable view. */
    private static void click(View root, String text) {
        View view = withText(root, text);
        // Climbs parents until one has a click listener; the text must exist under root, or
        // withText returns null and this loop throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /**
     * Depth-first search in child order; returns the first TextView whose text equals the given
     * text, or null when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(text(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Pulls up to the second page, down to reload from page 1, and up again: both times the adapter reaches the count. */
    private static void pagesUpThenAgainFromTheStart(PullToRefreshListView pull, int count) throws Exception {
        ListView list = pull.getRefreshableView();
        // The first adapter is held because the pull-down reload puts a new adapter on the list,
        // and each count must be read on the right one.
        final Adapter first = adapter(list);
        pullList(pull, true);
        waitFor(() -> first.getCount() == count);
        pullList(pull, false);
        // A new adapter instance marks the reload from page 1 as done.
        waitFor(() -> adapter(list) != first);
        final Adapter second = adapter(list);
        pullList(pull, true);
        // The new adapter also reaching count shows that paging restarts from page 1 after a
        // reload.
        waitFor(() -> second.getCount() == count);
    }

    /** Drags the list by touch past its end (up) or its start (down) and lets go, as a user pulls. */
    private static void pullList(PullToRefreshListView view, boolean up) {
        ListView list = view.getRefreshableView();
        // 50 scrolls of 200 px move the list 10,000 px, enough to rest at its end or start before
        // the drag.
        for (int i = 0; i < 50; i++) {
            list.scrollListBy(up ? 200 : -200);
        }
        // Touch y positions: up starts at 300 and is released at -600, a 900 px drag toward the
        // top; down starts at 50 and is released at 1000, a 950 px drag.
        float[] ys = up ? new float[]{300, 200, 290, -600, -600} : new float[]{50, 150, 60, 1000, 1000};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first event is ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE, each 1
            // ms apart at x = 100.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 100, ys[i], 0));
        }
    }
}
