/*
 * Drives the doctor's workbench screen. Once the activity is created it starts a location request,
 * registers for visit events, and loads the month label, doctor name, work status, today's
 * follow-up list and the abnormal-data summary; each fetch goes through HttpManager with RxJava
 * and is collected in one CompositeSubscription. The location listener stores coordinates in
 * SPUtils and posts to mHandler, which reads them back, requests the weather and stops location.
 * Visit added, completed or ignored events re-fetch today's list, and onViewClicked routes taps to
 * other screens, the add popup or the work-status toggle. A row's call button checks the elder's
 * online status before a video call, and onDestroyView removes the subscriptions, view bindings,
 * location listener and EventBus registration.
 */
package cn.alralin.doctor_mobile.android.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.WorkAbnormalAdapter;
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
import cn.alralin.doctor_mobile.base.BaseFragment;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.CompleteVisitEvent;
import cn.alralin.doctor_mobile.event.IgnoreVisitEvent;
import cn.alralin.doctor_mobile.event.SuccessAddVisitEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.AbnormalBean;
import cn.alralin.doctor_mobile.model.bean.ChannelIDBean;
import cn.alralin.doctor_mobile.model.bean.DoctorBean;
import cn.alralin.doctor_mobile.model.bean.OlderStatusBean;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleBean;
import cn.alralin.doctor_mobile.model.bean.WeatherInfoBean;
import cn.alralin.doctor_mobile.model.net.OnlineUpdateNet;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.ScreenUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 工作台fragment
 *
 */

public class WorkBenchFragment extends BaseFragment {

