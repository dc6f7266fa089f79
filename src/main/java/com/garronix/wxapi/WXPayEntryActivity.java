/*
 * Takes the WeChat Pay result that WeChat sends to this activity, turns its error code into one
 * call on a static listener and closes. Callers register the listener through the static setter;
 * onCreate and onNewIntent both pass the incoming Intent to an IWXAPI built with WXPay.APP_ID,
 * which calls back onResp.
 */
package com.garronix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garronix.pay.wxpay.WXPay;
import com.garronix.ui.activity.UserSubmitOrderActivity;
import com.garronix.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * desc 微信支付结果页，由微信启动
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface WXPayResultListener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    // 调用方在 WXPay.pay 之后才设置，结果回来时再读
    private static WXPayResultListener listener;

    private IWXAPI api;

    public static void setWXPayResultListener(WXPayResultListener listener) {
        WXPayEntryActivity.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPay.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newer result, not the launch Intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("WXPayEntryActivity", "errCode=" + resp.errCode);
        // The order screen's flag is cleared before dispatch, even when no listener is set.
        UserSubmitOrderActivity.isWXPay = false;
        if (listener != null) {
            // ERR_OK maps to onSuccess, ERR_USER_CANCEL to onCancel and every other code to
            // onFailure.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    listener.onSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onCancel();
                    break;
                default:
                    listener.onFailure();
                    break;
            }
        }
        finish();
    }
}
