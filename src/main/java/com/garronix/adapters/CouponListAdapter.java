/*
 * Shows one coupon per row. The row background switches between a valid and an invalid image
 * according to isValid. The text views show the amount with a yuan sign, the coupon name, the
 * start and end dates joined by a hyphen, and the serial.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Coupon;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;

import java.util.ArrayList;

public class CouponListAdapter extends CommonBaseAdapter<Coupon>{

	public CouponListAdapter(ArrayList<Coupon> list, Activity activity) {
		super(list, activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Coupon coupon = list.get(position);
		ViewHolder holder;
		// A new row is inflated only when no recycled view is given; otherwise the holder is taken
		// from the recycled view's tag.
		if(convertView == null){
			convertView = Util.inflateView(activity, R.layout.list_coupon_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//优惠券是否有效
		LogUtil.e(TAG,""+coupon.isValid);
        // Both branches set a background, so a recycled row never keeps the previous coupon's
        // look.
        if(coupon.isValid)
            holder.ll_box.setBackgroundResource(R.mipmap.valid_coupon);
		else
            holder.ll_box.setBackgroundResource(R.mipmap.invalid_coupon);
        //显示优惠券其它信息
		holder.tv_coupon_value.setText(String.format("￥%s",Util.formatDouble(coupon.coupon_amount)));
		holder.tv_count_name.setText(coupon.coupon_name);
		holder.tv_coupon_during.setText(String.format("%s-%s",coupon.use_start_date,coupon.use_end_date));
		holder.tv_coupon_num.setText(coupon.bonus_sn);
		return convertView;
	}

	/**
	 * Row views filled by ButterKnife from the coupon item layout in the constructor.
	 */
	class ViewHolder{

		@Bind(R.id.ll_box)
		LinearLayout ll_box;
		@Bind(R.id.tv_coupon_value)
		TextView tv_coupon_value;
		@Bind(R.id.tv_count_name)
		TextView tv_count_name;
		@Bind(R.id.tv_coupon_during)
		TextView tv_coupon_during;
		@Bind(R.id.tv_coupon_num)
		TextView tv_coupon_num;

		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}
}
