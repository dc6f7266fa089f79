package com.garronix;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.garronix.adapters.HomeListAdapter;
import com.garronix.beans.Goods;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.customview.CustomAutoScrollViewPager;
import com.garronix.ui.fragment.HomeFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends ShopTestBase {

    @Test
    public void launchShowsMainWithFiveTabsAndHome() throws Exception {
        MainActivity main = launchApp();
        FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(5, tabHost.getTabWidget().getTabCount());
        assertEquals(0, tabHost.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeFragment);
        assertTrue(visibleTexts(tabHost.getTabWidget()).containsAll(Arrays.asList("首页", "新品", "分类", "杂志", "我的")));
    }

    @Test
    public void homeShowsTheServersCarouselCategoriesAdsAndHotGoods() throws Exception {
        MainActivity main = launchApp();
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.custom_pull_refresh_view)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        HomeListAdapter adapter = (HomeListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.addAll(visibleTexts(adapter.getView(i, null, list)));
        }
        assertTrue(texts.containsAll(Arrays.asList("全部商品", "女装", "男装", "鞋包", "配饰", "尖头高跟鞋", "牛仔包臀半身裙")));
        assertEquals("pager, categories, title, 4 ads, title, 5 rows of hot goods", 13, adapter.getCount());
        CustomAutoScrollViewPager pager = adapter.getViewPager();
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("35", ((Goods) detail.getSerializableExtra("GoodDetailActivity")).goods_id);
    }
}
