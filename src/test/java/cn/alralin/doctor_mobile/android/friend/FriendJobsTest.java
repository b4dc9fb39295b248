/*
 * Tests the elders tab and the screens reached from it: list filters and paging, search, the
 * signed and free lists, an elder's detail, profile, chronic-disease editor, self-care assessment
 * and history, and signing new patients from the workbench menu. The center field holds one
 * logged-in main screen per test, created on first use by elders() or signPatient(). Navigation
 * helpers such as open, profile, chronic and selfCare each click through from an earlier screen
 * and wait for its data. Readers walk adapters or the view tree, and expect polls a Callable until
 * it returns the wanted value, ending with an assertEquals on timeout.
 */
package cn.alralin.doctor_mobile.android.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.SearchActivity;
import cn.alralin.doctor_mobile.android.health.HealthDataActivity;
import cn.alralin.doctor_mobile.android.visit.VisitManagerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The elders tab, an elder's detail and profile, chronic diseases, self-care, signing. */
public class FriendJobsTest extends AppCase {
    /**
     * The elder id that detail, profile and call intents are compared against.
     */
    private static final String ZHANG = "e1de0000000000000000000000000001"; // 张桂兰, signed, key care
    /**
     * JUnit 4 makes a new test instance for each test, so this starts null every time and is
     * filled on first use.
     */
    private CenterActivity center;

    @Test
    public void eldersTabFiltersAndPages() {
        ListView list = elders();
        View menu = center.findViewById(R.id.dropDownMenu_fragment_older);
        // The first page of the elders tab holds 10 rows.
        assertEquals(10, list.getCount());
        // Filters combine: choosing a community gives two elders, and adding a disease tag narrows
        // that to one.
        pick(menu, "全部小区", "阳光小区");
        expect(Arrays.asList("刘淑珍", "张桂兰"), () -> names(list));
        pick(menu, "慢病标签", "痛风");
        expect(Arrays.asList("刘淑珍"), () -> names(list));
        // Choosing the first entry under the community tab resets only the community, so the
        // disease filter still leaves one elder after settle.
        pick(menu, "阳光小区", "全部小区"); // row 0 clears that filter only
        settle();
        assertEquals(Arrays.asList("刘淑珍"), names(list));
        // Clearing the disease filter brings back the 10-row first page. Scrolling to the end
        // loads a second page with one more row, the eleventh.
        pick(menu, "痛风", "全部慢病");
        expect(10, list::getCount);
        scrollToEnd(list);
        expect(11, list::getCount);
        assertEquals("赵德明", names(list).get(10));
        // Opening the last-loaded row shows that elder's name on the detail screen.
        assertEquals("赵德明", text(open(list, "赵德明"), R.id.tv_older_nic_name));
    }

    @Test
    public void eldersTabOpensSearchSignedAndFreeLists() {
        elders();
        click(center, R.id.line_older_fragment_search);
        // Search opened from the elders tab is told where it came from through the search_tag
        // extra.
        assertEquals("older_fragment_tag", next(SearchActivity.class).getIntent().getStringExtra("search_tag"));
        click(center, R.id.tv_older_sign_user);
        ListView signed = next(SignOlderActivity.class).findViewById(R.id.lv_sign_older_list);
        // The signed list has eight elders in this order, and the free list has the other three.
        expect(Arrays.asList("陈志强", "黄国华", "刘淑珍", "李秀英", "王建国", "杨玉兰", "张桂兰", "赵德明"), () -> names(signed));
        click(center, R.id.tv_older_free_user);
        ListView free = next(FreeOlderActivity.class).findViewById(R.id.lv_free_older_list);
        expect(Arrays.asList("孙宝山", "吴长林", "徐凤英"), () -> names(free));
    }

