/*
 * Drives the settings screen through Robolectric after a login: the at-work/resting toggle,
 * clearing the cache, the update check, the about page and logging out. Each test logs in, stores
 * the CenterActivity in center, and opens settings from the Mine tab with openSettings, which
 * reads that field. Checks look at the screen's text, the values kept through SPUtils, the
 * doctor's record on the test Server, and toasts and dialogs. The logout test also follows the
 * call service and the login screen that is left open afterwards.
 */
package cn.alralin.doctor_mobile.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.LoginActivity;
import cn.alralin.doctor_mobile.util.SPUtils;

import doctor.server.Server;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened from the Mine tab. */
public class SettingJobsTest extends AppCase {
    /**
     * Set by logIn at the start of each test; openSettings reads it, so every test assigns it
     * before opening settings.
     */
    private CenterActivity center;

    @Test
    public void workStatusTogglesAndTheCacheIsCleared() throws Exception {
        center = logIn();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // The 5000 bytes written here give 5000 / 1024 ≈ 4.88, which the size row shows as
        // "4.88KB" before the clear.
        Files.write(new File(cache, "cached.jpeg").toPath(), new byte[5000]);
        SettingActivity setting = openSettings();

        assertEquals("上班", text(setting, R.id.tv_setting_mine_status));
        click(setting, R.id.tv_setting_mine_status);
        assertEquals("休息", text(setting, R.id.tv_setting_mine_status));
        // Each tap both relabels the row and stores the status under work_status: "0" when
        // resting, "1" when at work.
        assertEquals("0", SPUtils.get(setting, "work_status", ""));
        click(setting, R.id.tv_setting_mine_status);
        assertEquals("上班", text(setting, R.id.tv_setting_mine_status));
        assertEquals("1", SPUtils.get(setting, "work_status", ""));

        assertEquals("4.88KB", text(setting, R.id.tv_setting_catch_size));
        click(setting, R.id.rel_setting_clear_catch);
        // The latest shown dialog is the progress dialog the clear opens. It must still be showing
        // until the success toast appears, and it is dismissed afterwards.
        Dialog clearing = ShadowDialog.getLatestDialog();
        assertTrue(clearing.isShowing());
        waitUntil(() -> "缓存清理成功".equals(toast()));
        assertFalse(clearing.isShowing());
        assertEquals("", text(setting, R.id.tv_setting_catch_size));
        // After the clear the cache directory holds no files at all, not only the one written
        // above.
        assertEquals(0, cache.list().length);
        // With nothing left to clear, a second tap ends in the "no cache" toast.
        click(setting, R.id.rel_setting_clear_catch);
        assertEquals("暂无缓存", toast());
    }

    @Test
    public void checkingForAnUpdateSaysThisIsTheLatestVersion() {
        center = logIn();
        SettingActivity setting = openSettings();
        assertEquals("1.0_v", text(setting, R.id.tv_setting_version_num));
        click(setting, R.id.rel_setting_version_update);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_setting_versdion_check_same_version) != null);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(screen(latest.getWindow().getDecorView()).contains("当前已是最新版本"));
        latest.findViewById(R.id.tv_dialog_setting_versdion_check_same_version).performClick();
        assertFalse(latest.isShowing());
    }

    @Test
    public void aboutUsShowsTheAppAndItsVersion() {
        center = logIn();
        click(openSettings(), R.id.rel_setting_about_us);
        AboutUsActivity about = next(AboutUsActivity.class);
        assertFalse(text(about, R.id.tv_about_us_app_name).isEmpty());
        assertEquals("版本 1.0", text(about, R.id.tv_about_us_version));
        click(about, R.id.tv_about_us_go_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void logOutTakesASecondTapThenGoesOfflineAndForgetsTheSession() {
        center = logIn();
        SettingActivity setting = openSettings();
        String account = SPUtils.getAccount();
        click(setting, R.id.tv_seeting_log_out);
        // A single tap only warns "tap again to exit". Settings stays open, and the server still
        // lists the doctor as online ("1").
        assertEquals("再按一次退出", toast());
        assertFalse(setting.isFinishing());
        assertEquals("1", Server.doctor(PHONE).get("onlineStatus"));

        click(setting, R.id.tv_seeting_log_out);
        assertTrue(center.isFinishing() && setting.isFinishing());
        closeFinished();
        next(LoginActivity.class);
        // The server hears about going offline asynchronously, so the test polls until it reads
        // "2".
        waitUntil(() -> "2".equals(Server.doctor(PHONE).get("onlineStatus")));
        assertEquals("", SPUtils.getToken());
        assertEquals("", SPUtils.getAccount());
        // Token and account are emptied, while the pre-account keeps the account that was logged
        // in.
        assertEquals(account, SPUtils.getPreAccount());
        assertEquals(0, center.m_agoraAPI.isOnline());
        Robolectric.setupActivity(LoginActivity.class);
        // A freshly set-up login screen starts no other activity, so nothing left in the stored
        // session carries the user past login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private SettingActivity openSettings() {
        click(center, R.id.rb_mine);
        // The Mine fragment's settings row exists only once the tab switch has inflated it, so the
        // test waits for it before the click.
        waitUntil(() -> center.findViewById(R.id.rel_fragment_mine_setting) != null);
        click(center, R.id.rel_fragment_mine_setting);
        return next(SettingActivity.class);
    }

}
