/*
 * Robolectric tests that drive the app from the logged-in workbench to an elder's five-tab health
 * data pager, the list of today's readings and the calendar list of a chosen day, then assert on
 * what the views show. Screen helpers (healthDataOf, readings, calendar) each wait until the new
 * screen has loaded its data before returning, so tests can read lists at once. The view helpers
 * flatten each adapter row into its visible texts joined by spaces, and name() pulls the elder
 * from that string, so most checks compare plain strings. Started screens are taken one by one
 * from the application's queue of started intents.
 */
package cn.alralin.doctor_mobile.android.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.SearchActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import doctor.server.Server;

import io.agora.AgoraAPIOnlySignal;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An elder's health data (five tabs, video call) and the readings lists. */
public class HealthJobsTest extends AppCase {
    /**
     * Elders expected under the community picked in the first filter tab; checked against the
     * first row after that pick and against every row after the type pick.
     */
    private static final List<String> PEACE_COMMUNITY = Arrays.asList("赵德明", "黄国华", "孙宝山");

    /** Each tab draws its chart and fills its table from the same readings of the elder. */
    @Test
    public void healthDataShowsTheElderReadingsOnFiveTabs() {
        HealthDataActivity h = healthDataOf(logIn(), "张桂兰");
        LineChart bp = chart(h, 0);
        // The blood pressure chart holds three data sets; sets 0 and 1 carry the two numbers that
        // one table row shows together, as 168 and 102 in "168/102mmHg".
        assertEquals(3, bp.getData().getDataSetCount());
        assertTrue(ys(bp, 0).contains(168f) && ys(bp, 1).contains(102f));
        List<String> table = rows(list(h, 0));
        // The row count adds sets 0 and 2 only, since a set 1 value shares its row with the
        // matching set 0 value.
        assertEquals(ys(bp, 0).size() + ys(bp, 2).size(), table.size());
        assertTrue(table.toString(), table.toString().contains("血压 168/102mmHg"));

        // Tab text views in pager order: tabs[i - 1] selects page i, because page 0 is already
        // shown when the screen opens.
        int[] tabs = {R.id.tv_health_data_sleep_heart, R.id.tv_health_data_sleep_breath,
                R.id.tv_health_data_body_move, R.id.tv_health_data_sleep_quality};
        for (int i = 1; i <= 4; i++) {
            click(h, tabs[i - 1]);
            final int tab = i;
            // The chart is null until the page's fragment has a view, and its data is null until
            // the reply is drawn, so the wait checks both.
            waitUntil(() -> chart(h, tab) != null && chart(h, tab).getData() != null);
            assertEquals(i, ((ViewPager) h.findViewById(R.id.view_pager_health_data)).getCurrentItem());
            // A selected tab shows its label in the indicate_line color.
            assertEquals(h.getResources().getColor(R.color.indicate_line),
                    ((TextView) h.findViewById(tabs[i - 1])).getCurrentTextColor());
            List<Float> seq = ys(chart(h, i), 0);
            table = rows(list(h, i));
            assertEquals(seq.size(), table.size());
            // The table lists the night newest first: its first row is the chart's last point.
            float last = seq.get(seq.size() - 1);
            // Splitting on space or slash separates the values at the start of the row, so a row
            // starting "6/2" gives "6" and "2" as its first two fields.
            String[] first = table.get(0).split("[ /]");
            assertEquals(last, Float.parseFloat(first[0]), 0.01f);
            if (i == 4) {
                List<Float> light = ys(chart(h, i), 1);
                assertEquals(light.get(light.size() - 1), Float.parseFloat(first[1]), 0.01f);
                // The last field of the newest sleep quality row is today's date in LocalDate's
                // yyyy-MM-dd form.
                assertTrue(table.get(0).endsWith(LocalDate.now().toString()));
            }
        }
    }