    @Test
    public void searchFindsAnElderByNameAndOpensIt() {
        elders();
        click(center, R.id.line_older_fragment_search);
        SearchActivity search = next(SearchActivity.class);
        ListView found = search.findViewById(R.id.lv_search_listview);
        type(search, R.id.et_search_edittext, "王");
        // While the results list is hidden the reader returns null, so expect keeps waiting until
        // results are shown.
        expect(Arrays.asList("王建国"), () -> found.getVisibility() == View.VISIBLE ? names(found) : null);
        type(search, R.id.et_search_edittext, "钱");
        // A search with no match hides the results list.
        expect(View.INVISIBLE, found::getVisibility);
        type(search, R.id.et_search_edittext, "张");
        expect(Arrays.asList("张桂兰"), () -> found.getVisibility() == View.VISIBLE ? names(found) : null);
        // Clicking the first result closes search and opens that elder's detail.
        found.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        OlderDetailActivity detail = next(OlderDetailActivity.class);
        expect("张桂兰", () -> text(detail, R.id.tv_older_nic_name));
    }

    @Test
    public void detailShowsTheSummaryAndDiseaseTags() {
        ListView list = elders();
        OlderDetailActivity zhang = open(list, "张桂兰");
        // A signed elder shows the family-signing tag, the key-care mark, the address, the score
        // and one disease tag.
        assertEquals("家庭签约", text(zhang, R.id.tv_older_detail_tag));
        assertEquals(View.VISIBLE, zhang.findViewById(R.id.tv_older_detail_keypoint).getVisibility());
        assertEquals("阳光小区1幢2单元103室", text(zhang, R.id.tv_older_detail_conmunity));
        assertEquals("89", text(zhang, R.id.tv_older_detail_score));
        expect(Arrays.asList("高血压"), () -> tags(zhang));
        OlderDetailActivity xu = open(list, "徐凤英");
        // A free elder shows the free-user tag, no key-care mark and two disease tags.
        assertEquals("自由用户", text(xu, R.id.tv_older_detail_tag));
        assertEquals(View.GONE, xu.findViewById(R.id.tv_older_detail_keypoint).getVisibility());
        expect(Arrays.asList("冠心病", "糖尿病"), () -> tags(xu));
    }

    @Test
    public void detailOpensProfileHealthSelfCareAndFollowUps() {
        OlderDetailActivity detail = open(elders(), "张桂兰");
        // The detail screen stays open underneath, so each entry is clicked from it in turn.
        click(detail, R.id.lin_older_info_bt);
        OlderBankActivity bank = next(OlderBankActivity.class);
        expect("张桂兰", () -> text(bank, R.id.tv_older_bank_name));
        click(detail, R.id.rel_health_data);
        Intent health = next(HealthDataActivity.class).getIntent();
        // Health data gets the elder's id and name as extras.
        assertEquals(ZHANG, health.getStringExtra("older_workbench_friendid"));
        assertEquals("张桂兰", health.getStringExtra("older_workbench_oldername"));
        click(detail, R.id.rel_care_self);
        SelfCareHomeActivity care = next(SelfCareHomeActivity.class);
        expect("89", () -> text(care, R.id.tv_self_care_home_sorce));
        click(detail, R.id.rel_visit_info);
        // Follow-up management gets the elder's id as its extra.
        assertEquals(ZHANG, next(VisitManagerActivity.class).getIntent().getStringExtra("older_detail_friendid"));
    }

    @Test
    public void videoCallFromTheDetailOnlyToAnOnlineElder() {
        ListView list = elders();
        OlderDetailActivity zhang = open(list, "张桂兰");
        // An online elder gets a call screen with the expected extras, while an offline one only
        // gets a toast.
        click(zhang, R.id.rel_call_out);
        assertCallTo(next(AgoraCallActivity.class).getIntent());
        click(open(list, "李秀英"), R.id.rel_call_out);
        expect("您呼叫的用户已处于离线状态!", AppCase::toast);
    }

    @Test
    public void profileShowsTheRecord() {
        OlderBankActivity bank = profile("张桂兰");
        assertEquals("张桂兰的家", text(bank, R.id.tv_older_gp_name));
        // The profile shows the seeded record. The weight save button starts disabled because the
        // weight has not been edited.
        assertEquals("72", text(bank, R.id.tv_older_bank_age));
        assertEquals("58", text(bank, R.id.et_older_bank_weight));
        assertEquals("女", text(bank, R.id.tv_older_bank_sex));
        assertEquals("13905712001", text(bank, R.id.tv_older_bank_tel));
        assertEquals("330106194101112001", text(bank, R.id.tv_older_bank_sheb));
        assertEquals("阳光小区", text(bank, R.id.tv_older_bank_detail_address));
        assertEquals("高血压 ", text(bank, R.id.tv_chronic_disease_manage));
        assertTrue(bank.findViewById(R.id.iv_older_care_status).isSelected());
        assertFalse(bank.findViewById(R.id.tv_update_weight).isEnabled());
    }

