/*
 * Lets a logged-in user change the password. Tapping the header's right text runs resetPsd, which
 * validates the three password fields. It then fills the shared parameter map with the old and new
 * passwords and the user id from LoginUtil, and calls submitData. submitData posts the map; on a
 * response it toasts the server message, returns to the login screen and finishes this one.
 */
package com.garronix.ui.activity;

import android.content.Intent;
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
import com.garronix.utils.LoginUtil;
import com.garronix.utils.Util;

import java.util.HashMap;

/**
 * desc 修改密码
 */
public class UserModifyPsdActivity extends BaseActivity {
    @Bind(R.id.head_view)
    CustomHeadView head_view;
    @Bind(R.id.custom_original_psd)
    CustomEditText custom_original_psd;
    @Bind(R.id.custom_new_psd)
    CustomEditText custom_new_psd;
    @Bind(R.id.custom_confirm_new_psd)
    CustomEditText custom_confirm_new_psd;
    private String originalPsd;
    private String newPsd;
    private String confirmNewPsd;
    /**
     * Request parameters, created once in initParams and cleared before each submit.
     */
    private HashMap hashMap;

    public UserModifyPsdActivity() {
        super(R.layout.activity_modify_psd_layout);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) {
            hashMap = new HashMap();
        }
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.title_modify_psd);
        head_view.setHeadRightTxtShow(true, R.string.add_address_complete);
        custom_original_psd.setCustomEditStyle(R.mipmap.user_psd, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.string.input_original_psd, R.color.color_999, true);
        custom_confirm_new_psd.setCustomEditStyle(R.mipmap.user_psd, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.string.input_confirm_new_psd, R.color.color_999, false);
        custom_new_psd.setCustomEditStyle(R.mipmap.user_psd, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.string.input_new_psd, R.color.color_999, true);
    }

    /**
     * Checks stop at the first failure, which is toasted. The order is: original empty, new empty,
     * whitespace in the new password, confirmation empty, new equal to original, confirmation
     * mismatch.
     */
    private boolean checkUserInput() {
        boolean valid = false;
        originalPsd = custom_original_psd.getTxt();
        newPsd = custom_new_psd.getTxt();
        confirmNewPsd = custom_confirm_new_psd.getTxt();
        if (TextUtils.isEmpty(originalPsd)) {
            Util.makeToast(this, R.string.user_psd_null);
        } else if (TextUtils.isEmpty(newPsd)) {
            Util.makeToast(this, R.string.user_psd_null);
        }else if(newPsd.matches("(?s).*\\s.*")) {
            Util.makeToast(this, "密码不能包含空格、制表符、换页符");
        } else if (TextUtils.isEmpty(confirmNewPsd)) {
            Util.makeToast(this, R.string.user_confirm_psd_null);
        } else if (TextUtils.equals(originalPsd, newPsd)) {
            Util.makeToast(this, R.string.original_equals_new_psd);
        } else if (!TextUtils.equals(newPsd, confirmNewPsd)) {
            Util.makeToast(this, R.string.user_confirm_psd_error);
        } else {
            valid = true;
        }
        return valid;
    }

    @OnClick(R.id.tv_head_right)
    protected void resetPsd() {
        if (checkUserInput()) {
            // Clearing drops the keys from an earlier attempt before the new set is added.
            hashMap.clear();
            hashMap.put("Action", "UserByChangePwd");
            hashMap.put("old_passwd", originalPsd);
            hashMap.put("new_passwd", newPsd);
            hashMap.put("uid", LoginUtil.getUserId());
            submitData();
        }
    }

    @Override
    protected void submitData() {
        HttpRequestData.sendPostRequest("https://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                HttpResponse httpResponse = JsonUtil.fromJson(response, HttpResponse.class);
                Util.makeToast(activity, httpResponse.getMessage());
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing login screen in
                // the task, or starts a new one if none exists; this screen then finishes.
                Intent intent = new Intent(activity, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the screen stays open with its inputs intact, so the user can tap
                // again.
                Util.makeToast(activity, errorMessage);
            }
        });
    }
}
