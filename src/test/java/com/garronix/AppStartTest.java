package com.garronix;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;

import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.fragment.HomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends ShopTestBase {

    @Test
    public void launchShowsMainWithFiveTabsAndHome() throws Exception {
        Activity activity = launchApp();
        assertTrue(activity instanceof MainActivity);
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals(5, tabHost.getTabWidget().getTabCount());
        assertEquals(0, tabHost.getCurrentTab());
        assertTrue(((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeFragment);
        assertTrue(visibleTexts(tabHost.getTabWidget()).containsAll(java.util.Arrays.asList("首页", "新品", "分类", "杂志", "我的")));
    }
}