    /**
     * Extra keys under which an abnormal row's elder id, group id and name are passed to
     * HealthDataActivity.
     */
    public static final String M_INTENT_PARAMS_FRIENDID_WB = "older_workbench_friendid";
    public static final String M_INTENT_PARAMS_GROUPID_WB = "older_workbench_groupid";
    public static final String M_INTENT_PARAMS_OLDERNAME_WB = "older_workbench_oldername";
    /**
     * These fields are filled by WorkBenchFragment$$ViewInjector.inject in onCreateView and nulled
     * by reset in onDestroyView, so they are usable only between those two calls.
     */
    @InjectView(R.id.tv_backlog)
    TextView tvBacklog;
    @InjectView(R.id.tv_data_detection) TextView tvDataDetection;
    @InjectView(R.id.tv_inquiry_record) TextView tvInquiryRecord;
    @InjectView(R.id.tv_visit_manage) TextView tvVisitManage;
    @InjectView(R.id.tv_attention_num) TextView tvAttentionNum;
    @InjectView(R.id.lv_work_attention)
    ListView lvWorkAttention;
    @InjectView(R.id.tv_exception_describ)
    TextView tvExceptionDescrib;
    @InjectView(R.id.lv_work_exception)
    ListView lvWorkException;
    @InjectView(R.id.tv_center_work_doctor_name) TextView tvCenterWorkDoctorName;
    @InjectView(R.id.tv_center_workstatus_des) TextView tvCenterWorkstatusDes;
    @InjectView(R.id.tv_center_workstaus_suggest) TextView tvCenterWorkstausSuggest;
    @InjectView(R.id.rel_center_work_status) RelativeLayout relCenterWorkStatus;
    @InjectView(R.id.tv_center_weather_location) TextView tvCenterWeatherLocation;
    @InjectView(R.id.tv_center_weather_temp_numb) TextView tvTempNumb;
    @InjectView(R.id.tv_center_weather_temp_desc) TextView tvTempDesc;
    @InjectView(R.id.rl_visit_report) RelativeLayout rlVisitReport;
    @InjectView(R.id.tv_month) TextView tvMonth;
    /**
     * Formats today's date as yyyy-MM-dd for the follow-up request. SimpleDateFormat is not
     * thread-safe, and here it is used only from onActivityCreated and MAIN-mode event handlers,
     * all on the main thread.
     */
    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Kept in a field so onDestroyView can unregister the same instance that initMyLocation
     * registered.
     */
    public MyLocationListener mMyLocationListener;
    private List<AbnormalBean.DataBean.AbnormalListBean> abnormalList;
    /**
     * Inflated on the first popup and reused on later ones.
     */
    private View contentView;
    /**
     * Replaced by a new PopupWindow on each showPopupWindow call. The option listeners dismiss
     * whichever instance is current.
     */
    private PopupWindow popupWindow;
    /**
     * Index n holds the Chinese numeral for n+1, so index 0 is 一 and index 11 is 十二. initData
     * picks the month label from this table.
     */
    private String[] chineseNumbers = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private LocationClient mLocationClient;
    /**
     * Every network call adds its subscription here. clear in onDestroyView unsubscribes them all,
     * so pending replies stop being delivered once the views are reset.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Handler() binds to the looper of the thread that constructs the fragment. It receives the
     * empty message that MyLocationListener posts after every location callback, and ignores the
     * message contents.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initListener();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout params are not resolved against the
        // container. inject then fills the fields and click listeners before the view is returned.
        View view = View.inflate(mActivity, R.layout.fragment_work_beanch_layout, null);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData writes into the injected views, which exist by now because onCreateView ran
        // first.
        initMyLocation();
        initRegister();
        initData();
    }

    private void initRegister() {
        // Paired with unregister in onDestroyView. EventBus rejects a second register of the same
        // subscriber, so each register needs a matching unregister.
        EventBus.getDefault().register(this);
    }

    private void initAnimal() {

        // The rotationY keyframes step by 45 degrees from 45 to 315. With RESTART, each cycle
        // jumps back to 45 instead of reversing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(relCenterWorkStatus, "rotationY", 45, 90, 135, 180, 225, 270, 315);
        //持续时间
        animator.setDuration(3000);
        //重复
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        //每次重复从头开始
        animator.setRepeatMode(ObjectAnimator.RESTART);
        //开始动画
        animator.start();
    }

    /**
     * The listener is registered before start, so the first fix reaches it. Coordinates are
     * requested as bd09ll, and that form is what gets stored and later sent as lat and lng to the
     * weather service.
     */
    private void initMyLocation() {
        LogUtils.d(TAG, "定位初始化");
        mLocationClient = new LocationClient(getContext());
        //声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        mLocationClient.requestOfflineLocation();
        mLocationClient.requestLocation();

        //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);
        //可选，设置百度经纬度坐标系格式,默认gcj02
        //gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);

        // isStarted prevents starting a client that is already running.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    private void initListener() {
        // Reads back whatever MyLocationListener last stored; if nothing was ever stored, the
        // fixed defaults are sent instead. The (String) cast relies on the listener storing
        // String.valueOf text.
        String latitude = (String) SPUtils.get(getContext(), "latitude", "30.26");
        String longitude = (String) SPUtils.get(getContext(), "longitude", "120.19");
        initWeatherInfo(latitude, longitude);
        // Location stops after the first callback, so later weather loads in this view reuse the
        // stored coordinates. mLocationClient is already set, because initMyLocation creates it
        // before any message can be posted.
        mLocationClient.stop();
    }

    /**
     * mAttentionData is the full server list, while the adapter shows at most three rows.
     * Positions 0 to 2 line up in both, so the row position indexes the list directly.
     */
    private void initAttentionItemClickListener(final List<VisitScheduleBean.DataBean> mAttentionData) {
        lvWorkAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(mActivity, ScheduleDetailActivity.class);

                intent.putExtra("schedule_id", mAttentionData.get(position).schedule_id);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        String month;
        // A value of 1 selects index 11, 十二. Any other value uses index getMonth()-2, so 5 gives
        // index 3, 四, the numeral one below the value. Without the special case, 1 would index -1
        // and throw.
        if (T2Utils.getMonth() == 1) {
            month = chineseNumbers[11];
        } else {
            month = chineseNumbers[T2Utils.getMonth() - 2];
        }
        tvMonth.setText(month + "月");
        // The four loads below start independently, and their replies may arrive in any order.
        // Each reply updates only its own views.
        initDoctorInfo();
        // Reports the stored work_status, or "1" when nothing is stored yet.
        initWorkStatus();
        initAtttionToday();
        initOlderAbnormal();  //异常
    }

