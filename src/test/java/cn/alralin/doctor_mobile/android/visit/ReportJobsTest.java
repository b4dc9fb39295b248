/*
 * Opens the monthly follow-up report from the workbench and checks its four pages against one
 * number: last month's completed follow-ups, parsed from page one. Page one's title is chosen from
 * that number. The three line charts' slot values must add up to it, and so must the counts of the
 * top-five list. The test waits until the list adapter, the chart data, the title and the patient
 * count have all loaded before reading anything.
 */
package cn.alralin.doctor_mobile.android.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.widgt.MyListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/** The monthly follow-up report, opened from the workbench. */
public class ReportJobsTest extends AppCase {
    @Test
    public void reportShowsLastMonthsPagesChartsAndTopFive() {
        CenterActivity c = logIn();
        click(c, R.id.rl_visit_report);
        final ChartActivity r = next(ChartActivity.class);
        final MyListView top = (MyListView) r.findViewById(R.id.lv_report_top);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All of these load separately, so the test reads nothing until the list, the
                // chart data, the title and the patient line are all present.
                return top.getAdapter() != null && ((LineChart) r.findViewById(R.id.hos_visit_data_chart)).getData() != null
                        && !text(r, R.id.tv_report_title).isEmpty() && text(r, R.id.tv_report_all_patient).startsWith("共");
            }
        });
        // The report covers the previous calendar month; in January minusMonths(1) gives 12.
        int month = LocalDate.now().minusMonths(1).getMonthValue();
        assertEquals(month + "月随访报告", text(r, R.id.tv_report_des_title));
        assertEquals(month + "月你最常随访的人", text(r, R.id.tv_report_most));
        // page one: the count of last month's completed follow-ups picks the title
        String content = text(r, R.id.tv_report_content);
        assertTrue(content, content.startsWith(month + "月您共完成随访"));
        // The regex keeps only the digits between "完成随访" and "次", e.g. "5月您共完成随访7次…" gives 7.
        int done = Integer.parseInt(content.replaceAll("^\\d+月您共完成随访(\\d+)次.*", "$1"));
        // The title rises with the count: 10 or more, 6–9, 3–5, or fewer than 3; e.g. 7 picks
        // "大医精诚".
        assertEquals(done >= 10 ? "手到病除" : done >= 6 ? "大医精诚" : done >= 3 ? "杏林春暖" : "悬壶济世",
                text(r, R.id.tv_report_title));
        // page two
        assertEquals("共签约患者8人", text(r, R.id.tv_report_all_patient));
        assertEquals("新增解绑患者1人", text(r, R.id.tv_report_relieve));
        // page three: each chart has nine 3-hour slots; together they count every completed follow-up
        float charted = 0;
        // The three charts give 3 × 9 = 27 slot values in total; each slot's y is a count of
        // completed follow-ups.
        for (int id : new int[] {R.id.phone_visit_data_chart, R.id.door_visit_data_chart, R.id.hos_visit_data_chart}) {
            List<Entry> slots = ((LineChart) r.findViewById(id)).getData().getDataSetByIndex(0).getValues();
            assertEquals(9, slots.size());
            for (Entry e : slots) {
                charted += e.getY();
            }
        }
        assertEquals(done, (int) charted);
        // page four: the most visited elders, at most five, most first
        int listed = 0, last = Integer.MAX_VALUE;
        assertTrue(top.getAdapter().getCount() > 1 && top.getAdapter().getCount() <= 5);
        for (int i = 0; i < top.getAdapter().getCount(); i++) {
            View row = top.getAdapter().getView(i, null, top);
            int n = Integer.parseInt(((TextView) row.findViewById(R.id.tv_my_top_item_count)).getText().toString().replace("次", ""));
            assertTrue(n <= last);
            // This assigns n to last first and then adds it, so each row is compared with the row
            // above it.
            listed += last = n;
        }
        // Every completed follow-up belongs to one of the listed elders, so their counts sum to
        // the page-one total.
        assertEquals(done, listed);
        click(r, R.id.ib_care_des_go_back);
        assertTrue(r.isFinishing());
    }
}
