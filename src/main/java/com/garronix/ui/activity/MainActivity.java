/*
 * Hosts a five-tab screen. initViews builds a FragmentTabHost with one tab per fragment class, and
 * creates each tab's icon-and-label view while recording it in navTabItems so the selected label
 * can be recoloured. Switching tabs runs tabChangedListener, which recolours the labels and
 * reconfigures the shared headView for that tab index. A click on the last tab is intercepted so
 * that it requires login. loadActivityData, called here from onRestart and onNewIntent, fetches
 * the logged-in user's cart list and shows its size as the head view's tip number. installListener
 * and setCurrentNav rely on mTabHost and navTabItems, which initViews fills.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.application.AppApplication;
import com.garronix.beans.Goods;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.NavTabItem;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.fragment.ActiveFragment;
import com.garronix.ui.fragment.HomeFragment;
import com.garronix.ui.fragment.MagzineFragment;
import com.garronix.ui.fragment.MyFragment;
import com.garronix.ui.fragment.NavClassifyFragment;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity<Goods> {
    @Bind(R.id.head_view)
    CustomHeadView headView;

    /**
     * Assigned in initViews and null before that.
     */
    FragmentTabHost mTabHost;// 定义FragmentTabHost对象
    /**
     * Holds one entry per tab, in tab order, filled by getTabItemView. A list position equals its
     * tab index, which setCurrentNav relies on.
     */
    private ArrayList<NavTabItem> navTabItems;

    // 定义数组来存放Fragment界面
    private Class[] mfragmentArray = {HomeFragment.class, ActiveFragment.class, NavClassifyFragment.class,
            MagzineFragment.class, MyFragment.class};

    // 定义数组来存放按钮图片
    private int mImageViewArray[] = {R.drawable.home_page_btn, R.drawable.btn_activity, R.drawable.btn_goods_classify,
            R.drawable.btn_magzine, R.drawable.btn_my};
    /**
     * The fragment, icon and label arrays are parallel: index i of each describes tab i, so all
     * three must keep the same length and order. The fixed indices 0 to 4 in onNewIntent,
     * installListener and tabChangedListener refer to these positions, and 4 is MyFragment.
     */
    private int mTextviewArray[] = {R.string.home_text, R.string.new_products_text, R.string.goods_classify,
            R.string.magzine_text, R.string.my_text};

    public MainActivity() {
        super(R.layout.activity_main);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.e("onNewIntent", "onNewIntent");
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A key equal to this activity's tag is checked first and returns to the first
                // tab. Otherwise a LOGIN_TAG key opens the last tab. Without extras, the current
                // tab stays.
                if (bundle.containsKey(tag)) {
                    mTabHost.setCurrentTab(0);
                } else if (bundle.containsKey("LOGIN_TAG")) {
                    mTabHost.setCurrentTab(4);
                }

            }
        }
        // Runs on every new intent regardless of the extras, so the tip number follows the current
        // login state.
        loadActivityData();

    }

    @Override
    protected void initViews() {
        // Binding must come before headView is used. The header settings below match the tab-0
        // case in tabChangedListener, because the first tab is shown at start.
        ButterKnife.bind(this);
        // 初始化headView的信息
        headView.setHeadGoBackShow(false);
        headView.setHeadLogoShow(true);
        headView.setHeadCenterTxtShow(false, R.string.home_text);
        headView.setHeadSearchShow(true);
        headView.setHeadShopShow(true);
        // 实例化TabHost对象，得到TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // realtabcontent is the container the tab host swaps the fragments into.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);


        int count = mfragmentArray.length;

        // Each tab's tag is its fragment's simple class name, for example "HomeFragment" for index
        // 0, and onTabChanged receives it as tabId. getTabItemView is called once per index here,
        // so navTabItems ends with exactly count entries.
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mfragmentArray[i].getSimpleName()).setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, mfragmentArray[i], null);

        }

        // Removes the separators drawn between the tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);
        // Highlights the first tab's label, since that tab is the one shown initially.
        setCurrentNav(0);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the cart count whenever the user comes back to this activity.
        loadActivityData();
    }

    @Override
    protected void loadActivityData() {
        // Logged-out users get a tip number of 0 without any request.
        if (LoginUtil.isLogin()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Action", "GoodsCartList");
            hashMap.put("uid", LoginUtil.getUserId());
            HttpRequestData.sendPostRequest("http://api2.storefront.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e("onResponse", response);
                    // The response is parsed with a TypeToken for an HttpResponse wrapping a Goods
                    // list, and the result may be null, which refreshUIAfterNet ignores.
                    ArrayList<Goods> goodsList = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Goods>>>() {
                    });
                    refreshUIAfterNet(goodsList);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // On failure only a toast appears, and the tip number keeps its previous
                    // value.
                    Util.makeToast(MainActivity.this.activity, errorMessage);
                }
            });
        } else {
            headView.setTipsNum(0);
        }

    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Builds the indicator for one tab and, as a side effect, appends a NavTabItem holding its
        // label and icon views. Calling it again for the same index would add a duplicate and
        // shift the later positions.
        NavTabItem navTabItem = new NavTabItem();
        View view = Util.inflateView(this, R.layout.main_tab_view, null);

        TextView tv_nav = (TextView) view.findViewById(R.id.tv_nav);
        ImageView img_nav = (ImageView) view.findViewById(R.id.img_nav);
        img_nav.setImageResource(mImageViewArray[index]);

        tv_nav.setText(mTextviewArray[index]);
        navTabItem.setClazz(mfragmentArray[index]);
        navTabItem.setTvNav(tv_nav);
        navTabItem.setImgNav(img_nav);
        if (navTabItems == null) {
            navTabItems = new ArrayList<>();
        }
        navTabItems.add(navTabItem);
        return view;
    }

    @Override
    protected void installListener() {
        mTabHost.setOnTabChangedListener(tabChangedListener);
        // Replaces the default click on tab index 4. Logged-in users switch to it, while others
        // are sent to UserLoginActivity and the current tab stays.
        mTabHost.getTabWidget().getChildTabViewAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isLogin()) {
                    mTabHost.setCurrentTab(4);
                } else {
                    startActivity(new Intent(activity, UserLoginActivity.class));
                }
            }
        });
    }

    private TabHost.OnTabChangeListener tabChangedListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            LogUtil.e(tag, "" + mTabHost.getCurrentTab() + ";tabId=" + tabId);
            // Branches on the current tab index rather than on tabId. Each case with a visible
            // header shows search and cart, and differs only in logo versus centred title text.
            switch (mTabHost.getCurrentTab()) {
                case 0:
                    headView.setVisibility(View.VISIBLE);
                    setCurrentNav(0);
                    headView.setHeadGoBackShow(false);
                    headView.setHeadLogoShow(true);
                    headView.setHeadCenterTxtShow(false, R.string.home_text);
                    headView.setHeadSearchShow(true);
                    headView.setHeadShopShow(true);
                    break;
                case 1:
                    headView.setVisibility(View.VISIBLE);

                    setCurrentNav(1);
                    headView.setHeadGoBackShow(false);
                    headView.setHeadLogoShow(false);
                    headView.setHeadCenterTxtShow(true, R.string.new_products_text);
                    headView.setHeadSearchShow(true);
                    headView.setHeadShopShow(true);
                    break;
                case 2:
                    headView.setVisibility(View.VISIBLE);

                    setCurrentNav(2);
                    headView.setHeadLogoShow(false);
                    headView.setHeadGoBackShow(false);
                    headView.setHeadCenterTxtShow(true, R.string.goods_classify);
                    headView.setHeadSearchShow(true);
                    headView.setHeadShopShow(true);
                    break;
                case 3:
                    headView.setVisibility(View.VISIBLE);

                    setCurrentNav(3);
                    headView.setHeadLogoShow(false);
                    headView.setHeadGoBackShow(false);
                    headView.setHeadCenterTxtShow(true, R.string.magzine_text);
                    headView.setHeadSearchShow(true);
                    headView.setHeadShopShow(true);

                    break;
                case 4:
                    // Hides the shared header entirely and leaves its other settings untouched;
                    // the cases for the other tabs set them again.
                    headView.setVisibility(View.GONE);
                    setCurrentNav(4);
                    break;
            }
        }
    };

    private void setCurrentNav(int index) {
        // Gives label index the highlight colour and every other label the default colour. An
        // index outside 0..size-1 leaves all labels at the default colour.
        int size = navTabItems.size();
        for (int i = 0; i < size; i++) {
            if (i == index) {
                navTabItems.get(i).setTxtColor(getResources().getColor(R.color.color_dc488d));
            } else {
                navTabItems.get(i).setTxtColor(getResources().getColor(R.color.color_333));
            }
        }
    }

    @Override
    protected void refreshUIAfterNet(ArrayList<Goods> goodsList) {
        if (goodsList != null) {
            int goodNum = goodsList.size();
            // Stores the count application-wide as well as in the badge, so a list of 3 goods sets
            // both to 3. A null list leaves both unchanged.
            AppApplication.getInstance().goodNum = goodNum;
            headView.setTipsNum(goodNum);
        }
    }
}
