/*
 * Tests drive the login, register, forgot-password and main screens through Robolectric against
 * the stub backend in doctor.server.Server, and read its SMS log, texted codes and doctor records
 * to check what the app sent. Most steps type into fields, then call tap, which clears the toast
 * shadow, clicks, and waits for the next toast so its text can be compared. Within one test the
 * steps share three things: the session token kept by SPUtils, the main looper's clock that runs
 * countdowns and delayed finishes, and the queue of started activities that next reads. Private
 * helpers at the end open screens from login, ask for a code, log in, reseed the backend with an
 * update offer and drive the update dialog through to the installer.
 */
package cn.alralin.doctor_mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.fragment.MineFragment;
import cn.alralin.doctor_mobile.android.fragment.OlderFragment;
import cn.alralin.doctor_mobile.android.fragment.WorkBenchFragment;
import cn.alralin.doctor_mobile.android.mine.SettingActivity;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.util.MD5;
import cn.alralin.doctor_mobile.util.SPUtils;

import cn.jpush.android.api.JPushInterface;

import doctor.server.Server;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset the password; the main screen's start-up calls, update, tabs and Back. */
public class LoginJobsTest extends AppCase {
    /**
     * A number the seeded backend holds no account for: register accepts it and sends a code, and
     * forgot-password refuses it. PHONE, from AppCase, is the registered number.
     */
    private static final String NEW_PHONE = "13712345678";

    @Test
    public void firstRunPromptCancelledComesBackAtTheNextStart() {
        // The first start of the login screen shows a prompt dialog, and its cancel view is tapped
        // directly.
        Robolectric.setupActivity(LoginActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.findViewById(R.id.tv_dialog_cancle).performClick();
        assertFalse(prompt.isShowing());
        // Cancelling starts no activity, so the user stays on login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A second setup builds a new LoginActivity, as on the next start of the app.
        Robolectric.setupActivity(LoginActivity.class);
        // The latest dialog must be a different instance that is showing, so cancelling did not
        // record the prompt as seen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != prompt && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void logInNeedsBothFieldsARegisteredPhoneAndItsPasswordThenKeepsTheSession() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TextView sure = login.findViewById(R.id.tv_login_sure);
        type(login, R.id.et_account, "13700000000");
        // The sure button's alpha shows whether both fields are filled: 0.51 with only the
        // account, and 1 once a password is also typed.
        assertEquals(0.51f, sure.getAlpha(), 0.001);
        type(login, R.id.et_pass, PASSWORD);
        assertEquals(1f, sure.getAlpha(), 0.001);
        // A well-formed but unregistered number is refused with a toast before the password is
        // checked.
        assertEquals("该手机号还未注册，请使用注册功能", tap(login, R.id.tv_login_sure));
        type(login, R.id.et_account, PHONE);
        // Emptying the password field dims the button again, but a tap still goes through and gets
        // the enter-password toast.
        type(login, R.id.et_pass, "");
        assertEquals("请输入密码", tap(login, R.id.tv_login_sure));
        type(login, R.id.et_pass, "654321");
        // A wrong password comes back from the backend as error 3011, and the toast shows that
        // code. The token stays empty.
        assertEquals("错误：3011   密码错误", tap(login, R.id.tv_login_sure));
        assertEquals("", SPUtils.getToken());

        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.tv_login_sure);
        // On success CenterActivity starts; the greeting only holds the doctor's name after the
        // main screen's own requests have answered.
        final CenterActivity center = next(CenterActivity.class);
        waitUntil(() -> text(center, R.id.tv_center_work_doctor_name).contains("李明"));
        // The token kept after login is 32 characters long.
        assertEquals(32, SPUtils.getToken().length());

        // With a token already stored, a freshly started login screen goes straight on to
        // CenterActivity and finishes itself.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class); // the app started anew
        next(CenterActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void eyeButtonShowsAndHidesThePassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TextView pass = login.findViewById(R.id.et_pass);
        // The password field starts masked, and each tap of the eye button toggles the masking.
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.ib_see_pass_select);
        assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.ib_see_pass_select);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerChecksThePhoneThenTextsACodeAndCountsDown() {
        RegisterActivity reg = openFromLogin(R.id.tv_login_register, RegisterActivity.class);
        // Empty and badly formed numbers are refused on the device with their own toasts.
        assertEquals("请输入手机号", tap(reg, R.id.tv_register_code_verify));
        type(reg, R.id.et_register_account, "1371234");
        assertEquals("请输入正确的手机号", tap(reg, R.id.tv_register_code_verify));
        type(reg, R.id.et_register_account, PHONE);
        // A registered number is refused. The empty SMS log that follows shows that none of these
        // three taps texted a code.
        assertEquals("用户已注册,请使用密码找回功能", tap(reg, R.id.tv_register_code_verify));
        assertTrue(Server.smsLog().isEmpty());

        // askCode gets a code texted to NEW_PHONE; the button then counts down from 60 seconds and
        // stays disabled.
        askCode(reg, R.id.et_register_account, R.id.tv_register_code_verify);
        assertEquals("60秒后重新获取", text(reg, R.id.tv_register_code_verify));
        assertFalse(reg.findViewById(R.id.tv_register_code_verify).isEnabled());
        // Moving the main looper's clock 60 seconds ahead runs the countdown to its end, which
        // restores the label and enables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(reg, R.id.tv_register_code_verify));
        assertTrue(reg.findViewById(R.id.tv_register_code_verify).isEnabled());
        // later taps check the number as it is then
        type(reg, R.id.et_register_account, PHONE);
        // After the countdown each tap checks the field's current contents again. Both refusals
        // send nothing, so the log still holds only the one message.
        assertEquals("用户已注册,请使用密码找回功能", tap(reg, R.id.tv_register_code_verify));
        type(reg, R.id.et_register_account, "1371234");
        assertEquals("请输入正确的手机号", tap(reg, R.id.tv_register_code_verify));
        assertEquals(1, Server.smsLog().size());
    }