    /** An elder without a sleep mattress has blood pressure readings but blank sleep tabs. */
    @Test
    public void sleepTabsStayBlankWithoutAMattress() {
        HealthDataActivity h = healthDataOf(logIn(), "刘淑珍");
        // Tab 0 still has readings for this elder, so only the sleep tabs are expected empty.
        assertTrue(rows(list(h, 0)).toString().contains("心率 112次/分"));
        int[] tabs = {R.id.tv_health_data_sleep_heart, R.id.tv_health_data_sleep_breath,
                R.id.tv_health_data_body_move, R.id.tv_health_data_sleep_quality};
        for (int i = 1; i <= 4; i++) {
            click(h, tabs[i - 1]);
            // settle rather than waitUntil, because nothing is expected to arrive that could end a
            // wait.
            settle();
            // The chart exists but never receives data, and its table stays empty.
            assertNull(chart(h, i).getData());
            assertEquals(0, rows(list(h, i)).size());
        }
    }

    /** The call button of an online elder opens the video call to that elder. */
    @Test
    public void videoCallFromHealthDataCallsTheElder() {
        HealthDataActivity h = healthDataOf(logIn(), "张桂兰");
        click(h, R.id.tv_health_data_call);
        Intent call = started();
        assertEquals(AgoraCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("张桂兰", call.getStringExtra("older_name"));
        // The group and friend ids of the health data intent are passed on under the call screen's
        // own keys, older_group_id and older_member_id.
        assertEquals(h.getIntent().getStringExtra("older_workbench_groupid"), call.getStringExtra("older_group_id"));
        assertEquals(h.getIntent().getStringExtra("older_workbench_friendid"), call.getStringExtra("older_member_id"));
        assertTrue(call.getStringExtra("channel_id").length() > 0);
    }

    /** An offline elder gets a toast; with signaling logged out a tap only logs in again. */
    @Test
    public void callNeedsTheElderOnlineAndSignalingLoggedIn() {
        CenterActivity center = logIn();
        HealthDataActivity h = healthDataOf(center, "徐凤英");
        click(h, R.id.tv_health_data_call);
        // The call is refused with a toast because this elder is offline.
        waitUntil(() -> "您呼叫的用户已处于离线状态!".equals(toast()));
        assertNull(startedSoFar());
        // Closing this screen lets the next healthDataOf start again from the workbench's abnormal
        // list.
        h.finish();

        h = healthDataOf(center, "张桂兰");
        AgoraAPIOnlySignal signaling = AgoraAPIOnlySignal.getInstance(h, "");
        // Logging the shared signaling instance out makes the next tap take the login path.
        signaling.logout();
        click(h, R.id.tv_health_data_call);
        settle();
        assertNull(startedSoFar());
        // The first tap only logged signaling back in (isOnline reports 1) and started no call, so
        // a second tap is needed.
        assertEquals(1, signaling.isOnline());
        click(h, R.id.tv_health_data_call);
        assertEquals(AgoraCallActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Today's readings narrowed by community, type and disease; a row opens its elder. */
    @Test
    public void todaysReadingsNarrowByCommunityTypeAndDisease() {
        DataDerectionItemActivity a = readings();
        final ListView lv = (ListView) a.findViewById(R.id.lv_derection_data_item);
        for (String row : rows(lv)) {
            // The date must be a text of its own, since rows() puts a space on each side of every
            // text.
            assertTrue(row, row.contains(" " + LocalDate.now() + " "));
        }
        pick(a, R.id.dropDownMenu_data_derection_item, 0, "和平里社区");
        // The list reloads asynchronously, so the wait checks the content of the first row, not
        // just its size.
        waitUntil(() -> rows(lv).size() > 0 && PEACE_COMMUNITY.contains(name(rows(lv).get(0))));
        pick(a, R.id.dropDownMenu_data_derection_item, 2, "血压");
        waitUntil(() -> rows(lv).size() > 0 && rows(lv).get(0).startsWith("血压 "));
        for (String row : rows(lv)) {
            assertTrue(row, row.startsWith("血压 ") && PEACE_COMMUNITY.contains(name(row)));
        }
        // Each tab label becomes its picked entry; the disease tab, not yet used, keeps its
        // default label.
        assertEquals("[和平里社区, 慢病标签, 血压]", tabs(a, R.id.dropDownMenu_data_derection_item).toString());

        // No reading of this community and type carries this disease, so the list empties and the
        // no-data view appears.
        pick(a, R.id.dropDownMenu_data_derection_item, 1, "糖尿病");
        settle();
        assertEquals(0, rows(lv).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_derection_item_data_no_data).getVisibility());
        // Picking all diseases brings rows back and hides the no-data view again.
        pick(a, R.id.dropDownMenu_data_derection_item, 1, "全部慢病");
        waitUntil(() -> rows(lv).size() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.tv_derection_item_data_no_data).getVisibility());

        String row = rows(lv).get(0);
        // Tapping a row opens the health data of that row's elder.
        lv.performItemClick(null, 0, 0);
        HealthDataActivity h = next(HealthDataActivity.class);
        assertEquals(name(row), h.getIntent().getStringExtra("older_workbench_oldername"));
    }

    /** An elder picked on the search screen narrows today's readings to that elder. */
    @Test
    public void searchedElderNarrowsTodaysReadings() {
        DataDerectionItemActivity a = readings();
        ListView lv = (ListView) a.findViewById(R.id.lv_derection_data_item);
        searchAndPick(a, R.id.line_data_derection_item_search, "王建国");
        // Comparing as sets accepts any number of rows, as long as every row belongs to the
        // searched elder.
        waitUntil(() -> new HashSet<>(names(lv)).equals(new HashSet<>(Arrays.asList("王建国"))));
    }

    /** The readings of a day picked on the calendar, one page more at each scroll to the end. */
    @Test
    public void readingsOfAPickedDayComeInPages() {
        DataDerectionCaledarActivity c = calendar();
        final ListView lv = (ListView) c.findViewById(R.id.lv_derection_data);
        // The day before today, unless today is the first cell of the grid (see tapDay).
        LocalDate day = tapDay(c, -1);
        // The first page holds 10 rows.
        waitUntil(() -> rows(lv).size() == 10 && rows(lv).get(0).contains(" " + day + " "));
        // The header shows year and month without zero padding, e.g. March 2024 gives "< 2024-3
        // >".
        assertEquals("< " + day.getYear() + "-" + day.getMonthValue() + " >", text(c, R.id.tv_derection_time_des));
        List<String> first = rows(lv);
        // Scrolling to the end loads page 2, which is appended: the first 10 rows stay as they
        // were and no row repeats.
        scrollToEnd(lv);
        waitUntil(() -> rows(lv).size() == 20);
        assertEquals(first, rows(lv).subList(0, 10));
        assertEquals(20, new HashSet<>(rows(lv)).size());
        for (String row : rows(lv)) {
            assertTrue(row, row.contains(" " + day + " "));
        }

        // The day after today has no readings, so the list empties and the no-data view shows.
        tapDay(c, 1);
        settle();
        assertEquals(0, rows(lv).size());
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_derection_data_no_data).getVisibility());