    /**
     * "1" shows working and "0" shows resting, and both re-report to the server and rewrite the
     * key. An empty value stores and reports "1" without touching the views. Any other value
     * changes nothing.
     */
    private void initWorkStatus() {
        // The cast relies on work_status always being stored as a String, which every put of that
        // key in this class does.
        String status = (String) SPUtils.get(mActivity, "work_status", "");
        if (!TextUtils.isEmpty(status)) {
            if ("1".equals(status)) {
                setWorkStatusTextViewColor(tvCenterWorkstatusDes, tvCenterWorkstausSuggest, true);
            } else if ("0".equals(status)) {
                // Selecting the panel here makes the first tap take the isSelected branch in
                // onViewClicked and switch to working. Without it, a stored 0 would tap into
                // resting again.
                relCenterWorkStatus.setSelected(true);
                setWorkStatusTextViewColor(tvCenterWorkstatusDes, tvCenterWorkstausSuggest, false);
            }
        } else {
            SPUtils.put(mActivity, "work_status", "1");
            initDoctorFirstWorkStatus();
        }
    }

    private void initWeatherInfo(String la, String lng) {

        doNet2GetWeatherInfo(la, lng);

    }

    /**
     * Puts lat and lng in a map and adds the user parameters. On code 200 it shows the city,
     * weather text and temperature on the main thread; any other code goes to NetBackHintUtil.
     */
    private void doNet2GetWeatherInfo(String la, String lng) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lat", la);
        params.put("lng", lng);
        // The return value is ignored, so the request relies on getUserParams adding its fields
        // into this same map.
        ParamsUtil.getDefault().getUserParams(params, Constant.GET_WEATHER_INFOR);
        LogUtils.params(TAG, params);

