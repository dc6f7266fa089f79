/*
 * Reads the logged-in user from the JSON string saved under login_info, using the current activity
 * as context. Every getter re-reads and re-parses that string, so no user is cached.
 */
package com.garronix.utils;

import android.text.TextUtils;

import com.garronix.application.AppApplication;
import com.garronix.beans.UserLogin;

/**
 * 登录工具类
 */
public class LoginUtil {

    // 获取用户
    public static UserLogin getUser() {
        return JsonUtil.fromJson(getUserStr(), UserLogin.class);
    }

    // 获取UserId
    public static String getUserId() {
        // This dereferences the parsed user directly, so call it only after isLogin returns true.
        return getUser().user_id;
    }

    // 获取username
    public static String getUserName() {
        return getUser().user_name;
    }

    // 获取用户icon
    public static String getUserIcon() {
        return getUser().header;
    }

    // 获取用户nickname
    public static String getNickName() {
        return getUser().nickname;
    }

    // 判断用户是否登录
    public static boolean isLogin() {
        // Being logged in here means only that a non-empty login string is stored.
        return !TextUtils.isEmpty(getUserStr());
    }

    private static String getUserStr() {
        return SPUtil.read(AppApplication.getInstance().getCurrentActivity(), "login_info");
    }
}
