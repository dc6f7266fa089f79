package com.garronix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garronix.ui.activity.MainActivity;
import com.garronix.ui.activity.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import shopstub.ShopServer;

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
    private final HashMap<String, ActivityController<? extends Activity>> started = new HashMap<>();

    @Before
    public void startServer() {
        server = ShopServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The launcher activity of the manifest, created after the application, as Android does. */
    protected MainActivity launchApp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (MainActivity) start(launch);
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.put(type.getName(), controller);
        return controller.get();
    }

    /**
     * Opens the activity that the given one started last. An instance already running gets the
     * intent through onNewIntent where its launch mode or the intent's flags say so.
     */
    protected Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        ActivityInfo info = from.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        ActivityController<? extends Activity> running = started.get(intent.getComponent().getClassName());
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (running != null && !running.get().isDestroyed()
                && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || (singleTop && (clearTop || running.get() == from)))) {
            running.newIntent(intent);
            return running.get();
        }
        return start(intent);
    }

    /** Hands the result that the finished child set back to the activity that started it. */
    protected static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Logs in through the login screen from the My tab, as a user does, and returns to main. */
    protected MainActivity login(MainActivity main, String user, String password) throws Exception {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        final Activity login = follow(main);
        type(login.findViewById(R.id.custom_login_user), user);
        type(login.findViewById(R.id.custom_login_psd), password);
        login.findViewById(R.id.tv_login_btn).performClick();
        waitFor(login::isFinishing);
        return (MainActivity) follow(login);
    }

    /** Types the text into the edit text that is, or is inside, the view. */
    protected static void type(View field, String text) {
        editText(field).setText(text);
    }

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
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The texts of the visible text views under the view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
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

    /** Runs what is left on the main looper: ButterKnife's click debounce is JVM-wide and re-enabled only by a posted runnable. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
