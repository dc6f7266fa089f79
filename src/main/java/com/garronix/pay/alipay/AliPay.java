/*
 * Starts an Alipay payment for an Order and reports the outcome through AlipayListener. pay builds
 * an order string from the order number, product names and total price. It runs the SDK's blocking
 * PayTask on a new thread, extracts resultStatus from the returned text, and posts success or
 * failure back on the activity's UI thread. The activity used is whichever one AppApplication
 * currently records, which BaseActivity sets on create and on resume.
 */
package com.garronix.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.garronix.application.AppApplication;
import com.garronix.beans.Goods;
import com.garronix.beans.Order;
import com.garronix.utils.LogUtil;

/**
 * desc 支付宝支付
 */
public class AliPay {

    public interface AlipayListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * 在子线程调起支付宝，结果在主线程回调
     */
    public static void pay(Order order, final AlipayListener listener) {
        // Captured before the thread starts, so the PayTask and the UI-thread callback both use
        // the same activity.
        final Activity activity = AppApplication.getInstance().getCurrentActivity();
        final String orderInfo = getOrderInfo(order);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                String result = payTask.pay(orderInfo, true);
                LogUtil.e("AliPay", result);
                // Only the status 9000 counts as success. Any other status, or none found, goes to
                // onFailure.
                final boolean success = "9000".equals(getResultStatus(result));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    // 订单信息：订单号、金额、商品名称
    private static String getOrderInfo(Order order) {
        StringBuilder names = new StringBuilder();
        if (order.product_list != null) {
            for (Goods goods : order.product_list) {
                if (names.length() > 0) {
                    names.append(",");
                }
                names.append(goods.goods_name);
            }
        }
        // Subject and body are the product names joined by commas; for example, items A and B give
        // A,B. With a null or empty product list, the order number is used instead.
        String subject = names.length() > 0 ? names.toString() : order.order_sn;
        return "service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&payment_type=\"1\""
                + "&out_trade_no=\"" + order.order_sn + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + subject + "\""
                + "&total_fee=\"" + order.total_price + "\"";
    }

    // 结果形如 resultStatus={9000};memo={...};result={...}
    private static String getResultStatus(String result) {
        for (String item : result.split(";")) {
            if (item.startsWith("resultStatus={")) {
                // Takes the text between the opening brace and the last closing brace of that
                // part. For example, resultStatus={1234} gives 1234.
                return item.substring("resultStatus={".length(), item.lastIndexOf("}"));
            }
        }
        // When no part starts with resultStatus={, the result is null, and pay treats that as
        // failure.
        return null;
    }
}
