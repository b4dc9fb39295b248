/*
 * Exercises follow-up visits: the manager screen with its indicator and "+" popup, the today and
 * all lists with filters, search and paging, and the add and edit screens for periodic and single
 * visits with their elder picker and content tags. openManager logs in and fills center and vm,
 * which the other helpers use. popupPick stores the started intent in last, and startedNext builds
 * that screen from it, so startedNext must follow a popupPick. list waits for an exact row count,
 * and rows reads each row through a fresh adapter view. result hands a finished screen's result
 * back to the screen that started it by hand.
 */
package cn.alralin.doctor_mobile.android.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.alralin.doctor_mobile.AppCase;
import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.CenterActivity;
import cn.alralin.doctor_mobile.android.SearchActivity;
import cn.alralin.doctor_mobile.android.friend.SignPatientActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Follow-up visits: the manager, its two lists, and the add/edit screens. */
public class VisitJobsTest extends AppCase {
    /**
     * Set by logIn in openManager or in the test itself, and used to open the manager and the
     * to-dos.
     */
    private CenterActivity center;
    /**
     * The manager opened by openManager or by a test; popupPick and frames act on it.
     */
    private VisitManagerActivity vm;

    @Test
    public void managerTabsMoveTheIndicatorAndThePlusOpensTheAddScreens() {
        openManager();
        View line = vm.findViewById(R.id.line_visit_manager_indicate_line);
        // The indicator line is half the screen wide; each tab moves it by that width.
        int half = vm.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, line.getLayoutParams().width);

        click(vm, R.id.tv_visit_manager_visit_all);
        // The indicator slides with the pager, so frames must be drawn before its translation
        // reaches half.
        frames();
        assertEquals(half, line.getTranslationX(), 0);
        assertEquals(vm.getResources().getColor(R.color.blue_325af5),
                ((TextView) vm.findViewById(R.id.tv_visit_manager_visit_all)).getCurrentTextColor());
        click(vm, R.id.tv_visit_manager_visit_today);
        frames();
        assertEquals(0, line.getTranslationX(), 0);

