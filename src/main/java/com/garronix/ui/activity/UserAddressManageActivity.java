/*
 * Lists the logged-in user's saved addresses in a list view with pulling turned off, and opens
 * EditAddressActivity from the header's right text. Each load posts a GetUserByAddress request and
 * appends the parsed addresses to mList, which the adapter displays. onRestart empties the list
 * first, so coming back from another screen reloads it without duplicates.
 */
package com.garronix.ui.activity;

import android.content.Intent;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronix.R;
import com.garronix.adapters.AddressManageListAdapter;
import com.garronix.beans.Address;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class UserAddressManageActivity extends BaseActivity<Address> {

    @Bind(R.id.head_view)
    CustomHeadView head_view;
    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pull_refresh_view;
    /**
     * Backing list shared with the adapter. The adapter is created on the first non-empty result,
     * and later loads change this list in place.
     */
    private ArrayList<Address> mList = new ArrayList<>();
    /**
     * Request parameters, created in initParams. loadActivityData clears and refills them, so it
     * must run after initParams.
     */
    private HashMap hashMap;
    private AddressManageListAdapter adapter;

    public UserAddressManageActivity() {
        super(R.layout.activity_address_manage_layout);
    }

    @Override
    protected void initViews() {

        ButterKnife.bind(this);
        // DISABLED turns off pulling, so reloads come only through onRestart.
        custom_pull_refresh_view.setMode(PullToRefreshBase.Mode.DISABLED);
        head_view.setHeadCenterTxtShow(true, R.string.title_address_management);
        head_view.setHeadRightTxtShow(true, R.string.add_address);

    }

    @Override
    protected void initParams() {
        if (hashMap == null) {
            hashMap = new HashMap();

        }


    }

    @Override
    protected void installListener() {


    }

    @OnClick(R.id.tv_head_right)
    void onClick() {
        startActivity(new Intent(activity, EditAddressActivity.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing and notifying before the reload keeps stale entries off screen while the
        // request runs.
        mList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadActivityData();
    }

    @Override
    protected void loadActivityData() {
        hashMap.clear();
        hashMap.put("Action", "GetUserByAddress");
        hashMap.put("uid", LoginUtil.getUserId());

        HttpRequestData.sendPostRequest("https://api2.storefront.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e(tag, response);
                ArrayList<Address> addresses = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<Address>>>() {
                });
                refreshUIAfterNet(addresses);
            }

            @Override
            public void onFailure(String errorMessage) {
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    @Override
    protected void refreshUIAfterNet(ArrayList<Address> addresses) {
        // A null or empty result changes nothing, so an empty response after onRestart leaves the
        // list empty. The first non-empty result, for example three addresses, creates the
        // adapter, and later results only notify it.
        if (addresses != null && addresses.size() > 0) {
            mList.addAll(addresses);
            if (adapter == null) {
                adapter = new AddressManageListAdapter(activity, mList);
                custom_pull_refresh_view.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