        mSubscriptions.add(HttpManager.postService()
                .getWeatherInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WeatherInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An error ends the request with no message, and the weather views keep their
                    // earlier text.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WeatherInfoBean db) {
                        if (db.code == 200) {
                            LogUtils.d(TAG, "doNet2GetWeatherInfo 成功" + db.data.city);
                            initWeartherView(db.data);
                        } else {
                            NetBackHintUtil.hintBack(db.code, db.msg);
                        }
                    }
                }));
    }

    /**
     * The three texts are set first. Then the two-digit fb string picks the icon drawn left of the
     * description.
     */
    private void initWeartherView(WeatherInfoBean.DataBean mData) {
        tvCenterWeatherLocation.setText(mData.city);
        tvTempDesc.setText(mData.weather);
        tvTempNumb.setText(mData.temp);

        //01：多云 02：阴 03：阵雨 04：雷阵雨 05：雷阵雨伴有冰雹 06：雨夹雪
        // 07：小雨 08：中雨 09：大雨 10：暴雨 11：大暴雨  12：特大暴雨 13：阵雪 14：小雪 15：中雪
        // 16：大雪  17：暴雪  18：雾 19：冻雨 20：沙尘暴  21：小到中雨  22：中到大雨 23：大到暴雨
        // 24：暴雨到大暴雨  25：大暴雨到特大暴雨  26：小到中雪 27：中到大雪  28：大到暴雪  29：浮尘 30：扬沙 31：强沙尘暴 53：霾

        switch (mData.fb) {

            case "00":   //晴
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_taiyang));
                break;
            case "01":  // 多云
            case "02":  //阴
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_yin));
                break;
            case "03":  //阵雨
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_yu));
                break;
            case "04":  // 04：雷阵雨   05： 雷阵雨伴有冰雹
            case "05":
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_leiyu));
                break;
            case "06": //雨夹雪
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_xue));
                break;
            case "07":  //小雨
            case "08":  //中雨
            case "09":  //大雨
            case "10":  //暴雨
            case "11": //大暴雨
            case "12":  //特大暴雨
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_yu));
                break;
            case "13":   //13：阵雪   14：小雪  15：中雪   16： 大雪    17：暴雪
            case "14":
            case "15":
            case "16":
            case "17":
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_xue));
                break;
            case "18":  //雾
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_wu));
                break;
            case "20":  //  沙尘暴
            case "21":  //小到中雨
            case "22":  //中到大雨
            case "23":  //大到暴雨
            case "24":  //暴雨到大暴雨
            case "25": //大暴雨到特大暴雨
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_yu));
                break;
            case "26"://26：小到中雪  27：中到大雪  28： 大到暴雪
            case "27":
            case "28":
                drawLeft(tvTempDesc, ResUtil.getDrawable(R.drawable.icon_xue));
                break;
            // Codes without a case fall here and leave whatever left icon the view already had.
            default:
                break;
        }
    }

    private void initDoctorInfo() {
        doNetToSetDoctorName();
    }

    private void initDoctorFirstWorkStatus() {
        OnlineUpdateNet.getDefault().doNet("1");
    }

    /**
     * On code 200 this stores the head picture through SPUtils.putHeadPic, shows the name, and
     * stores the telephone under doctor_telephone.
     */
    private void doNetToSetDoctorName() {
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.getDefault().getUserParams(params, Constant.DOCOTOR_INFO);

        mSubscriptions.add(HttpManager.postService()
                .aGetDoctorInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<DoctorBean>() {
                    @Override
                    public void onSuccess(DoctorBean db) {
                        if (db.code == 200) {
                            String headpic = db.data.headpic;
                            SPUtils.putHeadPic(headpic);
                            // An empty name blanks the greeting and skips storing, so a
                            // doctor_name stored earlier is kept.
                            initDoctorNameViewData(db.data.name);
                            SPUtils.put(mActivity, "doctor_telephone", db.data.telephone);
                        } else {
                            NetBackHintUtil.hintBack(db.code, db.msg);
                        }
                    }
                }));
    }


    /**
     * All three visit events only re-run today's follow-up request. ThreadMode.MAIN delivers them
     * on the main thread, where the list view may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitAdd(SuccessAddVisitEvent event) {
        LogUtils.d(TAG, "应 随访添加 并刷新数据");
        refreshAtttionDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitComplete(CompleteVisitEvent event) {
        refreshAtttionDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitIgnore(IgnoreVisitEvent event) {
        refreshAtttionDate();
    }

    /**
     * Each call re-issues the same request and adds one more subscription to mSubscriptions.
     */
    private void refreshAtttionDate() {
        initAtttionToday();
    }

    /**
     * Builds its parameters with getDoctorParams_t instead of getUserParams. On success the
     * adapter, the counts text and the row listener all come from the same abnormalList, so row
     * positions match list positions.
     */
    private void initOlderAbnormal() {
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.GET_HOME_ABNOLMAL);
        LogUtils.params(TAG, params);

        mSubscriptions.add(HttpManager.postService()
                .getAbNormal(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<AbnormalBean>() {
                    @Override
                    public void onSuccess(AbnormalBean fb) {
                        if (fb.code == 200) {
                            lvWorkException.setAdapter(new WorkAbnormalAdapter(mActivity, fb.data.abnormalList));

                            int peNumber = fb.data.abnormalperson;
                            int abNumber = fb.data.abnormalcount;

                            initAbnormalViewData(peNumber, abNumber);
                            initAbnormalItemClickListener(fb.data.abnormalList);
                            // The height helper is called only for a non-empty list; 10 is passed
                            // here, while the follow-up list passes 3.
                            if (fb.data.abnormalList.size() > 0) {
                                ScreenUtil.setListViewHeightBaseOnChildren(lvWorkException, 10);
                            }
                        } else {
                            NetBackHintUtil.hintBack(fb.code, fb.msg);
                        }
                        // This logs after both branches, so every reply's msg is recorded.
                        LogUtils.d(TAG, "获取异常数据" + fb.msg);
                    }
                }));
    }

    /**
     * A null or empty list installs no row listener.
     */
    private void initAbnormalItemClickListener(final List<AbnormalBean.DataBean.AbnormalListBean> mList) {
        if (mList != null && mList.size() > 0) {
            lvWorkException.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, HealthDataActivity.class);

                    intent.putExtra(M_INTENT_PARAMS_FRIENDID_WB, mList.get(position).elderid);
                    intent.putExtra(M_INTENT_PARAMS_GROUPID_WB, mList.get(position).groupid);
                    intent.putExtra(M_INTENT_PARAMS_OLDERNAME_WB, mList.get(position).elderName);

                    startActivity(intent);
                }
            });
        }
    }

    /**
     * For example, the name 李 shows 欢迎您,李医生 and is also stored under doctor_name.
     */
    private void initDoctorNameViewData(String name) {
        if (T2Utils.isNotEmpty(name)) {
            tvCenterWorkDoctorName.setText(String.format("欢迎您,%s医生", name));
            SPUtils.put(mActivity, "doctor_name", name);
        } else {
            tvCenterWorkDoctorName.setText("");
            LogUtils.w(TAG, "设置医生姓名失败，请检查网络");
        }
    }

    private void initAbnormalViewData(int pnum, int anum) {
        // abnormalcount fills the first %s and abnormalperson the second. For example, 7 records
        // over 3 people read 异常数据7条,异常人数3人.
        String des = String.format("异常数据%s条,异常人数%s人", anum, pnum);
        tvExceptionDescrib.setText(des);
    }

    private void initWorkAttentionNum(int size) {
        LogUtils.d("今日提醒的数目：" + size);
        // %s prints the int in decimal, so 5 follow-ups show 共5条. This is the full server count,
        // even though the list shows at most three rows.
        tvAttentionNum.setText(String.format("共%s条", size));
    }

    private void drawWorkStatusLeft(TextView tv, Drawable drawable) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Sets both texts, the icon and the colors, then reports and stores the state. Working sends 1
     * and stores 1. Resting sends 2 to the server but stores 0, the form initWorkStatus reads.
     */
    private void setWorkStatusTextViewColor(TextView tv1, TextView tv2, boolean isWorking) {
        if (isWorking) {
            drawWorkStatusLeft(tv1, getResources().getDrawable(R.drawable.icon_shangban));
            tv1.setText("上班中...");
            tv2.setText("点击休息");
            tv1.setTextColor(getResources().getColor(R.color.yellow_FF8A00));
            tv2.setTextColor(getResources().getColor(R.color.yellow_FF8A00));

            OnlineUpdateNet.getDefault().doNet("1");
            SPUtils.put(mActivity, "work_status", "1");
        } else {
            drawWorkStatusLeft(tv1, getResources().getDrawable(R.drawable.icon_xiuxi));
            tv1.setText("休息中...");
            tv2.setText("点击上班");
            tv1.setTextColor(getResources().getColor(R.color.white_ffffff));
            tv2.setTextColor(getResources().getColor(R.color.white_ffffff));

            OnlineUpdateNet.getDefault().doNet("2");
            SPUtils.put(mActivity, "work_status", "0");
        }
    }

    /**
     * 今日随访查看
     */
    private void initAtttionToday() {
        // The date comes from the device clock in its default time zone.
        Map<String, String> params = new HashMap<String, String>();
        params.put("date", dfDate.format(new Date()));
        ParamsUtil.getDefault().getDoctorParams(params, Constant.FOLLOW_GET);

        mSubscriptions.add(HttpManager.postService()
                .aGetFollowList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<VisitScheduleBean>() {
                    @Override
                    public void onSuccess(VisitScheduleBean fb) {
                        if (fb.code == 200) {
                            // Each reply builds a new adapter in place of the old one and rebinds
                            // the item listener to the same fb.data, so positions stay aligned.
                            lvWorkAttention.setAdapter(new AttentionAdapter(fb.data));
                            initWorkAttentionNum(fb.data.size());
                            initAttentionItemClickListener(fb.data);
                            if (fb.data.size() > 0) {
                                ScreenUtil.setListViewHeightBaseOnChildren(lvWorkAttention, 3);
                            }
                        } else {
                            //异常情况返回CODE和错误信息msg
                            NetBackHintUtil.hintBack(fb.code, fb.msg);
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are cleared before reset nulls the view fields, so no pending reply writes
        // to a nulled field. The location listener and the EventBus registration are removed
        // afterwards.
        mSubscriptions.clear();
        ButterKnife.reset(this);
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * These ids match the ones wired by the view injector. ib_icon has no case below and falls to
     * default.
     */
    @OnClick({R.id.tv_backlog, R.id.tv_data_detection, R.id.tv_inquiry_record, R.id.tv_visit_manage, R.id.ib_center_add_visit, R.id.rel_center_work_status, R.id.ib_icon, R.id.rl_visit_report, R.id.tv_attention_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Selected means resting; initWorkStatus sets the flag from the stored work_status.
            // setWorkStatusTextViewColor both reports and stores the new state.
            case R.id.rel_center_work_status:  //我的状态
                RelativeLayout rel = (RelativeLayout) view;
                if (rel.isSelected()) {
                    rel.setSelected(false);


                    setWorkStatusTextViewColor(tvCenterWorkstatusDes, tvCenterWorkstausSuggest, true);

                } else {
                    rel.setSelected(true);

                    setWorkStatusTextViewColor(tvCenterWorkstatusDes, tvCenterWorkstausSuggest, false);
                }
                // Logs the flag after the toggle; true means resting.
                LogUtils.d(TAG, "上班状态:" + rel.isSelected());
                break;
            case R.id.ib_center_add_visit:    //发起随访
                // The popup is placed at the top right of the screen, not next to the tapped view.
                showPopupWindow(view);
                break;
            case R.id.tv_backlog:  //今日待办事项
                Intent backlogIntent = new Intent(mActivity, ScheduleItemActivity.class);
                startActivity(backlogIntent);
                break;
            case R.id.tv_data_detection:  //数据检测
                Intent detectionIntent = new Intent(mActivity, DataDerectionItemActivity.class);
                startActivity(detectionIntent);
                break;
            case R.id.tv_inquiry_record: //问诊记录
                startActivity(new Intent(mActivity, InquiryManageActivity.class));
                break;
            case R.id.tv_visit_manage:  //随访管理
                Intent visitIntent = new Intent(mActivity, VisitManagerActivity.class);
                startActivity(visitIntent);
                break;
            case R.id.rl_visit_report:  //报告
                Intent reportIntent = new Intent(mActivity, ChartActivity.class);
                startActivity(reportIntent);
                break;
            // The count label opens the calendar screen, not a list.
            case R.id.tv_attention_num:   //日历
                startActivity(new Intent(mActivity, ScheduleItemCaledarActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * @param v 弹窗位置
     */
    private void showPopupWindow(View v) {
        // The content view is inflated once, but its three listeners and the PopupWindow are
        // rebuilt on every call. Those listeners use popupWindow, which is assigned before
        // showAtLocation lets any of them fire.
        if (contentView == null) {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_add, null);
        }
        TextView tvCycle = (TextView) contentView.findViewById(R.id.tv_pop_visit_add_cycle_visit);
        TextView tvOnce = (TextView) contentView.findViewById(R.id.tv_pop_visit_add_once_visit);
        TextView tvSign = (TextView) contentView.findViewById(R.id.tv_pop_sign_patient);

        tvCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, VisitAddActivity.class));
                popupWindow.dismiss();
            }
        });

        tvOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, VisitAddOnceActivity.class));
                popupWindow.dismiss();
            }
        });

        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, SignPatientActivity.class));
                popupWindow.dismiss();
            }
        });


        // The final true makes the popup focusable, so it takes touches and the back key before
        // the screen beneath it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches together with the background drawable above let a tap outside the popup
        // close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // 指定弹窗的宽度
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        // Width is two fifths of the screen; for example, 1080 px gives 432.
        popupWindow.setWidth(screenWidth * 2 / 5);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        // x places the popup's right edge 20 px from the screen's right edge: 1080 - 432 - 20 =
        // 628. y is the status bar height plus the tapped view's height minus 5, so 60 + 120 - 5
        // gives 175. v only supplies the window token, and with NO_GRAVITY these offsets count
        // from the top left.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth - popupWindow.getWidth() - 20, ScreenUtil.getStatusBarHeight(getActivity()) + v.getHeight() - 5);
    }

    /**
     * Queries the elder's online state, passing the group id as userid. Only online_status 1 goes
     * on to doAgoraVideo; any other value shows the offline toast.
     */
    private void checkOlderStatus(final String olderGroupid, final String olderFriendid, final String olderName) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", olderGroupid);

        ParamsUtil.getDefault().getDoctorParams(params, Constant.ONLINE_GET);

        LogUtils.params(TAG, params);

        mSubscriptions.add(HttpManager.postService()
                .getOlderStatues(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<OlderStatusBean>() {
                    @Override
                    public void onSuccess(OlderStatusBean cb) {
                        if (cb.code == 200) {
                            if (cb.data.online_status == 1) {  //使用视频
                                doAgoraVideo(olderGroupid, olderFriendid, olderName);
                            } else {
                                ToastUtils.showShortCenter(mActivity, "您呼叫的用户已处于离线状态!");
                            }

                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }
                }));
    }

    /**
     * The fragment must sit inside CenterActivity, because the context is cast to it to reach
     * m_agoraAPI. An isOnline value of 1 fetches a channel id and starts AgoraCallActivity with it
     * and the elder's ids and name. A value of 0 only logs in again and starts no call, so the
     * user must tap again; any other value does nothing.
     */
    private void doAgoraVideo(final String olderGroupid, final String olderFriendid, final String olderName) {
        int lineStatus = ((CenterActivity) getContext()).m_agoraAPI.isOnline();  // 声网rtm状态

        if (lineStatus == 1) {  // 已上线,走服务器端获取channelID 视频通话
            Map<String, String> params = new HashMap<String, String>();
            ParamsUtil.getDefault().getUserParams(params, Constant.GET_CHANNEL_ID);

            mSubscriptions.add(HttpManager.postService()
                    .aGetChannelID(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<ChannelIDBean>() {
                        @Override
                        public void onSuccess(ChannelIDBean cb) {
                            if (cb.code == 200) {
                                String channel_id = cb.data.channel;

                                Intent intent = new Intent(mActivity, AgoraCallActivity.class);
                                intent.putExtra("channel_id", channel_id);
                                intent.putExtra("older_group_id", olderGroupid);
                                intent.putExtra("older_member_id", olderFriendid);
                                intent.putExtra("older_name", olderName);
                                startActivity(intent);
                            } else {
                                NetBackHintUtil.hintBack(cb.code, cb.msg);
                            }
                        }
                    }));
        } else if (lineStatus == 0) {  //未登录,重新登录
            int uid = 0;
            String account = SPUtils.getAccount();
            // String.valueOf turns whatever SPUtils returns into text before it is passed as the
            // token.
            String token = String.valueOf(SPUtils.get(mActivity, "agora_token", ""));
            ((CenterActivity) getContext()).m_agoraAPI.login2(Constant.appID, account, token, uid, "", 60, 5);
        }
    }

    /**
     * Shows at most three of today's follow-ups: null gives 0 rows, 2 items give 2 rows, and 5
     * items give 3. getItem returns null and getItemId returns 0, so callers index the list
     * themselves, as the item listener does.
     */
    class AttentionAdapter extends BaseAdapter {
        List<VisitScheduleBean.DataBean> mList;

        public AttentionAdapter(List<VisitScheduleBean.DataBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            int count = 3;
            if (mList == null) {
                count = 0;
            } else if (mList.size() <= 3) {
                count = mList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row brings its ViewHolder in the tag, so the findViewById calls run only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.older_info_item, null);
                holder = new ViewHolder();
                holder.type = (TextView) convertView.findViewById(R.id.tv_attetion_type);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_attention_time);
                holder.tvNameAddress = (TextView) convertView.findViewById(R.id.tv_attention_name_address);
                holder.tvCallOut = (TextView) convertView.findViewById(R.id.tv_attention_call_out);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (mList.get(position).way_type) {
                case "1":  // 打电话
                    holder.type.setTextColor(getResources().getColor(R.color.green_00CF8D));
                    drawTop(holder.type, getResources().getDrawable(R.drawable.icon_dianhuashuifang));
                    break;
                case "2":   // 上门
                    holder.type.setTextColor(getResources().getColor(R.color.blue_0084FF));
                    drawTop(holder.type, getResources().getDrawable(R.drawable.icon_shangmengshuif));

                    break;
                case "3":
                    holder.type.setTextColor(getResources().getColor(R.color.blue_0030FF));
                    drawTop(holder.type, getResources().getDrawable(R.drawable.icon_laiyuansuifang));
                    break;
            }

            holder.type.setText(mList.get(position).way);
            holder.tvTime.setText(mList.get(position).attention_timedot);
            String name = mList.get(position).destname;
            String adr = mList.get(position).residential;
            String nameAdress;
            // Name and address combine as "name (address)"; for example, 张三 and 幸福小区 give 张三
            // (幸福小区). A name without an address shows 暂无地址 in the brackets, and a missing name
            // shows 暂无 whatever the address.
            if (T2Utils.isNotEmpty(name)) {

                if (T2Utils.isNotEmpty(adr)) {
                    nameAdress = String.format("%s (%s)", name, adr);
                } else {
                    nameAdress = String.format("%s (暂无地址)", name);
                }
                holder.tvNameAddress.setText(nameAdress);
            } else {
                holder.tvNameAddress.setText("暂无");
            }


            // The call button's listener is replaced on every bind, so a recycled row calls the
            // elder at its current position. It passes elder_groupid, destid and destname through
            // to the call.
            holder.tvCallOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkOlderStatus(mList.get(position).elder_groupid, mList.get(position).destid, mList.get(position).destname);
                }
            });


            return convertView;
        }

        class ViewHolder {
            TextView type;
            TextView tvTime;
            TextView tvNameAddress;
            TextView tvCallOut;
        }
    }

    /**
     * Stores the coordinates as strings for locType 61, 65 or 161 and only logs other types.
     * MyLocationListener is an inner class, so getContext and mHandler come from the enclosing
     * fragment.
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                int locType = bdLocation.getLocType();  //获取定位类型
                switch (locType) {
                    case 61:
                    case 65:
                    case 161:
                        String latitude = String.valueOf(bdLocation.getLatitude());
                        String longitude = String.valueOf(bdLocation.getLongitude());
                        SPUtils.put(getContext(), "latitude", latitude);
                        SPUtils.put(getContext(), "longitude", longitude);
                        LogUtils.d(TAG, "维度 经度：" + bdLocation.getLatitude() + "==" + bdLocation.getLongitude());
                        break;
                    default:
                        LogUtils.d(TAG, "定位失败" + locType);
                }
            }
            // Posting sits outside the null check, so the weather request follows every callback,
            // using stored or default coordinates when this fix failed.
            mHandler.sendEmptyMessage(0);
        }

        /**
         * Hotspot notices are ignored.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }
}
