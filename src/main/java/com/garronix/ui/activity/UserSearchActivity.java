/*
 * Shows a search field and a grid of keywords fetched from the server. Submitting a query or
 * tapping a keyword opens ClassifyActivity with that text. loadActivityData fills mList through a
 * POST request, and refreshUIAfterNet builds the grid adapter from mList once the reply arrives.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.adapters.GridViewClassifyAdapter;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomGridView;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class UserSearchActivity extends BaseActivity {

    @Bind(R.id.head_view)
    CustomHeadView head_view;

    @Bind(R.id.gd_view)
    CustomGridView gd_view;

    private SearchView sv;
    private HashMap hashMap;
    /**
     * Stays null until the keyword request returns, and the item click handler reads it by grid
     * position.
     */
    private ArrayList<String> mList;

    public UserSearchActivity() {
        super(R.layout.activity_search_layout);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        sv = head_view.getSearchView();
        // Expanding the view shows it as an open input field straight away. Clearing focus
        // afterwards stops it from starting in the focused state.
        sv.onActionViewExpanded();
        sv.clearFocus();
        sv.setQueryHint(getString(R.string.search_hint));
        sv.setVisibility(View.VISIBLE);
        sv.setSubmitButtonEnabled(true);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                LogUtil.e(tag, query);
                doSearch(query);
                // Returning false lets the SearchView also run its default submit handling after
                // doSearch.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private void doSearch(String query) {
        Intent it = new Intent(activity, ClassifyActivity.class);
        // The query is passed under the inherited tag key, so ClassifyActivity must read it with
        // the same key.
        it.putExtra(tag, query);
        activity.startActivity(it);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) hashMap = new HashMap();
    }

    @Override
    protected void installListener() {
        gd_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position maps directly to the keyword index, because the adapter is
                // built from this same list.
                doSearch(mList.get(position));
            }
        });
    }

    @Override
    protected void loadActivityData() {
        // The map is cleared first so that only the Action entry is sent.
        hashMap.clear();
        hashMap.put("Action", "GetKeywordList");
        HttpRequestData.sendPostRequest("http://api2.shopapi.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("loadClassifyData", response);
                mList = JsonUtil.fromJson(response,
                        new TypeToken<HttpResponse<ArrayList<String>>>() {
                        });
                refreshUIAfterNet();
            }

            @Override
            public void onFailure(String errorMessage) {
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    /**
     * gridView布局适配器
     */
    @Override
    protected void refreshUIAfterNet() {
        // A null or empty list leaves the grid without an adapter rather than clearing an existing
        // one.
        if (mList != null && mList.size() > 0) {
            GridViewClassifyAdapter gvca = new GridViewClassifyAdapter(mList, activity);
            gd_view.setAdapter(gvca);
        }

    }
}
