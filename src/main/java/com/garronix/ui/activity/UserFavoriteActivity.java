/*
 * Shows the signed-in user's favourite goods in a list where each row can be swiped to delete it.
 * loadActivityData posts a fetch request, and its callback passes the parsed list to
 * refreshUIAfterNet, which appends the rows to mList and either creates the adapter or notifies
 * it. Swiping a row reveals one delete item; clicking it calls cancelFavorite, which posts a
 * delete request and drops the entry from mList. Tapping a row opens GoodDetailActivity with that
 * row's goods_info. Both requests reuse the single hashMap built by initParams, clearing it first.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.adapters.UserFavoriteAdapter;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.UserFavorites;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.swipelistview.PullToRefreshSwipeMenuListView;
import com.garronix.ui.swipelistview.SwipeMenu;
import com.garronix.ui.swipelistview.SwipeMenuCreator;
import com.garronix.ui.swipelistview.SwipeMenuItem;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class UserFavoriteActivity extends BaseActivity {

    @Bind(R.id.head_view)
    CustomHeadView head_view;
    @Bind(R.id.listView)
    PullToRefreshSwipeMenuListView mListView;

    /**
     * Rows shown by the list; click callbacks index into it by position, and it is passed to the
     * adapter when the adapter is created.
     */
    private ArrayList<UserFavorites> mList = new ArrayList<>();

    /**
     * Request parameters, cleared and refilled before each request; null until initParams runs, so
     * loadActivityData and cancelFavorite need initParams to have run first.
     */
    private HashMap hashMap;

    private UserFavoriteAdapter adapter;

    private static final int START_PAGE = 1;

    /**
     * Goes up by one after each fetch that returns rows, e.g. from 1 to 2 after the first
     * non-empty load.
     */
    private int curPage = START_PAGE;

    @Override
    protected void initViews() {
        // Must run before head_view or mListView is used, because the @Bind fields stay null until
        // they are bound.
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.title_favorite);

        // Every row gets the same menu with one item, so that item always reaches the click
        // listener as index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.dp90));

                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // listen for menu item clicks
        mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu,
                                        int index) {
                // Index 0 is the delete item added by the creator, and position selects the
                // matching entry in mList.
                switch (index) {
                    case 0:
                        // delete
                        cancelFavorite(mList.get(position));
                        break;
                }
            }
        });

    }

    /**
     * The adapter is non-null here, because a row can only be swiped after refreshUIAfterNet has
     * attached it.
     */
    private void cancelFavorite(final UserFavorites favorites) {
        // Clearing removes keys left over from an earlier request before this request's keys are
        // added.
        hashMap.clear();
        hashMap.put("Action", "DelCollectByGoods");
        hashMap.put("uid", LoginUtil.getUserId());
        hashMap.put("rec_id", favorites.rec_id);
        HttpRequestData.sendPostRequest("https://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http
                () {
            @Override
            public void onResponse(String response) {
                LogUtil.e(tag, response);
                // remove(Object) drops the first entry equal to the captured favourite, so the row
                // is not found by its old position.
                mList.remove(favorites);
                adapter.notifyDataSetChanged();
                HttpResponse httpResponse = JsonUtil.fromJson(response,
                        HttpResponse.class);
                Util.makeToast(activity,
                        httpResponse.getMessage());
            }

            @Override
            public void onFailure(String errorMessage) {
                Util.makeToast(activity, errorMessage);
            }
        });
    }


    @Override
    protected void initParams() {
        // The guard makes a repeat call keep the existing map.
        if (null == hashMap) {
            hashMap = new HashMap();
        }
    }

    /**
     * Posts GetCollectByGoods for the current user. The TypeToken describes the whole response
     * envelope, while the result is taken as the inner list of UserFavorites.
     */
    @Override
    protected void loadActivityData() {
        hashMap.clear();
        hashMap.put("Action", "GetCollectByGoods");
        hashMap.put("uid", LoginUtil.getUserId());
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e(tag, response);
                ArrayList<UserFavorites> list = JsonUtil
                        .fromJson(response,
                                new TypeToken<HttpResponse<ArrayList<UserFavorites>>>() {
                                });
                refreshUIAfterNet(list);
                // The page only advances when rows came back; an empty or null result leaves
                // curPage where it was.
                if (null != list && list.size() > 0 && null != mList) {
                    curPage++;
                    LogUtil.e("加载后curPage", "" + curPage);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Util.makeToast(activity, errorMessage);
            }
        });

    }

    @Override
    protected void installListener() {
        mListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * position indexes mList directly, and the goods_info extra is keyed by GoodDetailActivity's
     * simple class name.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int
                position, long id) {
            Intent intent = new Intent(activity, GoodDetailActivity.class);
            intent.putExtra(GoodDetailActivity.class.getSimpleName(), mList.get
                    (position).goods_info);
            activity.startActivity(intent);
        }
    };

    /**
     * Passes this screen's layout resource to BaseActivity.
     */
    public UserFavoriteActivity() {
        super(R.layout.activity_favorite_layout);
    }

    @Override
    protected void refreshUIAfterNet(ArrayList list) {
        // A null or empty result leaves the list and the adapter untouched. Otherwise rows are
        // appended, not replaced, e.g. two rows already shown plus three fetched gives five.
        if (null != list && list.size() > 0) {
            mList.addAll(list);
            // The first non-empty result creates the adapter over mList and attaches it; later
            // results only notify it.
            if (null == adapter) {
                adapter = new UserFavoriteAdapter(mList, activity);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
