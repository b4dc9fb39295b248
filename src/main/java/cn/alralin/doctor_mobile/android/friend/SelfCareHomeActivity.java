/*
 * Shows an elder's latest self-care assessment. onCreate shows a loading view, then posts a
 * request keyed by the elder id. A 200 reply with records fills the score, time and five item
 * levels from the first record, and an empty reply shows the no-data view. The begin-test label
 * text holds the state: START_CHECK opens SelfCareDesActivity and CHECK_HISTORY opens
 * SelfCareHistoryActivity. The activity is registered on EventBus from onCreate to onDestroy, and
 * every SelfSocreEvent reloads the data.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.SelfSocreEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.AssessmentBean;
import cn.alralin.doctor_mobile.util.DrawUtil;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelfCareHomeActivity extends BaseActivity {
    private String friendid;

    /**
     * Level labels for the five items. START_CHECK and CHECK_HISTORY are both written to
     * tvBeginTest and compared against it in onViewClicked, so both sides always use the same
     * constant.
     */
    private static final String ZILI = "可自理";
    private static final String ZHONGDU = "中度依赖";
    private static final String BUNENG = "不能自理";
    private static final String QINGWEI = "轻度依赖";
    private static final String START_CHECK = "开始测评";
    private static final String CHECK_HISTORY = "查看历史";

    @InjectView(R.id.ib_care_home_go_back)
    ImageButton ibGoBack;
    @InjectView(R.id.tv_older_careself_is_nodata)
    TextView tvIsNodata;
    @InjectView(R.id.tv_older_care_home_begin_test)
    TextView tvBeginTest;
    @InjectView(R.id.tv_self_care_home_sorce)
    TextView tvSorce;
    @InjectView(R.id.tv_self_care_home_des)
    TextView tvDes;
    @InjectView(R.id.tv_self_care_home_time)
    TextView tvTime;
    @InjectView(R.id.tv_self_care_home_sorce_des)
    TextView tvSorceDes;

    @InjectView(R.id.tv_self_care_home_fen)
    TextView tvFen;

    @InjectView(R.id.tv_self_care_home_meal_des)
    TextView tvMealDes;
    @InjectView(R.id.tv_self_care_home_hair_des)
    TextView tvHairDes;
    @InjectView(R.id.tv_self_care_home_clothes_des)
    TextView tvClothesDes;
    @InjectView(R.id.tv_self_care_home_toilet_des)
    TextView tvToiletDes;
    @InjectView(R.id.tv_self_care_home_plan_des)
    TextView tvPlanDes;
    /**
     * Written by each request and read in its doOnNext. A reload started before an earlier reply
     * arrives overwrites firsttime, so that earlier reply is then timed from the newer start.
     */
    private long firsttime;
    private long secondtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes right after injection and before the first request, and it is paired
        // with unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_care_home_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initloadingView();
        initIntent();
        initData();

    }

    private void initloadingView() {
        // The loading state reuses the no-data view with its own icon and text. initDataView later
        // hides it or swaps in the no-data icon.
        DrawUtil.drawTop(tvIsNodata, getResources().getDrawable(R.drawable.icon_jiazaizong));
        tvIsNodata.setText("加载中...");
        tvIsNodata.setAlpha(0.6f);
    }

    private void initIntent() {
        // The same extra key is used when this activity starts SelfCareDesActivity, so the id is
        // passed on unchanged.
        friendid = getIntent().getStringExtra("older_detail_friendid");
    }

    private void initData() {
        doNet2GetRecentlySelfCare();
    }

    private void doNet2GetRecentlySelfCare() {
        // Start time of the request. The reply waits on the io thread until 2000 ms have passed
        // since then, so the loading view stays up at least that long.
        firsttime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        // elderid is put in the map first, then the map is handed to ParamsUtil with
        // GET_ASSESSMENT before it is logged and posted.
        params.put("elderid", friendid);
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.GET_ASSESSMENT);
        LogUtils.params(TAG, params);
        // subscribeOn io makes the request and doOnNext run on the io thread, and observeOn moves
        // onSuccess to the main thread, where the views are touched.
        HttpManager.postService().getAssessment(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(new Action1<AssessmentBean>() {
                    @Override
                    public void call(AssessmentBean cb) {
                        //计时
                        secondtime = System.currentTimeMillis() - firsttime;
                        // Example: a response after 500 ms sleeps another 1500 ms. The sleep runs
                        // on the io thread, before the result is observed on the main thread; a
                        // response after 2000 ms or more does not wait.
                        long duration = 2000L - secondtime;
                        if (duration > 0) {
                            SystemClock.sleep(duration);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<AssessmentBean>() {
                    @Override
                    public void onSuccess(AssessmentBean cb) {
                        // Only code 200 reaches the views. Other codes are passed with their
                        // message to NetBackHintUtil, and the loading text stays as it was.
                        if (cb.code == 200) {
                            LogUtils.d(TAG, "获取最新自理评分home界面数据成功");
                            initDataView(cb.data);
                            return;
                        }
                        NetBackHintUtil.hintBack(cb.code, cb.msg);
                    }
                });
    }

    private void initDataView(List<AssessmentBean.DataBean> mDatas) {
        // The first record is the only one shown. With records the label becomes CHECK_HISTORY;
        // with none it becomes START_CHECK and the loading icon and text change to the no-data
        // ones.
        if (mDatas != null && mDatas.size() > 0) {
            tvIsNodata.setVisibility(View.INVISIBLE);
            tvFen.setVisibility(View.VISIBLE);
            tvBeginTest.setText(CHECK_HISTORY);
            tvSorce.setText(mDatas.get(0).score);
            tvDes.setText(String.format("(%s)", mDatas.get(0).desc));
            tvTime.setText(String.format("最近测评: %s", mDatas.get(0).create_time));
            tvSorceDes.setText(String.format("本次得分: %s (%s)", mDatas.get(0).score, mDatas.get(0).desc));
            tvSorceDes.setVisibility(View.VISIBLE);
            initItemDes(mDatas.get(0));
        } else {
            tvBeginTest.setText(START_CHECK);
            DrawUtil.drawTop(tvIsNodata, getResources().getDrawable(R.drawable.icon_zanwushuju));
            tvIsNodata.setText("暂无数据");
        }
    }

    /**
     * Maps each item's code string to a level label, and the codes differ per item. For example,
     * "5" gives 不能自理 for meal and dress but 中度依赖 for toilet and activity, and clean_up uses "7"
     * for 不能自理. A code with no case leaves that label unchanged, and each field must be non-null
     * because switching on a null String throws.
     */
    private void initItemDes(AssessmentBean.DataBean dataBean) {
        //进食
        switch (dataBean.meal) {
            case "0":
                tvMealDes.setText(ZILI);
                break;
            case "3":
                tvMealDes.setText(ZHONGDU);
                break;
            case "5":
                tvMealDes.setText(BUNENG);
                break;
        }
        //修饰
        switch (dataBean.clean_up) {
            case "0":
                tvHairDes.setText(ZILI);
                break;
            case "1":
                tvHairDes.setText(QINGWEI);
                break;
            case "3":
                tvHairDes.setText(ZHONGDU);
                break;
            case "7":
                tvHairDes.setText(BUNENG);
                break;
        }
        //穿衣
        switch (dataBean.dress) {
            case "0":
                tvClothesDes.setText(ZILI);
                break;
            case "3":
                tvClothesDes.setText(ZHONGDU);
                break;
            case "5":
                tvClothesDes.setText(BUNENG);
                break;
        }
        //上厕所
        switch (dataBean.toilet) {
            case "0":
                tvToiletDes.setText(ZILI);
                break;
            case "1":
                tvToiletDes.setText(QINGWEI);
                break;
            case "5":
                tvToiletDes.setText(ZHONGDU);
                break;
            case "10":
                tvToiletDes.setText(BUNENG);
                break;
        }
        //活动范围
        switch (dataBean.activity) {
            case "0":
                tvPlanDes.setText(ZILI);
                break;
            case "1":
                tvPlanDes.setText(QINGWEI);
                break;
            case "5":
                tvPlanDes.setText(ZHONGDU);
                break;
            case "10":
                tvPlanDes.setText(BUNENG);
                break;
        }
    }

    /**
     * Runs on the main thread, so the reload starts there. The loading view is not shown again,
     * and the current values stay until the new reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selfCareSocreAddSuccess(SelfSocreEvent event) {
        doNet2GetRecentlySelfCare();
    }


    @OnClick({R.id.ib_care_home_go_back, R.id.tv_older_care_home_begin_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_care_home_go_back:
                finish();
                break;
            case R.id.tv_older_care_home_begin_test:
                // Routes by the label's current text. If it matches neither constant, nothing is
                // started.
                switch (T2Utils.getString(tvBeginTest)) {
                    case START_CHECK:
                        Intent intent = new Intent(this, SelfCareDesActivity.class);
                        intent.putExtra("older_detail_friendid", friendid);
                        startActivity(intent);
                        break;
                    case CHECK_HISTORY:
                        Intent historyIntent = new Intent(this, SelfCareHistoryActivity.class);
                        historyIntent.putExtra("sealf_care_friendid", friendid);
                        startActivity(historyIntent);
                        break;
                }

                break;
        }
    }

    /**
     * Unregisters from EventBus so that no further SelfSocreEvent reaches this activity after it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
