/*
 * Tests the workbench tab of the main screen after logging in, against the stub backend.
 * workbench() waits until both workbench lists have adapters, the weather location is filled in
 * and signalling is online, so every test starts from loaded data. Rows are read by asking the
 * adapter for a fresh view of a position, so rows that are off screen can be checked too. The
 * tests cover what the dashboard shows, the rest/work toggle and how it survives tab switches,
 * leaving the tab before its replies arrive, row clicks, the call button's online check, and the
 * shortcuts and plus popup.
 */
package cn.alralin.doctor_mobile.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.friend.SignPatientActivity;
import cn.alralin.doctor_mobile.android.health.DataDerectionItemActivity;
import cn.alralin.doctor_mobile.android.health.HealthDataActivity;
import cn.alralin.doctor_mobile.android.inquiry.InquiryManageActivity;
import cn.alralin.doctor_mobile.android.visit.ChartActivity;
import cn.alralin.doctor_mobile.android.visit.ScheduleDetailActivity;
import cn.alralin.doctor_mobile.android.visit.ScheduleItemActivity;
import cn.alralin.doctor_mobile.android.visit.ScheduleItemCaledarActivity;
import cn.alralin.doctor_mobile.android.visit.VisitAddActivity;
import cn.alralin.doctor_mobile.android.visit.VisitAddOnceActivity;
import cn.alralin.doctor_mobile.android.visit.VisitManagerActivity;
import cn.alralin.doctor_mobile.util.SPUtils;

import doctor.server.Server;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The workbench tab. */
public class WorkBenchJobsTest extends AppCase {

