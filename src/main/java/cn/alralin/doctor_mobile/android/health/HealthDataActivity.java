/*
 * Shows one person's health data as five swipeable pages, with a tab row, a sliding indicator and
 * a call button. onCreate binds the views, reads the person's ids and name from the launching
 * intent and installs the page listener. It then builds the fragments, sizes the indicator to one
 * tab slot, attaches the adapter and highlights the current tab. The call button first asks the
 * server whether the person is online; if so, it either requests a channel and opens the call
 * screen or logs in to the call service.
 */
package cn.alralin.doctor_mobile.android.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.HealthDataPagerAdapter;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.android.health.fragment.HealthDataBloodHeartFragment;
import cn.alralin.doctor_mobile.android.health.fragment.HealthDataBodyMoveFragment;
import cn.alralin.doctor_mobile.android.health.fragment.HealthDataSleepBreathFragment;
import cn.alralin.doctor_mobile.android.health.fragment.HealthDataSleepHeartFragment;
import cn.alralin.doctor_mobile.android.health.fragment.HealthDataSleepQualityFragment;
import cn.alralin.doctor_mobile.base.BaseAgoraActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.ChannelIDBean;
import cn.alralin.doctor_mobile.model.bean.OlderStatusBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthDataActivity extends BaseAgoraActivity {

    @InjectView(R.id.ib_health_data_go_back)
    ImageButton ibGoBack;
    @InjectView(R.id.tv_health_data_call)
    TextView tvCall;
    @InjectView(R.id.tv_health_data_blood_heart)
    TextView tvHeartBlood;
    @InjectView(R.id.tv_health_data_sleep_heart)
    TextView tvSleepHeart;
    @InjectView(R.id.tv_health_data_sleep_breath)
    TextView tvSleepBreath;
    @InjectView(R.id.tv_health_data_body_move)
    TextView tvBodyMove;
    @InjectView(R.id.tv_health_data_sleep_quality)
    TextView tvSleepQuality;
    @InjectView(R.id.line_health_data_indicate_line)
    LinearLayout lineIndicateLine;
    @InjectView(R.id.view_pager_health_data)
    ViewPager viewPager;

    private HealthDataPagerAdapter adapter;
    /**
     * List order fixes each page's index: 0 blood-heart, 1 sleep heart, 2 sleep breath, 3 body
     * move and 4 sleep quality. onViewClicked and lightAndScaleTabTitle both hard-code these
     * indices.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Pixel width of one tab slot and of the indicator. onPageScrolled reuses it as the distance
     * moved per page.
     */
    private int lineWidth;
    /**
     * This and the two fields below are read from the launching intent and are null when the extra
     * was not set. They are later passed on to the call screen.
     */
    private String friendid;
    private Context mContext;
    private String elderGroupid;
    private String elderName;

    private static final String HEALTH_TYPE_BREATH = "睡眠呼吸";
    private static final String HEALTH_TYPE_BED = "睡眠体动";
    private static final String HEALTH_TYPE_DEEP = "睡眠质量";
    private static final String HEALTH_TYPE_HEART = "睡眠心率";
    private static final String DEFAULT_TYPE_NAME = "血压心率";
    private String typeName ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data_layout);
        // Views must be bound before initListener and initData touch viewPager and the tabs.
        // mContext must be set before initIntent hands it to SPUtils.
        ButterKnife.inject(this);
        initObject();
        initIntent();
        initListener();
        initData();

    }


    private void initObject() {
        mContext = this;
    }


    private void initListener() {
        initViewPageListener();
    }

    public String getFriendid() {
        return friendid;
    }

    private void initIntent() {
        friendid = getIntent().getStringExtra("older_workbench_friendid");
        elderGroupid = getIntent().getStringExtra("older_workbench_groupid");
        elderName = getIntent().getStringExtra("older_workbench_oldername");
        LogUtils.d(TAG, "意图传递过来的friendid:" + friendid);
        SPUtils.put(mContext, "health_friendid", friendid);
    }

    private void initData() {
        // Fragments come first because the width calculation divides by their count, which must
        // not be zero, and the adapter is built from the same list.
        initFragments();

        calculateIndicateLineWidth();
        initViewPageAdapter();
        // Runs once with the adapter in place, so page 0 is highlighted before any swipe.
        lightAndScaleTabTitle();
    }

    private void initViewPageAdapter() {
        adapter = new HealthDataPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    private void initFragments() {
        fragments.add(new HealthDataBloodHeartFragment());
        fragments.add(new HealthDataSleepHeartFragment());
        fragments.add(new HealthDataSleepBreathFragment());
        fragments.add(new HealthDataBodyMoveFragment());
        fragments.add(new HealthDataSleepQualityFragment());
    }

    private void calculateIndicateLineWidth() {
        // Uses integer division. For example, a 1080-pixel screen with five fragments gives 216
        // pixels; a 1082-pixel screen also gives 216 and drops the remainder.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        lineWidth = screenWidth / fragments.size();
        lineIndicateLine.getLayoutParams().width = lineWidth;
        // Changing the LayoutParams width alone does not re-measure the view, so a layout pass is
        // requested.
        lineIndicateLine.requestLayout();
    }

    private void initViewPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Page index times the slot width, plus the in-page scroll divided by the page
                // count. If the pager is as wide as a 1080-pixel screen, being halfway from page 1
                // to page 2 gives 540 offset pixels, and 216 + 540 / 5 = 324, which is midway
                // between slots 1 and 2.
                int targetPosition = lineWidth * position + positionOffsetPixels / fragments.size();
                ViewPropertyAnimator.animate(lineIndicateLine).translationX(targetPosition).setDuration(0);
            }

            @Override
            public void onPageSelected(int position) {
                lightAndScaleTabTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void lightAndScaleTabTitle() {
        // Each tab's index is compared with the current page. The matching tab gets the
        // indicate_line color and scales to 1.2; every other tab gets bg_333333 and scales back to
        // 1, each animation taking 200 ms. Resetting all tabs is what clears the previous
        // highlight.
        int currentPage = viewPager.getCurrentItem();
        tvHeartBlood.setTextColor(currentPage == 0 ? getResources().getColor(R.color.indicate_line) : getResources().getColor(R.color.bg_333333));
        tvSleepHeart.setTextColor(currentPage == 1 ? getResources().getColor(R.color.indicate_line) : getResources().getColor(R.color.bg_333333));
        tvSleepBreath.setTextColor(currentPage == 2 ? getResources().getColor(R.color.indicate_line) : getResources().getColor(R.color.bg_333333));
        tvBodyMove.setTextColor(currentPage == 3 ? getResources().getColor(R.color.indicate_line) : getResources().getColor(R.color.bg_333333));
        tvSleepQuality.setTextColor(currentPage == 4 ? getResources().getColor(R.color.indicate_line) : getResources().getColor(R.color.bg_333333));

        ViewPropertyAnimator.animate(tvHeartBlood).scaleX(currentPage == 0 ? 1.2f : 1f).setDuration(200);
        ViewPropertyAnimator.animate(tvHeartBlood).scaleY(currentPage == 0 ? 1.2f : 1f).setDuration(200);
        ViewPropertyAnimator.animate(tvSleepHeart).scaleX(currentPage == 1 ? 1.2f : 1f).setDuration(200);
        ViewPropertyAnimator.animate(tvSleepHeart).scaleY(currentPage == 1 ? 1.2f : 1f).setDuration(200);
        ViewPropertyAnimator.animate(tvSleepBreath).scaleX(currentPage == 2 ? 1.2f : 1f).setDuration(200);
        ViewPropertyAnimator.animate(tvSleepBreath).scaleY(currentPage == 2 ? 1.2f : 1f).setDuration(200);
        ViewPropertyAnimator.animate(tvBodyMove).scaleX(currentPage == 3 ? 1.2f : 1f).setDuration(200);
        ViewPropertyAnimator.animate(tvBodyMove).scaleY(currentPage == 3 ? 1.2f : 1f).setDuration(200);
        ViewPropertyAnimator.animate(tvSleepQuality).scaleX(currentPage == 4 ? 1.2f : 1f).setDuration(200);
        ViewPropertyAnimator.animate(tvSleepQuality).scaleY(currentPage == 4 ? 1.2f : 1f).setDuration(200);
    }


    @OnClick({R.id.ib_health_data_go_back, R.id.tv_health_data_call, R.id.tv_health_data_blood_heart, R.id.tv_health_data_sleep_heart, R.id.tv_health_data_sleep_breath, R.id.tv_health_data_body_move, R.id.tv_health_data_sleep_quality, R.id.line_health_data_indicate_line})
    public void onViewClicked(View view) {
        // The indicator line is bound to this handler but has no case, so tapping it does nothing.
        // A tab tap moves the pager, which fires onPageSelected to re-highlight when the page
        // changes.
        switch (view.getId()) {
            case R.id.ib_health_data_go_back:
                finish();
                break;
            case R.id.tv_health_data_call:
                checkOlderStatus();
                break;
            case R.id.tv_health_data_blood_heart:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_health_data_sleep_heart:

                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_health_data_sleep_breath:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_health_data_body_move:
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_health_data_sleep_quality:
                viewPager.setCurrentItem(4);
                break;
        }
    }

    /**
     * 检测老人是否在线
     */
    private void checkOlderStatus() {
        // The map carries elderGroupid under userid and goes through ParamsUtil with
        // Constant.ONLINE_GET before it is logged and posted.
        Map<String, String> params = new HashMap<>();
        params.put("userid", elderGroupid);
        ParamsUtil.getDefault().getDoctorParams(params, Constant.ONLINE_GET);
        LogUtils.params(TAG, params);
        // The request runs on the io scheduler and its result arrives on the main thread, so
        // onSuccess can show toasts and start activities.
        HttpManager.postService()
                .getOlderStatues(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<OlderStatusBean>() {
                    @Override
                    public void onSuccess(OlderStatusBean cb) {
                        // Code 200 with online_status 1 proceeds to doAgoraVideo. Code 200 with
                        // any other status shows an offline toast. Any other code goes to
                        // NetBackHintUtil with its message.
                        if (cb.code == 200) {
                            if (cb.data.online_status == 1)//在线通话
                            {
                                doAgoraVideo();
                            } else {
                                ToastUtils.showShortCenter(mContext, "您呼叫的用户已处于离线状态!");
                            }
                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }

                });
    }

    /**
     * 声网视频通话功能  和 呼叫功能
     */
    private void doAgoraVideo() {
        // m_agoraAPI is inherited from BaseAgoraActivity. Its isOnline result picks the branch,
        // and values other than 1 or 0 do nothing.
        int lineStatus = m_agoraAPI.isOnline();
        if (lineStatus == 1) {
            Map<String, String> params = new HashMap<>();
            // The map starts empty and goes through ParamsUtil with Constant.GET_CHANNEL_ID. The
            // person's ids are added later, to the intent.
            ParamsUtil.getDefault().getUserParams(params, Constant.GET_CHANNEL_ID);
            HttpManager.postService()
                    .aGetChannelID(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<ChannelIDBean>() {
                        @Override
                        public void onSuccess(ChannelIDBean cb) {
                            if (cb.code == 200) {
                                // The returned channel is sent to AgoraCallActivity together with
                                // the group id, friend id and name from the launching intent.
                                String channel_id = cb.data.channel;
                                Intent intent = new Intent(mContext, AgoraCallActivity.class);
                                intent.putExtra("channel_id", channel_id);
                                intent.putExtra("older_group_id", elderGroupid);
                                intent.putExtra("older_member_id", friendid);
                                intent.putExtra("older_name", elderName);
                                startActivity(intent);
                            } else {
                                NetBackHintUtil.hintBack(cb.code, cb.msg);
                            }
                        }

                    });

        } else if (lineStatus == 0) {
            // Logs in with the appID, the stored account and the agora_token preference, which is
            // read as an empty string when absent. This branch does not request a channel or start
            // a call.
            m_agoraAPI.login2(Constant.appID, SPUtils.getAccount(), String.valueOf(SPUtils.get(mContext, "agora_token", "")), 0, "", 60, 5);

        }
    }


}
