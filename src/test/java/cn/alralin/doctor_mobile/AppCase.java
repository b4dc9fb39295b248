package cn.alralin.doctor_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.LoginActivity;
import cn.alralin.doctor_mobile.util.SPUtils;

import doctor.server.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the job tests: the backend stand-in runs in this JVM, reset to its seed before each
 * test; screens are started the way Android starts them, from the intents the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /** The seeded doctor. */
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";

    /** The screens started through next(), closed after each test as Android would close them. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @Before
    public void startBackend() {
        Server.startOnce();
        Server.reset();
    }

    /**
     * Robolectric leaves a test's screens alive: destroy them, so that no main screen goes on
     * beating its heartbeat or receiving events in the next test.
     */
    @After
    public void closeScreens() {
        List<ActivityController<?>> open = new ArrayList<>(OPEN);
        OPEN.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).get().isDestroyed()) {
                open.get(i).destroy();
            }
        }
    }

    /** Runs the main looper until cond holds: replies come back from io threads through it. */
    protected static void waitUntil(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (cond.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending replies arrive for a while, for checks that something did not happen. */
    protected static void settle() {
        final long end = System.currentTimeMillis() + 1500;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /**
     * Waits for the next screen of this app that the app starts (system screens, such as the
     * permission prompt, are passed over) and returns its intent.
     */
    protected static Intent started() {
        final Intent[] found = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while (found[0] == null
                        && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Android destroys the screens that have finished; Robolectric leaves that to the test. */
    protected static void closeFinished() {
        for (ActivityController<?> screen : OPEN) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
    }

    /** Starts the next screen of this app, as Android would; it is closed after the test. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent);
        OPEN.add(screen);
        return screen.setup();
    }

    protected static <T extends Activity> T next(Class<T> cls) {
        return open(cls).get();
    }

    /** The user scrolls a list to its last row and lets go. */
    protected static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        settle();
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        assertNotNull(a.findViewById(id));
        a.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Makes the backend refuse the app's requests (its session is gone) and returns the token to
     * put back. The workbench is closed first: its heartbeat would log out on the refusal.
     */
    protected static String refuse(Activity center) {
        center.finish();
        closeFinished();
        String token = SPUtils.getToken();
        SPUtils.putToken("expired");
        return token;
    }

    /** The warnings of reply callbacks that threw since ShadowLog was last cleared. */
    protected static String failedReplies() {
        List<String> failed = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("HttpResultSubscriber")) {
            if (l.type == Log.WARN) {
                failed.add(l.msg);
            }
        }
        return failed.toString();
    }

    /** What a screen shows: one line per visible view that has an id or a text. */
    protected static String screen(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? ((TextView) v).getText() + "" : "";
        if (text.isEmpty() && v instanceof TextView && ((TextView) v).getHint() != null) {
            text = "(" + ((TextView) v).getHint() + ")";
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id)
                    .append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
            indent += "  ";
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent, sb);
            }
        }
    }

    /** Logs the seeded doctor in through the launcher screen and opens the main screen. */
    protected static CenterActivity logIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.tv_login_sure);
        final CenterActivity center = next(CenterActivity.class);
        // The workbench greets the doctor once the profile has come back, as the user sees it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(center, R.id.tv_center_work_doctor_name).isEmpty();
            }
        });
        return center;
    }
}
