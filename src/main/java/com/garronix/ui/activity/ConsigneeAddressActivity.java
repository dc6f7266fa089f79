/*
 * Lists the user's saved addresses so that one can be picked and handed back to the caller through
 * setResult. loadActivityData posts the GetUserByAddress action with the logged-in user id, and
 * refreshUIAfterNet appends the parsed list to mList and then creates or refreshes the adapter.
 * The header's right text opens address management, and on return onRestart clears the list and
 * reloads it so that edits appear.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronix.R;
import com.garronix.adapters.ConsigneeAddressListAdapter;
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

public class ConsigneeAddressActivity extends BaseActivity<Address> {
    @Bind(R.id.head_view)
    CustomHeadView head_view;
    @Bind(R.id.custom_pull_refresh_view)
    PullToRefreshListView custom_pull_refresh_view;
    /**
     * One map is reused for every request and cleared first in loadActivityData; initParams
     * creates it, so initParams must run before loadActivityData, or clear() throws
     * NullPointerException.
     */
    private HashMap hashMap;
    private ConsigneeAddressListAdapter adapter;
    /**
     * The adapter is built on this list and refreshed with notifyDataSetChanged after each change
     * to it.
     */
    private ArrayList<Address> mList = new ArrayList<>();

    public ConsigneeAddressActivity() {
        super(R.layout.activity_address_manage_layout);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // Pull gestures are switched off, so the view acts as a plain list.
        custom_pull_refresh_view.setMode(PullToRefreshBase.Mode.DISABLED);
        head_view.setHeadCenterTxtShow(true, R.string.title_select_consignee_address);
        head_view.setHeadRightTxtShow(true, R.string.title_address_management);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) {
            hashMap = new HashMap<String, String>();
        }
    }

    @Override
    protected void installListener() {
        custom_pull_refresh_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The listener's position is one ahead of the mList index, so position 1 returns
                // mList.get(0).
                intent.putExtra(Address.class.getSimpleName(), mList.get(position - 1));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.tv_head_right)
    void onClick() {
        startActivity(new Intent(activity, UserAddressManageActivity.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is cleared before reloading because refreshUIAfterNet appends; without this,
        // every return from address management would duplicate the entries.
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
        HttpRequestData.sendPostRequest("https://api2.store.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e(tag, response);
                // The parsed result is used directly as the address list, and a null or empty
                // result leaves mList unchanged.
                ArrayList<Address> list = JsonUtil.fromJson(response,
                        new TypeToken<HttpResponse<ArrayList<Address>>>() {
                        });
                refreshUIAfterNet(list);
            }

            @Override
            public void onFailure(String message) {
                Util.makeToast(activity, message);
            }
        });
    }

    @Override
    protected void refreshUIAfterNet(ArrayList<Address> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            if (adapter == null) {
                // The adapter is created only on the first non-empty result; later results just
                // notify it.
                adapter = new ConsigneeAddressListAdapter(activity, mList);
                custom_pull_refresh_view.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no addresses, RESULT_OK is returned with an intent that has no Address extra, so
        // the caller gets OK without a selection. Otherwise the result is whatever was set before,
        // which is RESULT_CANCELED unless an item was picked.
        if (mList.size() == 0) {
            setResult(RESULT_OK, new Intent());
        }
        super.onBackPressed();
    }
}
