/*
 * Sends a WeChat Pay request for an Order through the open SDK. pay registers the app id and fills
 * a PayReq with the order number as the prepay id, a random nonce and a timestamp in seconds. It
 * signs the fields plus the key with uppercase MD5, then sends the request; the payment outcome is
 * not returned by this method. If the request cannot be sent, it clears
 * UserSubmitOrderActivity.isWXPay and shows a toast.
 */
package com.garronix.pay.wxpay;

import android.app.Activity;

import com.garronix.beans.Order;
import com.garronix.ui.activity.UserSubmitOrderActivity;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * desc 微信支付：发出支付请求，结果由 WXPayEntryActivity 收到
 */
public class WXPay {

    // 商户在微信开放平台的配置，换成自己的
    public static final String APP_ID = "wx0000000000000000";
    private static final String PARTNER_ID = "0000000000";
    private static final String API_KEY = "00000000000000000000000000000000";

    public static void pay(Order order, Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        // 订单里没有单独的预支付单号，用订单号
        req.prepayId = order.order_sn;
        req.packageValue = "Sign=WXPay";
        // A random UUID with its dashes removed, giving 32 hex characters.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Unix time in whole seconds, as a string.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // extData carries the order id along with the request.
        req.extData = order.order_id;
        // Keys are joined in alphabetical order with the key appended last. The signature must be
        // computed over exactly the values set on req, so any field changed after this line breaks
        // it.
        req.sign = sign("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + API_KEY);
        // Short-circuits: when the app is not installed, sendReq is never called.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            // 请求没发出去，不会有 WXPayEntryActivity 的回调
            LogUtil.e("WXPay", "sendReq failed");
            UserSubmitOrderActivity.isWXPay = false;
            Util.makeToast(activity, "无法调起微信支付，请确认已安装微信");
        }
    }

    // MD5 签名，大写
    private static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two uppercase hex digits, so 16 bytes give a
                // 32-character signature. %02X pads small values (0x0A gives 0A), and negative
                // bytes print unsigned (-1 gives FF).
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both exceptions arise only if the platform lacks MD5 or UTF-8, so they are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
