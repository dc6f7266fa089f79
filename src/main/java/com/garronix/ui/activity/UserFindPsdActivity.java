/*
 * Resets a forgotten password in two steps that go to one endpoint. getPhoneCode checks the phone
 * number and posts SendCheckMessage. resetPsd checks all four fields and posts findMyPasswd with
 * the phone, the new password and the code. Both methods fill the shared hashMap, set isGetCode
 * and call submitData, whose one callback uses that flag to either store the returned code or
 * close the screen. initParams must have created hashMap before either button is used.
 */
package com.garronix.ui.activity;

import android.text.InputType;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronix.R;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomEditText;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.Util;

import java.util.HashMap;

public class UserFindPsdActivity extends BaseActivity {
    @Bind(R.id.head_view)
    CustomHeadView head_view;

    @Bind(R.id.custom_checked_phone)
    CustomEditText custom_checked_phone;

    @Bind(R.id.custom_user_phonecode)
    CustomEditText custom_user_phonecode;

    @Bind(R.id.custom_new_psd)
    CustomEditText custom_new_psd;

    @Bind(R.id.custom_confirm_new_psd)
    CustomEditText custom_confirm_new_psd;

    /**
     * These hold the values read by checkPhone and checkUserInput, which the request builders then
     * put into the map.
     */
    private String phone;
    private String phone_code;
    private String user_psd;
    private String user_psd_confirm;
    /**
     * Code taken from the send-code reply; while it is null, any non-empty code passes the local
     * check.
     */
    private String phone_code_server;
    private HashMap hashMap;

    /**
     * True after the get-code button and false after the reset button; the response callback reads
     * it when the reply arrives, so it reflects the button pressed last.
     */
    private boolean isGetCode;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.title_find_password);
        custom_checked_phone.setCustomEditStyle(R.mipmap.user_num, InputType
                .TYPE_CLASS_PHONE, R
                .string.input_checked_phone, R.color.color_999, true);
        custom_user_phonecode.setCustomEditStyle(R.mipmap.user_num,
                InputType.TYPE_CLASS_TEXT, R.string.input_phone_code, R
                        .color.color_999, true);
        custom_new_psd.setCustomEditStyle(R.mipmap.user_psd, InputType
               .TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R
                .string.input_psd, R.color.color_999, true);
        custom_confirm_new_psd.setCustomEditStyle(R.mipmap.user_psd,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R
                .string.input_confirm_psd, R.color.color_999, false);

    }

    @Override
    protected void initParams() {
        if (null == hashMap) {
            hashMap = new HashMap();
        }
    }

    /**
     * 手机校验
     */
    private boolean checkPhone() {
        // Also sets phone as a side effect. E.g. 13812345678 passes (1, then 38, then eight
        // digits), while 12812345678 fails because 2 is not an allowed second digit.
        boolean result = false;
        phone = custom_checked_phone.getTxt();
        if (TextUtils.isEmpty(phone)) {
            Util.makeToast(activity, R.string.user_phone_null);
        } else if (!phone.matches("^1((3[0-9])|(4[57])|(5[0-35-9])|(7[6780])|(8[0-9]))\\d{8}$")) {
            Util.makeToast(activity, R.string.user_phone_error);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 校验数据的合理性
     */
    private boolean checkUserInput() {
        // The checks run in order and stop at the first failure, showing one toast. All four
        // fields are read before checkPhone, so they hold current values even when the phone check
        // fails.
        boolean result = false;
        phone_code = custom_user_phonecode.getTxt();
        user_psd = custom_new_psd.getTxt();
        user_psd_confirm = custom_confirm_new_psd.getTxt();
        if (checkPhone()) {
            if (TextUtils.isEmpty(phone_code)) {
                Util.makeToast(this, R.string.user_phonecode_null);
            } else if (phone_code_server != null && !TextUtils.equals(phone_code, phone_code_server)) {
                Util.makeToast(this, R.string.user_phonecode_error);
            } else if (TextUtils.isEmpty(user_psd)) {
                Util.makeToast(this, R.string.user_psd_null);
            } else if (user_psd.matches(".*\\s.*" )) {
                Util.makeToast(this,"密码不能包含空格、制表符、换页符等等");
            } else if (TextUtils.isEmpty(user_psd_confirm)) {
                Util.makeToast(this, R.string.user_confirm_psd_null);
            } else if (!TextUtils.equals(user_psd, user_psd_confirm)) {
                Util.makeToast(this, R.string.user_confirm_psd_error);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.btn_get_code)
    protected void getPhoneCode() {
        if (checkPhone()) {
            // This is set before submitData so the callback treats the reply as a send-code reply.
            isGetCode = true;
            hashMap.clear();
            hashMap.put("Action", "SendCheckMessage");
            hashMap.put("mobile", phone);
            hashMap.put("type", "1");
            submitData();
        }
    }

    /**
     * 重置密码功能
     */
    @OnClick(R.id.reset_psw_btn)
    protected void resetPsd() {
        if (checkUserInput()) {
            // Cleared so the callback closes the screen instead of storing a code.
            isGetCode = false;
            hashMap.clear();
            hashMap.put("Action", "findMyPasswd");
            hashMap.put("mobile", phone);
            hashMap.put("pwd", user_psd);
            hashMap.put("phone_code", phone_code);
            submitData();
        }
    }

    /**
     * Sends whatever hashMap holds at call time, so callers must fill it just before calling. The
     * callback shows the server's message first and then branches on isGetCode.
     */
    @Override
    protected void submitData() {
        HttpRequestData.sendPostRequest("https://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http
                () {
            @Override
            public void onResponse(String response) {
                LogUtil.e(tag, response);
                HttpResponse httpResponse = JsonUtil.fromJson(response,
                        HttpResponse.class);
                Util.makeToast(activity, httpResponse.getMessage());
                if (isGetCode) {
                    phone_code_server = (String) httpResponse.getResult();
                } else {//重置密码
                    // A reset reply closes the screen once its message has been shown.
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    /**
     * Passes the password-reset layout resource to BaseActivity.
     */
    public UserFindPsdActivity() {
        super(R.layout.activity_findpsd_layout);
    }
}
