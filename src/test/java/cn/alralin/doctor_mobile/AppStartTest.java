/*
 * Resolves the launcher entry of the app's own package, starts that screen from the same launcher
 * intent, and prints a dump of the screen and of its first-run dialog. The dialog's confirm button
 * must lead to the application-details settings screen. A second start must show no new prompt.
 */
package cn.alralin.doctor_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import cn.alralin.doctor_mobile.android.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as the launcher does and prints what its first screen holds (README's start
 * command); the first-run prompt leads to the phone's auto-start settings, once.
 */
public class AppStartTest extends AppCase {
    @Test
    public void launcherOpensLoginWithTheFirstRunPrompt() {
        // Limiting the intent to the app's package makes resolveActivity return this app's
        // launcher screen and no other installed app's.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        // The explicit class name makes the screen's intent match what the launcher sends, with
        // the MAIN action and LAUNCHER category kept.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(screen(login.getWindow().getDecorView()) + screen(prompt.getWindow().getDecorView()));
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_dialog_sure).performClick();
        assertFalse(prompt.isShowing());
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // The latest dialog is still the same object after a second start, which shows the prompt
        // was not built again.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == prompt);
    }
}
