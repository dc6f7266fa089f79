/*
 * Shows a user's orders as list rows and handles the cancel and pay buttons on each row. getView
 * reuses a row's holder when it gets a convertView, rebuilds the goods views for the order, and
 * writes a price summary styled by getBuilder. It picks a status text from order_status,
 * pay_status and shipping_status. setClickListener sends pay clicks to AliPay or WXPay by pay_name
 * and asks the hosting UserOrderListActivity to reload on success. Cancel clicks post a request
 * and drop the order from list once a response arrives.
 */
package com.garronix.adapters;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garronix.R;
import com.garronix.beans.Goods;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.Order;
import com.garronix.http.HttpRequestData;
import com.garronix.image.Imageloader;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.pay.alipay.AliPay;
import com.garronix.pay.wxpay.WXPay;
import com.garronix.ui.activity.UserOrderListActivity;
import com.garronix.ui.activity.UserSubmitOrderActivity;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.Util;
import com.garronix.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单列表的适配器
 */
public class OrderListAdapter extends CommonBaseAdapter<Order> {

    /**
     * CommonBaseAdapter takes list first; activity must be a UserOrderListActivity, because both
     * payment success callbacks cast it to that type.
     */
    public OrderListAdapter(Activity activity, ArrayList<Order> list) {
        super(list, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Order order = list.get(position);
        ViewHolder holder = null;
        // A holder is made and bound only for a new row; a recycled convertView brings its holder
        // back through its tag.
        if (convertView == null) {
            convertView = Util.inflateView(activity, R.layout.list_order_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_order_num.setText(String.format("订单编号: %s", order.order_sn));
        // The goods box is cleared before refilling, so a recycled row does not pile up goods views
        // from earlier orders. When product_list is null, the box and the summary stay empty.
        holder.ll_goods_box.removeAllViews();
        holder.tv_order_desc.setText(null);
        if (order.product_list != null) {
            for (Goods good : order.product_list) {
                holder.ll_goods_box.addView(createGoodsItemView(good));
            }
            // The count is product_list.size(), not the sum of goods counts, so one goods entry
            // with count 3 still reads 共1件商品.
            String order_desc = String.format("共%s件商品，合计:￥%s (含运费:￥%s)", order.product_list.size(), Util.formatDouble(order.total_price), Util.formatDouble(order.shipping_fee));
            holder.tv_order_desc.setText(getBuilder(order_desc));
        }
        // pay_status must be an integer string, since Integer.parseInt throws on null or
        // non-numeric text; 0 shows the wait-pay bar holding cancel and pay, any other value hides
        // it.
        if (Integer.parseInt(order.pay_status) == 0) {
            holder.rl_wait_pay.setVisibility(View.VISIBLE);
        } else {
            holder.rl_wait_pay.setVisibility(View.GONE);
        }

        // order_status 0, 2, 3 and 4 each map to a fixed text; any other value, 1 included, falls
        // to default, where pay and shipping status decide.
        switch (Integer.parseInt(order.order_status)) {
            case 0:
                holder.tv_order_status.setText(R.string.order_not_confirm);
                break;
            case 2:
                holder.tv_order_status.setText(R.string.order_cancled);
                break;
            case 3:
                holder.tv_order_status.setText(R.string.order_invalid);
                break;
            case 4:
                holder.tv_order_status.setText(R.string.order_sales_return);
                break;
            default:
                // pay_status above 1 reads as paid, and then shipping_status 1, 2 or 3 picks sent,
                // completed or distributing, anything else paid; pay_status 0 or 1 reads as
                // waiting for payment. Example: order_status 1, pay_status 2, shipping_status 0
                // gives order_payed.
                if (Integer.parseInt(order.pay_status) > 1) {
                    if (Integer.parseInt(order.shipping_status) == 1) {
                        holder.tv_order_status.setText(R.string.order_sent);
                    } else if (Integer.parseInt(order.shipping_status) == 2) {
                        holder.tv_order_status.setText(R.string.order_completed);
                    } else if (Integer.parseInt(order.shipping_status) == 3) {
                        holder.tv_order_status.setText(R.string.order_distributing);
                    } else {
                        holder.tv_order_status.setText(R.string.order_payed);
                    }
                } else {
                    holder.tv_order_status.setText(R.string.order_wait_pay);
                }
                break;
        }
        // Listeners are set again on every bind so a recycled row's buttons act on the order now
        // shown, not the one the row held before.
        setClickListener(holder.btn_order_cancel, order);
        setClickListener(holder.btn_order_pay, order);
        return convertView;
    }

    /**
     * 按钮的监听事件
     */
    private void setClickListener(View view, final Order order) {
        // One listener class serves both buttons: onClick branches on the clicked view's id, and
        // any other id does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_order_cancel://取消订单
                        cancleOrder(order);
                        break;
                    case R.id.btn_order_pay://订单支付
                        // The route is chosen by matching pay_name exactly against the two display
                        // names; any other pay_name makes the click do nothing.
                        if (TextUtils.equals("支付宝", order.pay_name)) {
                            // On Alipay success the hosting activity reloads the order list; a
                            // failure leaves the list unchanged.
                            AliPay.pay(order, new AliPay.AlipayListener() {
                                @Override
                                public void onSuccess() {
                                    ((UserOrderListActivity) activity).updateOrderList();
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        } else if (TextUtils.equals("微信", order.pay_name)) {
                            // Sets the static isWXPay flag held on UserSubmitOrderActivity before
                            // the WeChat payment starts.
                            UserSubmitOrderActivity.isWXPay = true;
                            WXPay.pay(order, activity);
                            // The result listener is set on WXPayEntryActivity right after
                            // starting payment; success reloads the list as in the Alipay path,
                            // while failure and cancel leave it as is.
                            WXPayEntryActivity.setWXPayResultListener(new WXPayEntryActivity.WXPayResultListener() {
                                @Override
                                public void onSuccess() {
                                    ((UserOrderListActivity) activity).updateOrderList();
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
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancleOrder(final Order order) {
        // Builds the CancelOrder form from the logged-in user id and this order's id, with is_del
        // fixed to 1.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.clear();
        hashMap.put("Action", "CancelOrder");
        hashMap.put("uid", LoginUtil.getUserId());
        hashMap.put("oid", order.order_id);
        hashMap.put("is_del", "1");
        HttpRequestData.sendPostRequest("http://api2.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("onResponse", response);
                // The row is dropped and the list refreshed before the reply is parsed; the toast
                // then shows whatever message the server sent back.
                list.remove(order);
                notifyDataSetChanged();

                // The body is parsed into HttpResponse here only to read the message shown to the
                // user.
                HttpResponse httpResponse = JsonUtil.fromJson(response, HttpResponse.class);
                Util.makeToast(activity, httpResponse.getMessage());
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the list is left unchanged and only the error text is shown.
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    /**
     * 创建每个订单中的商品item
     */
    private View createGoodsItemView(Goods goods) {
        // Each call inflates a fresh goods row; getView calls it once per product after clearing
        // the box, so goods rows are never reused.
        View view = Util.inflateView(activity, R.layout.order_goods_item_view, null);
        ImageView iv_goods_pic = (ImageView) view.findViewById(R.id.iv_goods_pic);//商品图片
        TextView tv_goods_dec = (TextView) view.findViewById(R.id.tv_goods_dec);//商品描述
        TextView tv_color_dec = (TextView) view.findViewById(R.id.tv_color_dec);//商品颜色
        TextView tv_count_dec = (TextView) view.findViewById(R.id.tv_count_dec);//商品数量
        TextView tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);//商品价格
        // goods_img is appended to the site root to form the image URL, with placeholder100 shown
        // until it loads.
        Imageloader.loadImg(activity, String.format("%s%s", "http://api2.shop.example/", goods.goods_img), iv_goods_pic, R.mipmap.placeholder100);
        tv_goods_dec.setText(goods.goods_name);
        tv_color_dec.setText(String.format("颜色: %s", goods.attr_string));
        // Uses the goods' count field, where PurchaseListAdapter reads goods_number for the same
        // label.
        tv_count_dec.setText(String.format("数量: x%s", goods.count));
        tv_goods_price.setText(String.format("￥%s", Util.formatDouble(goods.goods_price)));
        return view;
    }

    /**
     * 生成spannableString
     */
    private SpannableStringBuilder getBuilder(String string) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(activity.getResources().getColor(R.color.color_dc488d));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.sp10));

        // Spans are placed by slicing on punctuation: colour from after the first ':' up to the
        // last '(', smaller size from that '(' to the end. Example: in 共2件商品，合计:￥50 (含运费:￥10) the
        // colour covers ￥50 and the space, and the small size covers (含运费:￥10). The text must hold
        // a ':' before a '(', or indexOf gives -1 and the bounds are invalid.
        builder.setSpan(foregroundColorSpan, string.indexOf(":") + 1, string.lastIndexOf("("), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(absoluteSizeSpan, string.lastIndexOf("("), string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    static class ViewHolder {
        @Bind(R.id.ll_goods_box)
        LinearLayout ll_goods_box;//商品的盒子
        @Bind(R.id.tv_order_num)
        TextView tv_order_num;//订单编号
        @Bind(R.id.tv_order_status)
        TextView tv_order_status;//订单状态
        @Bind(R.id.tv_order_desc)
        TextView tv_order_desc;//订单描述
        @Bind(R.id.rl_wait_pay)
        RelativeLayout rl_wait_pay;//待付款
        @Bind(R.id.btn_order_cancel)
        Button btn_order_cancel;//取消
        @Bind(R.id.btn_order_pay)
        Button btn_order_pay;//去支付
        @Bind(R.id.rl_pay_success)
        RelativeLayout rl_pay_success;
        @Bind(R.id.btn_order_delete)
        Button btn_order_delete;//订单删除按钮

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
