/*
 * Shows the logged-in user's profile from LoginUtil: the name and nickname as read-only rows, the
 * avatar, and a row that opens the change-password screen. It relies on BaseActivity's order of
 * calls. Views are found and styled in initViews, the click listener is attached in
 * installListener, and the stored values are filled in loadActivityData.
 */
package com.garronix.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garronix.R;
import com.garronix.image.Imageloader;
import com.garronix.ui.customview.CircleImageView;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.customview.CustomItemLayout;
import com.garronix.utils.LoginUtil;

/**
 * desc 个人资料：头像、用户名、昵称，以及修改密码入口
 */
public class UserInfoActivity extends BaseActivity {

    CustomHeadView head_view;
    CircleImageView civ_user_photo;
    CustomItemLayout custom_user_name;
    CustomItemLayout custom_nick_name;
    CustomItemLayout custom_modify_psd;

    public UserInfoActivity() {
        super(R.layout.activity_user_info_layout);
    }

    @Override
    protected void initViews() {
        head_view = (CustomHeadView) findViewById(R.id.head_view);
        civ_user_photo = (CircleImageView) findViewById(R.id.civ_user_photo);
        custom_user_name = (CustomItemLayout) findViewById(R.id.custom_user_name);
        custom_nick_name = (CustomItemLayout) findViewById(R.id.custom_nick_name);
        custom_modify_psd = (CustomItemLayout) findViewById(R.id.custom_modify_psd);
        head_view.setHeadCenterTxtShow(true, R.string.title_user_data);
        // Arguments are no left icon, the label, the label colour, and whether the row is last in
        // its group. false keeps the divider under the user name row, while the next two rows pass
        // true and drop theirs.
        custom_user_name.setTVStyle(0, R.string.user_info_user_name, R.color.color_333, false);
        // The name and nickname rows hide the more arrow, and neither gets a click listener.
        custom_user_name.setRightMoreImgStyle(false);
        custom_nick_name.setTVStyle(0, R.string.user_info_nick_name, R.color.color_333, true);
        custom_nick_name.setRightMoreImgStyle(false);
        custom_modify_psd.setTVStyle(0, R.string.title_modify_psd, R.color.color_333, true);
    }

    @Override
    protected void installListener() {
        custom_modify_psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, UserModifyPsdActivity.class));
            }
        });
    }

    @Override
    protected void loadActivityData() {
        // Values go into the text just left of the arrow slot, in color_999.
        custom_user_name.setTvArrowLeftStyle(true, LoginUtil.getUserName(), R.color.color_999);
        custom_nick_name.setTvArrowLeftStyle(true, LoginUtil.getNickName(), R.color.color_999);
        String icon = LoginUtil.getUserIcon();
        // An empty or null icon leaves the avatar as the layout shows it.
        if (!TextUtils.isEmpty(icon)) {
            // 含 http 的头像地址直接用，否则是商城主机上的路径
            if (icon.contains("http")) {
                Imageloader.loadImg(activity, icon, civ_user_photo, R.mipmap.user_default_photo);
            } else {
                // Relative icon paths get the same host prefix as ViewPagerAdapter's HOST, written
                // out inline here.
                Imageloader.loadImg(activity, "http://api.shop.example/" + icon, civ_user_photo, R.mipmap.user_default_photo);
            }
        }
    }
}
