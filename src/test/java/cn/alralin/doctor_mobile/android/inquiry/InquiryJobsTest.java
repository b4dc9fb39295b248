/*
 * Robolectric tests of the inquiry (call record) screens, reached from the workbench after the
 * logIn and seeded server state that AppCase provides. Each test opens the manage activity through
 * openInquiries, which clicks the workbench shortcut and then waits until both the all list and
 * the missed list have adapters, because the two lists load separately. The tests then check rows,
 * tab switching, the detail screen, paging on scroll and the handling of an expired session.
 * addCall stores extra calls through the same network path as the call screen, and row and rowText
 * scroll a position into view before reading it. frames advances the clock and draws, so that
 * scrolls animated while drawing finish.
 */
package cn.alralin.doctor_mobile.android.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.CallJobsTest;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.LoginActivity;
import cn.alralin.doctor_mobile.android.friend.OlderDetailActivity;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.model.net.CallAddNet;
import cn.alralin.doctor_mobile.util.MD5;
import cn.alralin.doctor_mobile.util.ResUtil;

import doctor.server.Server;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Inquiries (call records): all and missed lists, one elder's calls. */
public class InquiryJobsTest extends AppCase {
    /** 黄国华 in the seed: one one-key call at 07:55 today. */
    private static final String HUANG = "e1de0000000000000000000000000008";
    /**
     * Group id passed with HUANG to addCall, so that added calls belong to the same elder as the
     * seeded one.
     */
    private static final String HUANG_GROUP = "a9e00000000000000000000000000008";


    @Test
    public void inquiriesShowAllAndMissedCallsAndTheIndicatorFollowsTheTab() {
        InquiryManageActivity m = openInquiries(logIn());
        ListView all = list(m, R.id.lv_inquiry_all_inquiry);
        ListView miss = list(m, R.id.lv_inquiry_miss_inquiry);
        // Seeded counts: seven calls in all, three of them missed.
        assertEquals(7, all.getAdapter().getCount());
        assertEquals(3, miss.getAdapter().getCount());
        assertEquals("刘淑珍", rowText(all, 0, R.id.tv_inquiry_all_inquiry_older_name));
        assertEquals("10:20", rowText(all, 0, R.id.tv_inquiry_all_inquiry_time));
        assertEquals(ResUtil.getColor(R.color.red_ff0000), ((TextView) row(all, 0).findViewById(R.id.tv_inquiry_all_inquiry_older_name)).getCurrentTextColor());
        // Row 2's call-type image is expected to be visible.
        assertEquals(View.VISIBLE, row(all, 2).findViewById(R.id.iv_inquiry_all_inquiry_image).getVisibility()); // 黄国华, one-key call
        assertEquals("李秀英", rowText(miss, 2, R.id.tv_inquiry_miss_inquiry_older_name));
        assertEquals("前天", rowText(miss, 2, R.id.tv_inquiry_miss_inquiry_time));

        View line = m.findViewById(R.id.line_inquiry_manage_indicate_line);
        int width = m.getWindow().getDecorView().getWidth();
        // The indicator line is half the window width, one share for each of the two tabs.
        assertEquals(width / 2, line.getLayoutParams().width);
        click(m, R.id.tv_inquiry_manage_miss_inquiry);
        // Without drawing frames the pager's scroll never runs, and the indicator's translation
        // would stay at its start.
        frames(m);
        // After switching to the second tab the indicator sits one tab width across; the 0.5
        // tolerance allows for float rounding.
        assertEquals(width / 2, line.getTranslationX(), 0.5);
        assertEquals(ResUtil.getColor(R.color.blue_325af5), ((TextView) m.findViewById(R.id.tv_inquiry_manage_miss_inquiry)).getCurrentTextColor());

        // Row 1 of the missed list opens the detail screen for that row's elder.
        shadowOf(miss).performItemClick(1);
        InquiryDetailActivity d = next(InquiryDetailActivity.class);
        // The detail screen loads its calls after it starts, so the test waits for the adapter
        // before reading.
        waitUntil(() -> list(d, R.id.lv_inquiry_detail_list).getAdapter() != null);
        assertEquals("张桂兰", text(d, R.id.tv_inquity_detail_older_name));
    }

    @Test
    public void inquiryDetailListsOneEldersCallsAndOpensThatElder() {
        CenterActivity c = logIn();
        // Adding a call first makes this elder's call the newest one, so it becomes row 0 of the
        // all list.
        addCall(HUANG, HUANG_GROUP, "chA");
        InquiryManageActivity m = openInquiries(c);
        shadowOf(list(m, R.id.lv_inquiry_all_inquiry)).performItemClick(0);
        InquiryDetailActivity d = next(InquiryDetailActivity.class);
        ListView calls = list(d, R.id.lv_inquiry_detail_list);
        waitUntil(() -> calls.getAdapter() != null);
        assertEquals("黄国华", text(d, R.id.tv_inquity_detail_older_name));
        assertEquals("和平里社区8幢3单元124室,和平里社区", text(d, R.id.tv_inquity_detail_older_address));
        // Two calls, newest first: the video call just added, then the seeded one-key call at row
        // 1.
        assertEquals(2, calls.getAdapter().getCount());
        assertEquals("视频通话", rowText(calls, 0, R.id.tv_inquiry_detail_item_type));
        assertEquals("一键呼叫", rowText(calls, 1, R.id.tv_inquiry_detail_item_type));
        assertEquals("07:55", rowText(calls, 1, R.id.tv_inquiry_detail_item_time));

        // The header opens the elder's detail and finishes the inquiry detail screen.
        click(d, R.id.rel_inquiry_detail);
        OlderDetailActivity o = next(OlderDetailActivity.class);
        assertTrue(d.isFinishing());
        waitUntil(() -> "黄国华".equals(text(o, R.id.tv_older_nic_name)));
    }

