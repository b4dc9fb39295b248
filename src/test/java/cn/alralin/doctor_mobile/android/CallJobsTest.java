/*
 * Drives the video-call flows through real screens. Each test logs in, reaches a call button
 * (elder detail, workbench row, profile, health data, follow-up detail, to-do list) and checks the
 * screen started, the signalling messages sent to peers, and the records the backend stores. The
 * peer's reply to an invite is a static field of the signalling class; the After method restores
 * it, so its value does not leak into the next test. The main looper clock is advanced to stand
 * for ringing and call time, and the stored durations follow from those amounts. The private
 * helpers chain as elder, then a call screen via open, then answered and closed.
 */
package cn.alralin.doctor_mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.friend.OlderBankActivity;
import cn.alralin.doctor_mobile.android.friend.OlderDetailActivity;
import cn.alralin.doctor_mobile.android.health.HealthDataActivity;
import cn.alralin.doctor_mobile.android.inquiry.InquiryManageActivity;
import cn.alralin.doctor_mobile.android.visit.ScheduleDetailActivity;
import cn.alralin.doctor_mobile.android.visit.ScheduleItemActivity;
import cn.alralin.doctor_mobile.android.visit.ScheduleItemCaledarActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.model.bean.CallGetBean;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.RtcEngine;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Video calls: place, in-call controls, answer; the call buttons of the other screens. */
public class CallJobsTest extends AppCase {
    /** 黄国华 (online) and 陈志强 (offline) in the seed. */
    private static final String HUANG = "e1de0000000000000000000000000008";
    /**
     * Group ids appear in the signalling messages; the member id HUANG is what the backend's call
     * records are keyed by.
     */
    private static final String HUANG_GROUP = "a9e00000000000000000000000000008";
    private static final String ZHANG_GROUP = "a9e00000000000000000000000000001";

    /**
     * peerAnswer is static and outlives the test, so a test that sets it to reject, busy or silent
     * would otherwise change every later call.
     */
    @After
    public void peerAcceptsAgain() {
        AgoraAPIOnlySignal.peerAnswer = AgoraAPIOnlySignal.PEER_ACCEPTS;
    }


    @Test
    public void aPlacedCallRingsIsAnsweredAndItsDurationIsStored() {
        CenterActivity c = logIn();
        click(elder(c, "黄国华"), R.id.rel_call_out);
        ActivityController<AgoraCallActivity> call = open(AgoraCallActivity.class);
        AgoraCallActivity a = call.get();
        assertEquals("黄国华", text(a, R.id.tv_video_call_name));
        String channel = a.getIntent().getStringExtra("channel_id");
        // The invite carries the channel id from the screen's intent, the elder's group id, and a
        // JSON body with the doctor's name and user type.
        assertEquals("invite " + channel + " " + HUANG_GROUP + " {\"name\":\"李明\",\"userType\":\"doctor\"}", lastSent());

        answered(a);
        assertEquals(View.GONE, a.findViewById(R.id.line_one_av_call).getVisibility());
        assertEquals("黄国华", text(a, R.id.tv_video_cm_name));
        // Advancing the looper clock 65 s makes the call timer count 65 s without real waiting;
        // that is why the stored duration is "65".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        RtcEngine.peerLeaves(channel);
        closed(call);

        // calls returns the newest record first, so index 0 is the call just made; status 1 marks
        // it answered, against 0 for the failed calls checked below.
        CallGetBean.DataBean stored = calls(HUANG).get(0);
        assertEquals(1, stored.status);
        assertEquals("65", stored.duration);
        click(c, R.id.rb_work_bench);
        // Switching tabs inflates the workbench asynchronously, so its record button is only
        // looked up once it exists.
        waitUntil(() -> c.findViewById(R.id.tv_inquiry_record) != null);
        click(c, R.id.tv_inquiry_record);
        InquiryManageActivity m = next(InquiryManageActivity.class);
        ListView all = (ListView) m.findViewById(R.id.lv_inquiry_all_inquiry);
        waitUntil(() -> all.getAdapter() != null);
        // Idling once more lays out the list rows; without it getChildAt(0) can return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("黄国华", ((TextView) all.getChildAt(0).findViewById(R.id.tv_inquiry_all_inquiry_older_name)).getText().toString());
        assertEquals(View.GONE, all.getChildAt(0).findViewById(R.id.iv_inquiry_all_inquiry_image).getVisibility());
    }