    @Test
    public void profileTappedBeforeTheRecordArrives() {
        // The click only queues the start. buildActivity with create and no later steps builds the
        // screen from the started intent while the record's reply is still waiting on the main
        // looper.
        click(open(elders(), "张桂兰"), R.id.lin_older_info_bt);
        // The screen is created and its record is still on the way (the main looper has not run).
        ActivityController<OlderBankActivity> bank = Robolectric.buildActivity(OlderBankActivity.class, started()).create();
        click(bank.get(), R.id.tv_older_bank_tel); // nothing to call yet
        // The chronic-disease entry works before the record arrives and passes on the elder id
        // from the intent.
        click(bank.get(), R.id.tv_chronic_disease_manage);
        assertEquals(ZHANG, next(ChronicDiseaseActivity.class).getIntent().getStringExtra("older_bank_friendid"));
        // The hand-built activity is destroyed so it does not outlive the test.
        bank.destroy();
    }

    @Test
    public void savingWeightAndKeyCareRefreshesTheDetailAndTheList() {
        ListView list = elders();
        OlderDetailActivity detail = open(list, "张桂兰");
        OlderBankActivity bank = profile(detail);
        type(bank, R.id.et_older_bank_weight, "abc");
        // A non-numeric weight is sent and refused by the backend with error 400.
        click(bank, R.id.tv_update_weight);
        expect("错误：400   体重格式错误", AppCase::toast);
        // An unsaved edit makes Back ask first instead of finishing. The dialog is dismissed
        // without answering it.
        click(bank, R.id.ib_go_back); // unsaved: asks first
        assertFalse(bank.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        type(bank, R.id.et_older_bank_weight, "60.4");
        // The weight and the key-care toggle are saved together in one request.
        click(bank, R.id.iv_older_care_status);
        click(bank, R.id.tv_update_weight);
        expect("更新数据成功", AppCase::toast);
        // After saving, the button is disabled again, and both the detail and the list row drop
        // the key-care mark.
        assertFalse(bank.findViewById(R.id.tv_update_weight).isEnabled());
        expect(View.GONE, () -> detail.findViewById(R.id.tv_older_detail_keypoint).getVisibility());
        // row builds a fresh adapter view, so it reflects the refreshed list data.
        expect(View.GONE, () -> row(list, "张桂兰").findViewById(R.id.tv_older_keypoint).getVisibility());
        click(bank, R.id.ib_go_back);
        assertTrue(bank.isFinishing());
        OlderBankActivity again = profile(detail);
        // The saved 60.4 is shown as 60 when the profile is opened again.
        assertEquals("60", text(again, R.id.et_older_bank_weight));
        assertFalse(again.findViewById(R.id.iv_older_care_status).isSelected());
    }

    @Test
    public void videoCallFromTheProfileOnlyToAnOnlineElder() {
        ListView list = elders();
        // The profile's call button follows the same online rule as the detail's.
        click(profile(open(list, "张桂兰")), R.id.tv_olderbank_call);
        assertCallTo(next(AgoraCallActivity.class).getIntent());
        click(profile(open(list, "李秀英")), R.id.tv_olderbank_call);
        expect("您呼叫的用户已处于离线状态!", AppCase::toast);
    }

    @Test
    public void phoneTheElderOnceCallingIsAllowed() {
        OlderBankActivity bank = profile("张桂兰");
        // Without the CALL_PHONE permission the tap starts nothing. Once it is granted, an
        // ACTION_CALL intent with the elder's tel: URI starts.
        click(bank, R.id.tv_older_bank_tel);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(bank, R.id.tv_older_bank_tel);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13905712001", call.getData().toString());
    }

    @Test
    public void endingTheSigningClosesTheDetailAndDropsTheElder() {
        ListView list = elders();
        OlderDetailActivity detail = open(list, "张桂兰");
        OlderBankActivity bank = profile(detail);
        click(bank, R.id.tv_surrender);
        // Cancelling the end-signing dialog keeps the profile open.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(bank.isFinishing());
        click(bank, R.id.tv_surrender);
        // Confirming finishes both the profile and the detail, and the reloaded list no longer
        // holds that elder but still has 10 rows.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_dialog_sure).performClick();
        assertTrue(bank.isFinishing());
        assertTrue(detail.isFinishing());
        expect(false, () -> names(list).contains("张桂兰"));
        assertEquals(10, list.getCount());
    }

    @Test
    public void chronicDiseasesChosenAndAddedAreSaved() {
        // An elder with no diseases shows empty text with the hint. The editor still opens, and
        // chronic() waits for its tiles before the screen is closed.
        OlderBankActivity none = profile("杨玉兰");
        assertEquals("", text(none, R.id.tv_chronic_disease_manage));
        assertEquals("慢病管理", ((TextView) none.findViewById(R.id.tv_chronic_disease_manage)).getHint().toString());
        chronic(none).finish();
        OlderDetailActivity detail = open(elders(), "王建国");
        OlderBankActivity bank = profile(detail);
        ChronicDiseaseActivity chronic = chronic(bank);
        ViewGroup flow = chronic.findViewById(R.id.flow_layout_sick);
        // Tiles are listed in order, each followed by * when selected and then a space; the last
        // tile, "+", opens the add dialog.
        assertEquals("冠心病 高血压* 糖尿病* 痛风 甲亢 结石 白内障 + ", tiles(flow));
        // Save is disabled until a selection changes.
        assertFalse(chronic.findViewById(R.id.rel_disease_update).isEnabled());
        // Each tap toggles a tile: one is cleared, one is selected, then "+" opens the add dialog.
        withText(flow, "高血压").performClick();
        withText(flow, "痛风").performClick();
        withText(flow, "+").performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        // An empty name is refused, and so is the name of a tile that already exists; the dialog
        // stays open for both.
        add.findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("慢病名称不能为空", toast());
        ((TextView) add.findViewById(R.id.et_name)).setText("痛风");
        add.findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("该慢病已存在", toast());
        ((TextView) add.findViewById(R.id.et_name)).setText(" 哮喘 ");
        // A name with spaces around it is trimmed and added as a selected tile just before "+",
        // and the dialog closes.
        add.findViewById(R.id.btn_dialog_sure).performClick();
        assertFalse(add.isShowing());
        assertEquals("冠心病 高血压 糖尿病* 痛风* 甲亢 结石 白内障 哮喘* + ", tiles(flow));
        // Saving toasts and finishes the editor. The profile then lists the selected names in tile
        // order separated by spaces, and the detail shows the same names as tags.
        click(chronic, R.id.rel_disease_update);
        expect("数据更新成功", AppCase::toast);
        assertTrue(chronic.isFinishing());
        assertEquals("糖尿病 痛风 哮喘", text(bank, R.id.tv_chronic_disease_manage));
        expect(Arrays.asList("糖尿病", "痛风", "哮喘"), () -> tags(detail));
        // Reopening the editor shows the same selection, so it came back from the backend.
        assertEquals("冠心病 高血压 糖尿病* 痛风* 甲亢 结石 白内障 哮喘* + ",
                tiles((ViewGroup) chronic(bank).findViewById(R.id.flow_layout_sick)));
    }

    @Test
    public void chronicDiseasesAllClearedLeaveNoTagsOnTheDetail() {
        OlderDetailActivity detail = open(elders(), "王建国");
        expect(Arrays.asList("糖尿病", "高血压"), () -> tags(detail));
        ChronicDiseaseActivity chronic = chronic(profile(detail));
        ViewGroup flow = chronic.findViewById(R.id.flow_layout_sick);
        // Clearing both of this elder's diseases and saving leaves the detail with no tags.
        withText(flow, "高血压").performClick();
        withText(flow, "糖尿病").performClick();
        click(chronic, R.id.rel_disease_update);
        expect(new ArrayList<String>(), () -> tags(detail));
    }

    @Test
    public void selfCareShowsTheLatestScoreOrOffersTheFirstAssessment() {
        ListView list = elders();
        SelfCareHomeActivity zhang = selfCare(open(list, "张桂兰"));
        // The latest score with its level, the time label's prefix and the five item descriptions
        // are all shown, and the button offers history because an assessment exists.
        expect("本次得分: 89 (中度依赖)", () -> text(zhang, R.id.tv_self_care_home_sorce_des));
        assertEquals("最近测评: ", text(zhang, R.id.tv_self_care_home_time).substring(0, 6));
        assertEquals(Arrays.asList("中度依赖", "中度依赖", "中度依赖", "轻度依赖", "轻度依赖"), Arrays.asList(
                text(zhang, R.id.tv_self_care_home_meal_des), text(zhang, R.id.tv_self_care_home_hair_des),
                text(zhang, R.id.tv_self_care_home_clothes_des), text(zhang, R.id.tv_self_care_home_toilet_des),
                text(zhang, R.id.tv_self_care_home_plan_des)));
        assertEquals("查看历史", text(zhang, R.id.tv_older_care_home_begin_test));
        SelfCareHomeActivity wang = selfCare(open(list, "王建国"));
        // An elder with no assessment shows the no-data label and a button to start the first one.
        expect("暂无数据", () -> text(wang, R.id.tv_older_careself_is_nodata));
        assertEquals("开始测评", text(wang, R.id.tv_older_care_home_begin_test));
    }

    @Test
    public void assessmentScoreOfTheToastIsTheOneShown() {
        OlderDetailActivity detail = open(elders(), "王建国");
        SelfCareHomeActivity home = selfCare(detail);
        expect("开始测评", () -> text(home, R.id.tv_older_care_home_begin_test));
        click(home, R.id.tv_older_care_home_begin_test);
        SelfCareDesActivity des = next(SelfCareDesActivity.class);
        // step waits for each fragment by tag, so the five questions are answered in order. The
        // number beside each line is the points recorded for that option.
        step(des, "SelfCareMealFragment", R.id.line_selfcare_meal_zhongdu);       // 3
        step(des, "SelfCareCleanHairFragment", R.id.line_selfcare_hair_buneng);   // 7
        step(des, "SelfCareClothesFragment", R.id.line_selfcare_clothes_qingwei); // 0
        step(des, "SelfCareToiletFragment", R.id.line_selfcare_toilet_zhongdu);   // 5
        step(des, "SelfCarePlanFragment", R.id.line_selfcare_plan_qingwei);       // 1
        expect("完成自理评分,你的分数为:84", AppCase::toast);
        // After the last step the assessment screen finishes, and the new score reaches both the
        // self-care home and the detail.
        assertTrue(des.isFinishing());
        expect("84", () -> text(home, R.id.tv_self_care_home_sorce));
        assertEquals("不能自理", text(home, R.id.tv_self_care_home_hair_des));
        expect("84", () -> text(detail, R.id.tv_older_detail_score));
    }

    @Test
    public void selfCareHistoryByMonth() {
        SelfCareHomeActivity home = selfCare(open(elders(), "张桂兰"));
        expect("查看历史", () -> text(home, R.id.tv_older_care_home_begin_test));
        click(home, R.id.tv_older_care_home_begin_test);
        SelfCareHistoryActivity history = next(SelfCareHistoryActivity.class);
        Calendar now = Calendar.getInstance(), before = Calendar.getInstance();
        // Forty days back always falls in an earlier month, since no month is longer than 31 days.
        before.add(Calendar.DATE, -40);
        // The current month holds two scores, newest first, and the date label is formatted as
        // year-month.
        expect(Arrays.asList("89", "94"), () -> scores(history));
        assertEquals(String.format("%tY-%<tm", now), text(history, R.id.tv_self_care_history_date));
        click(history, R.id.tv_self_care_history_date_select);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picking day 1 of the earlier month shows only that month's record and its level.
        picker.updateDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expect(Arrays.asList("94"), () -> scores(history));
        assertEquals(String.format("%tY-%<tm", before), text(history, R.id.tv_self_care_history_date));
        assertEquals("(轻度依赖)", text(history, R.id.tv_self_care_history_des));
        click(history, R.id.tv_self_care_history_date_select);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A year earlier has no records, so the no-data label shows and the score is empty.
        picker.updateDate(before.get(Calendar.YEAR) - 1, before.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expect(new ArrayList<String>(), () -> scores(history));
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_self_care_history_is_nodata).getVisibility());
        assertEquals("", text(history, R.id.tv_self_care_history_sorce));
    }