    @Test
    public void theAllListLoadsTheNextPageWhenStoppedAtTheBottom() {
        CenterActivity c = logIn();
        // Seven seeded calls plus four added ones make 11, one more than the first page of 10.
        for (int i = 0; i < 4; i++) {
            addCall(HUANG, HUANG_GROUP, "ch" + i);
        }
        InquiryManageActivity m = openInquiries(c);
        ListView all = list(m, R.id.lv_inquiry_all_inquiry);
        assertEquals(10, all.getAdapter().getCount());
        // Selecting the last loaded row and idling the looper lays it out as if the user had
        // scrolled there.
        all.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is not actually scrolled, so the idle scroll state that triggers loading the
        // next page is sent to its listener directly.
        shadowOf(all).getOnScrollListener().onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 10 loaded plus the one call left over on the second page gives 11.
        waitUntil(() -> all.getAdapter().getCount() == 11);
        all.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        // The extra row is the oldest seeded call, which was pushed off the first page.
        assertEquals("赵德明", rowText(all, 10, R.id.tv_inquiry_all_inquiry_older_name));
    }

    @Test
    public void aFailedNextPageOfOneEldersCallsComesAtTheNextScroll() {
        CenterActivity c = logIn();
        // One seeded call plus 20 added ones make 21 for this elder; the first page holds 20.
        for (int i = 0; i < 20; i++) {
            addCall(HUANG, HUANG_GROUP, "ch" + i);
        }
        InquiryManageActivity m = openInquiries(c);
        shadowOf(list(m, R.id.lv_inquiry_all_inquiry)).performItemClick(0);
        InquiryDetailActivity d = next(InquiryDetailActivity.class);
        ListView calls = list(d, R.id.lv_inquiry_detail_list);
        waitUntil(() -> calls.getAdapter() != null);
        assertEquals(20, calls.getAdapter().getCount());

        // the same doctor logs in on another phone: the next page gets 300, then the doctor logs in again
        ServiceFactory.getDefault().createService(HttpService.class)
                .login(ParamsDictionary.getDefault().login_t(PHONE, MD5.md5(PASSWORD))).toBlocking().first();
        // The session was replaced by the login above, so this next-page request gets code 300.
        scrollToEnd(calls);
        waitUntil(() -> ShadowToast.showedToast("错误：300   登录已失效,请重新登陆"));
        // The expired session sends the app to the login screen.
        next(LoginActivity.class);
        // Logging in again gives a valid session. The failed page was not counted as loaded, so
        // the next scroll asks for the same page and gets the 21st call.
        logIn();
        scrollToEnd(calls);
        waitUntil(() -> calls.getAdapter().getCount() == 21);
    }

    @Test
    public void anExpiredSessionLeavesTheListsEmptyWithAHint() {
        CenterActivity c = logIn();
        Server.reset(); // the session this device holds is gone
        InquiryManageActivity m = next(InquiryManageActivity.class, c);
        waitUntil(() -> ShadowToast.showedToast("错误：300   登录已失效,请重新登陆"));
        // Settling lets any late replies arrive before checking that neither list was given an
        // adapter.
        settle();
        assertNull(list(m, R.id.lv_inquiry_all_inquiry).getAdapter());
        assertNull(list(m, R.id.lv_inquiry_miss_inquiry).getAdapter());
    }

    /**
     * Returns only after both lists have adapters, so the tests can read counts straight away.
     */
    private static InquiryManageActivity openInquiries(CenterActivity c) {
        InquiryManageActivity m = next(InquiryManageActivity.class, c);
        waitUntil(() -> list(m, R.id.lv_inquiry_all_inquiry).getAdapter() != null
                && list(m, R.id.lv_inquiry_miss_inquiry).getAdapter() != null);
        return m;
    }

    /** The workbench's 问诊记录 shortcut. */
    private static InquiryManageActivity next(Class<InquiryManageActivity> cls, CenterActivity c) {
        // The shortcut starts the activity, and next picks up the started screen.
        click(c, R.id.tv_inquiry_record);
        return next(cls);
    }

    /** A call with that elder, stored the way the call screen stores a finished one. */
    private static void addCall(String member, String group, String channel) {
        // Counting first and waiting for one more means the call is stored on the server before
        // any screen asks for it, however many calls already exist.
        int before = CallJobsTest.calls(member).size();
        CallAddNet.getDefault().doNet2AddCallRecordSuccess(group, member, channel, "30");
        waitUntil(() -> CallJobsTest.calls(member).size() == before + 1);
    }

    private static ListView list(android.app.Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** A row as the list shows it (laid out, possibly a recycled view). */
    private static View row(ListView lv, int position) {
        // The row at position may not exist yet, because ListView keeps only its visible children.
        // Selecting and idling lays it out.
        lv.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible position. For example, position 10 with
        // first visible 4 is child 6.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static String rowText(ListView lv, int position, int id) {
        return ((TextView) row(lv, position).findViewById(id)).getText().toString();
    }

    /** Draws frames for a second, as the screen would: the pager's scroll runs in them. */
    private static void frames(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        // An offscreen canvas the size of the window, which the decor view draws into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 20 steps of 50 ms make one second of frames.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }
}
