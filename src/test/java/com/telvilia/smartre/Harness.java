package com.telvilia.smartre;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.telvilia.smartre.JPush.NoticeManager;
import com.telvilia.smartre.database.DBHelper;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.server.SmartServer;
import com.telvilia.smartre.ui.activity.LoginActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * What the tests share: the server stand-in started in-process on a free port with the app
 * pointed at it (system property smartre.server), waiting for answers posted to the main
 * looper, and the login as a user does it. A test class holds one as a JUnit rule
 * ({@code @Rule public final Harness h = new Harness();}): made for each test, stopped after it.
 */
public final class Harness extends ExternalResource {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    public final SmartServer server;

    public Harness() {
        try {
            reset();
            // Port 0 lets the system choose a free port; the property is set only after start(),
            // from url().
            server = new SmartServer(0);
        } catch (Exception e) {
            // Wrapped unchecked because the rule is built in a field initializer, and a test
            // class's implicit constructor cannot declare checked exceptions.
            throw new IllegalStateException(e);
        }
        server.start();
        System.setProperty("smartre.server", server.url());
    }

    @Override
    protected void after() {
        // ExternalResource calls after() even when the test fails, so the server always stops and
        // the property is cleared.
        stop();
    }

    private static void reset() throws Exception {
        // ButterKnife's click debounce is static and turned on again through the main looper: a
        // test that ended before that ran would leave every @OnClick of the next one ignored
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the app keeps one database helper, notice manager, event bus and progress dialog for its
        // process; each test has a new application, and activities an earlier test left must not
        // get its events
        clear(DBHelper.class, "mInstance");
        clear(NoticeManager.class, "instance");
        clear(EventBus.class, "defaultInstance");
        clear(UIUtils.class, "sDialog");
    }

    public void stop() {
        // answers still on their way would land in the next test (its toasts, its looper)
        try {
            // Settled before server.stop(), so pending calls get answers rather than connection
            // failures that would turn up later.
            settle();
        } catch (Exception e) {
            // after() cannot throw checked exceptions; a timeout here fails the test that left the
            // calls running.
            throw new AssertionError(e);
        }
        // Robolectric leaves a test's windows attached: an image or map tile arriving late would
        // lay them out while the next test's application is not made yet
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Copied first because removing a root changes the list of window views being walked.
        for (View root : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(root, true);
        }
        server.stop();
        System.clearProperty("smartre.server");
        // ButterKnife's click debounce re-enables itself through the main looper: run it so it
        // does not leak into the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The field is static, so the receiver is null; a static final field cannot be set this
        // way.
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Boolean.TRUE.equals makes a null result count as false.
            if (Boolean.TRUE.equals(condition.call())) return;
            // Checked after the condition, so each pass idles and tests once even past the
            // deadline; the bound is 10 000 ms, with 20 ms between passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Waits until every okhttputils and Retrofit request has answered and its answer has run. */
    public static void settle() throws Exception {
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Field retrofit = RetrofitManager.class.getDeclaredField("mRetrofit");
        retrofit.setAccessible(true);
        Object manager = RetrofitManager.getInstance(RuntimeEnvironment.getApplication());
        okhttp3.Dispatcher rx = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(manager))
                .callFactory()).dispatcher();
        // a call waiting for a free slot (5 per host) is queued, not running; Retrofit's calls run
        // on RxJava's threads, counted as running
        waitFor(() -> calls.queuedCallsCount() + calls.runningCallsCount()
                + rx.runningCallsCount() == 0);
        // The counts reach zero only after a finished call has posted its answer, and the idle
        // inside waitFor may have run before that post; this pass runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the next activity the given one started, building it as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Activity[] a = {from};
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's list, so each call sees the
        // next start; a start of the wrong type is consumed and then fails below.
        waitFor(() -> (intent[0] = shadowOf(a[0]).getNextStartedActivity()) != null);
        if (!type.getName().equals(intent[0].getComponent().getClassName())) {
            throw new AssertionError("started " + intent[0].getComponent().getClassName());
        }
        // setup() takes the activity through create, start, resume and visible, built with the
        // started intent so its extras arrive.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Drags a refresh layout up from near its bottom edge, past the load-more distance. */
    public static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        // A total drag of 400 px, starting 10 px above the bottom. The last MOVE repeats the final
        // point, so UP lands where the finger stopped. Events are 10 ms apart, from t to t + 40.
        float[] ys = {y, y - 100, y - 300, y - 400, y - 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The text of the TextView with that id under root, or null where there is none. */
    public static String text(View root, int id) {
        View v = root.findViewById(id);
        // Throws ClassCastException when the view with that id is not a TextView.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with an assertion, not a NullPointerException, when the id is not in the layout.
        assertNotNull(v);
        v.performClick();
        // ButterKnife ignores a second tap until the main looper has run once
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher and logs in with phone + password: the main screen it opens. */
    public static MainActivity login(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, password);
        click(login, R.id.btn_login);
        return next(login, MainActivity.class);
    }
}
