/*
 * Adds a single follow-up visit, or edits one when a title arrives in the intent. onCreate reads
 * the extras and switches to edit mode when a title is present: it relabels the button "确认修改",
 * fixes the name row and fetches the detail. It locks every row for a "已完成" status, then builds
 * the map, pickers and text watchers. Pickers and returned activity results only set text; the
 * four watched views then record their values in mAddMap through their watchers. The submit
 * button's alpha of 1 acts as the ready flag for submit, back button and back key alike, while its
 * label chooses between the add and update requests.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.SuccessAddVisitEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.model.bean.VisitDetailBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.MyContentTextWatcher;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @des 添加/修改 单次随访
 *添加随访：需要4个字段值：不为空 才可以提交
 *修改随访：被随访人不可修改
 */

public class VisitAddOnceActivity extends BaseActivity {

    @InjectView(R.id.tv_visit_add_once_visit_title)
    TextView tvVisitTitle;
    @InjectView(R.id.tv_visit_add_once_friend_name)
    TextView tvName;
    @InjectView(R.id.tv_visit_add_visit_once_style)
    TextView tvStyle;
    @InjectView(R.id.tv_visit_add_visit_once_content)
    TextView tvContent;
    /**
     * 随访内容描述
     */
    @InjectView(R.id.tv_visit_add_visit_content_des)
    TextView tvContentDes;
    @InjectView(R.id.tv_visit_add_visit_once_attention_time)
    TextView tvAttentionTime;
    @InjectView(R.id.tv_visit_add_once_sumb)
    TextView tvSumb;
    @InjectView(R.id.rel_visit_add_once_friend_name)
    RelativeLayout relName;
    @InjectView(R.id.rel_visit_add_visit_once_style)
    RelativeLayout relStyle;
    @InjectView(R.id.rel_visit_add_visit_once_content)
    RelativeLayout relContent;
    @InjectView(R.id.rel_visit_add_visit_attention_time)
    RelativeLayout relAttentionTime;

    /**
     * Holds the detail returned by the last successful detail fetch.
     */
    private VisitDetailBean.DataBean.DetailBean mDatas;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int OLDER_NAME_SELECT = 1;
    private static final int VISIT_CONTENT_SELECT = 2;
    //选择的 随访方式
    private ArrayList<String> visitStyleOptions;
    private OptionsPickerView pv_visitOptions;
    private TimePickerView pv_dateTime;
    /**
     * Last space-split of the content text, handed to VisitContentActivity; it keeps its old value
     * when the content text is empty.
     */
    private String[] contentill;
    private String _keyContentDes;
    //获取的被随访人ID
    private String resultFiendid;
    /**
     * Maps each watched key to the current non-empty text of its view; an emptied view's key is
     * removed.
     */
    private Map<String, String> mAddMap;
    /**
     * Number of watched keys that must all be present before the add button lights up.
     */
    private static final int VISIT_ADD_MAP_SIZE = 4;
    private String map_keyName = "name";
    private String map_keyStyle = "style";
    private String map_keyContent = "content";
    private String map_keyTime = "time";
    /**
     * 详情加载完成后 文本改变才允许修改按钮可点击
     */
    private boolean isContentItemChanged = false;

    private String visitType;
    private String olderName;
    private String visitContent;
    private String attentionTimeDo;
    private List<String> contentList;

    /*传递过来的随访项的状态*/
    private String visitItemStatus;

