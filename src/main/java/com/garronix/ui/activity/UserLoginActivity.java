/*
 * Runs the login screen, with two paths that end in the same POST request. Password login checks
 * both fields, fills the shared parameter map and calls doRealLogin directly. Social login picks a
 * ShareSDK platform from the tapped icon and either reuses a still-valid stored authorization or
 * starts a new one; loginUser then refills the map with the platform identity. Authorization
 * events pass through UIHandler to handleMessage, which dismisses the loading dialog and shows a
 * toast on cancel or error. On a response, doRealLogin stores the login data in preferences, opens
 * either the page named in the launch intent or the main screen, and finishes.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.garronix.R;
import com.garronix.beans.HttpResponse;
import com.garronix.beans.UserLogin;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomEditText;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LoadingDialog;
import com.garronix.utils.LogUtil;
import com.garronix.utils.SPUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * desc 用户登录
 */
public class UserLoginActivity extends BaseActivity implements Handler.Callback {

    @Bind(R.id.head_view)
    CustomHeadView head_view;
    @Bind(R.id.custom_login_user)
    CustomEditText custom_login_user;
    @Bind(R.id.custom_login_psd)
    CustomEditText custom_login_psd;

    private Intent intent;
    /**
     * Request parameters shared by both login paths; it is created once in initParams and reused,
     * so submit and loginUser both depend on it being non-null.
     */
    private HashMap hashMap; //参数列表
    private String userName;
    private String userPsw;
    private Platform platform;
    /**
     * Set in platformLogin and prepended to the platform's open id in loginUser, so the same open
     * id from two platforms yields two different UserId values.
     */
    private String curTag;
    private static final String TAG_WECHAT = "WEcHAT";
    private static final String TAG_QQ = "TEcENT";
    private static final String TAG_SINA = "WEiBO";

    public UserLoginActivity() {
        super(R.layout.activity_login_layout);
    }