    @Test
    public void inCallControlsMuteHideTheCameraAndEndTheCall() {
        CenterActivity c = logIn();
        click(elder(c, "黄国华"), R.id.rel_call_out);
        ActivityController<AgoraCallActivity> call = open(AgoraCallActivity.class);
        AgoraCallActivity a = call.get();
        answered(a);
        click(a, R.id.iv_LocalAudioMute);
        assertTrue(a.findViewById(R.id.iv_LocalAudioMute).isSelected());
        click(a, R.id.iv_LocalVideoMute);
        // The camera preview is the first child of the local video container; muting video hides
        // it and unmuting shows it again.
        View preview = ((ViewGroup) a.findViewById(R.id.local_video_view_container)).getChildAt(0);
        assertEquals(View.GONE, preview.getVisibility());
        click(a, R.id.iv_LocalVideoMute);
        assertEquals(View.VISIBLE, preview.getVisibility());
        click(a, R.id.iv_LocalAudioMute);
        assertFalse(a.findViewById(R.id.iv_LocalAudioMute).isSelected());
        click(a, R.id.iv_SwitchCamera);
        // 12 s of looper time before hanging up gives the stored duration "12" checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        click(a, R.id.iv_EncCall);
        assertTrue(a.isFinishing());
        closed(call);
        assertEquals("12", calls(HUANG).get(0).duration);
        assertEquals(1, calls(HUANG).get(0).status);
    }

    @Test
    public void callsHungUpRefusedBusyOrUnansweredAreStoredAsFailed() throws Exception {
        CenterActivity c = logIn();
        OlderDetailActivity o = elder(c, "黄国华");
        // Hanging up before any answer sends "end" for the invite.
        click(o, R.id.rel_call_out); // the doctor hangs up while it rings
        ActivityController<AgoraCallActivity> call = open(AgoraCallActivity.class);
        click(call.get(), R.id.iv_over_call);
        assertTrue(lastSent().startsWith("end "));
        closed(call);
        // For a rejected or busy reply, ring lets the peer answer after 1 s; the screen then
        // closes by itself and no "end" follows, so the invite stays the last message.
        for (String answer : new String[]{AgoraAPIOnlySignal.PEER_REJECTS, AgoraAPIOnlySignal.PEER_BUSY}) {
            AgoraAPIOnlySignal.peerAnswer = answer;
            click(o, R.id.rel_call_out);
            call = open(AgoraCallActivity.class);
            ring();
            closed(call); // after the tone, about 3 s
            assertTrue(lastSent().startsWith("invite "));
        }
        AgoraAPIOnlySignal.peerAnswer = AgoraAPIOnlySignal.PEER_SILENT;
        click(o, R.id.rel_call_out);
        call = open(AgoraCallActivity.class);
        // The unanswered case waits 40 s in real time on the test thread; closed then runs the
        // looper until the screen has finished, and the timeout sends "end".
        Thread.sleep(40000); // nobody answers within 40 s
        closed(call);
        assertTrue(lastSent().startsWith("end "));
        List<CallGetBean.DataBean> stored = calls(HUANG);
        // Newest first, so indices 0 to 3 are the four failed calls of this test and index 4 is
        // the seeded record.
        assertEquals(5, stored.size()); // 4 new and the seeded one
        for (int i = 0; i < 4; i++) {
            assertEquals(0, stored.get(i).status);
            assertEquals("呼出未接通", stored.get(i).time_desc);
        }
    }

