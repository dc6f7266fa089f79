/*
 * Shows a user's saved addresses as list rows, each with edit, delete and set-default controls.
 * getView reuses recycled rows through a tagged holder, fills the row's text and attaches one
 * click handler per control that dispatches on the clicked view's id. Setting the default or
 * deleting posts the action name, the logged-in user id and the address id to a remote interface.
 * On a response the callback changes the shared list in memory, redraws the rows with
 * notifyDataSetChanged and toasts the server's message. Editing instead opens another activity
 * with the address attached.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Address;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.activity.EditAddressActivity;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressManageListAdapter extends CommonBaseAdapter<Address> {

    /**
     * The base constructor takes the list first, then the activity.
     */
    public AddressManageListAdapter(Activity activity, ArrayList<Address> list) {
        super(list, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Address address = list.get(position);
        ViewHolder holder;
        // A row is inflated only when none is recycled, and its holder is stored as the tag so
        // reused rows skip the view lookups.
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.list_address_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A value of 0 enables the box so a tap can request the default, and 1 disables it so the
        // current default can't be sent again. Any other value matches no case and leaves the box
        // as the recycled row had it.
        switch (address.isdefault) {
            case 0:// false
                holder.cb_select.setChecked(false);
                holder.cb_select.setText(R.string.set_default_address);
                holder.cb_select.setEnabled(true);
                break;
            case 1:// true
                holder.cb_select.setChecked(true);
                holder.cb_select.setText(R.string.default_address);
                holder.cb_select.setEnabled(false);
                break;
        }
        holder.tv_user_name.setText(address.consignee);
        holder.tv_user_phone.setText(address.mobile);
        // The four parts are joined with no separator: province "A", city "B", district "C" and
        // address "12 Road" give "ABC12 Road". A null part prints as "null".
        holder.tv_user_address.setText(String.format("%s%s%s%s", address.province, address.city, address.district, address.address));
        // Listeners are set again on every bind because a recycled row would otherwise keep the
        // address captured for its previous position.
        setOnClickListener(holder.btn_edit, address);
        setOnClickListener(holder.btn_delete, address);
        setOnClickListener(holder.cb_select, address);
        return convertView;
    }

    /**
     * One listener serves all three controls and chooses its action by the clicked view's id, so a
     * view with any other id does nothing.
     */
    private void setOnClickListener(View btn, final Address address) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cb_select:
                        setDefaultAddress(address);
                        break;
                    case R.id.btn_edit:
                        Intent intent = new Intent(activity, EditAddressActivity.class);
                        // The address travels as an intent extra keyed by the class's simple name,
                        // so the receiving activity must read it with that same key.
                        intent.putExtra(Address.class.getSimpleName(), address);
                        activity.startActivity(intent);
                        break;
                    case R.id.btn_delete:
                        deleteAddress(address);
                        break;

                }
            }
        });
    }

    private void setDefaultAddress(final Address address) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "SetDefaultAddress");
        params.put("uid", LoginUtil.getUserId());
        params.put("address_id", address.address_id);
        HttpRequestData.sendPostRequest("https://api2.shop.example/mobile/api/client/interface.php", params, new ICallback4Http() {
            @Override
            public void onResponse(String content) {
                LogUtil.e(TAG, content);
                HttpResponse response = JsonUtil.fromJson(content, HttpResponse.class);
                // The tapped address is marked default and every other row is cleared. With three
                // rows and the second tapped, rows one and three become 0 and row two becomes 1,
                // so one row shows as default after the redraw.
                for (Address item : list) {
                    if (TextUtils.equals(address.address_id, item.address_id))
                        address.isdefault = 1;
                    else
                        item.isdefault = 0;
                }
                notifyDataSetChanged();
                Util.makeToast(activity, response.getMessage());
            }

            @Override
            public void onFailure(String content) {
                // the tap has checked the box: show the flags the list still holds
                notifyDataSetChanged();
                Util.makeToast(activity, content);

            }
        });
    }

    private void deleteAddress(final Address address) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "DelUserByAddress");
        params.put("uid", LoginUtil.getUserId());
        params.put("address_id", address.address_id);
        HttpRequestData.sendPostRequest("https://api2.shop.example/mobile/api/client/interface.php", params, new ICallback4Http() {
            @Override
            public void onResponse(String content) {
                LogUtil.e(TAG, content);
                HttpResponse response = JsonUtil.fromJson(content, HttpResponse.class);
                // This removes the captured address from the shared list. If it is already gone,
                // remove changes nothing.
                list.remove(address);
                notifyDataSetChanged();
                Util.makeToast(activity, response.getMessage());
            }

            @Override
            public void onFailure(String content) {
                // On failure the list is left as it was, so the row stays visible.
                Util.makeToast(activity, content);

            }
        });
    }

    /**
     * ButterKnife.bind fills these package-private fields through the generated binder in the same
     * package.
     */
    class ViewHolder {
        @Bind(R.id.cb_select)
        CheckBox cb_select;
        @Bind(R.id.tv_user_name)
        TextView tv_user_name;
        @Bind(R.id.tv_user_phone)
        TextView tv_user_phone;
        @Bind(R.id.tv_user_address)
        TextView tv_user_address;
        @Bind(R.id.btn_edit)
        Button btn_edit;
        @Bind(R.id.btn_delete)
        Button btn_delete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
