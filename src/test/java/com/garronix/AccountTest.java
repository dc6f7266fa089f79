/*
 * Runs the account flows of the shop app under Robolectric against the base class's server:
 * password and third-party login, login prompts from a goods page, registration and password
 * recovery by SMS code, password change, the My tab, settings and logout. Each test launches the
 * app, types into and clicks real views through ShopTestBase helpers, follows the activities they
 * start, and checks toasts, LoginUtil state, visible texts and that each server action went over
 * TLS. The private helpers at the end locate the My tab's view and read drawable resources and
 * texts from the goods detail list.
 */
package com.garronix;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.garronix.application.AppApplication;
import com.garronix.ui.activity.AboutUsActivity;
import com.garronix.ui.activity.CouponActivity;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.activity.UserAddressManageActivity;
import com.garronix.ui.activity.UserFavoriteActivity;
import com.garronix.ui.activity.UserInfoActivity;
import com.garronix.ui.activity.UserLoginActivity;
import com.garronix.ui.activity.UserModifyPsdActivity;
import com.garronix.ui.activity.UserOrderListActivity;
import com.garronix.ui.activity.UserSettingActivity;
import com.garronix.ui.activity.UserShopCartActivity;
import com.garronix.ui.fragment.MyFragment;
import com.garronix.utils.LoginUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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
        // Fields are filled one at a time, so each click stops at the next check: empty user name,
        // empty password, then a wrong password.
        clickForToast(button, "用户名不能为空");
        type(login.findViewById(R.id.custom_login_user), "alice");
        clickForToast(button, "密码不能为空");
        type(login.findViewById(R.id.custom_login_psd), "654321");
        clickForToast(button, "密码错误");
        // A refused password must leave no login behind.
        assertFalse(LoginUtil.isLogin());
        // Login returns to the same MainActivity, on tab index 4, with the seeded account's id and
        // display name shown.
        assertSame(main, submitLogin(login, "alice", "123456"));
        assertEquals(4, tabs(main).getCurrentTab());
        assertEquals("1", LoginUtil.getUserId());
        assertTrue(visibleTexts(myPage(main)).contains("爱丽丝"));
        assertTrue(server.overTls("UserLogin"));
    }

    @Test
    public void cartOrFavoriteWhileLoggedOutAsksForLoginThenReturnsToTheSameGoods() throws Exception {
        // A favorite for goods 35 is stored before launch; logged out, the detail still shows the
        // infavorite icon, and the favorite icon must appear only once login makes the page read
        // it again.
        api("AddCollectByGoods", "gid", "35");
        Activity detail = openGoods35(launchApp());
        assertTrue(introTexts(detail).contains("碎花雪纺连衣裙"));
        assertEquals(R.mipmap.infavorite, favoriteIcon(detail));
        // Confirming add-to-cart in the popup must open the login screen while logged out, as must
        // the favorite button below.
        click(detail.findViewById(R.id.ll_add_shop_cart));
        click(popup().getContentView().findViewById(R.id.ll_confirm));
        next(detail, UserLoginActivity.class);
        click(row(list(detail), 1).findViewById(R.id.tv_favorite));
        Activity login = follow(detail);
        // Toasts are cleared so the check below sees only those raised after login.
        ShadowToast.reset();
        Activity back = submitLogin(login, "alice", "123456");
        // Login must return to the very same detail activity, with its intro texts still present
        // and no data-error toast.
        assertSame(detail, back);
        assertFalse(ShadowToast.showedToast("数据错误"));
        assertTrue(introTexts(back).contains("碎花雪纺连衣裙"));
        waitFor(() -> favoriteIcon(back) == R.mipmap.favorite);  // alice's favorite, read again after the login
    }

    @Test
    public void thirdPartyLoginUsesTheStandInAccountOrReportsFailure() throws Exception {
        // With no account registered in ShareSDK, the QQ tap must end in the authorization-failure
        // toast with its dialog closed and nobody logged in.
        ShareSDK.reset();
        MainActivity main = launchApp();
        Activity login = openLogin(main);
        clickForToast(login.findViewById(R.id.iv_log_qq), "对不起授权失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LoginUtil.isLogin());
        ShareSDK.putAccount(Wechat.NAME, "oXyz123", "微信用户", "http://api.shop.example/images/avatar/7.png");
        // Offline, the WeChat tap must toast the network error and close the dialog instead of
        // logging in.
        offline(true);
        clickForToast(login.findViewById(R.id.iv_log_wechat), "网络连接失败，请检查网络");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        offline(false);
        login.findViewById(R.id.iv_log_wechat).performClick();
        waitFor(login::isFinishing);
        assertSame(main, follow(login));
        // The user name is the literal prefix "WEcHAT" joined to the account id given to
        // putAccount; id 2 means the server created a new user.
        assertEquals("WEcHAToXyz123", LoginUtil.getUserName());
        assertEquals("the server made a new user", "2", LoginUtil.getUserId());
        assertTrue(server.overTls("UserLogin2"));
        assertTrue(visibleTexts(myPage(main)).contains("微信用户"));
    }

    @Test
    public void registrationChecksTheSmsCodeAndTheNewUserLogsIn() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        ImageView avatar = (ImageView) myPage(main).findViewById(R.id.custom_circle_img);
        // The server picture is awaited first, so the default-photo check at the end shows the
        // view was reset for the next account.
        waitFor(() -> avatarResId(avatar) == -1);  // alice's picture from the server
        Activity settings = openFromMy(main, R.id.iv_settings);
        settings.findViewById(R.id.tv_login_out).performClick();
        // Logging out through settings returns to the main screen before login is opened again.
        follow(settings);
        Activity login = openLogin(main);
        login.findViewById(R.id.tv_reg_free).performClick();
        Activity reg = follow(login);
        type(reg.findViewById(R.id.custom_user_name), "bob");
        type(reg.findViewById(R.id.custom_user_psd), "bob123");
        type(reg.findViewById(R.id.custom_user_phone), "13900139000");
        clickForToast(reg.findViewById(R.id.btn_get_code), "验证码已发送");
        // A code with an extra leading character must be refused.
        type(reg.findViewById(R.id.custom_user_phonecode), "x" + server.lastCode("13900139000"));
        clickForToast(reg.findViewById(R.id.submit_btn), "验证码错误");
        type(reg.findViewById(R.id.custom_user_phonecode), server.lastCode("13900139000"));
        // The right code sent with a number that never got one must also be refused, so a code
        // only counts for its own number.
        type(reg.findViewById(R.id.custom_user_phone), "13700137000");  // a number that got no code
        clickForToast(reg.findViewById(R.id.submit_btn), "验证码错误");
        type(reg.findViewById(R.id.custom_user_phone), "13900139000");
        clickForToast(reg.findViewById(R.id.submit_btn), "注册成功");
        // Registration closes its own screen and leaves the login screen open for the new account.
        assertTrue(reg.isFinishing());
        assertTrue(server.overTls("SendCheckMessage") && server.overTls("RegisterUser"));
        submitLogin(login, "bob", "bob123");
        assertTrue(visibleTexts(myPage(main)).contains("bob"));
        // An account without a picture shows the default resource, not the previous user's image.
        assertEquals("bob has no picture", R.mipmap.user_default_photo, avatarResId(avatar));
    }

    @Test
    public void findPasswordWithTheSmsCodeReplacesTheOldPassword() throws Exception {
        // A second account is registered directly on the server, so the number paired with the
        // wrong code below belongs to a real user.
        api("SendCheckMessage", "mobile", "13900139000", "type", "0");
        api("RegisterUser", "Username", "bob", "Password", "bob123", "Mobile_phone", "13900139000", "phone_code", server.lastCode("13900139000"));
        MainActivity main = launchApp();
        Activity login = openLogin(main);
        login.findViewById(R.id.tv_forget_psd).performClick();
        Activity find = follow(login);
        type(find.findViewById(R.id.custom_checked_phone), "13800138000");
        clickForToast(find.findViewById(R.id.btn_get_code), "验证码已发送");
        type(find.findViewById(R.id.custom_user_phonecode), server.lastCode("13800138000"));
        type(find.findViewById(R.id.custom_new_psd), "newpw1");
        type(find.findViewById(R.id.custom_confirm_new_psd), "newpw1");
        // The code sent to the seeded account's number must not reset another registered number.
        type(find.findViewById(R.id.custom_checked_phone), "13900139000");  // bob's number, with alice's code
        clickForToast(find.findViewById(R.id.reset_psw_btn), "验证码错误");
        type(find.findViewById(R.id.custom_checked_phone), "13800138000");
        find.findViewById(R.id.reset_psw_btn).performClick();
        waitFor(find::isFinishing);
        // Afterwards the old password fails, the new one fails for the other account, and it logs
        // into the seeded account.
        refusedLogin(login, "alice", "123456");
        refusedLogin(login, "bob", "newpw1");
        assertSame(main, submitLogin(login, "alice", "newpw1"));
        assertTrue(server.overTls("findMyPasswd"));
    }

    @Test
    public void myPageShowsTheLoginAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = login(launchApp(), "alice", "123456");
        View my = myPage(main);
        assertTrue(visibleTexts(my).contains("爱丽丝"));
        ImageView avatar = (ImageView) my.findViewById(R.id.custom_circle_img);
        // the picture the server sent, not the placeholder resource
        waitFor(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.custom_my_shopcart, R.id.custom_my_order, R.id.custom_my_favorite, R.id.custom_my_info,
                R.id.custom_my_address, R.id.custom_my_coupon, R.id.iv_settings};
        Class<?>[] screens = {UserShopCartActivity.class, UserOrderListActivity.class, UserFavoriteActivity.class,
                UserInfoActivity.class, UserAddressManageActivity.class, CouponActivity.class, UserSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(my.findViewById(rows[i]));
            next(main, screens[i]);
        }
        my.findViewById(R.id.tv_call_phone).performClick();
        // The service phone row must start an ACTION_CALL intent with the expected tel: URI.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void userInfoShowsTheLoginAndOpensChangePassword() throws Exception {
        Activity info = openUserInfo();
        // User info shows both the login name and the display name.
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
        // A wrong original password is refused with a toast before the right one is entered.
        clickForToast(modify.findViewById(R.id.tv_head_right), "原密码错误");
        type(modify.findViewById(R.id.custom_original_psd), "123456");
        modify.findViewById(R.id.tv_head_right).performClick();
        waitFor(modify::isFinishing);
        // A successful change ends at the login screen, where only the new password is accepted.
        Activity login = follow(modify);
        refusedLogin(login, "alice", "123456");
        submitLogin(login, "alice", "abc789");
        assertTrue(server.overTls("UserByChangePwd"));
    }

    @Test
    public void settingsOpensAboutUsAndHelpAndClearsTheImageCache() throws Exception {
        // Seeds the image cache with 2048 + 1024 = 3072 bytes, which the settings row shows as
        // 3.0KB.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache");
        cache.mkdirs();
        Files.write(new File(cache, "a.0").toPath(), new byte[2048]);
        Files.write(new File(cache, "b.0").toPath(), new byte[1024]);
        Activity settings = openFromMy(login(launchApp(), "alice", "123456"), R.id.iv_settings);
        View clear = settings.findViewById(R.id.custom_clear_cache);
        assertTrue(visibleTexts(clear).contains("3.0KB"));
        clickForToast(clear, "缓存清理完毕");
        // Clearing must reset the label to 0.0KB and delete the cached files.
        assertTrue(visibleTexts(clear).contains("0.0KB"));
        assertFalse(new File(cache, "a.0").exists());
        settings.findViewById(R.id.custom_about_us).performClick();
        assertTrue(follow(settings) instanceof AboutUsActivity);
        settings.findViewById(R.id.custom_help_center).performClick();
        // The help screen lists five questions, the first being how to order.
        ListView help = waitForList(follow(settings));
        assertEquals(5, adapter(help).getCount());
        assertTrue(visibleTexts(adapter(help).getView(0, null, help)).contains("如何下单？"));
    }

    @Test
    public void logoutClearsTheLoginResetsTheCartBadgeAndGoesHome() throws Exception {
        // One cart line is stored before login so the header badge reads 1 once the cart count
        // loads.
        addToCart("35", "351", "1");
        MainActivity main = login(launchApp(), "alice", "123456");
        TextView badge = (TextView) main.findViewById(R.id.tv_head_tips);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(text(badge)));
        Activity settings = openFromMy(main, R.id.iv_settings);
        settings.findViewById(R.id.tv_login_out).performClick();
        assertFalse(LoginUtil.isLogin());
        // Logout returns to the same main screen on tab 0, sets the application's goodNum to 0 and
        // hides the badge.
        assertSame(main, follow(settings));
        assertEquals(0, tabs(main).getCurrentTab());
        assertEquals(0, AppApplication.getInstance().goodNum);
        assertEquals(View.GONE, badge.getVisibility());
    }

    private Activity openUserInfo() throws Exception {
        return openFromMy(login(launchApp(), "alice", "123456"), R.id.custom_my_info);
    }

    /**
     * Fills both fields, expects the wrong-password toast and checks the login screen stays open.
     */
    private void refusedLogin(Activity login, String user, String password) throws Exception {
        type(login.findViewById(R.id.custom_login_user), user);
        type(login.findViewById(R.id.custom_login_psd), password);
        clickForToast(login.findViewById(R.id.tv_login_btn), "密码错误");
        assertFalse(login.isFinishing());
    }

    /**
     * Waits until the tab container holds MyFragment, calls idle() and returns the fragment's root
     * view.
     */
    private static View myPage(MainActivity main) throws Exception {
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MyFragment);
        Fragment my = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        idle();
        return my.getView();
    }

    /** The resource the image view shows, -1 for a loaded picture. */
    private static int avatarResId(ImageView avatar) {
        // 0 when no drawable is set; a drawable not built from a resource reports -1.
        return avatar.getDrawable() == null ? 0 : shadowOf(avatar.getDrawable()).getCreatedFromResId();
    }

    /** The resource of the favorite icon on the goods detail's intro row. */
    private static int favoriteIcon(Activity detail) throws Exception {
        // Reads the left compound drawable, index 0, of the favorite text on list row 1.
        return shadowOf(((TextView) row(list(detail), 1).findViewById(R.id.tv_favorite)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** The texts of the goods detail's intro row (name, prices, favorite). */
    private static List<String> introTexts(Activity detail) throws Exception {
        // Row 1 is built through the adapter's getView with no recycled view, so its texts are
        // read from a fresh row.
        ListView list = waitForList(detail);
        return visibleTexts(adapter(list).getView(1, null, list));
    }
}