    @Test
    public void anIncomingCallIsAnsweredAndJoined() {
        CenterActivity c = logIn();
        // An invite with a known group id starts the answer screen, whose dialog takes the
        // caller's name from the JSON details.
        AgoraAPIOnlySignal.deliverInvite("chIn", ZHANG_GROUP, 0, "{\"name\":\"张桂兰\",\"url\":\"\"}");
        ActivityController<AgoraAcceptActivity> accept = open(AgoraAcceptActivity.class);
        AgoraAcceptActivity a = accept.get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("张桂兰", ((TextView) d.findViewById(R.id.tv_dialog_video_ring_name)).getText().toString());
        d.findViewById(R.id.tv_dialog_click_accept_ring).performClick();
        assertEquals("accept chIn " + ZHANG_GROUP, lastSent());
        // Toggling video twice before the elder's video arrives leaves the camera on; the later
        // mute must still hide the preview once the call is joined.
        click(a, R.id.iv_LocalVideoMute); // before the elder's video has come
        click(a, R.id.iv_LocalVideoMute);
        // The remote container gains its one child only after joining, which also switches the
        // screen from the ringing layout to the call layout.
        waitUntil(() -> ((ViewGroup) a.findViewById(R.id.remote_video_view_container)).getChildCount() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_av_commu).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.line_av_ring).getVisibility());
        assertEquals("张桂兰", text(a, R.id.tv_video_cm_name));
        click(a, R.id.iv_LocalVideoMute);
        assertEquals(View.GONE, ((ViewGroup) a.findViewById(R.id.local_video_view_container)).getChildAt(0).getVisibility());
        click(a, R.id.iv_EncCall);
        closed(accept);
    }

    @Test
    public void anIncomingCallIsRefusedOrEndedOrRefusedAsBusy() {
        CenterActivity c = logIn();
        AgoraAPIOnlySignal.deliverInvite("ch1", ZHANG_GROUP, 0, "{\"name\":\"张桂兰\"}");
        ActivityController<AgoraAcceptActivity> accept = open(AgoraAcceptActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_click_hangup_ring).performClick();
        // Refusing from the dialog sends "refuse" with type "reject".
        assertEquals("refuse ch1 " + ZHANG_GROUP + " {\"type\":\"reject\",\"userType\":\"doctor\"}", lastSent());
        closed(accept);

        AgoraAPIOnlySignal.deliverInvite("ch2", ZHANG_GROUP, 0, "{\"name\":\"张桂兰\"}");
        accept = open(AgoraAcceptActivity.class);
        // A second invite while one is ringing opens no screen; it is refused with type "busy".
        AgoraAPIOnlySignal.deliverInvite("ch3", HUANG_GROUP, 0, "{\"name\":\"黄国华\"}"); // while ringing
        settle();
        assertEquals("refuse ch3 " + HUANG_GROUP + " {\"type\":\"busy\",\"userType\":\"doctor\"}", lastSent());
        // When the caller ends the invite, the ringing screen finishes itself.
        AgoraAPIOnlySignal.deliverInviteEnd("ch2", ZHANG_GROUP); // the elder gives up
        closed(accept);

        // An empty group id is refused with a toast and starts no screen.
        AgoraAPIOnlySignal.deliverInvite("ch4", "", 0, "{\"name\":\"\"}");
        settle();
        assertEquals("未知号码呼入", toast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An empty details string still opens the answer screen, and a refusal works as before.
        AgoraAPIOnlySignal.deliverInvite("ch5", ZHANG_GROUP, 0, ""); // no caller details
        accept = open(AgoraAcceptActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_click_hangup_ring).performClick();
        assertEquals("refuse ch5 " + ZHANG_GROUP + " {\"type\":\"reject\",\"userType\":\"doctor\"}", lastSent());
        closed(accept);
    }

    @Test
    public void twoCallsRingingAtOnceEachDialogClosesOnlyItself() {
        logIn();
        AgoraAPIOnlySignal.deliverInvite("chA", ZHANG_GROUP, 0, "{\"name\":\"张桂兰\"}");
        AgoraAPIOnlySignal.deliverInvite("chB", HUANG_GROUP, 0, "{\"name\":\"黄国华\"}");
        // Both invites start their own answer screen; each is opened in turn, and each dialog is
        // captured right after its screen.
        Intent one = next(AgoraAcceptActivity.class).getIntent();
        Dialog first = ShadowDialog.getLatestDialog();
        next(AgoraAcceptActivity.class);
        Dialog second = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tv_dialog_click_hangup_ring).performClick();
        // The refusal names the first screen's own channel and group, and the second dialog stays
        // open.
        assertEquals("refuse " + one.getStringExtra("channel_id") + " " + one.getStringExtra("older_group_id")
                + " {\"type\":\"reject\",\"userType\":\"doctor\"}", lastSent());
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void callButtonOfTheElderDetailChecksOnlineAndSignalling() {
        CenterActivity c = logIn();
        OlderDetailActivity offline = elder(c, "陈志强");
        click(offline, R.id.rel_call_out);
        waitUntil(() -> "您呼叫的用户已处于离线状态!".equals(toast()));
        click(offline, R.id.ib_go_back);
        OlderDetailActivity o = elder(c, "黄国华");
        // The signalling token stays stored after login so the call button can log in again with
        // it.
        assertFalse(String.valueOf(SPUtils.get(c, "agora_token", "")).isEmpty()); // kept for logging in again
        c.m_agoraAPI.logout(); // signalling dropped
        settle();
        // With signalling offline, the first click only logs in again; no call screen starts until
        // a second click.
        click(o, R.id.rel_call_out); // logs in again with the stored token, no call yet
        waitUntil(() -> c.m_agoraAPI.isOnline() == 1);
        settle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(o, R.id.rel_call_out);
        callOpenedFor(HUANG_GROUP, HUANG, "黄国华");
    }

    @Test
    public void callButtonOfTodaysFollowUpOnTheWorkbench() {
        CenterActivity c = logIn();
        ListView rows = (ListView) c.findViewById(R.id.lv_work_attention);
        waitUntil(() -> rows.getAdapter() != null);
        // Idling lays out the follow-up rows; row 1 is the second row of the list.
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(1).findViewById(R.id.tv_attention_call_out).performClick();
        callOpenedFor("a9e00000000000000000000000000002", "e1de0000000000000000000000000002", "王建国");
    }

    @Test
    public void callButtonOfTheElderProfile() {
        OlderDetailActivity o = elder(logIn(), "黄国华");
        click(o, R.id.lin_older_info_bt);
        OlderBankActivity bank = next(OlderBankActivity.class);
        click(bank, R.id.tv_olderbank_call);
        callOpenedFor(HUANG_GROUP, HUANG, "黄国华");
    }

    @Test
    public void callButtonOfTheHealthData() {
        OlderDetailActivity o = elder(logIn(), "黄国华");
        click(o, R.id.rel_health_data);
        HealthDataActivity h = next(HealthDataActivity.class);
        click(h, R.id.tv_health_data_call);
        callOpenedFor(HUANG_GROUP, HUANG, "黄国华");
    }

    @Test
    public void callButtonOfAFollowUpDetail() {
        CenterActivity c = logIn();
        ListView rows = (ListView) c.findViewById(R.id.lv_work_attention);
        waitUntil(() -> rows.getAdapter() != null);
        // Clicking the row opens its detail, whose elder name is filled in once the backend
        // replies.
        shadowOf(rows).performItemClick(1);
        ScheduleDetailActivity d = next(ScheduleDetailActivity.class);
        waitUntil(() -> text(d, R.id.tv_schedule_detail_elderid).startsWith("王建国"));
        click(d, R.id.tv_schedule_detail_call_out);
        callOpenedFor("a9e00000000000000000000000000002", "e1de0000000000000000000000000002", "王建国");
    }

    @Test
    public void aMissedCallInTheToDoListIsCalledBackAndDone() {
        CenterActivity c = logIn();
        click(c, R.id.tv_backlog);
        ScheduleItemActivity s = next(ScheduleItemActivity.class);
        ListView rows = (ListView) s.findViewById(R.id.lv_schedule_item_visit);
        waitUntil(() -> rows.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is a missed call waiting to be called back; after the call it turns done, and
        // clicking it again starts nothing.
        assertEquals("张桂兰 (阳光小区)", rowText(rows, 1, R.id.tv_schedule_item_address));
        assertEquals("待回拨", rowText(rows, 1, R.id.tv_schedule_item_status));
        shadowOf(rows).performItemClick(1);
        callOpenedFor(ZHANG_GROUP, "e1de0000000000000000000000000001", "张桂兰");
        waitUntil(() -> "已完成".equals(rowText(rows, 1, R.id.tv_schedule_item_status)));
        shadowOf(rows).performItemClick(1); // done: no second call
        settle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(s, R.id.ib_schedule_item_calendar); // the same from the calendar, for today
        ScheduleItemCaledarActivity cal = next(ScheduleItemCaledarActivity.class);
        ListView day = (ListView) cal.findViewById(R.id.lv_schedule_visit);
        waitUntil(() -> day.getAdapter() != null);
        // Selecting position 2 lays that row out; its child index is its position minus the first
        // visible position.
        day.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        View liu = day.getChildAt(2 - day.getFirstVisiblePosition());
        assertEquals("刘淑珍 (阳光小区)", ((TextView) liu.findViewById(R.id.tv_schedule_item_address)).getText().toString());
        day.performItemClick(liu, 2, 0);
        callOpenedFor("a9e00000000000000000000000000005", "e1de0000000000000000000000000005", "刘淑珍");
    }

    /** From the main screen: the 老人 tab, then that elder's row. */
    private static OlderDetailActivity elder(CenterActivity c, String name) {
        // The elder list exists only while its tab is shown, so the tab is clicked only when the
        // list is absent.
        if (c.findViewById(R.id.lv_older_list) == null) {
            click(c, R.id.rb_older);
        }
        waitUntil(() -> c.findViewById(R.id.lv_older_list) != null
                && ((ListView) c.findViewById(R.id.lv_older_list)).getAdapter() != null);
        ListView rows = (ListView) c.findViewById(R.id.lv_older_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows that are laid out are searched; a name further down the list is reported as
        // not listed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(rowText(rows, i, R.id.tv_older_name))) {
                shadowOf(rows).performItemClick(i);
                OlderDetailActivity o = next(OlderDetailActivity.class);
                // The detail screen fills the elder's name from the backend, so the test waits for
                // it before returning.
                waitUntil(() -> name.equals(text(o, R.id.tv_older_nic_name)));
                return o;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The call screen opened with a channel from the backend, for that elder. */
    private static void callOpenedFor(String group, String member, String name) {
        // The channel id comes from the backend and starts with "ch"; the other extras name the
        // elder the button belongs to.
        Intent call = started();
        assertEquals(AgoraCallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getStringExtra("channel_id").startsWith("ch"));
        assertEquals(group, call.getStringExtra("older_group_id"));
        assertEquals(member, call.getStringExtra("older_member_id"));
        assertEquals(name, call.getStringExtra("older_name"));
    }

    /** The stand-in peer answers 1 s after the invite. */
    private static void ring() {
        // Advancing the looper clock 1 s runs the peer's reply that follows an invite by 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The peer accepts; the caller joins the channel and shows the peer's video. */
    private static void answered(AgoraCallActivity a) {
        ring();
        // Joining adds exactly one remote video view and shows the in-call layout.
        waitUntil(() -> ((ViewGroup) a.findViewById(R.id.remote_video_view_container)).getChildCount() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.line_one_av_commu).getVisibility());
    }

    /** The screen finished itself; Android then destroys it, and the records it sends arrive. */
    private static void closed(ActivityController<? extends Activity> screen) {
        // Robolectric does not destroy finished screens, so pause, stop and destroy are run here;
        // settle then lets the records sent while closing reach the backend.
        waitUntil(() -> screen.get().isFinishing());
        screen.pause().stop().destroy();
        settle();
    }

    private static String lastSent() {
        // Throws IndexOutOfBoundsException when nothing has been sent.
        List<String> sent = AgoraAPIOnlySignal.sentToPeers();
        return sent.get(sent.size() - 1);
    }

    private static String rowText(ListView rows, int i, int id) {
        // i is a child index among laid-out rows, not an adapter position; the two agree only
        // while the list is scrolled to its top.
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** What the backend holds for that contact, newest first. */
    public static List<CallGetBean.DataBean> calls(String contact) {
        // Asks for the first page with up to 100 records of type 0 for that contact, so more than
        // 100 records would be cut off.
        Map<String, String> p = new HashMap<>();
        p.put("cp", "1");
        p.put("ps", "100");
        p.put("contact_id", contact);
        p.put("type", "0");
        ParamsUtil.getDefault().getUserParams(p, Constant.CALL_GET);
        // toBlocking().first() blocks the test thread until the backend replies and returns its
        // data list.
        return HttpManager.postService().GetCallRecord(p).toBlocking().first().data;
    }
}
