/*
 * Runs the user registration screen. The user first requests an SMS code for the phone number,
 * then submits name, password, phone and code. Both actions fill the shared hashMap, set isGetCode
 * and go through submitData. One callback then either stores the code returned by the server or
 * finishes registration, depending on that flag.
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

public class UserRegActivity extends BaseActivity {

    @Bind(R.id.head_view)
    CustomHeadView head_view;

    @Bind(R.id.custom_user_name)
    CustomEditText custom_user_name;

    @Bind(R.id.custom_user_psd)
    CustomEditText custom_user_psd;

    @Bind(R.id.custom_user_phone)
    CustomEditText custom_user_phone;

    @Bind(R.id.custom_user_phonecode)
    CustomEditText custom_user_phonecode;

    private String userName;
    private String userPsw;
    private String phone;
    /**
     * Code returned by the SendCheckMessage request; it stays null until that request succeeds.
     */
    private String phone_code_server;
    private String phone_code;
    /**
     * Tells the shared response callback which request it is answering. It is read when the reply
     * arrives, not when the request is sent.
     */
    private boolean isGetCode;
    /**
     * Reused for every request and cleared before each one. getPhoneCode and submit use it without
     * a null check, so they depend on initParams having run first.
     */
    private HashMap hashMap;

    public UserRegActivity() {
        super(R.layout.activity_reguser_layout);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.title_reg);
        custom_user_name.setCustomEditStyle(R.mipmap.user_name,
                InputType.TYPE_CLASS_TEXT, R.string.input_name, R.color.color_999,true);
        custom_user_psd.setCustomEditStyle(R.mipmap.user_psd,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.string.input_psd, R.color.color_999,true);
        custom_user_phone.setCustomEditStyle(R.mipmap.user_num,
                InputType.TYPE_CLASS_PHONE, R.string.input_phone, R.color.color_999,true);
        // This is the only field built with false as the last argument, unlike the other three
        // inputs.
        custom_user_phonecode.setCustomEditStyle(R.mipmap.user_num,
                InputType.TYPE_CLASS_TEXT, R.string.input_phone_code, R.color.color_999,false);
    }

    @Override
    protected void initParams() {
        // Creating the map only when it is null keeps an existing instance if this method is
        // called again.
        if (hashMap == null) hashMap = new HashMap();
    }

    /**
     * 获取手机验证码
     */
    @OnClick(R.id.btn_get_code)
    protected void getPhoneCode() {
        // checkPhone has already shown its own toast on failure, so nothing more is needed here.
        if (checkPhone()) {
            isGetCode=true;
            hashMap.clear();
            hashMap.put("Action", "SendCheckMessage");
            hashMap.put("mobile", phone);
            hashMap.put("type", "0");
            submitData();
        }
    }

    /**
     * Reads the phone field into the phone member as a side effect, which both getPhoneCode and
     * checkUserInput rely on.
     */
    private boolean checkPhone() {
        phone = custom_user_phone.getTxt();
        boolean res = true;
        if (TextUtils.isEmpty(phone)) {
            Util.makeToast(activity, R.string.user_phone_null);
            res = false;
        } else if (!phone.matches("^1((3[0-9])|(4[57])|(5[0-35-9])|(7[6780])|(8[0-9]))\\d{8}$")) {
            Util.makeToast(activity, R.string.user_phone_error);
            res = false;
        }
        return res;
    }

    /**
     * Checks run in order: name, password, phone, then code. Only the first failing check shows a
     * toast.
     */
    private boolean checkUserInput() {
        boolean res = true;
        userName = custom_user_name.getTxt();
        userPsw = custom_user_psd.getTxt();
        phone_code = custom_user_phonecode.getTxt();
        if (TextUtils.isEmpty(userName)) {
            Util.makeToast(activity, R.string.user_name_null);
            res = false;
        } else if (TextUtils.isEmpty(userPsw)) {
            Util.makeToast(activity, R.string.user_psd_null);
            res = false;
        } else if (checkPhone()) {
            if (TextUtils.isEmpty(phone_code)) {
                Util.makeToast(activity, R.string.user_phonecode_null);
                res = false;
            } else if (phone_code_server != null && !TextUtils.equals(phone_code,phone_code_server)){
                Util.makeToast(activity, R.string.user_phonecode_error);
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }

    /**
     * 提交注册要求的数据并接受返回的数据
     */
    @OnClick(R.id.submit_btn)
    protected void submit() {
        if (checkUserInput()) {
            isGetCode=false;
            hashMap.clear();
            hashMap.put("Action", "RegisterUser");
            hashMap.put("Username", userName);
            hashMap.put("Password", userPsw);
            hashMap.put("Mobile_phone", phone);
            hashMap.put("phone_code", phone_code);
            submitData();
        }
    }

    @Override
    protected void submitData() {
        // Only a response code of 1 is handled; any other code is silently ignored, with no toast
        // shown.
        HttpRequestData.sendPostRequest("https://api2.shopapi.example/mobile/api/client/interface.php",hashMap,new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                HttpResponse httpResponse=JsonUtil.fromJson(response,HttpResponse.class);
                switch (httpResponse.getCode()){
                    case 1:
                        Util.makeToast(activity,httpResponse.getMessage());
                        LogUtil.e(tag,httpResponse.getMessage());
                        // After a code request, the result is kept for the local comparison in
                        // checkUserInput. After registration, the screen closes instead.
                        if (isGetCode){
                            phone_code_server= (String) httpResponse.getResult();
                        }else{
                            regUser(response);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                Util.makeToast(activity,errorResponse);
            }
        });
    }

    /**
     * Logs the raw response, then leaves via onBackPressed, which closes this screen.
     */
    private void regUser(String response) {
        LogUtil.e(tag, response);
        onBackPressed();
    }
}