    /* 传递过来的随访详情参数 */
    private String intentTitle;
    /**
     * followScheduleId is used to fetch the detail, while groupScheduleId is what the update
     * request sends as schedule_id.
     */
    private String followScheduleId;
    private String groupScheduleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_add_once_layout);
        // Views must be bound before any of the init steps below touch them.
        ButterKnife.inject(this);
        // Extras are read first because initIntentView and initChangeElble both branch on them.
        initIntent();
        // The detail request started here is answered on the main thread only after onCreate
        // returns, so mAddMap from initObject exists by the time initDetailView uses it.
        initIntentView();
        initChangeElble();
        initObject();
        initPickerSelect();
        initListener();
    }

    private void initIntent() {
        visitItemStatus = getIntent().getStringExtra("vtf_visit_item");
        followScheduleId = getIntent().getStringExtra("VisitTodayFragment_visit_schedule_id");
        groupScheduleId = getIntent().getStringExtra("VisitTodayFragment_visit_group_schedule_id");
        intentTitle = getIntent().getStringExtra("VisitTodayFragment_visit_detail");
    }

    private void initChangeElble() {
        //已经完成的随访控件不允许修改
        if (T2Utils.isNotEmpty(visitItemStatus) && visitItemStatus.equals("已完成")) {
            tvSumb.setVisibility(View.INVISIBLE);
            relName.setEnabled(false);
            relStyle.setEnabled(false);
            relContent.setEnabled(false);
            relAttentionTime.setEnabled(false);
        }
    }

    /**
     * 从随访首页随访item过来的 进入修改模式 并获取随访详情
     */
    private void initIntentView() {
        //根据传递过来的intent判断 开启的是 修改模式 还是 添加模式
        if (T2Utils.isNotEmpty(intentTitle)) {
            tvVisitTitle.setText(intentTitle);
            tvSumb.setText("确认修改");
            //intent控制 添加修改随访 一开始被随访人不能被点击
            relName.setEnabled(false);
            changeSureButtonEnabled();
            // Without a followScheduleId no detail is loaded, isContentItemChanged stays false and
            // the edit button stays disabled.
            if (T2Utils.isNotEmpty(followScheduleId))
                doNet2InitVisitDetailInfo();
        }
    }

    /**
     * 禁止确认修改/添加 按钮
     */
    private void changeSureButtonEnabled() {
        tvSumb.setEnabled(false);
        tvSumb.setAlpha(0.51f);
    }

    private void initObject() {
        mAddMap = new HashMap<>();
        visitStyleOptions = new ArrayList<>();
    }

    private void initListener() {
        initWatchListener();
    }

    private void initPickerSelect() {
        initVisitStyleData();
        initVisitStylePicker();
        initDateAndTimePicker();
    }

    private void initDateAndTimePicker() {
        //可选日期范围：今天到2080年
        Calendar startDate = Calendar.getInstance();
        // Calendar.set with only year, month and day keeps the current time of day, so the
        // earliest selectable time is the moment the screen opened.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January.
        endDate.set(2080, 0, 1);
        pv_dateTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvAttentionTime.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(false)
                .setDividerColor(Color.WHITE)//设置分割线的颜色
                .setCancelColor(Color.BLACK)//确定和取消的颜色
                .setSubmitColor(Color.BLACK)
                .setContentSize(21)//字体大小
                .setRangDate(startDate, endDate)
                .setTextColorCenter(ResUtil.getColor(R.color.blue_325af5))
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Output has minute precision only, for example a picked time of 9:05 shows as "09:05"
        // after the date part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 随访提交的 情况
     * 添加状态下4个值要不为空才可以点击提交
     * 修改状态下 详情加载后文本有改变 才可以点击提交
     */
    private void initWatchListener() {
        initChangedText(tvName, map_keyName);
        initChangedText(tvStyle, map_keyStyle);
        initChangedText(tvContent, map_keyContent);
        initChangedText(tvAttentionTime, map_keyTime);
    }


    /**
     * 确认修改状态下 修改了文本内容 改变按钮可点击状态
     */
    private void changeUpdateSureButtonAlph() {
        // isContentItemChanged becomes true only after the detail has loaded, so the text the
        // detail itself sets cannot enable the button. The label check keeps add mode from ever
        // taking this path.
        if(isContentItemChanged&&String.valueOf(tvSumb.getText()).equals("确认修改")){
            tvSumb.setEnabled(true);
            tvSumb.setAlpha(1f);
        }
    }

    /**
     * key is the mAddMap key for this view. Any later setText on tv, from a picker, an activity
     * result or the detail load, runs afterChanged.
     */
    private void initChangedText(final TextView tv, final String key) {
        tv.addTextChangedListener(new MyContentTextWatcher() {
            @Override
            protected void afterChanged() {
                LogUtils.d(TAG, "文本内容改变：" + key);
                // This runs for every change, emptying included, so in edit mode any edit after
                // the detail load re-enables submit.
                changeUpdateSureButtonAlph();
                // Empty text is never stored: an emptied field leaves mAddMap, and when adding
                // the submit goes off again until all four are set.
                if (T2Utils.tvIsNotEmpty(tv)) {
                    mAddMap.put(key, String.valueOf(tv.getText()));
                    changeSureButtonAlpha();
                } else {
                    mAddMap.remove(key);
                    // In add mode an emptied field only dims the button; the enabled flag is left
                    // untouched and the alpha alone blocks submission.
                    if (String.valueOf(tvSumb.getText()).equals("确认添加")) {
                        tvSumb.setAlpha(0.51f);
                    }
                }
            }
        });
    }

    /**
     * 判断是否提交按钮可点击的 情况
     * 四个值都不为空 && 设置个数 提交按钮可点击
     */
    private void changeSureButtonAlpha() {
        LogUtils.d(TAG, "添加的随访参数个数:" + mAddMap.size());
        boolean isCouldClick = true;//默认可以点击事物
        // The map must hold exactly four entries. In add mode that means name, style, content and
        // time are all set. While the detail loads, the fourth watched value brings the map to
        // four and briefly raises the alpha. That is why afterInitDetailIntTextWatch lowers it
        // again.
        if (mAddMap.size() == VISIT_ADD_MAP_SIZE) {
            for (Map.Entry<String, String> entry : mAddMap.entrySet()) {
                if (T2Utils.isEmpty(entry.getValue())) {
                    isCouldClick = false;
                }
            }
            // This method only ever raises the alpha; lowering it is done by the watcher's empty
            // branch or by changeSureButtonEnabled.
            if (isCouldClick)
                tvSumb.setAlpha(1f);
        }
    }

    private void initVisitStylePicker() {
        pv_visitOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first wheel is used, and options1 indexes visitStyleOptions directly.
                String style = visitStyleOptions.get(options1);
                tvStyle.setText(style);
            }
        })
                .setContentTextSize(15)//设置滚轮文字大小
                .setDividerColor(Color.WHITE)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setCancelColor(Color.BLACK)//确定和取消的颜色
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(ResUtil.getColor(R.color.blue_325af5))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
        // initPickerSelect fills visitStyleOptions before this runs, so the picker receives the
        // three styles.
        pv_visitOptions.setPicker(visitStyleOptions);//添加数据
    }

    private void initVisitStyleData() {
        visitStyleOptions.add("视频随访");
        visitStyleOptions.add("入户随访");
        visitStyleOptions.add("来院随访");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode.
        if (data != null) {
            switch (requestCode) {
                case OLDER_NAME_SELECT:
                    String oldername = data.getStringExtra("older_name");
                    // The id is kept apart from the displayed name because doNet2AddVisit sends it
                    // as destid.
                    resultFiendid = data.getStringExtra("firend_id");
                    tvName.setText(oldername);
                    break;
                case VISIT_CONTENT_SELECT:
                    String content = data.getStringExtra("visit_content");
                    String contentDes = data.getStringExtra("visit_content_des");
                    // Setting tvContent goes through its watcher and updates mAddMap. tvContentDes
                    // has no watcher, so a new description alone never lights the button.
                    tvContent.setText(content);
                    tvContentDes.setText(contentDes);
                    break;
            }
        }
    }

    @OnClick({R.id.ib_visit_add_go_back, R.id.rel_visit_add_visit_attention_time, R.id.rel_visit_add_once_friend_name, R.id.rel_visit_add_visit_once_style, R.id.rel_visit_add_visit_once_content, R.id.tv_visit_add_once_sumb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_visit_add_go_back:
                // An alpha of 1 means a ready add or an unsaved edit, so leaving goes through
                // confirmAlertDialog instead of finishing at once.
                if (tvSumb.getAlpha() == 1f) {
                    confirmAlertDialog();
                } else {
                    finish();
                }
                break;
            case R.id.rel_visit_add_once_friend_name:
                Intent intentSelectOlder = new Intent(VisitAddOnceActivity.this, VisitOlderListActivity.class);
                startActivityForResult(intentSelectOlder, OLDER_NAME_SELECT);
                break;
            case R.id.rel_visit_add_visit_once_style:
                pv_visitOptions.show();
                break;
            case R.id.rel_visit_add_visit_once_content:
                Intent intent = new Intent(VisitAddOnceActivity.this, VisitContentActivity.class);
                String content = T2Utils.getString(tvContent);
                if (!TextUtils.isEmpty(content)) {
                    // The text holds items joined by spaces, as built in initDetailView. For
                    // example, "A B " splits to {"A","B"}, because split drops the trailing empty
                    // string.
                    contentill = content.split(" ");
                }
                Bundle bundle = new Bundle();
                bundle.putStringArray("contentill", contentill);
                bundle.putString("contentdesc", T2Utils.getString(tvContentDes));
                intent.putExtra("content", bundle);
                startActivityForResult(intent, VISIT_CONTENT_SELECT);
                break;
            case R.id.rel_visit_add_visit_attention_time:
                pv_dateTime.show();
                break;
            case R.id.tv_visit_add_once_sumb:
                //修改随访 && 随访添加 的不同提交
                sumbVisitOrUpdateVist();
                break;
        }
    }

    /**
     * 修改随访 && 随访添加 的不同提交
     */
    private void sumbVisitOrUpdateVist() {
        // The label tells the two modes apart and an alpha of 1 lets the request go out. In edit
        // mode the button must also be enabled for this click to arrive at all.
        if (String.valueOf(tvSumb.getText()).equals("确认修改")) {
            if (tvSumb.getAlpha() == 1f) {
                doNet2updateVisit();
            }
        } else if (String.valueOf(tvSumb.getText()).equals("确认添加")) {
            if (tvSumb.getAlpha() == 1f) {
                LogUtils.d(TAG, "随访详情doNet2AddVisit");
                doNet2AddVisit();
            }
        }
    }

    /**
     * 修改随访内容
     */
    private void doNet2updateVisit() {
        Map<String, String> params = new ArrayMap<>();

        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.UPDATE_ONCE_VISIT);
        // Values are read straight from the views. No person id is sent, because the name row is
        // locked while editing.
        params.put("way", T2Utils.getString(tvStyle));
        params.put("contentill", T2Utils.getString(tvContent));
        params.put("attention_time", T2Utils.getString(tvAttentionTime));
        params.put("schedule_id", groupScheduleId);
        if(T2Utils.tvIsNotEmpty(tvContentDes)){
            params.put("contentdesc", String.valueOf(tvContentDes.getText()).trim());
        }

        ServiceFactory.getDefault().createService(HttpService.class).updateOnceVisit(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean sb) {
                        if (sb.code == 200) {
                            ToastUtils.showShortCenter(VisitAddOnceActivity.this, "随访信息修改成功!");
                            // Success dims the button, so back leaves without asking. The next
                            // text change raises it again through changeUpdateSureButtonAlph.
                            if (tvSumb.getAlpha() == 1f) {
                                tvSumb.setAlpha(0.51f);
                            }
                        } else {
                            NetBackHintUtil.hintBack(sb.code, sb.msg);
                        }
                    }
                });
    }

    /**
     * 网络 添加一次随访
     */
    private void doNet2AddVisit() {
        Map<String, String> params = new HashMap<>();
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.ADD_ONCE_VISIT);

        // destid comes from the selection result; all the other values come from mAddMap, which
        // holds only non-empty text.
        params.put("destid", resultFiendid);
        params.put("way", mAddMap.get(map_keyStyle));
        params.put("contentill", mAddMap.get(map_keyContent));
        params.put("attention_time", mAddMap.get(map_keyTime));
        // The description is optional and sent trimmed, only when its view has text.
        if(T2Utils.tvIsNotEmpty(tvContentDes)){
            params.put("contentdesc", String.valueOf(tvContentDes.getText()).trim());
        }

        LogUtils.params(TAG, params);
        ServiceFactory.getDefault().createService(HttpService.class).addOnceVisit(params)
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean ssb) {
                        if (ssb.code == 200) {
                            ToastUtils.showShortCenter(VisitAddOnceActivity.this, "随访信息添加成功!");

                            // The event is posted before finish so that list screens subscribed to
                            // it refresh.
                            informVisitListNotification();
                            finish();
                        } else {
                            NetBackHintUtil.hintBack(ssb.code, ssb.msg);
                        }
                    }
                });
    }

    /**
     * 通知随访列表更新 随访列表页面监听
     */
    private void informVisitListNotification(){
        EventBus.getDefault().post(new SuccessAddVisitEvent());
    }

    /**
     * 网络获取 修改/添加 随访详情信息
     */
    private void doNet2InitVisitDetailInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("followScheduleId", followScheduleId);

        ParamsUtil.getDefault().getDoctorParams(params, Constant.GET_VISIT_DETAIL);

        LogUtils.params(TAG, params);
        // The request runs on the io scheduler and results arrive on the main thread. onError is
        // empty, so a failure leaves the form blank and the button disabled.
        HttpManager.postService()
                .getVisitDetail(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VisitDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VisitDetailBean vdb) {
                        if (vdb.code == 200) {
                            LogUtils.d(TAG, "随访详情获取成功");
                            mDatas = vdb.data.detail;
                            initDetailView(mDatas);
                        } else {
                            NetBackHintUtil.hintBack(vdb.code, vdb.msg);
                        }
                    }
                });

    }

    private void initDetailView(VisitDetailBean.DataBean.DetailBean mDetailDates) {
        if (mDetailDates != null) {
            // This adds a fifth key beside the four watched ones, so afterwards the map holds five
            // entries.
            mAddMap.put("attention_interval", String.valueOf(mDetailDates.day_type));
            LogUtils.d(TAG, "获取随访详情数据day_type:" + mDetailDates.day_type);
            tvName.setText(mDetailDates.destname);
            tvStyle.setText(mDetailDates.way);
            tvContentDes.setText(mDetailDates.contentdesc);
            tvAttentionTime.setText(mDetailDates.followSchedule_time);
            // Each item is followed by one space, so {"a","b"} becomes "a b ". That is the form
            // onViewClicked splits again before opening VisitContentActivity.
            String contentted = "";
            for (int i = 0; i < mDetailDates.contentill.length; i++) {
                contentted += mDetailDates.contentill[i];
                contentted += " ";
            }
            tvContent.setText(contentted);
        } else {
            LogUtils.d(TAG, "随访详情数据为空");
        }

        // This runs even when the detail is null, so the button is reset to disabled in both
        // cases.
        afterInitDetailIntTextWatch();
    }

    /**
     * 详情获取成功后 禁用提交按钮 之后的文本改变才允许修改提交
     */
    private void afterInitDetailIntTextWatch() {
        // Undoes any alpha the watchers raised while the detail text was set, then allows later
        // edits to re-enable the button.
        changeSureButtonEnabled();
        isContentItemChanged = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 手机 返回键处理 和 ActionBar返回键相同
     * 提交按钮可点击时弹框确认 否则关闭页面
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isDone = true;
        // Only the back key's release is handled here, and it returns true to mark the key
        // consumed. Every other key goes to the base class and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (tvSumb.getAlpha() == 1f) {
                confirmAlertDialog();
            } else {
                finish();
            }
        } else {
            isDone = super.onKeyUp(keyCode, event);
        }
        return isDone;
    }

}
