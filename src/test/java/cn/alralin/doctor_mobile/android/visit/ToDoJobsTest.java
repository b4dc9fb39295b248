/*
 * Drives the to-do lists of today (ScheduleItemActivity) and of a calendar-picked day
 * (ScheduleItemCaledarActivity). addVisitsToday posts extra visits straight to the backend so that
 * a first page of 10 rows fills and a second page exists. rows waits until an adapter holds the
 * wanted count, and row/last/find read rows through fresh adapter views. drag sends a touch
 * sequence for pull-to-refresh and pull-up. refuse from AppCase returns the real token, which
 * tests put back with SPUtils.putToken so that requests succeed again. Tests load more, refresh,
 * open each to-do kind, call back a missed call, and switch days while a page is on its way.
 */
package cn.alralin.doctor_mobile.android.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.friend.SignPatientActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The to-do lists of today and of a day picked on the calendar. */
public class ToDoJobsTest extends AppCase {

    /** After login: adds single home visits today at 18:00, 18:01, ... for elders 9, a, b, ... (after the seeded to-dos). */
    private static void addVisitsToday(int n) {
        // Today's date in the format the backend expects for attention_time.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < n; i++) {
            Map<String, String> p = new HashMap<>();
            // "%02x" of 9 + i gives "09", "0a", "0b", …, appended to the fixed prefix to form each
            // elder id.
            p.put("destid", "e1de00000000000000000000000000" + String.format("%02x", 9 + i));
            p.put("way", "入户随访");
            p.put("contentill", "血压");
            // i goes into one minute digit, so 5 visits give 18:00–18:04, the last of which the
            // load-more checks expect.
            p.put("attention_time", today + " 18:0" + i);
            // Lets ParamsUtil complete p for ADD_ONCE_VISIT, as the app does, after the visit
            // fields are set.
            ParamsUtil.getDefault().getDoctorParams(p, Constant.ADD_ONCE_VISIT);
            // toBlocking().first() waits for the single response; a code other than 200 fails the
            // test here.
            assertEquals(200, ServiceFactory.getDefault().createService(HttpService.class).addOnceVisit(p)
                    .toBlocking().first().code);
        }
    }

    /** Logs in and opens today's to-dos from the workbench. */
    private static ScheduleItemActivity todos() {
        CenterActivity c = logIn();
        click(c, R.id.tv_backlog);
        ScheduleItemActivity s = next(ScheduleItemActivity.class);
        // 7 is a lower bound, since some seeded plans fall on today only on some dates.
        rows(s, R.id.lv_schedule_item_visit, 7);
        return s;
    }

    /**
     * Waits until the list holds n rows (at least n when n is not a full page: some seeded plans
     * fall on today only on some dates), then returns it.
     */
    private static ListView rows(Activity a, int id, final int n) {
        final ListView l = (ListView) a.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 10 is a full page and must match exactly; any smaller n is a minimum, so rows on
                // dates with extra seeded plans still pass.
                return l.getAdapter() != null && (n == 10 ? l.getAdapter().getCount() == n : l.getAdapter().getCount() >= n);
            }
        });
        return l;
    }

    /** The first row whose type or name holds text. */
    private static int find(ListView l, String text) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Type and address text are joined, so a search can match either the kind of to-do or
            // the elder's name.
            if ((row(l, i, R.id.tv_schedule_item_type) + row(l, i, R.id.tv_schedule_item_address)).contains(text)) {
                return i;
            }
        }
        // A missing row fails the test with the searched text as its message.
        throw new AssertionError(text);
    }

    private static String last(ListView l, int id) {
        return row(l, l.getAdapter().getCount() - 1, id);
    }

    private static String row(ListView l, int position, int id) {
        // A null convertView makes the adapter build a fresh row, so no recycled view's text leaks
        // into the read.
        View v = l.getAdapter().getView(position, null, l);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the calendar's cell of today plus days (0 or 1). */
    private static void tapDay(Activity k, int days) {
        ViewGroup cal = (ViewGroup) k.findViewById(R.id.calendarDateView);
        for (int i = 0; i < cal.getChildCount(); i++) {
            // Today's cell is the one labelled "今"; the cell days positions after it is tapped,
            // and nothing is tapped if no cell has that label.
            if ("今".equals(((TextView) cal.getChildAt(i).findViewById(R.id.text11)).getText().toString())) {
                cal.getChildAt(i + days).performClick();
                return;
            }
        }
    }

    private static void tap(ListView l, int position) {
        l.performItemClick(l.getAdapter().getView(position, null, l), position, 0);
    }

    /** A finger drag on v from y0 to y1, slow enough that it stops where it is let go. */
    private static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Ten moves 50 ms apart spread the drag evenly over 500 ms.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        // The last move repeats y1 half a second later, so the finger rests at the release point
        // before lifting.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y1, 0));
        // Runs the work the gesture posted, such as the refresh or load request, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void todayListLoadsMoreAtTheEndAndRefreshesWhenPulledDown() {
        CenterActivity c = logIn();
        addVisitsToday(5);
        click(c, R.id.tv_backlog);
        ScheduleItemActivity s = next(ScheduleItemActivity.class);
        // Seeded to-dos plus the 5 added visits fill a first page of exactly 10.
        ListView l = rows(s, R.id.lv_schedule_item_visit, 10);
        assertEquals("签约申请", row(l, 0, R.id.tv_schedule_item_type));
        // Selecting the last row reaches the list's end and asks for the next page; the 11th row
        // onward is the added visits, ending at 18:04.
        l.setSelection(9);
        rows(s, R.id.lv_schedule_item_visit, 11);
        assertEquals("18:04", last(l, R.id.tv_schedule_item_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        l.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View pull = s.findViewById(R.id.pull_refresh_schedule_item);
        // Dragging down from near the top pulls to refresh, which reloads page one, so the list
        // shows 10 rows again with the signing request first.
        drag(pull, 20, 600);
        rows(s, R.id.lv_schedule_item_visit, 10);
        assertEquals("签约申请", row(l, 0, R.id.tv_schedule_item_type));
    }

    @Test
    public void aRefusedLoadMoreIsAskedForAgainByTheNextPull() {
        CenterActivity c = logIn();
        addVisitsToday(5);
        click(c, R.id.tv_backlog);
        ScheduleItemActivity s = next(ScheduleItemActivity.class);
        ListView l = rows(s, R.id.lv_schedule_item_visit, 10);
        // refuse makes the next request fail and hands back the token, which is put back below
        // once the load more has failed.
        String token = refuse(c);
        l.setSelection(9);
        settle();
        SPUtils.putToken(token);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View pull = s.findViewById(R.id.pull_refresh_schedule_item);
        // An upward drag from near the bottom is the pull-up that asks again for the page refused
        // above.
        drag(pull, pull.getHeight() - 20, 20);
        rows(s, R.id.lv_schedule_item_visit, 11);
        assertEquals("18:04", last(l, R.id.tv_schedule_item_time));
    }

    @Test
    public void followUpAndSigningToDosOpenTheirScreens() {
        ScheduleItemActivity s = todos();
        ListView l = (ListView) s.findViewById(R.id.lv_schedule_item_visit);
        tap(l, find(l, "陈志强"));
        final ScheduleDetailActivity d = next(ScheduleDetailActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(d, R.id.tv_schedule_detail_elderid).startsWith("陈志强");
            }
        });
        tap(l, find(l, "签约申请"));
        next(SignPatientActivity.class);
    }

    @Test
    public void missedCallIsCalledBackOnceAndMarkedDone() {
        ScheduleItemActivity s = todos();
        final ListView l = (ListView) s.findViewById(R.id.lv_schedule_item_visit);
        final int missed = find(l, "未接来电");
        // A missed call waits for a call back ("待回拨") until it is returned.
        assertEquals("待回拨", row(l, missed, R.id.tv_schedule_item_status));
        tap(l, missed);
        AgoraCallActivity call = next(AgoraCallActivity.class);
        assertEquals("张桂兰", call.getIntent().getStringExtra("older_name"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calling back marks the row done; tapping it again must start no second call.
                return "已完成".equals(row(l, missed, R.id.tv_schedule_item_status));
            }
        });
        tap(l, missed);
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void calendarShowsThePickedDayAndPagesWithoutRepeats() {
        CenterActivity c = logIn();
        addVisitsToday(5);
        click(c, R.id.tv_attention_num);
        ScheduleItemCaledarActivity k = next(ScheduleItemCaledarActivity.class);
        ListView l = rows(k, R.id.lv_schedule_visit, 10);
        l.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // In the calendar list an upward drag from the end loads the next page.
        drag(l, l.getHeight() - 10, 10);
        rows(k, R.id.lv_schedule_visit, 11);
        assertEquals("18:04", last(l, R.id.tv_schedule_item_time));

        // Tomorrow holds one seeded elder's visit and neither signing requests nor the other
        // elder's follow-up, which is what tomorrowShown checks.
        tapDay(k, 1);
        final ListView tomorrow = l;
        Callable<Boolean> tomorrowShown = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String all = "";
                for (int i = 0; i < tomorrow.getAdapter().getCount(); i++) {
                    all += row(tomorrow, i, R.id.tv_schedule_item_address) + row(tomorrow, i, R.id.tv_schedule_item_type);
                }
                return all.contains("刘淑珍") && !all.contains("签约") && !all.contains("陈志强");
            }
        };
        waitUntil(tomorrowShown);
        // The date label for a day other than today begins with "< ".
        assertTrue(text(k, R.id.tv_schedule_date_des).startsWith("< "));

        // a day picked while the other day's next page is on its way shows that day only
        tapDay(k, 0);
        rows(k, R.id.lv_schedule_visit, 10);
        // scrollToEnd asks for today's second page; tapping tomorrow before it arrives must not
        // let those 18:0x rows into tomorrow's list.
        scrollToEnd(l);
        tapDay(k, 1);
        waitUntil(tomorrowShown);
        settle();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            assertFalse(row(l, i, R.id.tv_schedule_item_time).startsWith("18:0"));
        }
    }

    @Test
    public void calendarListOutlastsARefusedFirstLoadAndLoadMore() {
        CenterActivity c = logIn();
        addVisitsToday(5);
        click(c, R.id.tv_attention_num);
        // Refused before the calendar opens, so its first load fails.
        String token = refuse(c);
        ScheduleItemCaledarActivity k = next(ScheduleItemCaledarActivity.class);
        ListView l = (ListView) k.findViewById(R.id.lv_schedule_visit);
        settle();
        // A load more asked for while refused must not block later loads.
        scrollToEnd(l);
        SPUtils.putToken(token);
        // With the token back, tapping today reloads page one.
        tapDay(k, 0);
        rows(k, R.id.lv_schedule_visit, 10);
        // An "expired" token makes this load more fail; the next one, with the real token, must
        // still bring the 11th row.
        SPUtils.putToken("expired");
        scrollToEnd(l);
        settle();
        SPUtils.putToken(token);
        scrollToEnd(l);
        rows(k, R.id.lv_schedule_visit, 11);
        assertEquals("18:04", last(l, R.id.tv_schedule_item_time));
    }
}