    @Override
    protected void getIntentData() {
        // Kept so doRealLogin can read its PAGE_TAG extra to choose where to go after a successful
        // login.
        intent = getIntent();
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.login_btn);
        custom_login_user.setCustomEditStyle(R.mipmap.user_name, InputType.TYPE_CLASS_TEXT, R.string.login_username_hint, R.color.color_999, true);
        // Combining the text class with the password variation flag masks what is typed in this
        // field.
        custom_login_psd.setCustomEditStyle(R.mipmap.user_psd, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.string.input_psd, R.color.color_999, false);
    }

    @Override
    protected void initParams() {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
    }

    /**
     * 输入校验
     *
     * @return true 通过
     */
    private boolean checkUserInput() {
        // Checks run in order and only the first failure is toasted, so an empty user name hides
        // an empty password; the field values are copied into userName and userPsw for submit to
        // use.
        boolean valid = false;
        userName = custom_login_user.getTxt();
        userPsw = custom_login_psd.getTxt();
        if (TextUtils.isEmpty(userName)) {
            Util.makeToast(this, R.string.user_name_null);
        } else if (TextUtils.isEmpty(userPsw)) {
            Util.makeToast(this, R.string.user_psd_null);
        } else {
            valid = true;
        }
        return valid;
    }

    @OnClick(R.id.tv_login_btn)
    protected void submit() {
        if (checkUserInput()) {
            hashMap.put("Action", "UserLogin");
            hashMap.put("UserId", userName);
            hashMap.put("Password", userPsw);
            // Passing null as the icon means the header returned by the server is kept for a
            // password login.
            doRealLogin(null);
        }
    }

    @OnClick({R.id.iv_log_wechat, R.id.iv_log_qq, R.id.iv_log_sina})
    void onClick(View v) {
        platformLogin(v.getId());
    }

    private void platformLogin(int id) {
        // The loading dialog shown here is dismissed in doRealLogin's callbacks, or in
        // handleMessage on cancel or error.
        LoadingDialog.show();
        switch (id) {
            case R.id.iv_log_wechat:
                curTag = TAG_WECHAT;
                platform = new Wechat(activity);
                break;
            case R.id.iv_log_qq:
                curTag = TAG_QQ;
                platform = new QQ(activity);
                break;
            case R.id.iv_log_sina:
                curTag = TAG_SINA;
                platform = new SinaWeibo(activity);
                break;
        }
        if (platform != null) {
            // A still-valid stored authorization skips the platform round trip: the identity is
            // read from the platform's local PlatformDb and sent straight to the server.
            if (platform.isAuthValid()) {
                PlatformDb platDB = platform.getDb();
                String openId = platDB.getUserId();
                String nickName = platDB.getUserName();
                String userIcon = platDB.getUserIcon();
                String platformName = platDB.getPlatformNname();
                if (!TextUtils.isEmpty(openId)) {
                    UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                    loginUser(openId, nickName, userIcon, platformName, "");
                }
            } else {
                // Without valid authorization, the listener is registered and showUser(null)
                // requests the account's profile; paListener only acts on the resulting
                // ACTION_USER_INFOR events.
                platform.authorize();
                platform.setPlatformActionListener(paListener);
                platform.SSOSetting(false);
                platform.showUser(null);
            }
        }
    }

    /**
     * Message codes posted through UIHandler; handleMessage acts only on MSG_AUTH_CANCEL and
     * MSG_AUTH_ERROR, and the others reach its default branch.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    // 执行授权,获取用户信息
    private PlatformActionListener paListener = new PlatformActionListener() {
        // When a user-info request completes, the profile is read from the platform's PlatformDb
        // rather than from the res map and passed to loginUser.
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            if (action == Platform.ACTION_USER_INFOR) {
                UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, UserLoginActivity.this);
                PlatformDb platDB = platform.getDb();
                String userIcon = platDB.getUserIcon();
                String openId = platDB.getUserId();
                String nickName = platDB.getUserName();
                String platformName = platDB.getPlatformNname();
                LogUtil.e(tag, openId + "&&" + nickName + "&&" + userIcon);
                loginUser(openId, nickName, userIcon, platformName, "");
            }
        }

        public void onError(Platform platform, int action, Throwable t) {
            if (action == Platform.ACTION_USER_INFOR) {
                UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, UserLoginActivity.this);
                // removeAccount(true) drops the platform's stored authorization, so the next tap
                // goes through authorization again.
                platform.removeAccount(true);
            }
            t.printStackTrace();
        }

        public void onCancel(Platform platform, int action) {
            if (action == Platform.ACTION_USER_INFOR) {
                UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, UserLoginActivity.this);
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Cancel and error both clear the platform's stored account and dismiss the loading dialog
        // shown in platformLogin; returning false reports the message as not consumed.
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                if (platform != null) {
                    platform.getDb().removeAccount();
                }
                LoadingDialog.dismiss();
                Util.makeToast(activity, "您已取消授权操作");
            }
            break;
            case MSG_AUTH_ERROR: {
                if (platform != null) {
                    platform.getDb().removeAccount();
                }
                LoadingDialog.dismiss();
                Util.makeToast(activity, "对不起授权失败");
            }
            break;
            default:
                break;
        }
        return false;
    }
    private void loginUser(String openId, String nickName, String userIcon, String platformName, String profileUrl) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platformName;
        UIHandler.sendMessage(msg, this);
        // The map is cleared first so that keys from an earlier password attempt, such as
        // Password, are not sent with the platform login. UserId becomes curTag plus the open id;
        // for example, TAG_QQ with open id 123 gives TEcENT123.
        hashMap.clear();
        hashMap.put("Action", "UserLogin2");
        hashMap.put("UserId", curTag + openId);
        hashMap.put("NickName", nickName);
        hashMap.put("Header", userIcon);
        hashMap.put("PlatformName", platformName);
        hashMap.put("ProfileUrl", profileUrl);
        // The icon is passed on so that the stored login data keeps the platform avatar.
        doRealLogin(userIcon);
    }

    @OnClick(R.id.tv_reg_free)
    protected void goReg() {
        Intent intent = new Intent(this, UserRegActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_forget_psd)
    protected void gofindPsd() {
        Intent intent = new Intent(this, UserFindPsdActivity.class);
        startActivity(intent);
    }

    /**
     * 真正的登录
     */
    private void doRealLogin(final String userIcon) {
        // Both login paths post the prepared map here; both success and failure dismiss the
        // loading dialog.
        HttpRequestData.sendPostRequest("https://api.shop.example/mobile/api/client/interface.php", hashMap, new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.dismiss();
                LogUtil.e("登录数据", response);
                //解析json串
                UserLogin result = JsonUtil.fromJson(response, new TypeToken<HttpResponse<UserLogin>>() {
                });
                //如果是三方登录，有头像
                if (!TextUtils.isEmpty(userIcon)) {
                    // Only a social login passes a non-empty icon, and it replaces the header from
                    // the server; the password path passes null, so the server's value stays.
                    result.header = userIcon;
                }
                String login_info = JsonUtil.toJson(result);
                // The merged result is stored as JSON in preferences under the key login_info.
                SPUtil.write(activity, "login_info", login_info);
                LogUtil.e("login_info", login_info);
                if (intent != null) {
                    // A caller can name the page to return to as a Class in PAGE_TAG; CLEAR_TOP
                    // with SINGLE_TOP reuses an existing instance of that page and closes the
                    // activities above it.
                    Class<?> page = (Class<?>) intent.getSerializableExtra("PAGE_TAG");
                    if (page != null) {
                        startActivity(new Intent(activity, page).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        // Without a target page, the field is replaced by an intent to
                        // MainActivity that carries a LOGIN_TAG extra.
                        intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("LOGIN_TAG", "LOGIN_TAG");
                        startActivity(intent);
                    }
                }
                // The login screen finishes after any response, including when intent was null and
                // nothing new was started.
                activity.finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                LoadingDialog.dismiss();
                Util.makeToast(activity, errorMessage);
            }
        });
    }
}
