/*
 * Lists consignee addresses one per row, showing name, phone, and the province, city and street
 * joined with no separator. Tapping a row's checkbox returns that address to the caller as an
 * activity result and closes the activity.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Address;
import com.garronix.utils.Util;

import java.util.ArrayList;

public class ConsigneeAddressListAdapter extends CommonBaseAdapter<Address>{

	public ConsigneeAddressListAdapter(Activity activity,
			ArrayList<Address> list) {
		super(list, activity);
	}

	@Override
	public View getView( int position,  View convertView,  ViewGroup parent) {
		final Address address = list.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = Util.inflateView(activity, R.layout.list_consignee_address_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// isdefault 1 checks the box and 0 clears it; any other value leaves whatever state a
		// recycled row already had.
		switch(address.isdefault){
			case 0: holder.cb_select.setChecked(false);break;
			case 1: holder.cb_select.setChecked(true);break;
		}
		holder.tv_user_name.setText(address.consignee);
		holder.tv_user_phone.setText(address.mobile);
		holder.tv_user_address.setText(String.format("%s%s%s",address.province,address.city,address.address));
		//选择选中地址
		holder.cb_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(Address.class.getSimpleName(),address);
				// The Address goes under its own simple class name with RESULT_OK, and finish then
				// hands the result back to the activity that started this one.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
		return convertView;
	}
	/**
	 * Row views filled by ButterKnife from the inflated item layout.
	 */
	class ViewHolder{
		@Bind(R.id.cb_select)
		CheckBox cb_select;
		@Bind(R.id.tv_user_name)
		TextView tv_user_name;
		@Bind(R.id.tv_user_phone)
		TextView tv_user_phone;
		@Bind(R.id.tv_user_address)
		TextView tv_user_address;

		public ViewHolder(View view){
			ButterKnife.bind(this,view);
		}
	}
}
