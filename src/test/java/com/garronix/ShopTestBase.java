package com.garronix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garronix.adapters.HomeListAdapter;
import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.customview.CustomAutoScrollViewPager;
import com.garronix.ui.customview.CustomItemLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub shop server, points the JVM's proxy at it, and drives the app as a user does:
 * from its launcher activity, following the activities it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected ShopServer server;
    /**
     * Controllers by activity class name. A later start of the same class replaces its entry, so
     * follow and back reach only the newest instance.
     */
    private final HashMap<String, ActivityController<? extends Activity>> started = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Picasso's one instance would outlive this test's application and post to its old looper.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        // The field is private, and it is static, so the set below takes null as its target.
        picasso.setAccessible(true);
        // Cleared so the next Picasso use builds an instance for this test's application.
        picasso.set(null, null);
        server = ShopServer.start();
        // The app's HTTP and HTTPS traffic goes through the stub server as its proxy. The ports
        // are set by offline(false), so the server must be started first.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyHost", "127.0.0.1");
        offline(false);
    }

    /** Cuts the app off from the server (true: a port where nothing listens), or joins it again. */
    protected void offline(boolean off) {
        // Port 1 stands for a port where nothing listens, so connections are refused. HTTPS has
        // its own proxy port on the server.
        System.setProperty("http.proxyPort", off ? "1" : String.valueOf(server.port()));
        System.setProperty("https.proxyPort", off ? "1" : String.valueOf(server.tlsProxyPort()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The launcher activity of the manifest, created after the application, as Android does. */
    protected MainActivity launchApp() throws Exception {
        // Null when the manifest has no launcher activity, and start then fails with a
        // NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (MainActivity) start(launch);
    }

    private Activity start(Intent intent) throws Exception {
        // Needs an explicit component. setup() takes the activity through create, start and resume
        // and makes it visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.put(type.getName(), controller);
        return controller.get();
    }

    /**
     * Opens the activity that the given one started last. An instance already running gets the
     * intent through onNewIntent where its launch mode or the intent's flags say so, paused before
     * and resumed after, as Android does; one that other screens covered is stopped and restarted.
     */
    protected Activity follow(Activity from) throws Exception {
        // This consumes the intent: the next call returns the following start, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        ActivityInfo info = from.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        ActivityController<? extends Activity> running = started.get(intent.getComponent().getClassName());
        // A running instance is reused under singleTask, or under singleTop when it is on top (it
        // is the starter) or CLEAR_TOP removes the screens above it. Otherwise a new instance is
        // built and replaces the map entry.
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (running != null && !running.get().isDestroyed()
                && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || (singleTop && (clearTop || running.get() == from)))) {
            // A running instance that is not the starter is covered. It is stopped before
            // onNewIntent and restarted after it.
            boolean covered = running.get() != from;
            (covered ? running.pause().stop().newIntent(intent).restart() : running.pause().newIntent(intent)).resume();
            return running.get();
        }
        return start(intent);
    }

    /** Returns to the activity that screens opened from it covered: Android stops it, then restarts it. */
    protected void back(Activity covered) {
        // Only activities opened through start or follow are known here; others give a
        // NullPointerException. The covering activity is left as it is.
        started.get(covered.getClass().getName()).pause().stop().restart().resume();
    }

    /** Hands the result that the finished child set back to the activity that started it. */
    protected static void returnResult(Activity parent, Activity child) {
        // The child's own intent is matched to the parent's startActivityForResult call, so the
        // parent gets that request code.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Logs in through the login screen from the My tab, as a user does, and returns to main. */
    protected MainActivity login(MainActivity main, String user, String password) throws Exception {
        // The cast holds only if the login screen returns to the main activity.
        return (MainActivity) submitLogin(openLogin(main), user, password);
    }

    /** The login screen the My tab opens while nobody is logged in. */
    protected Activity openLogin(MainActivity main) throws Exception {
        // Index 4 is the My tab.
        tab(main, 4);
        return follow(main);
    }

    /** Logs in on the open login screen and follows it to the screen it returns to. */
    protected Activity submitLogin(Activity login, String user, String password) throws Exception {
        type(login.findViewById(R.id.custom_login_user), user);
        type(login.findViewById(R.id.custom_login_psd), password);
        login.findViewById(R.id.tv_login_btn).performClick();
        // The login screen finishes only after the server's answer arrives off the main thread.
        waitFor(login::isFinishing);
        return follow(login);
    }

    /** Types the text into the edit text that is, or is inside, the view. */
    protected static void type(View field, String text) {
        editText(field).setText(text);
    }

    /**
     * Depth-first, children in order: the first EditText found wins. With none, null makes type
     * throw.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds: the app's answers arrive on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms looper time plus a 10 ms real sleep give about 5 s of wall time, and
        // 10 s on the looper clock, before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The real sleep gives the app's network threads time to post their results.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The texts of the visible text views under the view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible hides its whole subtree. Only this view's own flag is
        // checked, not its parents'.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The main screen's tab host. */
    protected static FragmentTabHost tabs(MainActivity main) {
        return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    /** Clicks the main screen's tab. */
    protected static void tab(MainActivity main, int index) {
        // Tab views exist in the widget only because RealTabHost lets the real TabHost fill it.
        click(tabs(main).getTabWidget().getChildTabViewAt(index));
    }

    /** Clicks a row of the My tab (shown after login) and opens the screen it starts. */
    protected Activity openFromMy(MainActivity main, int rowId) throws Exception {
        // The row appears only once the logged-in My tab has loaded.
        waitFor(() -> main.findViewById(rowId) != null);
        click(main.findViewById(rowId));
        return follow(main);
    }

    /** Opens goods 35 from the home tab's carousel, once its detail is loaded. */
    protected Activity openGoods35(MainActivity main) throws Exception {
        tab(main, 0);
        HomeListAdapter home = adapter(waitForList(main));
        // The carousel pager stays null until the home data has arrived.
        waitFor(() -> home.getViewPager() != null);
        CustomAutoScrollViewPager pager = home.getViewPager();
        // instantiateItem on the current item gives its page; the cast needs the pager's adapter
        // to return views.
        click((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()));
        Activity detail = follow(main);
        // The detail screen is loaded once its pull list has an adapter.
        waitForList(detail);
        return detail;
    }

    /** Opens the cart from the head's cart icon, once it shows its lines or that it is empty. */
    protected Activity openCart(Activity from) throws Exception {
        click(from.findViewById(R.id.fl_head_shop));
        Activity cart = follow(from);
        // Either the empty view shows or the list has an adapter. The empty check runs first, so
        // the list must exist only while that view is hidden.
        waitFor(() -> cart.findViewById(R.id.ll_null_data).getVisibility() == View.VISIBLE || list(cart).getAdapter() != null);
        return cart;
    }

    /** Cart, settle: the order page, once it shows the default address and then the shipping methods. */
    protected Activity openOrderPage(MainActivity main) throws Exception {
        Activity cart = openCart(main);
        click(cart.findViewById(R.id.tv_settlement));
        Activity order = follow(cart);
        // The shipping methods load after the default address, so seeing this method name means
        // both have arrived.
        waitFor(() -> visibleTexts(order.findViewById(R.id.custom_deliver_way)).contains("顺丰快递"));
        return order;
    }

    /** The intent the activity started last, checked to open the given activity. */
    protected static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent gives a NullPointerException here, not an assertion failure.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks, then runs the main looper: ButterKnife's listeners take the next click only after that. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper for 100 ms. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks and waits until the app shows the toast. */
    protected static void clickForToast(View view, String text) throws Exception {
        // Cleared so a toast shown before the click cannot satisfy the wait.
        ShadowToast.reset();
        click(view);
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The text the text view shows. */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The popup window shown last. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Touches down at x, y, moves by dx, dy in steps and lifts, as a finger does. */
    protected static void drag(View view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        // The same down time on every event makes them one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // With dx 0 and dy -300 the moves are at y-75, -150, -225 and -300, 20 ms apart. The
            // lift comes at 100 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** Opens the row's wheel popup, drags it up to item index, confirms; returns what the row shows. */
    protected static String pick(Activity activity, int rowId, int index) throws Exception {
        // Kept so the wait below sees a new popup, not the one shown last.
        PopupWindow before = popup();
        click(activity.findViewById(rowId));
        waitFor(() -> popup() != before && popup().isShowing());
        View wheel = popup().getContentView();
        if (index > 0) {
            // Upward by index item heights: index 3 with 40 px items drags by -120. Index 0 keeps
            // the wheel's current item.
            drag(wheel.findViewById(R.id.custom_wv), 100, 100, 0, -index * activity.getResources().getDimensionPixelSize(R.dimen.views_wheel_item_height));
        }
        click(wheel.findViewById(R.id.tv_confirm_select));
        // Read from the row after the confirm, not from the wheel.
        return ((CustomItemLayout) activity.findViewById(rowId)).getTvarrowLeft1Txt();
    }

    /** The fragment of the type that the activity holds. */
    protected static <T> T fragment(Activity activity, Class<T> type) {
        // The first fragment of the type wins; null when there is none.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The list of the activity's pull-to-refresh view (null while there is none). */
    protected static ListView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** The list of the pull-to-refresh view under the view, e.g. a fragment's (null while there is none). */
    protected static ListView list(View root) {
        PullToRefreshListView pull = (PullToRefreshListView) root.findViewById(R.id.custom_pull_refresh_view);
        return pull == null ? null : pull.getRefreshableView();
    }

    /** The activity's pull list, once the app has given it an adapter. */
    protected static ListView waitForList(Activity activity) throws Exception {
        waitFor(() -> list(activity) != null && list(activity).getAdapter() != null);
        return list(activity);
    }

    /** The app's adapter of the list, without the pull-to-refresh header around it. */
    @SuppressWarnings("unchecked")
    protected static <A extends Adapter> A adapter(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // The unchecked cast fails only where the caller uses the result as the wrong type.
        return (A) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** The texts of every row of the list's adapter. */
    protected static List<String> rowTexts(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            // A null convertView builds every row fresh, so rows off screen are included too.
            texts.addAll(visibleTexts(adapter(list).getView(i, null, list)));
        }
        return texts;
    }

    /** The view of the list's data row index (headers skipped), once laid out. */
    protected static View row(ListView list, int index) throws Exception {
        // The adapter position counts headers. With 2 headers, index 3 and first visible position
        // 1, the child is 4.
        int position = index + list.getHeaderViewsCount();  // the first visible position may change with the layout
        waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition() && !list.isLayoutRequested());
        // Computed again because the layout may have moved the first visible position while
        // waiting.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the list's data row index (headers skipped), as a user does. */
    protected static void tapRow(ListView list, int index) throws Exception {
        int position = index + list.getHeaderViewsCount();
        // The position includes the headers, as ListView passes it to its item click listener.
        list.performItemClick(row(list, index), position, list.getItemIdAtPosition(position));
    }

    /** Sends one Action for alice (uid 1) straight to the stub server, to set up or read its state; returns the result. */
    protected JsonElement api(String action, String... params) throws Exception {
        StringBuilder body = new StringBuilder("Action=" + action + "&uid=1");
        // The parameters come as name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException. Only values are URL-encoded.
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/mobile/api/client/interface.php").openConnection(Proxy.NO_PROXY);
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Only the result member of the answer is returned.
        return JsonParser.parseString(read(http.getInputStream())).getAsJsonObject().get("result");
    }

    /** Puts the goods in alice's cart on the server. */
    protected void addToCart(String goodsId, String attr, String count) throws Exception {
        api("AddGoodsCart", "gid", goodsId, "goods_attr", attr, "count", count);
    }

    /** Adds an address (mobile 13800138000, 科技园1号) for alice on the server; returns its address_id. */
    protected String addAddress(String consignee, String province, String city, String district) throws Exception {
        return fields(api("AddUserByAddress", "consignee", consignee, "mobile", "13800138000", "zipcode", "518000",
                "province", province, "city", city, "district", district, "address", "科技园1号"), "address_id");
    }

    /** The values of the JSON object's keys, joined by spaces. */
    protected static String fields(JsonElement o, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            // A missing key gives a NullPointerException. The spaces go only between values.
            out.append(out.length() == 0 ? "" : " ").append(o.getAsJsonObject().get(key).getAsString());
        }
        return out.toString();
    }

    /** The stream's bytes as UTF-8 text. */
    protected static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // \A matches only the start of input, so next() returns the whole stream. An empty
            // stream throws NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Runs what is left on the main looper: ButterKnife's click debounce is JVM-wide and re-enabled only by a posted runnable. */
    @After
    public void idleMainLooper() {
        // JUnit sets no order between this and stopServer.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
