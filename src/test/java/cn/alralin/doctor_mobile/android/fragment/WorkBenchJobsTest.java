package cn.alralin.doctor_mobile.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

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

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J12-J16: the workbench tab. */
public class WorkBenchJobsTest extends AppCase {

    /** Logs in and waits for the workbench's follow-ups, abnormal readings and weather. */
    private static CenterActivity workbench() {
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

    /** The class name of the next screen the app starts, without starting it. */
    private static String started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void dashboardShowsGreetingWeatherFollowUpsAndAbnormalReadings() {
        CenterActivity c = workbench();
        assertEquals("欢迎您,李明医生", text(c, R.id.tv_center_work_doctor_name));
        assertEquals("杭州", text(c, R.id.tv_center_weather_location));
        assertEquals("共3条", text(c, R.id.tv_attention_num));
        String s = screen(list(c, R.id.lv_work_attention));
        assertTrue(s, s.contains("陈志强 (幸福家园)") && s.contains("王建国 (幸福家园)") && s.contains("刘淑珍 (阳光小区)"));
        assertEquals("异常数据4条,异常人数4人", text(c, R.id.tv_exception_describ));
        assertEquals(4, list(c, R.id.lv_work_exception).getAdapter().getCount());
        assertEquals("李明", SPUtils.get(c, "doctor_name", ""));
    }

    @Test
    public void workStatusTogglesBetweenRestingAndWorking() {
        final CenterActivity c = workbench();
        click(c, R.id.rel_center_work_status);
        assertEquals("休息中...", text(c, R.id.tv_center_workstatus_des));
        assertEquals("0", SPUtils.get(c, "work_status", ""));
        click(c, R.id.rel_center_work_status);
        assertEquals("上班中...", text(c, R.id.tv_center_workstatus_des));
        assertEquals("1", SPUtils.get(c, "work_status", ""));

        // resting is kept when the tab is left and shown again; one tap then goes back to work
        click(c, R.id.rel_center_work_status);
        click(c, R.id.rb_older);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(c, R.id.lv_older_list) != null && list(c, R.id.lv_older_list).getAdapter() != null;
            }
        });
        click(c, R.id.rb_work_bench);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("休息中...", text(c, R.id.tv_center_workstatus_des));
        click(c, R.id.rel_center_work_status);
        assertEquals("上班中...", text(c, R.id.tv_center_workstatus_des));
        assertEquals("1", SPUtils.get(c, "work_status", ""));
    }

    @Test
    public void rowsOpenTheFollowUpAndTheAbnormalElder() {
        CenterActivity c = workbench();
        ListView follow = list(c, R.id.lv_work_attention);
        follow.performItemClick(follow.getChildAt(1), 1, 0);
        final ScheduleDetailActivity d = next(ScheduleDetailActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(d, R.id.tv_schedule_detail_elderid).startsWith("王建国");
            }
        });
        ListView abnormal = list(c, R.id.lv_work_exception);
        abnormal.performItemClick(abnormal.getChildAt(0), 0, 0);
        HealthDataActivity h = next(HealthDataActivity.class);
        assertEquals("刘淑珍", h.getIntent().getStringExtra(WorkBenchFragment.M_INTENT_PARAMS_OLDERNAME_WB));
        assertEquals(h.getFriendid(), SPUtils.get(h, "health_friendid", ""));
    }

    @Test
    public void callButtonCallsAnOnlineElderAndRefusesAnOfflineOne() {
        final CenterActivity c = workbench();
        ListView follow = list(c, R.id.lv_work_attention);
        follow.getChildAt(0).findViewById(R.id.tv_attention_call_out).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您呼叫的用户已处于离线状态!".equals(toast());
            }
        });
        assertEquals(null, started());
        // signalling logged out: the tap only logs in again, the next tap calls
        c.m_agoraAPI.logout();
        follow.getChildAt(1).findViewById(R.id.tv_attention_call_out).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.m_agoraAPI.isOnline() == 1;
            }
        });
        assertEquals(null, started());
        follow.getChildAt(1).findViewById(R.id.tv_attention_call_out).performClick();
        AgoraCallActivity call = next(AgoraCallActivity.class);
        assertEquals("王建国", call.getIntent().getStringExtra("older_name"));
        assertTrue(call.getIntent().getStringExtra("channel_id").startsWith("ch"));
    }

    @Test
    public void shortcutsAndThePlusPopupOpenTheirScreens() {
        CenterActivity c = workbench();
        int[] ids = {R.id.tv_backlog, R.id.tv_data_detection, R.id.tv_inquiry_record, R.id.tv_visit_manage,
            R.id.rl_visit_report, R.id.tv_attention_num};
        Class<?>[] screens = {ScheduleItemActivity.class, DataDerectionItemActivity.class, InquiryManageActivity.class,
            VisitManagerActivity.class, ChartActivity.class, ScheduleItemCaledarActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(c, ids[i]);
            assertEquals(screens[i].getName(), started());
        }
        int[] items = {R.id.tv_pop_visit_add_cycle_visit, R.id.tv_pop_visit_add_once_visit, R.id.tv_pop_sign_patient};
        screens = new Class<?>[] {VisitAddActivity.class, VisitAddOnceActivity.class, SignPatientActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(c, R.id.ib_center_add_visit);
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            View item = pop.getContentView().findViewById(items[i]);
            item.performClick();
            assertEquals(screens[i].getName(), started());
            assertTrue(!pop.isShowing());
        }
    }
}
