/*
 * Opens a follow-up's detail from the workbench's list of today's follow-ups and drives its
 * actions against the test backend. detail() logs in once per test, records the workbench count in
 * count and the opened elder's name in name, and taps the chosen row. The tests complete or
 * postpone a follow-up and expect the workbench count to drop by one. They check that a video call
 * starts only for an online elder, and that call and SMS do nothing when the detail failed to
 * load. A proxied SMS service lets the reminder be sent and recorded.
 */
package cn.alralin.doctor_mobile.android.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.fragment.WorkBenchJobsTest;

import com.android.internal.telephony.ISms;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

/** A follow-up's detail, opened from the workbench's list of today's follow-ups. */
public class FollowUpDetailJobsTest extends AppCase {
    /**
     * Kept across detail() calls within one test, so a second detail opens from the same logged-in
     * workbench.
     */
    private CenterActivity center;

    /**
     * Name of the elder in the detail most recently opened by detail(), compared later with the
     * call screen's extra.
     */
    private String name;
    /**
     * Workbench follow-up count read at the first login, e.g. "共7条" gives 7; later checks expect
     * count - 1.
     */
    private int count;

    /** Logs in (once) and opens today's follow-up of 陈志强 (offline), or of an online elder (null). */
    private ScheduleDetailActivity detail(String who) {
        // Only the first call in a test logs in and reads the count; a second call reuses both, so
        // its count is from before any change made by this test.
        if (center == null) {
            center = logIn();
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text(center, R.id.tv_attention_num).startsWith("共");
                }
            });
            // Removing every non-digit from the "共N条" label leaves N: "共7条" → "7" → 7.
            count = Integer.parseInt(text(center, R.id.tv_attention_num).replaceAll("\\D", ""));
        }
        ListView l = (ListView) center.findViewById(R.id.lv_work_attention);
        // who picks the row: a given elder's name, or null for an online elder, as the doc comment
        // states.
        int row = WorkBenchJobsTest.followUp(l, who);
        name = WorkBenchJobsTest.nameOf(l, row);
        // The click goes through the adapter's own view for that row, as a real tap on the list
        // would.
        l.performItemClick(l.getAdapter().getView(row, null, l), row, 0);
        ScheduleDetailActivity d = next(ScheduleDetailActivity.class);
        // The detail has loaded once its status reads "待随访" (pending); the name line then starts
        // with the elder's name followed by " (".
        waitFor(d, R.id.tv_schedule_detail_status, "待随访");
        assertTrue(text(d, R.id.tv_schedule_detail_elderid).startsWith(name + " ("));
        return d;
    }

    /**
     * Polls until the view with that id shows exactly the expected text.
     */
    private static void waitFor(final android.app.Activity a, final int id, final String shown) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.equals(text(a, id));
            }
        });
    }

    @Test
    public void completingMarksItDoneHidesTheActionsAndRefreshesTheWorkbench() {
        ScheduleDetailActivity d = detail(null);
        click(d, R.id.tv_schedule_detail_sure_button);
        waitFor(d, R.id.tv_schedule_detail_status, "已完成");
        assertEquals("设置为已完成成功", toast());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.tv_schedule_detail_sure_button).getVisibility());
        // The workbench refreshes after completion, e.g. with count 7 the label becomes "共6条".
        waitFor(center, R.id.tv_attention_num, "共" + (count - 1) + "条");
        // a done follow-up can no longer be put off
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(d, R.id.tv_schedule_detail_morrow);
        settle();
        // Comparing references shows that no new alert dialog was opened by the tap.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
        assertFalse(d.isFinishing());
    }

    @Test
    public void postponingConfirmsMovesItToTomorrowAndCloses() {
        ScheduleDetailActivity d = detail(null);
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(d, R.id.tv_schedule_detail_morrow);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any alert dialog other than the one recorded before the tap counts as the
                // postpone confirmation.
                return ShadowAlertDialog.getLatestAlertDialog() != before;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Postponing takes the follow-up off today's list, so the workbench count drops by one
        // before the dialog is dismissed.
        waitFor(center, R.id.tv_attention_num, "共" + (count - 1) + "条");
        dialog.findViewById(R.id.tv_dialog_visit_ignore_know).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(d.isFinishing());
    }

    @Test
    public void videoCallReachesAnOnlineElderOnly() {
        ScheduleDetailActivity d = detail("陈志强");
        click(d, R.id.tv_schedule_detail_call_out);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您呼叫的用户已处于离线状态!".equals(toast());
            }
        });
        // The offline toast shows, and no activity is started for the call.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        d = detail(null);
        click(d, R.id.tv_schedule_detail_call_out);
        AgoraCallActivity call = next(AgoraCallActivity.class);
        assertEquals(name, call.getIntent().getStringExtra("older_name"));
        // The call screen gets the elder's name and a channel id beginning with "ch".
        assertTrue(call.getIntent().getStringExtra("channel_id").startsWith("ch"));
    }

    @Test
    public void callAndSmsWaitForADetailThatDidNotCome() {
        center = logIn();
        ListView l = (ListView) center.findViewById(R.id.lv_work_attention);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return l.getAdapter() != null && l.getAdapter().getCount() > 0;
            }
        });
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        refuse(center); // the backend refuses the detail
        // With the detail refused, the screen opens without its data; tapping call and SMS must
        // then start nothing and must leave the SMS button enabled.
        ScheduleDetailActivity d = next(ScheduleDetailActivity.class);
        settle();
        click(d, R.id.tv_schedule_detail_call_out);
        click(d, R.id.tv_schedule_detail_send_msg_button);
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(d.findViewById(R.id.tv_schedule_detail_send_msg_button).isEnabled());
    }

    @Test
    public void smsReminderGoesToTheElderOnce() {
        ScheduleDetailActivity d = detail("陈志强");
        // this device has an SMS service (Robolectric has none)
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[] {ISms.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        Class<?> r = m.getReturnType();
                        // Every int-returning call on the fake service answers 1, boolean calls
                        // answer false, IBinder calls get a fresh Binder, and anything else
                        // returns null.
                        return r == int.class ? 1 : r == boolean.class ? false : r == IBinder.class ? new Binder() : null;
                    }
                }));
        click(d, R.id.tv_schedule_detail_send_msg_button);
        assertEquals("短信已发送", toast());
        // Robolectric's SmsManager shadow records the last text sent, so the address and body can
        // be checked.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13905712006", sent.getDestinationAddress());
        assertEquals("[医养乐]签约医生随访中，无法联系到患者陈志强，请与患者保持联系，医生电话：13800138000", sent.getText());
        // After one send the button is disabled, so the reminder cannot be sent twice.
        assertFalse(d.findViewById(R.id.tv_schedule_detail_send_msg_button).isEnabled());
    }
}