    @Test
    public void signedAndFreeListsFilterIndexAndOpenElders() {
        elders();
        click(center, R.id.tv_older_sign_user);
        SignOlderActivity signed = next(SignOlderActivity.class);
        ListView list = signed.findViewById(R.id.lv_sign_older_list);
        expect(8, list::getCount);
        // Touching W on the side bar selects the first elder whose name falls under that letter,
        // at position 4.
        touch(signed.findViewById(R.id.sideBar), "W");
        assertEquals(4, list.getSelectedItemPosition()); // 王建国
        // A disease filter on the signed list leaves three elders, and the first one listed opens
        // in the detail.
        pick(signed.findViewById(R.id.dropDownMenu_sign_older), "慢病标签", "高血压");
        expect(Arrays.asList("刘淑珍", "王建国", "张桂兰"), () -> names(list));
        assertEquals("王建国", text(open(list, "王建国"), R.id.tv_older_nic_name));
        click(signed, R.id.line_older_sign_search);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.et_search_edittext, "赵");
        ListView found = search.findViewById(R.id.lv_search_listview);
        // The adapter is null until results arrive, so the reader returns null until then.
        expect(Arrays.asList("赵德明"), () -> found.getAdapter() == null ? null : names(found));
        found.performItemClick(null, 0, 0);
        OlderDetailActivity detail = next(OlderDetailActivity.class);
        expect("赵德明", () -> text(detail, R.id.tv_older_nic_name));