        // Going back to the earlier day starts again from a single page of 10 rows.
        tapDay(c, -1);
        waitUntil(() -> rows(lv).size() == 10);
        // Position 3 matches first.get(3) because the reloaded first page is the same as before.
        lv.performItemClick(null, 3, 0);
        assertEquals(name(first.get(3)), next(HealthDataActivity.class).getIntent().getStringExtra("older_workbench_oldername"));
    }

    /** A filter or a searched elder starts the day's list again from page 1. */
    @Test
    public void calendarFiltersAndSearchStartFromPageOne() {
        DataDerectionCaledarActivity c = calendar();
        final ListView lv = (ListView) c.findViewById(R.id.lv_derection_data);
        LocalDate day = tapDay(c, -1);
        waitUntil(() -> rows(lv).size() == 10 && rows(lv).get(0).contains(" " + day + " "));
        scrollToEnd(lv);
        waitUntil(() -> rows(lv).size() == 20);

        // After 20 rows were loaded, picking a type must reset the list to one page of 10 rather
        // than append to it.
        pick(c, R.id.dropDownMenu_data_derection, 2, "心率");
        waitUntil(() -> rows(lv).size() == 10 && rows(lv).get(0).startsWith("心率 "));
        scrollToEnd(lv);
        waitUntil(() -> rows(lv).size() == 20);
        for (String row : rows(lv)) {
            assertTrue(row, row.startsWith("心率 ") && row.contains(" " + day + " "));
        }

        searchAndPick(c, R.id.line_data_derection_search, "张桂兰");
        // Exactly two rows of the searched elder on that day: the search reloads from page 1
        // instead of appending to the 20 rows.
        waitUntil(() -> names(lv).equals(Arrays.asList("张桂兰", "张桂兰")));
        assertTrue(rows(lv).get(0).contains(" " + day + " "));
    }

    /** A filter whose reply fails (the session is gone) leaves no stale rows to tap. */
    @Test
    public void aFilterWhoseReplyFailsLeavesNoStaleRows() {
        DataDerectionItemActivity a = readings();
        DataDerectionCaledarActivity c = calendar(a);
        // Server.reset() drops the session, so the next filter request gets the error reply shown
        // in the toast.
        Server.reset();
        pick(c, R.id.dropDownMenu_data_derection, 2, "血压");
        waitUntil(() -> ShadowToast.showedToast("错误：300   登录已失效,请重新登陆"));
        settle();
        // getChildCount counts drawn rows, so 0 means no stale rows are left on screen.
        assertEquals(0, ((ListView) c.findViewById(R.id.lv_derection_data)).getChildCount());
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_derection_data_no_data).getVisibility());

        c.finish();
        // The toast count is taken before the second pick, so the wait detects only a toast caused
        // by that pick.
        int shown = ShadowToast.shownToastCount();
        pick(a, R.id.dropDownMenu_data_derection_item, 2, "血压");
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        settle();
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_derection_data_item)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_derection_item_data_no_data).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** From the workbench's abnormal readings, the elder's health data. */
    private static HealthDataActivity healthDataOf(CenterActivity center, String elder) {
        // The workbench list of abnormal readings has the elder's name as the first text of each
        // row.
        final ListView abnormal = (ListView) center.findViewById(R.id.lv_work_exception);
        waitUntil(() -> names(abnormal).contains(elder));
        // The row is clicked at the index of the elder's name, so names must be read after the
        // wait has seen it.
        abnormal.performItemClick(null, names(abnormal).indexOf(elder), 0);
        final HealthDataActivity h = next(HealthDataActivity.class);
        // The screen counts as ready once tab 0 has chart data and at least one table row.
        waitUntil(() -> chart(h, 0) != null && chart(h, 0).getData() != null && rows(list(h, 0)).size() > 0);
        return h;
    }

    private static DataDerectionItemActivity readings() {
        // The data detection entry on the workbench opens today's readings.
        click(logIn(), R.id.tv_data_detection);
        final DataDerectionItemActivity a = next(DataDerectionItemActivity.class);
        // Ready once rows arrive and the filter menu shows its three tab labels.
        waitUntil(() -> rows((ListView) a.findViewById(R.id.lv_derection_data_item)).size() > 0
                && tabs(a, R.id.dropDownMenu_data_derection_item).size() == 3);
        return a;
    }

    private static DataDerectionCaledarActivity calendar() {
        return calendar(readings());
    }

    private static DataDerectionCaledarActivity calendar(DataDerectionItemActivity a) {
        // The calendar button on the readings screen opens the day-by-day list.
        click(a, R.id.ib_data_derection_item_calendar);
        final DataDerectionCaledarActivity c = next(DataDerectionCaledarActivity.class);
        waitUntil(() -> rows((ListView) c.findViewById(R.id.lv_derection_data)).size() > 0
                && tabs(c, R.id.dropDownMenu_data_derection).size() == 3);
        return c;
    }

    /** Taps the calendar cell `offset` days from today's ("今"); returns that day. */
    private static LocalDate tapDay(Activity c, int offset) {
        // Each child of the grid is one day cell; today's cell has the text "今" in its text11
        // view.
        ViewGroup grid = (ViewGroup) c.findViewById(R.id.calendarDateView_data_derection);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("今".equals(((TextView) grid.getChildAt(i).findViewById(R.id.text11)).getText().toString())) {
                // The target cell is clamped to the grid: with today at cell 0 and offset -1, at
                // is 0 and the returned day is today itself.
                int at = Math.max(0, Math.min(grid.getChildCount() - 1, i + offset));
                grid.getChildAt(at).performClick();
                return LocalDate.now().plusDays(at - i);
            }
        }
        // Reached only when no cell is marked as today.
        throw new AssertionError("no today on the calendar");
    }

    /** Opens the search screen, types the name, picks it and hands the pick back, as Android does. */
    private static void searchAndPick(Activity from, int searchButton, String elder) {
        click(from, searchButton);
        final SearchActivity s = next(SearchActivity.class);
        // A name that finds nobody must leave the result list hidden before the real name is
        // typed.
        type(s, R.id.et_search_edittext, "李四");
        settle();
        final ListView found = (ListView) s.findViewById(R.id.lv_search_listview);
        assertTrue(found.getVisibility() != View.VISIBLE);
        type(s, R.id.et_search_edittext, elder);
        // The searched name must match exactly one row.
        waitUntil(() -> found.getVisibility() == View.VISIBLE && rows(found).size() == 1);
        found.performItemClick(null, 0, 0);
        // Picking a row finishes the search screen with a result.
        assertTrue(s.isFinishing());
        // Robolectric does not route the result back on its own, so the started intent, code and
        // data are handed to the calling screen here.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** Opens tab `tab` of a drop-down filter menu and picks the entry. */
    private static void pick(Activity a, int menuId, int tab, String entry) {
        // Child 0 of the menu is its tab bar, child 2 its content.
        ViewGroup menu = (ViewGroup) a.findViewById(menuId);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(2 * tab).performClick(); // tabs between dividers
        // The tab bar has dividers between tabs, so tab t sits at child index 2t.
        ViewGroup content = (ViewGroup) menu.getChildAt(2);
        // The last child of the content holds one popup list per tab, at the tab's own index.
        ListView popup = (ListView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(tab);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // An entry missing from the popup gives index -1 to performItemClick.
        popup.performItemClick(null, rows(popup).indexOf(entry), 0);
    }

    private static List<String> tabs(Activity a, int menuId) {
        List<String> l = new ArrayList<>();
        // Only TextViews are tab labels; the dividers between them are skipped.
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(menuId)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                l.add(((TextView) bar.getChildAt(i)).getText().toString());
            }
        }
        return l;
    }

    /** The next screen of this app started so far (system screens passed over), or null. */
    private static Intent startedSoFar() {
        Intent i;
        // Each call removes intents from the queue, so an intent is returned at most once.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component are passed over; the loop returns null once the queue is
            // empty.
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** Tab `tab` of the health data pager: its chart and its table. */
    private static LineChart chart(HealthDataActivity h, int tab) {
        return (LineChart) find(page(h, tab), LineChart.class);
    }

    private static ListView list(HealthDataActivity h, int tab) {
        return (ListView) find(page(h, tab), ListView.class);
    }

    private static View page(HealthDataActivity h, int tab) {
        ViewPager pager = (ViewPager) h.findViewById(R.id.view_pager_health_data);
        // The page is the view of the fragment that the adapter's getItem returns for that tab;
        // chart and list return null when it has no view or no such widget.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /**
     * Depth-first search in child order, counting v itself; returns the first match or null.
     */
    private static View find(View v, Class<?> type) {
        if (v == null || type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Y values of one data set, in the chart's order.
     */
    private static List<Float> ys(LineChart chart, int set) {
        List<Float> l = new ArrayList<>();
        for (Entry e : chart.getData().getDataSetByIndex(set).getValues()) {
            l.add(e.getY());
        }
        return l;
    }

    /** Each row of a list as its texts joined by spaces. */
    private static List<String> rows(ListView lv) {
        List<String> l = new ArrayList<>();
        // A list without an adapter yields no rows; each row view is built fresh by getView with
        // no view to reuse.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(lv.getAdapter().getView(i, null, lv), sb);
            l.add(sb.toString().trim());
        }
        return l;
    }

    private static void texts(View v, StringBuilder sb) {
        // Hidden or gone texts are left out, and the trailing space is trimmed by rows().
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The elder's name of each row (readings: type, name, value, time; abnormal: name first). */
    private static List<String> names(ListView lv) {
        List<String> l = new ArrayList<>();
        for (String row : rows(lv)) {
            l.add(name(row));
        }
        return l;
    }

    /**
     * A reading row starts with one of the three type labels and has the name second; an abnormal
     * row starts with the name.
     */
    private static String name(String row) {
        String[] f = row.split(" ");
        return f[0].matches("血压|血糖|心率") ? f[1] : f[0];
    }
}
