/*
 * Checks the first screens a launched app shows against the stub server's data. The first test
 * checks the main activity's five tabs, with the home fragment showing. The second checks the home
 * list's rows and that a carousel tap opens a goods detail. Each test starts from launchApp and
 * then uses the base class helpers to wait for the list and to read the next started intent.
 */
package com.garronix;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;

import com.garronix.adapters.HomeListAdapter;
import com.garronix.beans.Goods;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.customview.CustomAutoScrollViewPager;
import com.garronix.ui.fragment.HomeFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends ShopTestBase {

    @Test
    public void launchShowsMainWithFiveTabsAndHome() throws Exception {
        MainActivity main = launchApp();
        FragmentTabHost tabHost = tabs(main);
        assertEquals(5, tabHost.getTabWidget().getTabCount());
        assertEquals(0, tabHost.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeFragment);
        assertTrue(visibleTexts(tabHost.getTabWidget()).containsAll(Arrays.asList("首页", "新品", "分类", "杂志", "我的")));
    }

    @Test
    public void homeShowsTheServersCarouselCategoriesAdsAndHotGoods() throws Exception {
        MainActivity main = launchApp();
        ListView list = waitForList(main);
        HomeListAdapter adapter = adapter(list);
        assertTrue(rowTexts(list).containsAll(Arrays.asList("全部商品", "女装", "男装", "鞋包", "配饰", "尖头高跟鞋", "牛仔包臀半身裙")));
        // 13 = 1 pager + 1 category row + 1 title + 4 ads + 1 title + 5 rows of hot goods, so the
        // first page of hot goods fills 5 rows.
        assertEquals("pager, categories, title, 4 ads, title, 5 rows of hot goods", 13, adapter.getCount());
        CustomAutoScrollViewPager pager = adapter.getViewPager();
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        assertEquals("35", ((Goods) next(main, GoodDetailActivity.class).getSerializableExtra("GoodDetailActivity")).goods_id);
    }
}
