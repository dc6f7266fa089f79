/*
 * Stand-in for ShareSDK's Platform (sign-in and share through WeChat/QQ/Weibo, not available here).
 * authorize()/showUser()/share() answer on a background thread: with no account signed in on the
 * platform (see ShareSDK.putAccount) they report onError; with one, authorize()/showUser() put it
 * into the PlatformDb and report onComplete, and share() records the params and reports onComplete.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private volatile PlatformActionListener listener;

    public Platform(Context context) {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return ShareSDK.getDb(getName());
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(getDb().getUserId());
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * 原 SDK 用来关闭客户端授权；本替身没有客户端，两种方式相同
     */
    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    /**
     * account 为 null 时取已授权用户自己的信息（本替身只支持这种）
     */
    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    /**
     * removeCookie is ignored in this stub. The real SDK also clears the platform's login cookies
     * when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        getDb().removeAccount();
    }

    public void share(final ShareParams params) {
        final String name = getName();
        new Thread() {
            @Override
            public void run() {
                if (ShareSDK.getAccount(name) == null) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_SHARE, new Throwable(name + " 没有已登录的账号"));
                    }
                    return;
                }
                ShareSDK.recordShare(name, params);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        }.start();
    }

    // 监听器在结果出来时才读取：调用方可以先 authorize() 再 setPlatformActionListener()
    private void signIn(final int action) {
        final String name = getName();
        new Thread() {
            @Override
            public void run() {
                HashMap<String, Object> user = ShareSDK.getAccount(name);
                if (user == null) {
                    if (listener != null) {
                        listener.onError(Platform.this, action, new Throwable(name + " 没有已登录的账号"));
                    }
                    return;
                }
                ShareSDK.getDb(name).putAccount(user);
                if (listener != null) {
                    listener.onComplete(Platform.this, action, user);
                }
            }
        }.start();
    }

    /**
     * 分享内容
     */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
