/*
 * Stand-in for ShareSDK's PlatformDb: the local authorization record of one platform. It holds the
 * signed-in account after a successful authorize()/showUser() and forgets it on removeAccount().
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final String platformName;
    private String userId;
    private String userName;
    private String userIcon;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    synchronized void putAccount(HashMap<String, Object> user) {
        userId = (String) user.get("id");
        userName = (String) user.get("nickname");
        userIcon = (String) user.get("icon");
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized String getUserIcon() {
        return userIcon;
    }

    // 原 SDK 的方法名就是这样拼写的
    public String getPlatformNname() {
        return platformName;
    }

    public synchronized void removeAccount() {
        userId = null;
        userName = null;
        userIcon = null;
    }
}
