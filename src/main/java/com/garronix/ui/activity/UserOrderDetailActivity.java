/*
 * Shows one order passed in through the intent: its number, a status text, the item count and
 * totals, shipping details and the consignee address. It also offers cancel and pay buttons.
 * Cancelling posts a CancelOrder request and returns the order as the result, so the caller can
 * drop it. A successful Alipay or WeChat payment returns RESULT_OK with an empty intent instead.
 * The order is read in getIntentData and then used throughout initViews.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.Order;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.pay.alipay.AliPay;
import com.garronix.pay.wxpay.WXPay;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.Util;
import com.garronix.wxapi.WXPayEntryActivity;

import java.util.HashMap;

public class UserOrderDetailActivity extends BaseActivity{

	@Bind(R.id.head_view) CustomHeadView head_view;
	@Bind(R.id.tv_consignee) TextView tv_consignee;
	@Bind(R.id.tv_mobile) TextView tv_mobile;
	@Bind(R.id.tv_address) TextView tv_address;
	@Bind(R.id.tv_order_desc) TextView tv_order_desc;
	@Bind(R.id.tv_order_num) TextView tv_order_num;
	@Bind(R.id.tv_order_status) TextView tv_order_status;
	@Bind(R.id.tv_express_name) TextView tv_express_name;
	@Bind(R.id.tv_express_num) TextView tv_express_num;
	@Bind(R.id.btn_order_cancel) Button btn_order_cancel;
	@Bind(R.id.btn_order_pay) Button btn_order_pay;
	@Bind(R.id.rl_wait_pay) RelativeLayout rl_wait_pay;
	
	/**
	 * Set only by getIntentData. It stays null when the intent carries no Order extra, but
	 * initViews dereferences it without a check, so callers must supply one.
	 */
	private Order order;
	public UserOrderDetailActivity() {
		super(R.layout.activity_order_detail_layout);
	}

	@Override
	protected void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey(Order.class.getSimpleName())){
			order = (Order) bundle.getSerializable(Order.class.getSimpleName());
		}
	}

	@Override
	protected void initViews() {
		// Must run before any bound field is touched below. Until then every view field is null.
		ButterKnife.bind(this);
		head_view.setHeadCenterTxtShow(true, R.string.title_order_detail);
		tv_order_num.setText(String.format("订单编号：%s", order.order_sn));
		LogUtil.e(tag, order.order_status);
		
		// The wait-pay bar is shown only for pay_status 0. A non-numeric status string makes
		// parseInt throw here.
		if(Integer.parseInt(order.pay_status) == 0){
			rl_wait_pay.setVisibility(View.VISIBLE);
		}else {
			rl_wait_pay.setVisibility(View.GONE);
		}
		
		// Order statuses 0, 2, 3 and 4 map directly to fixed texts. Every other value, including
		// 1, falls to the payment and shipping check below.
		switch (Integer.parseInt(order.order_status)) {
		case 0:
			tv_order_status.setText(R.string.order_not_confirm);
			break;
		case 2:
			tv_order_status.setText(R.string.order_cancled);
			break;
		case 3:
			tv_order_status.setText(R.string.order_invalid);
			break;
		case 4:
			tv_order_status.setText(R.string.order_sales_return);
			break;

		default:
			// Example: order_status 1, pay_status 2 and shipping_status 2 show "completed". The
			// same order with pay_status 1 shows "wait pay", because only values above 1 count as
			// paid here.
			if(Integer.parseInt(order.pay_status) > 1){
				if(Integer.parseInt(order.shipping_status)==1){
					tv_order_status.setText(R.string.order_sent);
				}else if(Integer.parseInt(order.shipping_status)==2){
					tv_order_status.setText(R.string.order_completed);
				}else if(Integer.parseInt(order.shipping_status)==3){
					tv_order_status.setText(R.string.order_distributing);
				}else{
					tv_order_status.setText(R.string.order_payed);
				}
			}else{
				tv_order_status.setText(R.string.order_wait_pay);
			}
			break;
		}
		
		// The item count is the size of product_list. Price and fee pass through Util.formatDouble
		// before they are placed in the text.
		String order_desc = String.format("共%s件商品，合计:￥%s (含运费:￥%s)",order.product_list.size(),Util.formatDouble(order.total_price),Util.formatDouble(order.shipping_fee));
		tv_order_desc.setText(getBuilder(order_desc));
		setClickListener(btn_order_cancel);
		setClickListener(btn_order_pay);
		
		tv_express_name.setText(String.format("快递公司：%s", order.shipping_name));
		if(TextUtils.isEmpty(order.invoice_no)){
			tv_express_num.setText(String.format("快递号：%s", "暂无"));
		}else {
			tv_express_num.setText(String.format("快递号：%s", order.invoice_no));
		}
		
		setConsigneeAddress();
	}

	/**
	 * Colours the text from just after the first ':' up to the last '(' and shrinks everything
	 * from the last '(' to the end. For "共3件商品，合计:￥12.00 (含运费:￥5.00)" the red span covers "￥12.00
	 * " and the small span covers "(含运费:￥5.00)". The text must contain both characters; otherwise
	 * indexOf returns -1 and the span bounds go wrong.
	 */
	private SpannableStringBuilder getBuilder(String string){
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_dc488d));
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.sp10));
		builder.setSpan(redSpan, string.indexOf(":")+1, string.lastIndexOf("("), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		builder.setSpan(sizeSpan, string.lastIndexOf("("), string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return builder;
	}
	
	/**
	 * One listener type serves both buttons and dispatches on the clicked view's id. The id is
	 * what picks the action, not the view passed in here.
	 */
	private void setClickListener(View view){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_order_cancel:
					cancleOrder(order);
					break;

				case R.id.btn_order_pay:
					// The payment provider is chosen by exact match on pay_name. Any other name
					// makes the pay button do nothing.
					if(TextUtils.equals("支付宝", order.pay_name)){
						AliPay.pay(order, new AliPay.AlipayListener() {
							
							@Override
							public void onSuccess() {
								// The result carries no Order extra. The list screen treats that
								// as a signal to reload its orders rather than remove a single
								// one.
								setResult(RESULT_OK, new Intent());
								activity.finish();
							}
							
							@Override
							public void onFailure() {
								
							}
						});
					}else if(TextUtils.equals("微信", order.pay_name)){
						// Sets a static flag on another activity before starting the WeChat
						// payment. The result listener is registered only after WXPay.pay has been
						// called.
						UserSubmitOrderActivity.isWXPay = true;
						WXPay.pay(order, activity);
						WXPayEntryActivity.setWXPayResultListener(new WXPayEntryActivity.WXPayResultListener() {
							
							@Override
							public void onSuccess() {
								setResult(RESULT_OK, new Intent());
								activity.finish();
							}
							
							@Override
							public void onFailure() {
								
							}

							@Override
							public void onCancel() {
								
							}
						});
					}
					break;
				}
			}
		});
	}
	
	/**
	 * Posts CancelOrder with is_del set to "1" for the current user and order id.
	 */
	private void cancleOrder(final Order order){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.clear();
		hashMap.put("Action", "CancelOrder");
		hashMap.put("uid", LoginUtil.getUserId());
		hashMap.put("oid", order.order_id);
		hashMap.put("is_del", "1");
		HttpRequestData.sendPostRequest("http://api2.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
			
			@Override
			public void onResponse(String response) {
				// Any response that arrives is treated as done: the server message is toasted and
				// the order is returned as the result. The list screen then removes entries with a
				// matching order_id. The response is not checked for success first.
				LogUtil.e("onResponse", response);
				HttpResponse httpResponse = JsonUtil.fromJson(response,HttpResponse.class);
				Util.makeToast(activity, httpResponse.getMessage());
				Intent intent = new Intent();
				intent.putExtra(Order.class.getSimpleName(), order);
				setResult(RESULT_OK, intent);
				finish();
			}
			
			@Override
			public void onFailure(String errorMessage) {
				// On failure the screen stays open and only the error text is shown.
				Util.makeToast(activity, errorMessage);
			}
		});
	}
	
	/**
	 * Joins province, city, district and street with no separators between them.
	 */
	private void setConsigneeAddress(){
		if(order != null){
			tv_consignee.setText(order.consignee);
			tv_mobile.setText(order.mobile);
			tv_address.setText(String.format("%s%s%s%s", order.province,order.city,order.district,order.address));
		}
	}
}