        click(center, R.id.tv_older_free_user);
        FreeOlderActivity free = next(FreeOlderActivity.class);
        ListView freeList = free.findViewById(R.id.lv_free_older_list);
        expect(3, freeList::getCount);
        // A community filter on the free list leaves one elder.
        pick(free.findViewById(R.id.dropDownMenu_free_older), "全部小区", "幸福家园");
        expect(Arrays.asList("吴长林"), () -> names(freeList));
    }

    @Test
    public void findPatientsByNameOrCommunity() {
        SignPatientActivity sign = signPatient();
        ListView list = sign.findViewById(R.id.lv_sign_patient_list);
        // The candidate list shows the eight unsigned patients in sorted order, and touching X
        // selects position 5.
        expect(Arrays.asList("郭振华", "胡美华", "马桂芝", "孙宝山", "吴长林", "徐凤英", "周秀珍", "朱永福"), () -> names(list));
        touch(sign.findViewById(R.id.sidebar), "X");
        assertEquals(5, list.getSelectedItemPosition()); // 徐凤英
        View menu = sign.findViewById(R.id.dropDownMenu_sign_patient);
        // The community filter and the name search combine; a community with no candidates gives
        // an empty list.
        pick(menu, "全部小区", "幸福家园");
        expect(Arrays.asList("吴长林", "朱永福"), () -> names(list));
        type(sign, R.id.et_patient_sign_search, "朱");
        expect(Arrays.asList("朱永福"), () -> names(list));
        pick(menu, "幸福家园", "阳光小区");
        expect(new ArrayList<String>(), () -> names(list));
    }

    @Test
    public void signedPatientsMoveToTheSignedList() {
        SignPatientActivity sign = signPatient();
        ListView list = sign.findViewById(R.id.lv_sign_patient_list);
        expect(8, list::getCount);
        for (String name : new String[] {"郭振华", "孙宝山", "吴长林"}) {
            // The toast is reset before each sign-up so every one must produce its own success
            // toast.
            ShadowToast.reset();
            label(list, name).performClick();
            assertEquals("已添加", label(list, name).getText().toString());
            expect("签约成功", AppCase::toast);
        }
        List<String> labelled = new ArrayList<>(); // a recycled row shows its own patient's label
        // label scrolls to each row, so this checks the labels of views actually laid out rather
        // than freshly built ones.
        for (String name : names(list)) {
            if ("已添加".equals(label(list, name).getText().toString())) {
                labelled.add(name);
            }
        }
        assertEquals(Arrays.asList("郭振华", "孙宝山", "吴长林"), labelled);
        click(sign, R.id.ib_sign_go_back);

        // Reopening the candidate screen leaves out the three patients just signed.
        ListView candidates = signPatient().findViewById(R.id.lv_sign_patient_list);
        expect(Arrays.asList("胡美华", "马桂芝", "徐凤英", "周秀珍", "朱永福"), () -> names(candidates));
        elders();
        click(center, R.id.tv_older_sign_user);
        ListView signed = next(SignOlderActivity.class).findViewById(R.id.lv_sign_older_list);
        // The signed list's first page is now full at 10 rows. Scrolling to the end loads the
        // eleventh, and all three new patients are there.
        expect(10, signed::getCount);
        scrollToEnd(signed);
        expect(11, signed::getCount);
        assertTrue(names(signed).containsAll(Arrays.asList("郭振华", "孙宝山", "吴长林")));
    }

    // ---------------------------------------------------------------- where the user goes

    /** Logs in and opens the elders tab; returns its list once loaded. */
    private ListView elders() {
        // Reuses the main screen when this test has already logged in.
        if (center == null) {
            center = logIn();
        }
        click(center, R.id.rb_older);
        // The list view only exists once the elders fragment is in place, and it only has an
        // adapter once its data arrives.
        waitUntil(() -> center.findViewById(R.id.lv_older_list) != null
                && ((ListView) center.findViewById(R.id.lv_older_list)).getAdapter() != null);
        return center.findViewById(R.id.lv_older_list);
    }

    private static OlderDetailActivity open(ListView list, String name) {
        // Clicks the adapter position whose row shows name, then waits until the opened detail has
        // loaded that elder.
        int i = names(list).indexOf(name);
        list.performItemClick(null, i, i);
        OlderDetailActivity detail = next(OlderDetailActivity.class);
        expect(name, () -> text(detail, R.id.tv_older_nic_name));
        return detail;
    }

    private OlderBankActivity profile(String name) {
        return profile(open(elders(), name));
    }

    private static OlderBankActivity profile(OlderDetailActivity detail) {
        click(detail, R.id.lin_older_info_bt);
        OlderBankActivity bank = next(OlderBankActivity.class);
        // The name field being filled shows the profile record has arrived.
        waitUntil(() -> !text(bank, R.id.tv_older_bank_name).isEmpty());
        return bank;
    }

    private static ChronicDiseaseActivity chronic(OlderBankActivity bank) {
        click(bank, R.id.tv_chronic_disease_manage);
        ChronicDiseaseActivity chronic = next(ChronicDiseaseActivity.class);
        // The editor counts as ready once the flow layout holds at least one tile.
        waitUntil(() -> ((ViewGroup) chronic.findViewById(R.id.flow_layout_sick)).getChildCount() > 0);
        return chronic;
    }

    private static SelfCareHomeActivity selfCare(OlderDetailActivity detail) {
        click(detail, R.id.rel_care_self);
        return next(SelfCareHomeActivity.class);
    }

    /** The workbench "+" menu's 签约患者 entry. */
    private SignPatientActivity signPatient() {
        if (center == null) {
            center = logIn();
        }
        click(center, R.id.rb_work_bench);
        // Running the looper lays out the workbench so the plus button's popup can be shown and
        // its entry clicked.
        settleLayout();
        click(center, R.id.ib_center_add_visit);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_sign_patient).performClick();
        return next(SignPatientActivity.class);
    }

    /** Picks an entry of a drop-down filter: opens the tab showing tabText, taps the entry. */
    private static void pick(View menu, String tabText, String entry) {
        waitUntil(() -> withText(menu, tabText) != null); // the menu comes with its own reply
        // The tab is found by the text it shows now, which changes after each pick.
        withText(menu, tabText).performClick();
        ListView popup = shownPopup(menu);
        // Entries are matched to the popup adapter's items with equals. If none matches, the
        // AssertionError names both the entry and the tab.
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            if (entry.equals(popup.getAdapter().getItem(i))) {
                popup.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(entry + " not offered under " + tabText);
    }

    /** Touches a letter of an A-Z side bar. */
    private static void touch(View bar, String letter) {
        // The bar is split into 27 equal slots, A to Z and then #, and the touch lands in the
        // middle of the letter's slot. For a 540-pixel bar and W at index 22, y = 540 × 22.5 / 27
        // = 450.
        float y = bar.getHeight() * ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) / 27;
        // A down then an up at the same point, with x fixed at 1.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
    }

    /** Waits for a self-care step to show, then taps one of its options. */
    private static void step(SelfCareDesActivity des, String tag, int option) {
        // The fragment must exist and have its view before the option inside it can be clicked.
        waitUntil(() -> des.getSupportFragmentManager().findFragmentByTag(tag) != null
                && des.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        des.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(option).performClick();
    }

    // ---------------------------------------------------------------- what the screens show

    private static void assertCallTo(Intent call) {
        // Every call intent checked here targets the elder held in ZHANG, with fixed group and
        // channel extras.
        assertEquals("张桂兰", call.getStringExtra("older_name"));
        assertEquals(ZHANG, call.getStringExtra("older_member_id"));
        assertEquals("a9e00000000000000000000000000001", call.getStringExtra("older_group_id"));
        assertTrue(call.getStringExtra("channel_id").startsWith("ch"));
    }

    /** The names a list's adapter shows, in order. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A null adapter gives an empty list. The condition is checked again on every pass of the
        // loop.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows from the elder lists, the patient list and search each hold one of these name
            // ids, and whichever is present is read.
            for (int id : new int[] {R.id.tv_older_name, R.id.tv_patient_name, R.id.tv_search_list_item_name}) {
                if (row.findViewById(id) != null) {
                    names.add(((TextView) row.findViewById(id)).getText().toString());
                }
            }
        }
        return names;
    }

    /** The sign label of a patient's row, scrolled into view. */
    private static TextView label(ListView list, String name) {
        // setSelection scrolls to the row and the idle lays it out. The label is then read from
        // the child that is actually on screen, not from a freshly built row.
        list.setSelection(names(list).indexOf(name));
        settleLayout();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i).findViewById(R.id.tv_patient_status);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static void settleLayout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, String name) {
        // The row is built fresh from the adapter by the name's position.
        int i = names(list).indexOf(name);
        return list.getAdapter().getView(i, null, list);
    }

    private static List<String> tags(OlderDetailActivity detail) {
        // Every child of the describe row is taken to be one tag.
        ViewGroup row = detail.findViewById(R.id.lly_describe);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            tags.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    /** The chronic-disease tiles, selected ones marked with *. */
    private static String tiles(ViewGroup flow) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView tile = flow.getChildAt(i).findViewById(R.id.text);
            // A selected tile with text X adds "X* ", and an unselected one adds "X ".
            sb.append(tile.getText()).append(tile.isSelected() ? "*" : "").append(' ');
        }
        return sb.toString();
    }

    private static List<String> scores(SelfCareHistoryActivity history) {
        List<String> scores = new ArrayList<>();
        // Only children that have been laid out are read, one score per history item.
        ViewGroup list = history.findViewById(R.id.recycle_self_care_history_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            scores.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_sealf_care_history_item_socre)).getText().toString());
        }
        return scores;
    }

    private static TextView withText(View v, String text) {
        // Depth-first search for the first TextView whose full text equals text; returns null when
        // there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView shownPopup(View menu) {
        // Hidden subtrees are skipped, so a closed popup's list is never returned.
        if (menu.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The open popup's list is taken to be the first visible ListView that has no id.
        if (menu instanceof ListView && menu.getId() == View.NO_ID) {
            return (ListView) menu;
        }
        for (int i = 0; menu instanceof ViewGroup && i < ((ViewGroup) menu).getChildCount(); i++) {
            ListView found = shownPopup(((ViewGroup) menu).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until got gives want; on a timeout, shows what it gave. */
    private static void expect(Object want, Callable<?> got) {
        try {
            // The wanted value goes first in equals, so got may return null without an exception.
            waitUntil(() -> want.equals(got.call()));
        } catch (AssertionError e) {
            try {
                // On timeout, got is called once more so the failure shows the wanted and actual
                // values. If they now match, the original timeout is thrown, and an exception from
                // got is wrapped in an AssertionError.
                assertEquals(want, got.call());
            } catch (Exception x) {
                throw new AssertionError(x);
            }
            throw e;
        }
    }
}
