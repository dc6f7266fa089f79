/*
 * Stand-in for ShareSDK's ShareSDK class (MobTech sign-in/share service, not available here).
 * It keeps, per platform name, the account the third-party side has signed in (none unless a test
 * puts one in), the platform's local PlatformDb, and the last params shared through the platform.
 * No network and no third-party app is used.
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShareSDK {

    // 三方平台上已登录的账号（平台名 -> 用户信息），只有测试调用 putAccount 才会有
    private static final HashMap<String, HashMap<String, Object>> accounts = new HashMap<>();
    // 本地授权信息（平台名 -> PlatformDb），同一平台的各个实例共用
    private static final HashMap<String, PlatformDb> dbs = new HashMap<>();
    // 最近一次分享的内容（平台名 -> ShareParams）
    private static final HashMap<String, Platform.ShareParams> shares = new HashMap<>();

    /**
     * 本替身支持的全部平台
     */
    public static Platform[] getPlatformList() {
        return new Platform[]{new Wechat(null), new QQ(null), new SinaWeibo(null)};
    }

    /**
     * 测试入口：让某平台（如 Wechat.NAME）上有一个已登录的账号，之后授权、获取用户信息、分享都会成功
     */
    public static synchronized void putAccount(String platformName, String userId, String userName, String userIcon) {
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", userId);
        user.put("nickname", userName);
        user.put("icon", userIcon);
        accounts.put(platformName, user);
    }

    /**
     * 测试入口：某平台最近一次分享的内容，没有分享过为 null
     */
    public static synchronized Platform.ShareParams getLastShareParams(String platformName) {
        return shares.get(platformName);
    }

    /**
     * 测试入口：清掉所有账号、本地授权信息和分享记录
     */
    public static synchronized void reset() {
        accounts.clear();
        dbs.clear();
        shares.clear();
    }

    static synchronized HashMap<String, Object> getAccount(String platformName) {
        HashMap<String, Object> user = accounts.get(platformName);
        return user == null ? null : new HashMap<>(user);
    }

    static synchronized PlatformDb getDb(String platformName) {
        PlatformDb db = dbs.get(platformName);
        if (db == null) {
            db = new PlatformDb(platformName);
            dbs.put(platformName, db);
        }
        return db;
    }

    static synchronized void recordShare(String platformName, Platform.ShareParams params) {
        shares.put(platformName, params);
    }
}