        // Each popup entry starts its own screen; only the started class is checked here.
        assertEquals(VisitAddActivity.class.getName(), popupPick(R.id.tv_pop_visit_add_cycle_visit));
        assertEquals(VisitAddOnceActivity.class.getName(), popupPick(R.id.tv_pop_visit_add_once_visit));
        assertEquals(SignPatientActivity.class.getName(), popupPick(R.id.tv_pop_sign_patient));
    }

    // filters (row 0 clears one), search, a row opens its visit
    @Test
    public void todayListFiltersSearchesAndOpensTheVisit() {
        openManager();
        // The seeded today list holds three visits, in the order shown.
        ListView today = list(vm, R.id.lv_visit_today_list, 3);
        assertEquals(Arrays.asList("陈志强 (幸福家园)", "王建国 (幸福家园)", "刘淑珍 (阳光小区)"),
                rows(today, R.id.tv_visit_today_list_name_adress));

        View menu = vm.findViewById(R.id.dropDownMenu_fragment_visit_today);
        // After a pick the tab carries the entry's label, which is why later filters look it up by
        // that new label.
        filter(menu, "全部小区", "幸福家园");
        list(vm, R.id.lv_visit_today_list, 2);
        filter(menu, "慢病标签", "高血压");
        assertEquals(Arrays.asList("王建国 (幸福家园)"), rows(list(vm, R.id.lv_visit_today_list, 1), R.id.tv_visit_today_list_name_adress));
        // Clearing the community by picking row 0 keeps the chronic-disease filter, so two rows
        // remain.
        filter(menu, "幸福家园", "全部小区");
        assertEquals(Arrays.asList("王建国 (幸福家园)", "刘淑珍 (阳光小区)"),
                rows(list(vm, R.id.lv_visit_today_list, 2), R.id.tv_visit_today_list_name_adress));

        click(vm, R.id.line_visit_today_search);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.et_search_edittext, "刘淑珍");
        ListView found = list(search, R.id.lv_search_listview, 1);
        shadowOf(found).performItemClick(0);
        result(search, vm);
        // Picking a search result empties the list first; the single matching row arrives
        // afterwards.
        assertEquals(0, today.getCount());
        today = list(vm, R.id.lv_visit_today_list, 1);
        assertEquals("刘淑珍 (阳光小区)", rows(today, R.id.tv_visit_today_list_name_adress).get(0));

        String time = rows(today, R.id.tv_visit_today_list_time).get(0);
        shadowOf(today).performItemClick(0);
        final ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        // substring(11) drops the 10-character date and the space, leaving the HH:mm part that the
        // detail shows.
        waitUntil(() -> text(detail, R.id.tv_schedule_detail_time).contains(time.substring(11)));
    }

    // a completed visit's status is gray, a pending one drawn in its recycled row is not
    @Test
    public void todayRowsShowEachStatusInItsOwnColour() {
        openManager();
        ListView today = list(vm, R.id.lv_visit_today_list, 3);
        shadowOf(today).performItemClick(0);
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.tv_schedule_detail_sure_button).getVisibility() == View.VISIBLE);
        click(detail, R.id.tv_schedule_detail_sure_button);
        // The list refreshes after the detail completes a visit, so the test polls until a done
        // status appears.
        waitUntil(() -> rows(today, R.id.tv_visit_today_list_status).contains("已完成"));
        List<String> status = rows(today, R.id.tv_visit_today_list_status);
        View row = today.getAdapter().getView(status.indexOf("已完成"), null, today);
        assertEquals(0xFFAAAAAA, ((TextView) row.findViewById(R.id.tv_visit_today_list_status)).getCurrentTextColor());
        // Passing the done row as convertView reuses it for a pending visit, which must then lose
        // the gray.
        row = today.getAdapter().getView(status.indexOf("待随访"), row, today);
        assertEquals(0xFF333333, ((TextView) row.findViewById(R.id.tv_visit_today_list_status)).getCurrentTextColor());
    }

    // lists whose first load the backend refused still take a search and a new visit
    @Test
    public void listsWhoseFirstLoadFailedStillTakeASearchAndANewVisit() {
        center = logIn();
        center.findViewById(R.id.tv_visit_manage).performClick();
        // Refused before the manager opens, so both lists' first loads fail; the token is put back
        // once they have settled.
        String token = refuse(center);
        vm = next(VisitManagerActivity.class);
        settle();
        SPUtils.putToken(token);

        click(vm, R.id.line_visit_today_search);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.et_search_edittext, "刘淑珍");
        shadowOf(list(search, R.id.lv_search_listview, 1)).performItemClick(0);
        result(search, vm);
        assertEquals(Arrays.asList("刘淑珍 (阳光小区)"), rows(list(vm, R.id.lv_visit_today_list, 1), R.id.tv_visit_today_list_name_adress));

        popupPick(R.id.tv_pop_visit_add_once_visit);
        VisitAddOnceActivity add = startedNext(VisitAddOnceActivity.class);
        click(add, R.id.rel_visit_add_once_friend_name);
        pickElder(add, "赵德明");
        click(add, R.id.rel_visit_add_visit_once_style);
        pickItem(2);
        click(add, R.id.rel_visit_add_visit_once_content);
        VisitContentActivity content = next(VisitContentActivity.class);
        chip(content, "血脂").performClick();
        click(content, R.id.tv_visit_content_sure);
        result(content, add);
        click(add, R.id.rel_visit_add_visit_attention_time);
        pickDate(1);
        pickTime(8, 15);
        click(add, R.id.tv_visit_add_once_sumb);
        waitUntil(() -> "随访信息添加成功!".equals(toast()));
        // 7 seeded visits plus the new one give 8 rows in the all list.
        list(vm, R.id.lv_visit_all_list, 8);
    }

    // paging of both lists (the next page, not page 1 again)
    @Test
    public void bothListsAppendTheNextPageAtTheBottom() {
        center = logIn();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (int i = 1; i <= 8; i++) {
            // i = 1..8 gives 17:01–17:08, added today for the seeded elder.
            addOnceVisit(day + " 17:0" + i);
        }
        center.findViewById(R.id.tv_visit_manage).performClick();
        vm = next(VisitManagerActivity.class);
        ListView today = list(vm, R.id.lv_visit_today_list, 10);
        ListView all = list(vm, R.id.lv_visit_all_list, 10);
        // a next page the backend refused is asked for again, not skipped
        String token = refuse(center);
        // Both next pages are asked for while refused; each must be requested again later, not
        // marked as loaded.
        scrollToEnd(today);
        scrollToEnd(all);
        settle();
        SPUtils.putToken(token);
        scrollToEnd(today);
        today = list(vm, R.id.lv_visit_today_list, 11);
        // The today list holds 3 seeded plus 8 added visits, and row 10 (the 11th) is the last
        // added, at 17:08.
        assertEquals(day + " 17:08", rows(today, R.id.tv_visit_today_list_time).get(10));
        scrollToEnd(all);
        // The all list reaches 7 seeded plus 8 added = 15.
        list(vm, R.id.lv_visit_all_list, 15);
    }

    // a filter, a search, and each kind of row opens its own edit screen
    @Test
    public void allListFiltersSearchesAndOpensEachKindInItsEditScreen() {
        openManager();
        ListView all = list(vm, R.id.lv_visit_all_list, 7);
        filter(vm.findViewById(R.id.dropDownMenu_fragment_visit_all), "慢病标签", "糖尿病");
        // A filter empties the list before the filtered rows arrive.
        assertEquals(0, all.getCount());
        all = list(vm, R.id.lv_visit_all_list, 2);
        assertEquals(Arrays.asList("陈志强", "王建国"), rows(all, R.id.tv_visit_all_list_02_name));
        shadowOf(all).performItemClick(0);
        // The first row is a single visit and opens the single-visit editor; the second is a plan
        // and opens the periodic editor.
        assertEquals("陈志强", textWhenLoaded(next(VisitAddOnceActivity.class), R.id.tv_visit_add_once_friend_name));
        shadowOf(all).performItemClick(1);
        assertEquals("王建国", textWhenLoaded(next(VisitAddActivity.class), R.id.tv_visit_add_friend_name));

        click(vm, R.id.line_visit_all_search);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.et_search_edittext, "王建国");
        shadowOf(list(search, R.id.lv_search_listview, 1)).performItemClick(0);
        result(search, vm);
        assertEquals(Arrays.asList("王建国"), rows(list(vm, R.id.lv_visit_all_list, 1), R.id.tv_visit_all_list_02_name));
    }

    // a periodic plan, with the elder list and the content tags as the form uses them; start after end is refused
    @Test
    public void periodicPlanIsAddedAndListedTodayAndInTheToDos() {
        openManager();
        popupPick(R.id.tv_pop_visit_add_cycle_visit);
        VisitAddActivity add = startedNext(VisitAddActivity.class);
        click(add, R.id.rel_visit_add_friend_name);
        String elder = pickElder(add, "王建国");
        click(add, R.id.rel_visit_add_visit_style);
        // Item 1 of the visit style list.
        pickItem(1);
        click(add, R.id.rel_visit_add_visit_content);
        VisitContentActivity content = next(VisitContentActivity.class);
        chip(content, "血糖").performClick();
        click(content, R.id.tv_visit_content_sure);
        result(content, add);
        click(add, R.id.rel_visit_add_visit_interval);
        // Interval item index i means every i + 1 days, so 2 shows "每3天/次" in the all list.
        pickItem(2);
        click(add, R.id.rel_visit_add_visit_attention_time);
        pickTime(9, 5);
        click(add, R.id.rel_visit_add_visit_start_date);
        pickDate(7);
        click(add, R.id.rel_visit_add_visit_end_date);
        // A start 7 days out against an end of today is refused with the toast below, and nothing
        // is added.
        pickDate(0);
        click(add, R.id.tv_visit_add_sure);
        assertEquals("开始时间不得大于结束时间", toast());
        click(add, R.id.rel_visit_add_visit_start_date);
        pickDate(0);
        click(add, R.id.rel_visit_add_visit_end_date);
        pickDate(6);
        click(add, R.id.tv_visit_add_sure);
        waitUntil(() -> "随访信息添加成功!".equals(toast()));
        assertTrue(add.isFinishing());

        String day = today("yyyy-MM-dd");
        // The new plan starts today, so the today list grows from 3 to 4 and shows it first at the
        // picked 09:05.
        ListView todayList = list(vm, R.id.lv_visit_today_list, 4);
        assertEquals(elder + " (幸福家园)", rows(todayList, R.id.tv_visit_today_list_name_adress).get(0));
        assertEquals(day + " 09:05", rows(todayList, R.id.tv_visit_today_list_time).get(0));
        ListView all = list(vm, R.id.lv_visit_all_list, 8);
        assertEquals("提醒间隔： 每3天/次", rows(all, R.id.tv_visit_all_list_02_interval).get(0));
        // The cycle runs from today to the end picked 6 days out, in yyyy/MM/dd.
        assertEquals("提醒周期： " + today("yyyy/MM/dd") + "-" + inDays(6, "yyyy/MM/dd"),
                rows(all, R.id.tv_visit_all_list_02_cycle).get(0));

        center.findViewById(R.id.tv_backlog).performClick();
        ScheduleItemActivity todos = next(ScheduleItemActivity.class);
        final ListView lv = (ListView) todos.findViewById(R.id.lv_schedule_item_visit);
        // The plan's today visit also appears in the to-dos at 09:05.
        waitUntil(() -> lv.getAdapter() != null && rows(lv, R.id.tv_schedule_item_time).contains("09:05"));
    }

    // the plan's detail, a refused start date, an edit the backend keeps; read-only once completed
    @Test
    public void periodicPlanIsEditedAndReadOnlyOnceCompleted() {
        openManager();
        ListView all = list(vm, R.id.lv_visit_all_list, 7);
        shadowOf(all).performItemClick(rows(all, R.id.tv_visit_all_list_02_name).indexOf("刘淑珍"));
        VisitAddActivity edit = next(VisitAddActivity.class);
        // A seeded plan opens in edit mode: its 1-day interval loads, the button reads "确认修改", and
        // the elder cannot be changed.
        assertEquals("每1天提醒一次", textWhenLoaded(edit, R.id.tv_visit_add_visit_interval));
        assertEquals("确认修改", text(edit, R.id.tv_visit_add_sure));
        assertFalse(edit.findViewById(R.id.rel_visit_add_friend_name).isEnabled());
        click(edit, R.id.rel_visit_add_visit_start_date);
        pickDate(9);
        click(edit, R.id.tv_visit_add_sure);
        assertEquals("开始时间不得大于结束时间", toast());
        click(edit, R.id.rel_visit_add_visit_start_date);
        pickDate(1);
        click(edit, R.id.rel_visit_add_visit_interval);
        // Index 1 makes the interval every 2 days, which the reopened plan shows.
        pickItem(1);
        click(edit, R.id.tv_visit_add_sure);
        waitUntil(() -> "随访信息修改成功!".equals(toast()));
        // Unlike adding, a saved edit leaves the edit screen open.
        assertFalse(edit.isFinishing());

        shadowOf(all).performItemClick(rows(all, R.id.tv_visit_all_list_02_name).indexOf("刘淑珍"));
        VisitAddActivity again = next(VisitAddActivity.class);
        assertEquals("每2天提醒一次", textWhenLoaded(again, R.id.tv_visit_add_visit_interval));
        assertEquals(inDays(1, "yyyy/MM/dd"), text(again, R.id.tv_visit_add_visit_start_date));

        shadowOf(all).performItemClick(rows(all, R.id.tv_visit_all_list_02_name).indexOf("李秀英"));
        VisitAddActivity done = next(VisitAddActivity.class);
        // Content tags are shown each followed by a space, hence the trailing space.
        assertEquals("心率 ", textWhenLoaded(done, R.id.tv_visit_add_visit_content));
        assertNotEquals(View.VISIBLE, done.findViewById(R.id.tv_visit_add_sure).getVisibility());
        // For a completed plan every field row is disabled and the submit is hidden.
        for (int id : new int[]{R.id.rel_visit_add_visit_style, R.id.rel_visit_add_visit_interval,
                R.id.rel_visit_add_visit_attention_time, R.id.rel_visit_add_visit_start_date,
                R.id.rel_visit_add_visit_end_date, R.id.rel_visit_add_visit_content}) {
            assertFalse(done.findViewById(id).isEnabled());
        }
    }

    // the submit stays off until every field is set; the picked day and time reach the backend
    @Test
    public void singleVisitIsAddedForThePickedDayAndTime() {
        openManager();
        popupPick(R.id.tv_pop_visit_add_once_visit);
        VisitAddOnceActivity add = startedNext(VisitAddOnceActivity.class);
        click(add, R.id.rel_visit_add_once_friend_name);
        String elder = pickElder(add, "赵德明");
        click(add, R.id.rel_visit_add_visit_once_style);
        pickItem(2);
        click(add, R.id.rel_visit_add_visit_once_content);
        VisitContentActivity content = next(VisitContentActivity.class);
        chip(content, "血脂").performClick();
        type(content, R.id.et_visit_content_des, "带化验单");
        click(content, R.id.tv_visit_content_sure);
        result(content, add);
        click(add, R.id.tv_visit_add_once_sumb);
        settle();
        // With no time picked, the submit sends nothing and shows no toast; its alpha below 1
        // marks it as not ready.
        assertEquals(null, toast());
        assertTrue(add.findViewById(R.id.tv_visit_add_once_sumb).getAlpha() < 1);
        assertFalse(add.isFinishing());

        click(add, R.id.rel_visit_add_visit_attention_time);
        pickDate(1);
        pickTime(8, 15);
        // Tomorrow's date with the picked 08:15, the format both the form and the reopened visit
        // show.
        String when = inDays(1, "yyyy-MM-dd") + " 08:15";
        assertEquals(when, text(add, R.id.tv_visit_add_visit_once_attention_time));
        click(add, R.id.tv_visit_add_once_sumb);
        waitUntil(() -> "随访信息添加成功!".equals(toast()));
        assertTrue(add.isFinishing());

        // The new visit is listed first in the all list, now 8 rows.
        ListView all = list(vm, R.id.lv_visit_all_list, 8);
        shadowOf(all).performItemClick(0);
        VisitAddOnceActivity shown = next(VisitAddOnceActivity.class);
        assertEquals(elder, textWhenLoaded(shown, R.id.tv_visit_add_once_friend_name));
        assertEquals("来院随访", text(shown, R.id.tv_visit_add_visit_once_style));
        assertEquals("血脂 ", text(shown, R.id.tv_visit_add_visit_once_content));
        assertEquals("带化验单", text(shown, R.id.tv_visit_add_visit_content_des));
        assertEquals(when, text(shown, R.id.tv_visit_add_visit_once_attention_time));
    }

    // nothing is sent before an edit; the edit (group id sent as schedule_id) is kept;
    // read-only once completed
    @Test
    public void singleVisitIsEditedAndReadOnlyOnceCompleted() {
        openManager();
        ListView all = list(vm, R.id.lv_visit_all_list, 7);
        int row = rows(all, R.id.tv_visit_all_list_02_name).indexOf("陈志强");
        shadowOf(all).performItemClick(row);
        VisitAddOnceActivity edit = next(VisitAddOnceActivity.class);
        // The seeded single visit is today at 11:00.
        assertEquals(today("yyyy-MM-dd") + " 11:00", textWhenLoaded(edit, R.id.tv_visit_add_visit_once_attention_time));
        click(edit, R.id.tv_visit_add_once_sumb);
        settle();
        // Submitting an unchanged visit produces no toast, so no request was answered.
        assertEquals(null, toast());

        click(edit, R.id.rel_visit_add_visit_attention_time);
        pickDate(2);
        pickTime(15, 45);
        click(edit, R.id.tv_visit_add_once_sumb);
        waitUntil(() -> "随访信息修改成功!".equals(toast()));

        shadowOf(all).performItemClick(row);
        VisitAddOnceActivity again = next(VisitAddOnceActivity.class);
        // The saved time comes back when the visit is reopened, so the backend kept the edit.
        assertEquals(inDays(2, "yyyy-MM-dd") + " 15:45", textWhenLoaded(again, R.id.tv_visit_add_visit_once_attention_time));

        shadowOf(all).performItemClick(rows(all, R.id.tv_visit_all_list_02_name).indexOf("杨玉兰"));
        VisitAddOnceActivity done = next(VisitAddOnceActivity.class);
        assertEquals("血压 ", textWhenLoaded(done, R.id.tv_visit_add_visit_once_content));
        // A completed single visit hides its submit and disables the time and content rows.
        assertNotEquals(View.VISIBLE, done.findViewById(R.id.tv_visit_add_once_sumb).getVisibility());
        assertFalse(done.findViewById(R.id.rel_visit_add_visit_attention_time).isEnabled());
        assertFalse(done.findViewById(R.id.rel_visit_add_visit_once_content).isEnabled());
    }

    // typing filters the elders; going back returns nothing
    @Test
    public void elderListFiltersByTypedNameAndReturnsThePick() {
        openManager();
        popupPick(R.id.tv_pop_visit_add_cycle_visit);
        VisitAddActivity add = startedNext(VisitAddActivity.class);
        click(add, R.id.rel_visit_add_friend_name);
        VisitOlderListActivity older = next(VisitOlderListActivity.class);
        assertTrue(elders(older).getAdapter().getCount() > 1);
        type(older, R.id.et_older_list_search, "无此人");
        // A name no elder has leaves zero rows; going back then returns no pick, and the field
        // stays empty.
        list(older, R.id.lv_visit_select_older_list, 0);
        click(older, R.id.ib_visit_older_list_go_back);
        result(older, add);
        assertEquals("", text(add, R.id.tv_visit_add_friend_name));

        click(add, R.id.rel_visit_add_friend_name);
        // One letter is enough to leave a single match, which pickElder returns and the form
        // shows.
        assertEquals("李秀英", pickElder(add, "李"));
        assertEquals("李秀英", text(add, R.id.tv_visit_add_friend_name));
        click(add, R.id.ib_visit_add_go_back);
        assertTrue(add.isFinishing());
    }

    // toggling, adding (empty and duplicate names refused), the counter, the round trip, back
    @Test
    public void contentTagsToggleAndAddAndReturnWithTheDescription() {
        openManager();
        popupPick(R.id.tv_pop_visit_add_cycle_visit);
        VisitAddActivity add = startedNext(VisitAddActivity.class);
        click(add, R.id.rel_visit_add_visit_content);
        VisitContentActivity content = next(VisitContentActivity.class);
        chip(content, "血压").performClick();
        chip(content, "心率").performClick();
        // A second tap deselects a tag.
        chip(content, "血压").performClick();
        assertFalse(chip(content, "血压").isSelected());
        // A blank name and an existing name are each refused with their own toast, and no tag is
        // added.
        assertEquals("标签名称不能为空", addTag(content, " "));
        assertEquals("该标签已存在", addTag(content, "心率"));
        addTag(content, "用药");
        ViewGroup flow = (ViewGroup) content.findViewById(R.id.flow_layout_sick);
        // The "+" chip stays last after an addition, and the new tag starts selected.
        assertEquals("+", ((TextView) flow.getChildAt(flow.getChildCount() - 1).findViewById(R.id.text)).getText());
        assertTrue(chip(content, "用药").isSelected());
        // 121 characters go past the limit.
        type(content, R.id.et_visit_content_des, new String(new char[121]).replace('\0', '字'));
        assertEquals("已超出字数上限", text(content, R.id.tv_visit_content_des_size));
        type(content, R.id.et_visit_content_des, "按时服药");
        // The counter counts down from 120: the 4 characters typed leave 116.
        assertEquals("还可以输入116字", text(content, R.id.tv_visit_content_des_size));
        click(content, R.id.tv_visit_content_sure);
        result(content, add);
        // Selected tags come back joined, each followed by a space, together with the description.
        assertEquals("心率 用药 ", text(add, R.id.tv_visit_add_visit_content));
        assertEquals("按时服药", text(add, R.id.tv_visit_add_visit_content_des));

        click(add, R.id.rel_visit_add_visit_content);
        VisitContentActivity again = next(VisitContentActivity.class);
        // Reopening restores the tags and the description that were returned.
        assertTrue(chip(again, "心率").isSelected() && chip(again, "用药").isSelected());
        assertFalse(chip(again, "血压").isSelected());
        assertEquals("按时服药", text(again, R.id.et_visit_content_des));
        chip(again, "心率").performClick();
        click(again, R.id.ib_visit_content_go_back);
        // Going back after a change asks first; abandoning closes without a result, so the form
        // keeps its earlier tags.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_visit_visit_abandon).performClick();
        assertTrue(again.isFinishing());
        result(again, add);
        assertEquals("心率 用药 ", text(add, R.id.tv_visit_add_visit_content));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in and opens the follow-up manager from the workbench shortcut. */
    private void openManager() {
        center = logIn();
        center.findViewById(R.id.tv_visit_manage).performClick();
        vm = next(VisitManagerActivity.class);
    }

    /** Taps "+" and an entry of its popup; returns the class the app started. */
    private String popupPick(int id) {
        click(vm, R.id.ib_visit_manager_add_visit);
        // The popup the "+" opened is the application's latest popup window, and it closes after
        // an entry is picked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
        // Kept in last for startedNext, because the started screen is recorded but not created.
        last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return last.getComponent().getClassName();
    }

    private android.content.Intent last;

    /** Starts the screen popupPick saw started. */
    private <T extends Activity> T startedNext(Class<T> cls) {
        assertEquals(cls.getName(), last.getComponent().getClassName());
        // Creates and sets up the recorded screen from the same intent, so it receives any extras
        // popupPick's tap put there.
        return org.robolectric.Robolectric.buildActivity(cls, last).setup().get();
    }

    /** Draws frames so the pager's scroll runs to its end. */
    private void frames() {
        // The 1×1 bitmap is only a drawing target; 20 frames 50 ms apart advance a second of
        // animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            vm.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Waits until the list shows n rows. */
    private static ListView list(Activity a, int id, final int n) {
        final ListView lv = (ListView) a.findViewById(id);
        // Requires exactly n rows, so 0 can be waited for, and a later page is awaited by its new
        // total.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    /** The text of one view in each row, as the list's adapter draws it. */
    private static List<String> rows(ListView lv, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView and read through the given view id.
            l.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
        }
        return l;
    }

    /** Opens the drop-down tab labelled tab and taps the entry labelled entry. */
    private static void filter(View menu, String tab, String entry) {
        // The drop-down's tabs appear only after the list's data has loaded.
        waitUntil(() -> find(menu, tab) != null);
        find(menu, tab).performClick();
        ListView popup = null;
        for (View v : all(menu)) {
            // The drop-down's entry list has no id and is the only visible such ListView; if
            // several matched, the last one would be used.
            if (v instanceof ListView && v.getId() == View.NO_ID && v.isShown()) {
                popup = (ListView) v;
            }
        }
        int at = rows(popup, R.id.tv_disease_item_name).indexOf(entry);
        shadowOf(popup).performItemClick(at);
    }

    private static View find(View root, String text) {
        for (View v : all(root)) {
            // Only shown TextViews count, so labels inside hidden tabs or pages are skipped.
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** The first tag with that text the content screen shows. */
    private static View chip(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Collects the view and all its descendants depth-first, parent before children.
     */
    private static List<View> all(View v) {
        List<View> l = new ArrayList<>();
        l.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                l.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return l;
    }

    /** In the elder list the form opened: types the filter and taps the first row. */
    private String pickElder(Activity form, String typed) {
        VisitOlderListActivity older = next(VisitOlderListActivity.class);
        // Waits for the elders to load before typing, so the filter works on the loaded list.
        elders(older);
        type(older, R.id.et_older_list_search, typed);
        // The typed text must leave exactly one elder, whose name is read before the tap.
        ListView lv = list(older, R.id.lv_visit_select_older_list, 1);
        String name = rows(lv, R.id.tv_visit_select_older_name).get(0);
        shadowOf(lv).performItemClick(0);
        result(older, form);
        return name;
    }

    private static ListView elders(Activity older) {
        final ListView lv = (ListView) older.findViewById(R.id.lv_visit_select_older_list);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    /** Taps the content screen's "+" and confirms the name; returns the toast, if any. */
    private static String addTag(Activity content, String name) {
        // The "+" chip opens the name dialog, whose confirm either adds the tag or shows a toast.
        chip(content, "+").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_name)).setText(name);
        d.findViewById(R.id.btn_dialog_sure).performClick();
        return toast();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void result(Activity from, Activity to) {
        // The finished screen's own starting intent tells Robolectric which request of to this
        // result answers.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void pickItem(int index) {
        // Picks a row of the latest list dialog by position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** In the open date dialog: today plus days, then OK. */
    private static void pickDate(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and DatePickerDialog both number months from 0, so c's fields can be passed as
        // they are.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date listener's work so the form shows the pick, or opens the time dialog,
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String today(String format) {
        return inDays(0, format);
    }

    private static String inDays(int days, String format) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Formats in the device's default time zone, as the screens under test do.
        return new SimpleDateFormat(format).format(c.getTime());
    }

    /** Waits for the edit screen's detail to fill the field, then returns its text. */
    private static String textWhenLoaded(final Activity a, final int id) {
        // The edit screen fills its fields only after its detail request answers, so an empty
        // field means not yet loaded.
        waitUntil(() -> !text(a, id).isEmpty());
        return text(a, id);
    }

    /** Another once visit for the seeded elder 黄国华, sent as the app sends it. */
    private static void addOnceVisit(String time) {
        Map<String, String> p = new HashMap<>();
        // Here ParamsUtil fills p first and the visit fields are set afterwards.
        ParamsUtil.getDefault().getDoctorParams_t(p, Constant.ADD_ONCE_VISIT);
        // The fixed id of a seeded elder, so every call adds to the same elder.
        p.put("destid", "e1de0000000000000000000000000008");
        p.put("way", "来院随访");
        p.put("contentill", "血压");
        p.put("attention_time", time);
        // Blocks for the response; anything but 200 fails the test before the list is opened.
        assertEquals(200, ServiceFactory.getDefault().createService(HttpService.class).addOnceVisit(p)
                .toBlocking().first().code);
    }
}