    @Test
    public void registerWithTheTextedCodeThenLogInWithTheNewAccount() {
        RegisterActivity reg = openFromLogin(R.id.tv_login_register, RegisterActivity.class);
        askCode(reg, R.id.et_register_account, R.id.tv_register_code_verify);
        // A 5-character password fails the 6–24 length check before the code is looked at.
        type(reg, R.id.et_register_code, "12345");
        type(reg, R.id.et_register_pass, "12345");
        assertEquals("请输入6-24位密码", tap(reg, R.id.tv_register_sure));
        type(reg, R.id.et_register_pass, "secret1");
        // A 7-character password passes the length check, and the wrong code comes back as backend
        // error 3015.
        assertEquals("错误：3015   验证码错误", tap(reg, R.id.tv_register_sure));

        // Server.lastCode returns the code the stub texted to that number.
        type(reg, R.id.et_register_code, Server.lastCode(NEW_PHONE));
        assertEquals("注册成功", tap(reg, R.id.tv_register_sure));
        // One more second on the main looper lets the register screen finish after its success
        // toast and open login, where the new account then logs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(reg.isFinishing());
        logInAs(next(LoginActivity.class), NEW_PHONE, "secret1");
    }

    @Test
    public void forgotPasswordTextsACodeOnlyToARegisteredPhone() {
        ForgetPassActivity forget = openFromLogin(R.id.tv_login_forgive_pass, ForgetPassActivity.class);
        // A 7-digit number fails the format check on the device.
        type(forget, R.id.et_forget_pass_account, "1380013");
        assertEquals("请输入正确的手机号", tap(forget, R.id.tv_forget_pass_code_verify));
        type(forget, R.id.et_forget_pass_account, NEW_PHONE);
        // Two taps in a row are both refused the same way, and neither sends a code.
        assertEquals("该手机号还未注册，请使用注册功能", tap(forget, R.id.tv_forget_pass_code_verify));
        assertEquals("该手机号还未注册，请使用注册功能", tap(forget, R.id.tv_forget_pass_code_verify));
        assertTrue(Server.smsLog().isEmpty());

        type(forget, R.id.et_forget_pass_account, PHONE);
        // A registered number gets a code, and the button starts the same 60-second countdown.
        assertEquals("验证码已发送", tap(forget, R.id.tv_forget_pass_code_verify));
        assertTrue(Server.lastCode(PHONE) != null);
        assertEquals("60秒后重新获取", text(forget, R.id.tv_forget_pass_code_verify));
        // after the countdown a tap checks the number as it is then
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(forget, R.id.et_forget_pass_account, NEW_PHONE);
        assertEquals("该手机号还未注册，请使用注册功能", tap(forget, R.id.tv_forget_pass_code_verify));
        assertEquals(1, Server.smsLog().size());
    }

