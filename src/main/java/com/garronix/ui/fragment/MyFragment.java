/*
 * Shows the logged-in user's header and a menu of rows, each opening another screen or action.
 * initViews gives the seven menu rows their icon, title and text color. onResume calls setUserInfo
 * every time the fragment comes back to the front, so the name and avatar are read again from
 * LoginUtil. onClick receives every click the binder wires up and chooses a screen by view id. No
 * network request is made here; initParams and loadData only call the base class.
 */
package com.garronix.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garronix.R;
import com.garronix.image.Imageloader;
import com.garronix.ui.activity.CouponActivity;
import com.garronix.ui.activity.UserAddressManageActivity;
import com.garronix.ui.activity.UserFavoriteActivity;
import com.garronix.ui.activity.UserInfoActivity;
import com.garronix.ui.activity.UserOrderListActivity;
import com.garronix.ui.activity.UserSettingActivity;
import com.garronix.ui.activity.UserShopCartActivity;
import com.garronix.ui.customview.CircleImageView;
import com.garronix.ui.customview.CustomItemLayout;
import com.garronix.utils.LoginUtil;

public class MyFragment extends BaseFragment {
    @Bind(R.id.custom_my_shopcart)
    CustomItemLayout custom_my_shopcart;

    @Bind(R.id.custom_my_order)
    CustomItemLayout custom_my_order;

    @Bind(R.id.custom_my_favorite)
    CustomItemLayout custom_my_favorite;

    @Bind(R.id.custom_my_info)
    CustomItemLayout custom_my_info;

    @Bind(R.id.custom_my_address)
    CustomItemLayout custom_my_address;

    @Bind(R.id.custom_my_message)
    CustomItemLayout custom_my_message;

    @Bind(R.id.custom_my_coupon)
    CustomItemLayout custom_my_coupon;

    @Bind(R.id.custom_circle_img)
    CircleImageView custom_circle_img;

    @Bind(R.id.tv_user_name)
    TextView tv_user_name;

    @Bind(R.id.rl_box)
    RelativeLayout rl_box;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setFragmentLayout(R.layout.fragment_my_layout);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initViews() {
        // The arguments are an icon, a title string, a text color and a flag; only the message row
        // passes true.
        custom_my_shopcart.setTVStyle(R.mipmap.my_shopcart, R.string.title_shop_cart, R.color.color_333, false);
        custom_my_order.setTVStyle(R.mipmap.my_order, R.string.title_order, R.color.color_333, false);
        custom_my_favorite.setTVStyle(R.mipmap.my_favorite, R.string.title_favorite, R.color.color_333, false);
        custom_my_info.setTVStyle(R.mipmap.my_info, R.string.title_user_data, R.color.color_333, false);
        custom_my_address.setTVStyle(R.mipmap.my_position, R.string.title_address_management, R.color.color_333, false);
        // The coupon row uses the same icon as the shop-cart row.
        custom_my_coupon.setTVStyle(R.mipmap.my_shopcart, R.string.title_coupon, R.color.color_333, false);
        custom_my_message.setTVStyle(R.mipmap.my_message, R.string.title_message, R.color.color_333, true);
    }

    private void setUserInfo() {
        // Nickname wins; the user name is the fallback; with neither, the name text is hidden but
        // keeps its space. The view is reused for the next login, so each case sets it again.
        if (TextUtils.isEmpty(LoginUtil.getNickName())) {
            if (!TextUtils.isEmpty(LoginUtil.getUserName())) {
                tv_user_name.setText(LoginUtil.getUserName());
                tv_user_name.setVisibility(View.VISIBLE);
            } else {
                tv_user_name.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_user_name.setText(LoginUtil.getNickName());
            tv_user_name.setVisibility(View.VISIBLE);
        }
        // An avatar value that contains "http" is loaded as is; any other value is treated as a
        // path and prefixed with the site's base address, so "img/u.png" is loaded from that host.
        // The default photo is passed to loadImg as well.
        if (!TextUtils.isEmpty(LoginUtil.getUserIcon())) {
            if (LoginUtil.getUserIcon().contains("http")) {
                Imageloader.loadImg(activity, LoginUtil.getUserIcon(), custom_circle_img, R.mipmap.user_default_photo);
            } else {
                Imageloader.loadImg(activity, "http://api.shop.example/" + LoginUtil.getUserIcon(), custom_circle_img, R.mipmap.user_default_photo);
            }
        } else {
            // With no icon, the default photo is set explicitly so that an avatar shown for an
            // earlier user does not stay on screen.
            custom_circle_img.setImageResource(R.mipmap.user_default_photo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means name and avatar changes made in other screens are shown
        // when the user returns here.
        setUserInfo();
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * The ids listed here must match the views the binder attaches click listeners to; an id
     * outside this switch does nothing.
     */
    @OnClick({R.id.iv_settings, R.id.custom_circle_img, R.id.custom_my_shopcart, R.id.custom_my_order, R.id.custom_my_favorite, R.id.custom_my_info, R.id.custom_my_address, R.id.custom_my_message, R.id.custom_my_coupon, R.id.tv_call_phone})
    void onClick(View view) {
        switch (view.getId()) {
            // Tapping the avatar and tapping the info row open the same user-info screen.
            case R.id.custom_circle_img:
            case R.id.custom_my_info:
                startActivity(new Intent(activity, UserInfoActivity.class));
                break;
            case R.id.custom_my_shopcart:
                startActivity(new Intent(activity, UserShopCartActivity.class));
                break;
            case R.id.custom_my_order:
                startActivity(new Intent(activity, UserOrderListActivity.class));
                break;
            case R.id.custom_my_favorite:
                startActivity(new Intent(activity, UserFavoriteActivity.class));
                break;
            case R.id.custom_my_address:
                startActivity(new Intent(activity, UserAddressManageActivity.class));
                break;
            case R.id.custom_my_coupon:
                startActivity(new Intent(activity, CouponActivity.class));
                break;
            case R.id.tv_call_phone:
                // ACTION_CALL places the call immediately rather than opening the dialer, and
                // Android requires the CALL_PHONE permission for it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:4001234567"));
                startActivity(intent);
                break;
            case R.id.iv_settings:
                startActivity(new Intent(activity, UserSettingActivity.class));
                break;
            // Ids without a case are ignored.
            default:
                break;
        }
    }
}
