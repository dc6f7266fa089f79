/*
 * Stand-in for the Alipay SDK's PayTask (billing, not available here). pay() answers "unpaid"
 * (resultStatus 6001, the user left the payment) unless a test has called setPaid(true); then it
 * answers resultStatus 9000. No network and no Alipay app is used.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * 测试入口：之后的支付是否成功
     */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * 测试入口：最近一次交给 pay() 的订单信息，没有为 null
     */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * isShowPayLoading is ignored; Alipay shows a loading view.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