    @Test
    public void forgotPasswordChecksTheCodeThenTheNewPasswordReplacesTheOld() {
        ForgetPassActivity forget = openFromLogin(R.id.tv_login_forgive_pass, ForgetPassActivity.class);
        type(forget, R.id.et_forget_pass_account, PHONE);
        tap(forget, R.id.tv_forget_pass_code_verify);
        type(forget, R.id.et_forget_pass_code, "12345");
        type(forget, R.id.et_forget_pass_new_pass, "newpass1");
        // The wrong-code toast here carries no backend error number, unlike the register screen's.
        assertEquals("验证码错误", tap(forget, R.id.tv_forget_pass_sure));
        type(forget, R.id.et_forget_pass_code, Server.lastCode(PHONE));
        type(forget, R.id.et_forget_pass_new_pass, "12345");
        // With the right code, a 5-character new password is still refused by length.
        assertEquals("请输入6-24位密码", tap(forget, R.id.tv_forget_pass_sure));
        type(forget, R.id.et_forget_pass_new_pass, "newpass1");
        assertEquals("找回成功", tap(forget, R.id.tv_forget_pass_sure));
        // The extra second lets the screen finish and go back to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_pass, PASSWORD);
        // The old PASSWORD now fails with 3011, and only the new password logs in.
        assertEquals("错误：3011   密码错误", tap(login, R.id.tv_login_sure));
        logInAs(login, PHONE, "newpass1");
    }

    @Test
    public void mainScreenSignsInEverywhereAndAHeartbeat300LogsOutOnce() {
        CenterActivity center = logIn();
        // settle lets the main screen's start-up calls reach the backend before its doctor record
        // is read.
        settle();
        Map<String, String> held = Server.doctor(PHONE);
        // The backend record shows the doctor online and holds the push registration id and the
        // non-empty device token that the app reported.
        assertEquals("1", held.get("onlineStatus"));
        assertEquals(JPushInterface.getRegistrationID(center), held.get("jpushId"));
        assertEquals(SPUtils.getDeviceToken(), held.get("umengToken"));
        assertNotEquals("", held.get("umengToken"));
        // The signalling client reports 1 when it is logged in.
        assertEquals(1, center.m_agoraAPI.isOnline());
        // With the default seed the version check offers no update, so the latest dialog is not
        // showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no update offered

        // the same doctor logs in on another phone: this session's heartbeat gets 300
        assertEquals(200, ServiceFactory.getDefault().createService(HttpService.class)
                .login(ParamsDictionary.getDefault().login_t(PHONE, MD5.md5(PASSWORD))).toBlocking().first().getCode());
        // The login call above comes from outside the app and starts a new session for the same
        // doctor, so this session's next heartbeat gets 300. The app then opens login, toasts that
        // the login has expired, clears the token and logs out of signalling.
        next(LoginActivity.class);
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("", SPUtils.getToken());
        assertEquals(0, center.m_agoraAPI.isOnline());
        // Six seconds of wall time pass with no further activity started, so the 300 is handled
        // once and a later heartbeat does not open login again.
        final long end = System.currentTimeMillis() + 6000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void updateFromTheMainScreenAndFromSettingsDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // The backend is reseeded before login so that the start-up version check already sees the
        // offer.
        offerUpdate();
        // External storage is reported as mounted so the download has somewhere to be saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CenterActivity center = logIn();
        AlertDialog offer = offered();
        assertEquals("1. 修复已知问题；2. 优化随访提醒。", shadowOf(offer).getMessage().toString());
        // Keeps the first downloaded file so it can be compared with the second.
        File first = update(offer);

        // The same update is reached again from the mine tab, its settings row and the settings
        // version row. The second download must be saved as a different file; File equality
        // compares paths.
        click(center, R.id.rb_mine);
        settle();
        click(center, R.id.rel_fragment_mine_setting);
        click(next(SettingActivity.class), R.id.rel_setting_version_update);
        assertNotEquals(first, update(offered()));
    }