    /** Logs in and waits for the workbench's follow-ups, abnormal readings and weather. */
    private static CenterActivity workbench() {
        // All four conditions must hold together. Any one alone could be true while the other
        // requests are still in flight.
        final CenterActivity c = logIn();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(c, R.id.lv_work_attention).getAdapter() != null
                        && list(c, R.id.lv_work_exception).getAdapter() != null
                        && !text(c, R.id.tv_center_weather_location).isEmpty()
                        && c.m_agoraAPI.isOnline() == 1;
            }
        });
        return c;
    }

    private static ListView list(CenterActivity c, int id) {
        return (ListView) c.findViewById(id);
    }

    /**
     * Today's follow-up rows (at most 3, by time) always hold 陈志强 (offline) and elders who are
     * online; some seeded plans fall on today only on some dates. The position of the first row
     * of name, or of anyone else when name is null.
     */
    public static int followUp(ListView l, String name) {
        // Scans the rows in adapter order and returns the first match. With name null, a row
        // matches when its name is not the offline elder's; for rows [A, offline, B] the result is
        // 0. With no match it throws AssertionError carrying the name.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            String who = nameOf(l, i);
            if (name == null ? !who.equals("陈志强") : who.equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    public static String nameOf(ListView l, int position) {
        // Passing a null convertView makes the adapter build a new row for the position, whether
        // or not that row is laid out.
        View row = l.getAdapter().getView(position, null, l);
        // The label holds the name and address separated by a space; the name is the part before
        // the first space.
        return ((TextView) row.findViewById(R.id.tv_attention_name_address)).getText().toString().split(" ")[0];
    }

    private static void callOut(ListView l, int position) {
        // The click goes to the call button of a freshly built row, whose listener comes from the
        // adapter.
        l.getAdapter().getView(position, null, l).findViewById(R.id.tv_attention_call_out).performClick();
    }

    @Test
    public void dashboardShowsGreetingWeatherFollowUpsAndAbnormalReadings() {
        CenterActivity c = workbench();
        assertEquals("欢迎您,李明医生", text(c, R.id.tv_center_work_doctor_name));
        assertEquals("杭州", text(c, R.id.tv_center_weather_location));
        // The total counts every follow-up due today, from 3 to 5 depending on the date, while the
        // list itself shows 3 rows.
        assertTrue(text(c, R.id.tv_attention_num).matches("共[345]条"));
        ListView follow = list(c, R.id.lv_work_attention);
        assertEquals(3, follow.getAdapter().getCount());
        // The offline elder's row is built through the adapter and its visit type is checked.
        View row = follow.getAdapter().getView(followUp(follow, "陈志强"), null, follow);
        assertEquals("入户随访", ((TextView) row.findViewById(R.id.tv_attetion_type)).getText());
        // The summary reports four abnormal readings from four elders, and the list has one row
        // for each.
        assertEquals("异常数据4条,异常人数4人", text(c, R.id.tv_exception_describ));
        assertEquals(4, list(c, R.id.lv_work_exception).getAdapter().getCount());
        // Loading the dashboard also stores the doctor's name in shared preferences.
        assertEquals("李明", SPUtils.get(c, "doctor_name", ""));
    }

    @Test
    public void workStatusTogglesBetweenRestingAndWorking() {
        final CenterActivity c = workbench();
        // Each tap flips the status. Resting is stored locally as "0" and working as "1".
        click(c, R.id.rel_center_work_status);
        assertEquals("休息中...", text(c, R.id.tv_center_workstatus_des));
        assertEquals("0", SPUtils.get(c, "work_status", ""));
        click(c, R.id.rel_center_work_status);
        assertEquals("上班中...", text(c, R.id.tv_center_workstatus_des));
        assertEquals("1", SPUtils.get(c, "work_status", ""));

        // resting is kept when the tab is left and shown again; one tap then goes back to work
        click(c, R.id.rel_center_work_status);
        // A third tap sets resting; the elders tab is then shown and the test waits for its list
        // to load.
        click(c, R.id.rb_older);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(c, R.id.lv_older_list) != null && list(c, R.id.lv_older_list).getAdapter() != null;
            }
        });
        click(c, R.id.rb_work_bench);
        // Coming back to the workbench still shows resting, so the status is not reset when the
        // tab is rebuilt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("休息中...", text(c, R.id.tv_center_workstatus_des));
        settle();
        // After settle the backend holds "2" for resting, a different value from the local "0".
        assertEquals("2", Server.doctor(PHONE).get("workStatus"));
        // One tap from the restored resting state goes back to working.
        click(c, R.id.rel_center_work_status);
        assertEquals("上班中...", text(c, R.id.tv_center_workstatus_des));
        assertEquals("1", SPUtils.get(c, "work_status", ""));
    }

    @Test
    public void workbenchLeftBeforeItsRepliesCameBackTakesThemQuietly() {
        CenterActivity c = workbench();
        // Clearing the log first means only output from the tab switches below is checked.
        ShadowLog.clear();
        FragmentManager fm = c.getSupportFragmentManager();
        click(c, R.id.rb_mine);
        // executePendingTransactions applies each tab switch at once instead of waiting for the
        // looper to run it.
        fm.executePendingTransactions();
        click(c, R.id.rb_work_bench);
        fm.executePendingTransactions(); // the workbench asks for its data again
        click(c, R.id.rb_mine);
        fm.executePendingTransactions(); // and is left before the replies
        // settle lets the replies arrive after the workbench has already been left; they must
        // produce no failures.
        settle();
        assertEquals("[]", failedReplies());
    }

    @Test
    public void rowsOpenTheFollowUpAndTheAbnormalElder() {
        CenterActivity c = workbench();
        ListView follow = list(c, R.id.lv_work_attention);
        // Clicks the first row that is not the offline elder. The detail screen then has to load
        // that same elder, whose id label starts with the name followed by " (".
        int row = followUp(follow, null);
        final String name = nameOf(follow, row);
        follow.performItemClick(follow.getAdapter().getView(row, null, follow), row, 0);
        final ScheduleDetailActivity d = next(ScheduleDetailActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(d, R.id.tv_schedule_detail_elderid).startsWith(name + " (");
            }
        });
        ListView abnormal = list(c, R.id.lv_work_exception);
        // Uses the laid-out first child of the abnormal list. Its row opens health data for the
        // elder with that reading, and the test checks the name extra and friend id.
        abnormal.performItemClick(abnormal.getChildAt(0), 0, 0);
        HealthDataActivity h = next(HealthDataActivity.class);
        assertEquals("刘淑珍", h.getIntent().getStringExtra(WorkBenchFragment.M_INTENT_PARAMS_OLDERNAME_WB));
        assertEquals("e1de0000000000000000000000000005", h.getFriendid());
    }

    @Test
    public void callButtonCallsAnOnlineElderAndRefusesAnOfflineOne() {
        final CenterActivity c = workbench();
        ListView follow = list(c, R.id.lv_work_attention);
        // Calling the offline elder only toasts and starts nothing.
        callOut(follow, followUp(follow, "陈志强"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您呼叫的用户已处于离线状态!".equals(toast());
            }
        });
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // signalling logged out: the tap only logs in again, the next tap calls
        c.m_agoraAPI.logout();
        int online = followUp(follow, null);
        callOut(follow, online);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.m_agoraAPI.isOnline() == 1;
            }
        });
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The second tap opens the call screen with that row's elder name and a channel id
        // starting with "ch".
        callOut(follow, online);
        AgoraCallActivity call = next(AgoraCallActivity.class);
        assertEquals(nameOf(follow, online), call.getIntent().getStringExtra("older_name"));
        assertTrue(call.getIntent().getStringExtra("channel_id").startsWith("ch"));
    }

    @Test
    public void shortcutsAndThePlusPopupOpenTheirScreens() {
        CenterActivity c = workbench();
        int[] ids = {R.id.tv_backlog, R.id.tv_data_detection, R.id.tv_inquiry_record, R.id.tv_visit_manage,
            R.id.rl_visit_report, R.id.tv_attention_num};
        Class<?>[] screens = {ScheduleItemActivity.class, DataDerectionItemActivity.class, InquiryManageActivity.class,
            VisitManagerActivity.class, ChartActivity.class, ScheduleItemCaledarActivity.class};
        // Shortcut ids and screens are paired by index, and each click must start its matching
        // activity.
        for (int i = 0; i < ids.length; i++) {
            click(c, ids[i]);
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        int[] items = {R.id.tv_pop_visit_add_cycle_visit, R.id.tv_pop_visit_add_once_visit, R.id.tv_pop_sign_patient};
        screens = new Class<?>[] {VisitAddActivity.class, VisitAddOnceActivity.class, SignPatientActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The popup is opened again for every item, because tapping an item closes it.
            click(c, R.id.ib_center_add_visit);
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            View item = pop.getContentView().findViewById(items[i]);
            item.performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
            assertTrue(!pop.isShowing());
        }
    }
}
