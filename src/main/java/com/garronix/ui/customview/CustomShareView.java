/*
 * Shows a bottom sharing panel for one goods item. Tapping a platform entry builds share
 * parameters from the item's name, image path and id, hands them to that platform, and closes the
 * popup that PopupWindowUtil shows. The share result arrives on a listener, which posts a message
 * code through UIHandler back to this view. handleMessage then shows a toast for success, failure
 * or cancel. The activity passed in is used both to create the platform objects and to show the
 * toasts.
 */
package com.garronix.ui.customview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.garronix.R;
import com.garronix.beans.GoodsDetail;
import com.garronix.utils.LogUtil;
import com.garronix.utils.PopupWindowUtil;
import com.garronix.utils.Util;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * desc 商品分享面板，用 PopupWindowUtil.show 弹出；只用到商品的 goods_img、goods_name、goods_id
 */
public class CustomShareView extends LinearLayout implements View.OnClickListener, Handler.Callback {

    /**
     * Prefix for the goods image path and the goods page path, which turns them into full share
     * URLs.
     */
    private static final String HOST = "http://api.shop.example/";
    /**
     * Message codes sent from the share listener to handleMessage; each one picks one toast.
     */
    private static final int MSG_SHARE_COMPLETE = 1;
    private static final int MSG_SHARE_ERROR = 2;
    private static final int MSG_SHARE_CANCEL = 3;

    private Activity activity;
    private GoodsDetail goodsDetail;

    public CustomShareView(Activity activity, GoodsDetail goodsDetail) {
        super(activity);
        this.activity = activity;
        this.goodsDetail = goodsDetail;
        setOrientation(VERTICAL);
        // The layout is inflated with this view as its root, so the four ids looked up below come
        // from that layout.
        LayoutInflater.from(activity).inflate(R.layout.custom_share_view_layout, this);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_sina).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                share(new Wechat(activity));
                break;
            case R.id.tv_share_qq:
                share(new QQ(activity));
                break;
            case R.id.tv_share_sina:
                share(new SinaWeibo(activity));
                break;
            case R.id.tv_cancel:
                PopupWindowUtil.dismiss();
                break;
        }
    }

    /**
     * Title and text both carry the goods name. The popup is dismissed right after share is called
     * and does not wait for the result.
     */
    private void share(Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(goodsDetail.goods_name);
        sp.setText(goodsDetail.goods_name);
        sp.setImageUrl(HOST + goodsDetail.goods_img);
        sp.setUrl(HOST + "goods.php?id=" + goodsDetail.goods_id);
        // The listener is set before share so that every callback from this call reaches it.
        platform.setPlatformActionListener(paListener);
        platform.share(sp);
        PopupWindowUtil.dismiss();
    }

    // 分享结果在子线程回调，转到主线程提示
    private PlatformActionListener paListener = new PlatformActionListener() {
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            // Passing this view as the callback makes UIHandler deliver the code to handleMessage.
            UIHandler.sendEmptyMessage(MSG_SHARE_COMPLETE, CustomShareView.this);
        }

        public void onError(Platform platform, int action, Throwable t) {
            LogUtil.e("CustomShareView", platform.getName() + " " + t);
            UIHandler.sendEmptyMessage(MSG_SHARE_ERROR, CustomShareView.this);
        }

        public void onCancel(Platform platform, int action) {
            UIHandler.sendEmptyMessage(MSG_SHARE_CANCEL, CustomShareView.this);
        }
    };

    /**
     * Returns false for every code, so the message is reported as not consumed by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHARE_COMPLETE:
                Util.makeToast(activity, "分享成功");
                break;
            case MSG_SHARE_ERROR:
                Util.makeToast(activity, "分享失败");
                break;
            case MSG_SHARE_CANCEL:
                Util.makeToast(activity, "已取消分享");
                break;
        }
        return false;
    }
}