    @Test
    public void tabsSwapTheScreensAndBackTwiceLeavesTheApp() {
        final CenterActivity center = logIn();
        click(center, R.id.rb_older);
        // The elders tab counts as shown only once its list has rows from the backend.
        waitUntil(() -> ((ListView) center.findViewById(R.id.lv_older_list)).getCount() > 0);
        assertTrue(shownTab(center) instanceof OlderFragment);
        click(center, R.id.rb_mine);
        // screen reads the text of the whole fragment container, which shows the doctor's name on
        // the mine tab.
        waitUntil(() -> screen(center.findViewById(R.id.fl_center)).contains("李明"));
        assertTrue(shownTab(center) instanceof MineFragment);
        click(center, R.id.rb_work_bench);
        // The workbench tab waits for no reply here, so running the looper once is enough to put
        // it in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(center) instanceof WorkBenchFragment);

        // The first Back only toasts a press-again hint and leaves the activity running.
        back(center);
        assertEquals("再按一次退出", toast());
        assertFalse(center.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The second Back ends in System.exit. This manager allows every permission check but
        // turns checkExit into a SecurityException that carries the status, so the test JVM keeps
        // running and the status can be checked as 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(center);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier security manager is restored in finally, even when the assertion fails,
            // so later tests are not affected.
            System.setSecurityManager(before);
        }
        // The activity is finished before the exit is attempted.
        assertTrue(center.isFinishing());
    }

    /** Clicks and returns the toast the click leads to. */
    private static String tap(Activity a, int id) {
        // Resetting first means a toast left over from an earlier step cannot be returned.
        ShadowToast.reset();
        click(a, id);
        // The toast may come from a backend reply, so the method waits for it instead of reading
        // it right away.
        waitUntil(() -> toast() != null);
        return toast();
    }

    private static <T extends Activity> T openFromLogin(int button, Class<T> cls) {
        // Starts a fresh login screen, clicks the given button and returns the activity that the
        // click started, as type cls.
        click(Robolectric.setupActivity(LoginActivity.class), button);
        return next(cls);
    }

    /** NEW_PHONE: one tap checks that it is free and has the code texted. */
    private static void askCode(Activity a, int phone, int button) {
        type(a, phone, NEW_PHONE);
        // A single tap both checks that the number is unregistered and gets a code sent; the stub
        // must then hold a code for it.
        assertEquals("验证码已发送", tap(a, button));
        assertTrue(Server.lastCode(NEW_PHONE) != null);
    }

    private static void logInAs(LoginActivity login, String phone, String password) {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_pass, password);
        click(login, R.id.tv_login_sure);
        // Succeeds only if login opens CenterActivity.
        next(CenterActivity.class);
    }

    /** The backend offers a newer version from here on (its seed with offerUpdate set). */
    private static void offerUpdate() throws Exception {
        // Reads the default seed from a path relative to the working directory.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8");
        File offering = File.createTempFile("seed", ".json");
        // Only the exact text with one space after the colon is replaced; a seed formatted any
        // other way would be copied unchanged and no update would be offered.
        Files.write(offering.toPath(), seed.replace("\"offerUpdate\": false", "\"offerUpdate\": true").getBytes("UTF-8"));
        // The property is set only while Server.reset runs, and cleared in finally even if reset
        // throws, so a later reset does not pick up the temporary seed.
        System.setProperty("doctor.seed", offering.getPath());
        try {
            Server.reset();
        } finally {
            System.clearProperty("doctor.seed");
        }
    }

    /** The update prompt once it shows. */
    private static AlertDialog offered() {
        // Waits until the latest dialog shows, then requires the update-reminder title.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级提醒", shadowOf(offer).getTitle().toString());
        return offer;
    }

    /** Taps "update now": the download's progress fills, then the installer opens on the saved file. */
    private static File update(AlertDialog offer) throws Exception {
        // The positive button starts the download. Idling the looper creates the progress dialog
        // so it can be captured before the download ends.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        final Intent[] installer = new Intent[1];
        // The one-element array lets the lambda both test the started intent and keep it. Waiting
        // for the installer intent means waiting for the download to finish.
        waitUntil(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The APK is looked up under external storage by the last path segment of the intent's
        // URI.
        File apk = new File(Environment.getExternalStorageDirectory(), installer[0].getData().getLastPathSegment());
        assertTrue(apk.length() > 0);
        // When it ends, the progress bar's maximum equals the file's length, the progress is full
        // and the dialog has closed.
        assertEquals(apk.length(), progress.getMax());
        assertEquals(progress.getMax(), progress.getProgress());
        assertFalse(progress.isShowing());
        return apk;
    }

    private static Fragment shownTab(CenterActivity center) {
        // The tab being shown is whichever fragment currently sits in the fl_center container.
        return center.getSupportFragmentManager().findFragmentById(R.id.fl_center);
    }

    private static void back(CenterActivity center) {
        // Back is sent as a down and up pair, like a real key press.
        center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
