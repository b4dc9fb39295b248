/*
 * Screen for creating a follow-up visit or, when opened with a title, viewing and editing an
 * existing one. onCreate reads the intent extras and switches to edit mode, fetching the detail
 * over HTTP when a schedule id is given. It then builds the option and date/time pickers and
 * attaches text watchers. Pickers, result screens and the loaded detail all write into the text
 * views, and the watchers copy those values into mAddMap. The confirm button's alpha doubles as
 * its state: 1 means submittable and 0.51 means not. A confirm click checks the date order and
 * sends either the add or the update request.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.visit.dialog.VisitStyleDialogFragment;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.SuccessAddVisitEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.model.bean.VisitDetailBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
*新增随访
*/

//DatePickerDialog.OnDateSetListener 日期时间的监听器
public class VisitAddActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    //标题文字
    @InjectView(R.id.tv_visit_add_once_visit_title)
    TextView tvTitle;

    //随访名字布局
    @InjectView(R.id.rel_visit_add_friend_name)
    RelativeLayout relName;
    //随访方式布局
    @InjectView(R.id.rel_visit_add_visit_style)
    RelativeLayout relStyle;
    //随访间隔布局
    @InjectView(R.id.rel_visit_add_visit_interval)
    RelativeLayout relInterval;
    //随访时间布局
    @InjectView(R.id.rel_visit_add_visit_attention_time)
    RelativeLayout relAttentionTime;
    //随访内容布局
    @InjectView(R.id.rel_visit_add_visit_content)
    RelativeLayout reltContent;
    //开始时间布局
    @InjectView(R.id.rel_visit_add_visit_start_date)
    RelativeLayout relStartDate;
    //结束时间布局
    @InjectView(R.id.rel_visit_add_visit_end_date)
    RelativeLayout relEndDate;

    //内容Tv(visit_content)
    @InjectView(R.id.tv_visit_add_visit_content)
    TextView tvContent;
    //补充内容Tv(visit_content_des)
    @InjectView(R.id.tv_visit_add_visit_content_des)
    TextView tvContentDes;
    //随访名字Tv
    @InjectView(R.id.tv_visit_add_friend_name)
    TextView tvName;
    //随访方式Tv
    @InjectView(R.id.tv_visit_add_visit_style)
    TextView tvStyle;
    //随访间隔Tv
    @InjectView(R.id.tv_visit_add_visit_interval)
    TextView tvInterval;
    //随访时间Tv
    @InjectView(R.id.tv_visit_add_visit_attention_time)
    TextView tvAttentionTime;
    //开始时间Tv
    @InjectView(R.id.tv_visit_add_visit_start_date)
    TextView tvStartDate;
    //结束时间Tv
    @InjectView(R.id.tv_visit_add_visit_end_date)
    TextView tvEndDate;
    //确认按钮
    @InjectView(R.id.tv_visit_add_sure)
    TextView tvSure;
    /**
     * Tags passed through showSelectDialog and matched in its right-button callback. START_DATE
     * and END_DATA are the case labels that onDateSet switches on.
     */
    private static final String VISIT_STYLE = "随访方式";
    private static final String VISIT_INTERVAL = "随访间隔";
    private static final String START_DATE = "开始时间";
    private static final String END_DATA = "结束时间";

    /**
     * pv_date is shared by the start and end date rows. The row's text view is passed to show()
     * and comes back as the callback view, which picks the field to fill.
     */
    private TimePickerView pv_date, pv_time;    //选择 开始时间  结束时间 选择器   选择 随访时间（每天提醒一次）

    //    选择 随访间隔（天数）
    private OptionsPickerView pv_visitOptions, pvIntervalOptions;
    /**
     * intervalOptions holds the day counts and visitStyleOptions the three visit ways. Both lists
     * are created in initObject and must exist before initPickerSelect fills them.
     */
    private ArrayList<String> intervalOptions, visitStyleOptions;

    public static final String FRIEND_ID = "visit_add_friend_id";

    //确认添加事件提示文字长量
    private String visitItemStatus;
    /**
     * Stays false until a loaded detail has been written into the views, so the watchers fired by
     * that first fill do not count as an edit. changeUpdateSureButtonAlph enables the button only
     * once this is true.
     */
    private boolean isContentItemChanged = false;
    /**
     * The confirm button's text acts as the mode switch. onViewClicked and
     * changeUpdateSureButtonAlph compare it against these exact strings to choose add or update.
     */
    protected static final String VISIT_SURE_BUTTON_ADD = "确认添加";
    protected static final String VISIT_SURE_BUTTON_UPDATE = "确认修改";
    /**
     * followScheduleId selects which detail to load. groupScheduleId is sent as schedule_groupid
     * when an update is submitted.
     */
    private String followScheduleId;
    private String groupScheduleId;

    //回调返回数据英文标示
    private static final int OLDER_NAME_SELECT = 1;        //随访人员姓名返回标示
    /**
     * Request codes for startActivityForResult, matched in onActivityResult to route the returned
     * extras.
     */
    private static final int VISIT_CONTENT_SELECT = 2;     //随访内容返回标示
    //String变量
    private String intentTitle;      //接收上级页面title
    private String startDate;               //开始时间
    //添加随访字典
    private Map<String, String> mAddMap;

    /**
     * Hold the last non-empty text copied by the watchers. Each value is also stored in mAddMap
     * under its key, and the add request reads mAddMap.
     */
    private String attentionTimeDo, visitType, olderName, visitContent, resultFiendid, attentionStartDate, attentionEndDate;

    /**
     * Content items handed to the content screen. They are refilled from the content row's text on
     * each click of that row, and kept from the previous click when that text is empty.
     */
    private String[] contentill;

    //随访详情
    private VisitDetailBean.DataBean.DetailBean mDetailDates;
    //添加随访时，需要添加七个参数字
    private static final int VISIT_ADD_MAP_SIZE = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_add_layout);
        ButterKnife.inject(this);
        // The order matters. Extras are read before initIntentView uses them, and initObject
        // creates the lists before initPickerSelect fills them. Watchers are attached last, after
        // all synchronous setup; the detail response arrives later, so its text does pass through
        // them.
        initIntent();
        initIntentView();
        initChangeElble();    //随访已完成界面可变控件
        initObject();
        initPickerSelect();
        initListener();
    }
    //有关选择器的数据
    private void initPickerSelect() {
        //选择间隔数据
        initInterValData();
        //选择随访方式数据
        initVisitStyleData();
        //选择间隔数据选择器
        initIntervalPicker();
        initVisitStylePicker();
        //选择时间数据选择器
        initDatePicker();
        initTimePicker();
    }

    //接收上级页面数据
    private void initIntent() {
        // Any extra can be null when the caller omits it. An empty title leaves the screen in add
        // mode, and a missing schedule id skips the detail request.
        visitItemStatus = getIntent().getStringExtra("vtf_visit_item");
        followScheduleId = getIntent().getStringExtra("VisitTodayFragment_visit_schedule_id");
        groupScheduleId = getIntent().getStringExtra("VisitTodayFragment_visit_group_schedule_id");
        intentTitle = getIntent().getStringExtra("VisitTodayFragment_visit_detail");
    }
    //随访已完成界面禁止操作
    private void initChangeElble() {
        // Only the exact completed-status text locks the screen. The confirm button is hidden but
        // keeps its space, and every row that opens a picker or another screen is disabled,
        // leaving only the back button active.
        if (T2Utils.isNotEmpty(visitItemStatus) && visitItemStatus.equals("已完成")) {
            tvSure.setVisibility(View.INVISIBLE);
            relName.setEnabled(false);
            relStyle.setEnabled(false);
            relInterval.setEnabled(false);
            reltContent.setEnabled(false);
            relAttentionTime.setEnabled(false);
            relStartDate.setEnabled(false);
            relEndDate.setEnabled(false);
        }
    }

    //初始化时间选择器
    private void initTimePicker() {
        // Hour-and-minute picker for the daily reminder time. The chosen Date is written as HH:mm,
        // e.g. 08:05, and the tvAttentionTime watcher then stores it as attention_time.
        pv_time = new TimePickerView.Builder(VisitAddActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvAttentionTime.setText(getTime(date));
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .isCenterLabel(false)
                .setDividerColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setContentSize(21)
                .setTextColorCenter(ResUtil.getColor(R.color.blue_325af5))
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    //初始化日期选择器
    private void initDatePicker() {
        //选择当前日期
        Calendar selectedDate = Calendar.getInstance();
        //设置日期选择最小值
        Calendar startCalendar = Calendar.getInstance();
        // Sets only year, month and day to today's values, so the selectable range starts at
        // today.
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
        //设置日期选择最大值
        Calendar endCalendar = Calendar.getInstance();
        // In Calendar, month index 0 is January, so this fixes a far-off upper end for the range.
        endCalendar.set(2080, 0, 1);

        //pv_date控件的实例化
        pv_date = new TimePickerView.Builder(VisitAddActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The view passed to pv_date.show() in onViewClicked comes back here as v, so its
                // id tells start from end. Any other id leaves both fields unchanged.
                switch (v.getId()) {
                    case R.id.tv_visit_add_visit_start_date:   //开始日期选择器把选择日期显示在开始日期
                        tvStartDate.setText(getDate(date));
                        break;
                    case R.id.tv_visit_add_visit_end_date:     //结束日期选择器把选择日期显示在结束日期
                        tvEndDate.setText(getDate(date));
                        break;
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.WHITE)
                .setContentSize(21)
                .setDate(selectedDate)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setRangDate(startCalendar, endCalendar)
                .setTextColorCenter(ResUtil.getColor(R.color.blue_325af5))
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    //初始化随访方式选择器
    private void initVisitStylePicker() {
        pv_visitOptions = new OptionsPickerView.Builder(VisitAddActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String style = visitStyleOptions.get(options1);
                        // options1 indexes visitStyleOptions; only the first level is used because
                        // setPicker gets a single list. Setting tvStyle fires its watcher, which
                        // stores the value as type.
                        tvStyle.setText(style);
                    }
                })
                .setContentTextSize(15)
                .setDividerColor(Color.WHITE)
                .setSelectOptions(0, 1)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(ResUtil.getColor(R.color.blue_325af5))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
        // The list must already be filled, which initVisitStyleData does just before this in
        // initPickerSelect.
        pv_visitOptions.setPicker(visitStyleOptions);//直接识别obj数据
    }

    //初始化随访间隔选择器
    private void initIntervalPicker() {
        pvIntervalOptions = new OptionsPickerView.Builder(VisitAddActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String interval = intervalOptions.get(options1);
                        // Goes through setVisitIntervalText so that the raw count, e.g. "7", is
                        // stored as attention_interval while the row shows the sentence form.
                        setVisitIntervalText(tvInterval, interval);

                    }
                })
                .setContentTextSize(15)
                .setDividerColor(Color.WHITE)
                .setSelectOptions(0, 1)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(ResUtil.getColor(R.color.blue_325af5))
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

        pvIntervalOptions.setPicker(intervalOptions);//直接识别obj数据
    }

    //初始化随访天数数据
    private void initInterValData() {
        // Adds 29 entries, "1" through "29". The loop stops before 30, so 30 is not offered.
        for (int i = 1; i < 30; i++) {
            intervalOptions.add(String.valueOf(i));
        }
    }

    //初始化随访方式数据
    private void initVisitStyleData() {
        visitStyleOptions.add("视频随访");
        visitStyleOptions.add("入户随访");
        visitStyleOptions.add("来院随访");
    }

    //初始化标题
    private void initIntentView() {
        // A non-empty title marks edit mode. The title and confirm text change, the person row is
        // locked, and the button starts disabled until a field changes.
        if (T2Utils.isNotEmpty(intentTitle)) {
            tvTitle.setText(intentTitle);
            tvSure.setText(VISIT_SURE_BUTTON_UPDATE);
            relName.setEnabled(false);
            changeSureButtonEnabled();
            //有随访计划id时请求随访详情
            if (T2Utils.isNotEmpty(followScheduleId)) {
                // Without a schedule id the screen stays in edit mode with empty fields and sends
                // no request.
                doNet2InitVisitDetailInfo();
            }
        }
    }

    //禁用确定按钮
    private void changeSureButtonEnabled() {
        tvSure.setEnabled(false);
        tvSure.setAlpha(0.51f);
    }

    //随访详情请求
    private void doNet2InitVisitDetailInfo() {
        // The schedule id goes in first; getDoctorParams then receives the map and the detail
        // constant before the map is logged and sent.
        Map<String, String> params = new HashMap<>();
        params.put("followScheduleId", followScheduleId);
        ParamsUtil.getDefault().getDoctorParams(params, Constant.GET_VISIT_DETAIL);
        LogUtils.params(TAG, params);
        // Network work runs on the io scheduler and results are observed on the main thread,
        // because onSuccess writes to views.
        HttpManager.postService()
                .getVisitDetail(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<VisitDetailBean>() {
                    @Override
                    public void onSuccess(VisitDetailBean vdb) {
                        // Only code 200 counts as success. Other codes go to NetBackHintUtil with
                        // the server message, and the views keep their current text.
                        if (vdb.code == 200) {
                            LogUtils.d(TAG, "随访详情获取成功");
                            // Stored in a field for initDetailView. If data.detail is null,
                            // initDetailView logs that and runs only the post-fill step.
                            mDetailDates = vdb.data.detail;
                            initDetailView();

                        } else {
                            NetBackHintUtil.hintBack(vdb.code, vdb.msg);
                        }
                    }
                });

    }

    //初始化随访内容
    private void initDetailView() {
        if (mDetailDates != null) {
            mAddMap.put("attention_interval", String.valueOf(mDetailDates.day_type));
            tvName.setText(mDetailDates.destname);
            tvStyle.setText(mDetailDates.way);
            tvContentDes.setText(mDetailDates.contentdesc);
            // Sets the interval row and attention_interval in mAddMap through the same path the
            // interval picker uses.
            setVisitIntervalText(tvInterval, mDetailDates.attention_way);
            tvAttentionTime.setText(mDetailDates.attention_timestamp);
            tvStartDate.setText(mDetailDates.start_date);
            tvEndDate.setText(mDetailDates.end_date);
            // Joins the content items with a space after each, e.g. ["a", "b"] gives "a b ".
            // onViewClicked later splits this text on spaces to hand the items back, and
            // String.split drops the trailing empty piece.
            String contentted = "";
            for (int i = 0; i < mDetailDates.contentill.length; i++) {
                contentted += mDetailDates.contentill[i];
                contentted += " ";
            }
            // Each setText above fires its watcher and fills mAddMap. isContentItemChanged is
            // still false at this point, so these fills do not enable the update button.
            tvContent.setText(contentted);
        } else {
            LogUtils.d(TAG, "随访详情数据为空");
        }
        LogUtils.d(TAG, "随访详情initDetailView");
        // Runs whether or not data arrived. The fill may have brought mAddMap to seven non-empty
        // entries, letting changeSureButtonAlpha set alpha to 1, so the disable inside must come
        // after the fill for the button to start off.
        afterInitDetailIntTextWatch();
    }

    //详情内容确认监听
    private void afterInitDetailIntTextWatch() {
        //禁用确认按钮，开启监听，内容改变
        changeSureButtonEnabled();
        // Set only after the fill. From here on, any watched text change, from a picker or a
        // result screen, re-enables the update button.
        isContentItemChanged = true;
        LogUtils.d(TAG, "随访详情afterInitDetailIntTextWatch");
    }

    //初始化监听
    private void initListener() {
        initTextWatchListener();
    }

    //初始化对象
    private void initObject() {
        //初始化添加字典
        mAddMap = new HashMap<>();
        // Created before initPickerSelect fills the lists; mAddMap must exist before any watcher
        // or result writes to it.
        intervalOptions = new ArrayList<>();
        visitStyleOptions = new ArrayList<>();

    }

    //从选择界面返回数据----初识化view数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any returned Intent is used, and a null Intent changes
        // nothing.
        if (data != null) {
            switch (requestCode) {
                case OLDER_NAME_SELECT:
                    String oldername = data.getStringExtra("older_name");
                    // The id is kept only in this field and sent as destid by the add request.
                    // Setting the name text fires the tvName watcher, which stores name in
                    // mAddMap.
                    resultFiendid = data.getStringExtra("firend_id");
                    tvName.setText(oldername);
                    break;
                case VISIT_CONTENT_SELECT:
                    String content = data.getStringExtra("visit_content");
                    String contentDes = data.getStringExtra("visit_content_des");
                    tvContent.setText(content);
                    // content is stored here and again by the tvContent watcher on setText. The
                    // description is not part of mAddMap and is sent only when non-empty.
                    mAddMap.put("content", content);
                    tvContentDes.setText(contentDes);
                    break;
            }
        }
    }

    /**
     * All nine clickable ids share this handler and are told apart by view id.
     */
    @OnClick({R.id.ib_visit_add_go_back, R.id.rel_visit_add_friend_name, R.id.rel_visit_add_visit_style, R.id.rel_visit_add_visit_interval, R.id.rel_visit_add_visit_attention_time, R.id.rel_visit_add_visit_start_date, R.id.rel_visit_add_visit_end_date, R.id.rel_visit_add_visit_content, R.id.tv_visit_add_sure})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // For the back button, alpha 1 is read as the submittable state, so confirmAlertDialog
            // runs instead of finish.
            case R.id.ib_visit_add_go_back:
                //确认按钮是否可用
                if (tvSure.getAlpha() == 1) {
                    confirmAlertDialog();
                } else {
                    finish();
                }
                break;
            case R.id.rel_visit_add_friend_name://跳到随访人
                intent = new Intent(this, VisitOlderListActivity.class);
                startActivityForResult(intent, OLDER_NAME_SELECT);
                break;
            case R.id.rel_visit_add_visit_style:     //显示随访方式
                pv_visitOptions.show();
                break;
            case R.id.rel_visit_add_visit_content://随访内容
                intent = new Intent(this, VisitContentActivity.class);
                String content = T2Utils.getString(tvContent);
                // When the row is empty, contentill keeps the value from an earlier click, or null
                // if there was none. The items and description travel in one Bundle under the
                // extra content.
                if (!TextUtils.isEmpty(content)) {
                    contentill = content.split(" ");
                }
                Bundle bundle = new Bundle();
                bundle.putStringArray("contentill", contentill);
                bundle.putString("contentdesc", T2Utils.getString(tvContentDes));
                intent.putExtra("content", bundle);
                startActivityForResult(intent, VISIT_CONTENT_SELECT);
                break;
            case R.id.rel_visit_add_visit_interval:   //显示随访间隔
                pvIntervalOptions.show();
                break;
            case R.id.rel_visit_add_visit_attention_time:   //显示随访关注时间
                pv_time.show();
                break;

            case R.id.rel_visit_add_visit_start_date://显示开始日期
                // Both date rows use the same picker. The argument is the view whose id the
                // callback switches on.
                pv_date.show(tvStartDate);
                break;
            case R.id.rel_visit_add_visit_end_date: //显示结束日期
                pv_date.show(tvEndDate);

                break;

            // The mode comes from the button text. In either mode a tap does nothing unless alpha
            // is exactly 1, so a dimmed button ignores taps even while enabled.
            case R.id.tv_visit_add_sure:
                //判断是添加还是修改事件
                if (String.valueOf(tvSure.getText()).equals(VISIT_SURE_BUTTON_UPDATE)) {
                    if (tvSure.getAlpha() == 1) {
                        LogUtils.d(TAG, "开始时间:" + tvStartDate.getText() + "结束时间:" + tvEndDate.getText());
                        // Dates are compared as text. getDate writes yyyy/MM/dd with two-digit
                        // month and day, so text order matches date order for picked dates, and
                        // equal dates pass.
                        if (String.valueOf(tvStartDate.getText()).compareTo(String.valueOf(tvEndDate.getText())) <= 0) {
                            doNet2updateVisit();
                        } else {
                            ToastUtils.showShortCenter(this, "开始时间不得大于结束时间");
                        }
                    }
                } else if (String.valueOf(tvSure.getText()).equals(VISIT_SURE_BUTTON_ADD)) {
                    if (tvSure.getAlpha() == 1) {
                        LogUtils.d(TAG, "随访详情doNet2AddVisit");
                        if (String.valueOf(tvStartDate.getText()).compareTo(String.valueOf(tvEndDate.getText())) <= 0) {
                            doNet2AddVisit();
                        } else {
                            ToastUtils.showShortCenter(this, "开始时间不得大于结束时间");
                        }

                    }
                }
                break;
        }
    }

    //更新随访请求
    private void doNet2updateVisit() {
        // Unlike the add request, most fields here are read from the views' current text rather
        // than from mAddMap; only day_type comes from the map.
        Map<String, String> params = new HashMap<>();
        ParamsUtil.getDefault().getDoctorParams(params, Constant.UPDATE_VISIT_DETAIL);
        params.put("way", String.valueOf(tvStyle.getText()));
        params.put("contentill", String.valueOf(tvContent.getText()));
        params.put("day_type", mAddMap.get("attention_interval"));
        params.put("attention_time", String.valueOf(tvAttentionTime.getText()));
        params.put("start_date", String.valueOf(tvStartDate.getText()));
        params.put("end_date", String.valueOf(tvEndDate.getText()));
        params.put("schedule_groupid", groupScheduleId);
        // The description is optional and is sent trimmed only when its view has text.
        if (T2Utils.tvIsNotEmpty(tvContentDes)) {
            params.put("contentdesc", String.valueOf(tvContentDes.getText()).trim());
        }
        LogUtils.params(TAG, params);
        HttpManager.postService()
                .updateVisitDetail(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean sb) {
                        LogUtils.d(TAG, "onCompleted" + sb.code);
                        // On success the button is dimmed but left enabled, and the screen stays
                        // open. The alpha check in onViewClicked then ignores taps until a watched
                        // field changes again.
                        if (sb.code == 200) {
                            ToastUtils.showShortCenter(VisitAddActivity.this, "随访信息修改成功!");
                            if (tvSure.getAlpha() == 1) {
                                tvSure.setAlpha(0.51f);
                            }
                        } else {
                            NetBackHintUtil.hintBack(sb.code, sb.msg);
                        }
                    }
                });


    }

    //改变确认按钮的状态---参数条件是否全部达到
    private void changeSureButtonAlpha() {
        // Add-mode readiness check: alpha goes to 1 only when mAddMap holds exactly seven keys
        // with no empty value. Those keys are name, type, content, attention_time,
        // attention_start_date, attention_end_date and attention_interval, so every row must have
        // been filled once. This method never lowers alpha.
        LogUtils.d(TAG, "添加的随访参数个数:" + mAddMap.size());
        //当随访信息必要参数添满后改变按钮对象内容和状态
        boolean isCouldClick = true;
        if (mAddMap.size() == VISIT_ADD_MAP_SIZE) {
            // Checks every entry rather than stopping at the first empty one. A single empty value
            // keeps the button unchanged.
            for (Map.Entry<String, String> entry : mAddMap.entrySet()) {
                if (T2Utils.isEmpty(entry.getValue())) {
                    isCouldClick = false;
                }
            }
            if (isCouldClick) {
                tvSure.setAlpha(1f);
            }
        }
    }

    //添加随访详情请求
    private void doNet2AddVisit() {
        // Apart from the optional description, every field comes from mAddMap or resultFiendid, so
        // the request uses the values that the watchers and result handlers stored.
        Map<String, String> params = new HashMap<>();
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.FOLLOW_ADD);
        params.put("destid", resultFiendid);
        params.put("way", mAddMap.get("type"));
        params.put("contentill", mAddMap.get("content"));
        params.put("day_type", mAddMap.get("attention_interval"));
        params.put("attention_time", mAddMap.get("attention_time"));
        params.put("start_date", mAddMap.get("attention_start_date"));
        params.put("end_date", mAddMap.get("attention_end_date"));
        if (T2Utils.tvIsNotEmpty(tvContentDes)) {
            params.put("contentdesc", String.valueOf(tvContentDes.getText()).trim());
        }
        LogUtils.params(TAG, params);
        HttpManager.postService()
                .addVisitInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean sb) {
                        if (sb.code == 200) {
                            ToastUtils.showShortCenter(VisitAddActivity.this, "随访信息添加成功!");
                            // The event is posted before finish so that listening screens can
                            // refresh their list. The screen closes only on code 200.
                            informVisitListNotification();
                            finish();
                        } else {
                            NetBackHintUtil.hintBack(sb.code, sb.msg);
                        }
                    }
                });
    }

    //通知随访列表界面刷新数据
    private void informVisitListNotification() {
        // The event carries no data; it only signals that a visit was added.
        EventBus.getDefault().post(new SuccessAddVisitEvent());
    }

    //初始化编辑框监听
    private void initTextWatchListener() {
        // Every watcher follows one pattern. It first lets a change re-enable the update button in
        // edit mode; then, if the view has text, it copies that text into mAddMap under its key
        // and reruns the readiness check. Empty text stores nothing, so a key keeps its last
        // non-empty value.
        tvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeUpdateSureButtonAlph();
                //如果队员姓名编辑框为不空
                if (T2Utils.tvIsNotEmpty(tvName)) {
                    olderName = String.valueOf(tvName.getText());
                    mAddMap.put("name", olderName);
                    changeSureButtonAlpha();
                }
            }
        });
        tvStyle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeUpdateSureButtonAlph();
                //如果随访方式编辑框为不空
                if (T2Utils.tvIsNotEmpty(tvStyle)) {
                    visitType = String.valueOf(tvStyle.getText());
                    mAddMap.put("type", visitType);
                    changeSureButtonAlpha();
                }
            }
        });
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeUpdateSureButtonAlph();
                //如果随访内容编辑框为不空
                if (T2Utils.tvIsNotEmpty(tvContent)) {
                    visitContent = String.valueOf(tvContent.getText());
                    mAddMap.put("content", visitContent);
                    changeSureButtonAlpha();
                }
            }
        });
        tvInterval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The interval row shows the sentence form, so nothing is stored here.
                // setVisitIntervalText has already put the raw count under attention_interval
                // before setting this text.
                changeUpdateSureButtonAlph();
                //如果随访间隔编辑框为不空
                if (T2Utils.tvIsNotEmpty(tvInterval)) {
                    changeSureButtonAlpha();
                }
            }
        });
        tvAttentionTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeUpdateSureButtonAlph();
                //如果随访时间编辑框为不空
                if (T2Utils.tvIsNotEmpty(tvAttentionTime)) {
                    attentionTimeDo = String.valueOf(tvAttentionTime.getText());
                    mAddMap.put("attention_time", attentionTimeDo);
                    changeSureButtonAlpha();
                }
            }
        });
        // The start and end date keys are read by the add request; the update request reads the
        // views instead.
        tvStartDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeUpdateSureButtonAlph();
                //如果开始日期编辑框为不空
                if (T2Utils.tvIsNotEmpty(tvStartDate)) {
                    attentionStartDate = String.valueOf(tvStartDate.getText());
                    mAddMap.put("attention_start_date", attentionStartDate);
                    changeSureButtonAlpha();
                }
            }
        });
        tvEndDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeUpdateSureButtonAlph();
                //如果结束日期编辑框为不空
                if (T2Utils.tvIsNotEmpty(tvEndDate)) {
                    attentionEndDate = String.valueOf(tvEndDate.getText());
                    mAddMap.put("attention_end_date", attentionEndDate);
                    changeSureButtonAlpha();
                }
            }
        });

    }

    //改变更新按钮状态
    private void changeUpdateSureButtonAlph() {
        //当有任意一处详情发生改变，提交按钮变为可提交状态
        if (isContentItemChanged && String.valueOf(tvSure.getText()).equals(VISIT_SURE_BUTTON_UPDATE)) {
            // Enables the button as well as raising alpha, undoing changeSureButtonEnabled. Both
            // the flag and the update text are required, so add mode and the first detail fill
            // never get here.
            tvSure.setEnabled(true);
            tvSure.setAlpha(1f);
        }

    }


    //-----------------------自定义弹窗选择按钮事件------------
    //选择随访方式按钮
    private void showVisitStyleDialog(final TextView tv, String left, String right, int resid, final String tag) {
        // Forwards unchanged. The tag decides in onClickRight which setter receives the chosen
        // value.
        showSelectDialog(tv, left, right, resid, tag);

    }

    //选择随访间隔按钮
    private void showVisitIntervalDialog(final TextView tv, String left, String right, int resid, final String tag) {
        showSelectDialog(tv, left, right, resid, tag);
    }

    //显示选择对话框
    private void showSelectDialog(final TextView tv, String left, String right, int resid, final String tag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("dialog_back", false);
        bundle.putBoolean("dialog_cancelable", false);
        bundle.putBoolean("dialog_cancelable_touch_out_side", true);
        bundle.putString("dialog_left", left);
        bundle.putString("dialog_right", right);
        // The wheel entries come from the string array resource resid. The other keys are read by
        // VisitStyleDialogFragment.
        bundle.putStringArray("dialog_wheel", ResUtil.getStringArray(resid));


        VisitStyleDialogFragment visitStyleDialogFragment = (VisitStyleDialogFragment) VisitStyleDialogFragment.newInstance(VisitStyleDialogFragment.class, bundle);
        visitStyleDialogFragment.setWheelDialogListener(new VisitStyleDialogFragment.OnWheelDialogListener() {
            @Override
            public void onClickLeft(DialogFragment dialog, String value) {
                dialog.dismiss();
            }

            @Override
            public void onClickRight(DialogFragment dialog, String value) {
                // The dialog is dismissed before the tag is checked. A tag that matches neither
                // constant closes the dialog without changing any text.
                dialog.dismiss();
                switch (tag) {
                    case VISIT_STYLE:
                        setVisitStyleText(tv, value);
                        break;
                    case VISIT_INTERVAL:
                        setVisitIntervalText(tv, value);
                        break;
                }
            }

            @Override
            public void onValueChanged(DialogFragment dialog, String value) {
                LogUtils.d(TAG, "current value: " + value);
            }
        });
        visitStyleDialogFragment.show(getSupportFragmentManager(), "");
    }

    //设置间隔按钮
    private void setVisitIntervalText(TextView tv, String value) {
        // Stores the raw count, then shows it inside the sentence, e.g. value "7" shows 每7天提醒一次.
        // Storing first means the tvInterval watcher, fired by setText, runs its readiness check
        // with the new value already in mAddMap.
        mAddMap.put("attention_interval", value);
        tv.setText("每" + value + "天提醒一次");
    }

    //设置随访方式按钮
    private void setVisitStyleText(TextView tv, String value) {
        // Only the text is set; the tvStyle watcher stores it as type.
        tv.setText(value);
    }

    //-----------------------自定义弹窗选择按钮事件结束------------


    /**
     * 格式化日期
     */
    private String getDate(Date date) {
        // yyyy/MM/dd pads month and day to two digits, which the confirm click's text comparison
        // depends on.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }


    /**
     * 格式化时间
     */
    private String getTime(Date date) {
        // HH is the 24-hour clock, e.g. a quarter past two in the afternoon gives 14:15.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }


    //-----------------------时间数据选择器-------------------------
    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so one is added before display. The parts are joined with
        // dashes and not zero-padded, e.g. month 3 rather than 03.
        int month = monthOfYear + 1; //月从0开始计算
        switch (startDate) {
            case START_DATE: {
                tvStartDate.setText(String.format("%s-%s-%s", year, month, dayOfMonth));
                break;
            }
            case END_DATA: {
                tvEndDate.setText(String.format("%s-%s-%s", year, month, dayOfMonth));
                break;
            }
        }

    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        //当获取的时间只有个位时需要做矫正
        //如果小于10，前位补零
        if (minute < 10 && minute >= 0) {
            // Only the minute is padded: hour 9 with minute 5 gives 9:05, and minute 30 gives
            // 9:30. The hour keeps one digit below 10.
            tvAttentionTime.setText(String.format("%s:0%s", hour, minute));
        } else {
            tvAttentionTime.setText(String.format("%s:%s", hour, minute));
        }
    }

    /**
     * 时间选择器
     */
    public void showTimePickerDialog() {
        // The dialog opens at the current hour and minute. The final true selects 24-hour mode,
        // and this activity receives the result in onTimeSet.
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        //创建时间选择弹窗对象
        final TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.CustomDialogTheme, this, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * 日期选择器
     */
    public void showDatePickerDialog() {

        //实例化日历对象
        Calendar calendar = Calendar.getInstance();
        //获取年月日
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        //创建日期选择弹窗对象
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.CustomDialogTheme, this, year, month, day);
        // The minimum is one second before now, so today stays selectable while earlier days are
        // not.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
    //-----------------------时间数据选择器结束-------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key gets the same handling as the back button, and returning true
        // marks the event handled. Other keys go to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            //确认按钮是否可用
            if (tvSure.getAlpha() == 1) {
                confirmAlertDialog();
            } else {
                finish();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }


}
