package com.garronix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.garronix.adapters.HomeListAdapter;
import com.garronix.application.AppApplication;
import com.garronix.ui.activity.AboutUsActivity;
import com.garronix.ui.activity.CouponActivity;
import com.garronix.ui.activity.GoodDetailActivity;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.activity.UserAddressManageActivity;
import com.garronix.ui.activity.UserFavoriteActivity;
import com.garronix.ui.activity.UserInfoActivity;
import com.garronix.ui.activity.UserLoginActivity;
import com.garronix.ui.activity.UserModifyPsdActivity;
import com.garronix.ui.activity.UserOrderListActivity;
import com.garronix.ui.activity.UserSettingActivity;
import com.garronix.ui.activity.UserShopCartActivity;
import com.garronix.ui.customview.CustomAutoScrollViewPager;
import com.garronix.ui.fragment.MyFragment;
import com.garronix.utils.LoginUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ShopTestBase {

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPasswordThenShowsTheUserOnMyTab() throws Exception {
        MainActivity main = launchApp();
        Activity login = openLogin(main);
        View button = login.findViewById(R.id.tv_login_btn);
        clickForToast(button, "用户名不能为空");
        type(login.findViewById(R.id.custom_login_user), "alice");
        clickForToast(button, "密码不能为空");
        type(login.findViewById(R.id.custom_login_psd), "654321");
        clickForToast(button, "密码错误");
        assertFalse(LoginUtil.isLogin());
        assertSame(main, submitLogin(login, "alice", "123456"));
        assertEquals(4, tabs(main).getCurrentTab());
        assertEquals("1", LoginUtil.getUserId());
        assertTrue(visibleTexts(myPage(main)).contains("爱丽丝"));
    }

    @Test
    public void cartOrFavoriteWhileLoggedOutAsksForLoginThenReturnsToTheSameGoods() throws Exception {
        MainActivity main = launchApp();
        ListView home = list(main);
        waitFor(() -> home.getAdapter() != null);
        HomeListAdapter homeAdapter = (HomeListAdapter) adapter(home);
        homeAdapter.getView(0, null, home);
        CustomAutoScrollViewPager pager = homeAdapter.getViewPager();
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        GoodDetailActivity detail = (GoodDetailActivity) follow(main);
        assertTrue(introTexts(detail).contains("碎花雪纺连衣裙"));
        detail.findViewById(R.id.ll_add_shop_cart).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_confirm).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        ListView list = list(detail);
        adapter(list).getView(1, null, list).findViewById(R.id.tv_favorite).performClick();
        Activity login = follow(detail);
        ShadowToast.reset();
        Activity back = submitLogin(login, "alice", "123456");
        assertSame(detail, back);
        assertFalse(ShadowToast.showedToast("数据错误"));
        assertTrue(introTexts(back).contains("碎花雪纺连衣裙"));
    }

    @Test
    public void thirdPartyLoginUsesTheStandInAccountOrReportsFailure() throws Exception {
        ShareSDK.reset();
        MainActivity main = launchApp();
        Activity login = openLogin(main);
        clickForToast(login.findViewById(R.id.iv_log_qq), "对不起授权失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LoginUtil.isLogin());
        ShareSDK.putAccount(Wechat.NAME, "oXyz123", "微信用户", "http://api.shop.example/images/avatar/7.png");
        login.findViewById(R.id.iv_log_wechat).performClick();
        waitFor(login::isFinishing);
        assertSame(main, follow(login));
        assertEquals("WEcHAToXyz123", LoginUtil.getUserName());
        assertEquals("the server made a new user", "2", LoginUtil.getUserId());
        assertTrue(visibleTexts(myPage(main)).contains("微信用户"));
    }

    @Test
    public void registrationChecksTheSmsCodeAndTheNewUserLogsIn() throws Exception {
        MainActivity main = launchApp();
        Activity login = openLogin(main);
        login.findViewById(R.id.tv_reg_free).performClick();
        Activity reg = follow(login);
        type(reg.findViewById(R.id.custom_user_name), "bob");
        type(reg.findViewById(R.id.custom_user_psd), "bob123");
        type(reg.findViewById(R.id.custom_user_phone), "13900139000");
        clickForToast(reg.findViewById(R.id.btn_get_code), "验证码已发送");
        type(reg.findViewById(R.id.custom_user_phonecode), "x" + server.lastCode("13900139000"));
        clickForToast(reg.findViewById(R.id.submit_btn), "验证码错误");
        type(reg.findViewById(R.id.custom_user_phonecode), server.lastCode("13900139000"));
        clickForToast(reg.findViewById(R.id.submit_btn), "注册成功");
        assertTrue(reg.isFinishing());
        submitLogin(login, "bob", "bob123");
        assertTrue(visibleTexts(myPage(main)).contains("bob"));
    }

    @Test
    public void findPasswordWithTheSmsCodeReplacesTheOldPassword() throws Exception {
        MainActivity main = launchApp();
        Activity login = openLogin(main);
        login.findViewById(R.id.tv_forget_psd).performClick();
        Activity find = follow(login);
        type(find.findViewById(R.id.custom_checked_phone), "13800138000");
        clickForToast(find.findViewById(R.id.btn_get_code), "验证码已发送");
        type(find.findViewById(R.id.custom_user_phonecode), server.lastCode("13800138000"));
        type(find.findViewById(R.id.custom_new_psd), "newpw1");
        type(find.findViewById(R.id.custom_confirm_new_psd), "newpw1");
        find.findViewById(R.id.reset_psw_btn).performClick();
        waitFor(find::isFinishing);
        refusedLogin(login, "alice", "123456");
        assertSame(main, submitLogin(login, "alice", "newpw1"));
    }

    @Test
    public void myPageShowsTheLoginAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        View my = myPage(main);
        assertTrue(visibleTexts(my).contains("爱丽丝"));
        ImageView avatar = (ImageView) my.findViewById(R.id.custom_circle_img);
        // the picture the server sent, not the placeholder resource
        waitFor(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
        int[] rows = {R.id.custom_my_shopcart, R.id.custom_my_order, R.id.custom_my_favorite, R.id.custom_my_info,
                R.id.custom_my_address, R.id.custom_my_coupon, R.id.iv_settings};
        Class<?>[] screens = {UserShopCartActivity.class, UserOrderListActivity.class, UserFavoriteActivity.class,
                UserInfoActivity.class, UserAddressManageActivity.class, CouponActivity.class, UserSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click only after this
        }
        my.findViewById(R.id.tv_call_phone).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void userInfoShowsTheLoginAndOpensChangePassword() throws Exception {
        Activity info = openUserInfo();
        assertTrue(visibleTexts(info.getWindow().getDecorView()).containsAll(Arrays.asList("alice", "爱丽丝")));
        info.findViewById(R.id.custom_modify_psd).performClick();
        assertTrue(follow(info) instanceof UserModifyPsdActivity);
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndThenOnlyTheNewOneLogsIn() throws Exception {
        Activity info = openUserInfo();
        info.findViewById(R.id.custom_modify_psd).performClick();
        Activity modify = follow(info);
        type(modify.findViewById(R.id.custom_original_psd), "654321");
        type(modify.findViewById(R.id.custom_new_psd), "abc789");
        type(modify.findViewById(R.id.custom_confirm_new_psd), "abc789");
        clickForToast(modify.findViewById(R.id.tv_head_right), "原密码错误");
        type(modify.findViewById(R.id.custom_original_psd), "123456");
        modify.findViewById(R.id.tv_head_right).performClick();
        waitFor(modify::isFinishing);
        Activity login = follow(modify);
        refusedLogin(login, "alice", "123456");
        submitLogin(login, "alice", "abc789");
    }

    @Test
    public void settingsOpensAboutUsAndHelpAndClearsTheImageCache() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache");
        cache.mkdirs();
        Files.write(new File(cache, "a.0").toPath(), new byte[2048]);
        Files.write(new File(cache, "b.0").toPath(), new byte[1024]);
        MainActivity main = login(launchApp(), "alice", "123456");
        myPage(main).findViewById(R.id.iv_settings).performClick();
        Activity settings = follow(main);
        View clear = settings.findViewById(R.id.custom_clear_cache);
        assertTrue(visibleTexts(clear).contains("3.0KB"));
        clickForToast(clear, "缓存清理完毕");
        assertTrue(visibleTexts(clear).contains("0.0KB"));
        assertFalse(new File(cache, "a.0").exists());
        settings.findViewById(R.id.custom_about_us).performClick();
        assertTrue(follow(settings) instanceof AboutUsActivity);
        settings.findViewById(R.id.custom_help_center).performClick();
        ListView help = list(follow(settings));
        waitFor(() -> help.getAdapter() != null);
        assertEquals(5, adapter(help).getCount());
        assertTrue(visibleTexts(adapter(help).getView(0, null, help)).contains("如何下单？"));
    }

    @Test
    public void logoutClearsTheLoginResetsTheCartBadgeAndGoesHome() throws Exception {
        post("Action=AddGoodsCart&uid=1&gid=35&goods_attr=351&count=1");
        MainActivity main = login(launchApp(), "alice", "123456");
        TextView badge = (TextView) main.findViewById(R.id.tv_head_tips);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        myPage(main).findViewById(R.id.iv_settings).performClick();
        Activity settings = follow(main);
        settings.findViewById(R.id.tv_login_out).performClick();
        assertFalse(LoginUtil.isLogin());
        assertSame(main, follow(settings));
        assertEquals(0, tabs(main).getCurrentTab());
        assertEquals(0, AppApplication.getInstance().goodNum);
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static FragmentTabHost tabs(MainActivity main) {
        return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    private Activity openLogin(MainActivity main) throws Exception {
        tabs(main).getTabWidget().getChildTabViewAt(4).performClick();
        return follow(main);
    }

    private Activity openUserInfo() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        myPage(main).findViewById(R.id.custom_my_info).performClick();
        return follow(main);
    }

    /** Logs in on the open login screen and follows it to the screen it returns to. */
    private Activity submitLogin(Activity login, String user, String password) throws Exception {
        type(login.findViewById(R.id.custom_login_user), user);
        type(login.findViewById(R.id.custom_login_psd), password);
        login.findViewById(R.id.tv_login_btn).performClick();
        waitFor(login::isFinishing);
        return follow(login);
    }

    private void refusedLogin(Activity login, String user, String password) throws Exception {
        type(login.findViewById(R.id.custom_login_user), user);
        type(login.findViewById(R.id.custom_login_psd), password);
        clickForToast(login.findViewById(R.id.tv_login_btn), "密码错误");
        assertFalse(login.isFinishing());
    }

    private static void clickForToast(View view, String text) throws Exception {
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.showedToast(text));
    }

    private static View myPage(MainActivity main) throws Exception {
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MyFragment);
        Fragment my = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        shadowOf(Looper.getMainLooper()).idle();
        return my.getView();
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.custom_pull_refresh_view)).getRefreshableView();
    }

    private static ListAdapter adapter(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The texts of the goods detail's intro row (name, prices, favorite). */
    private static List<String> introTexts(Activity detail) throws Exception {
        ListView list = list(detail);
        waitFor(() -> list.getAdapter() != null);
        return visibleTexts(adapter(list).getView(1, null, list));
    }

    /** Sends one Action to the shop server as the app would, to set up state the test needs. */
    private void post(String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mobile/api/client/interface.php").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }
}
