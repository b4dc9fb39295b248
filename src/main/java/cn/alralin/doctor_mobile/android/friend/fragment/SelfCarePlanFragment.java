/*
 * Shows the last question of the self-care assessment, the activity rating, as four selectable
 * rows, and then submits the whole assessment. A tap on an unselected row calls changeOthers,
 * marks the row and writes its score into the host SelfCareDesActivity's mapPlan. Choosing a row
 * then reads the five stored scores from the activity's maps, derives the total and posts all five
 * to the server through HttpManager. On a 200 reply it shows the total, posts a SelfSocreEvent on
 * EventBus and finishes the host activity.
 */
package cn.alralin.doctor_mobile.android.friend.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.friend.SelfCareDesActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.SelfSocreEvent;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动 评分界面
 */

public class SelfCarePlanFragment extends BaseOlderSelfCareFragment {


    @InjectView(R.id.iv_selfcare_plan_zili)
    ImageView ivZili;
    @InjectView(R.id.iv_selfcare_plan_qingwei)
    ImageView ivQingwei;
    @InjectView(R.id.iv_selfcare_plan_zhongdu)
    ImageView ivZhongdu;
    @InjectView(R.id.iv_selfcare_plan_buneng)
    ImageView ivBuneng;


    private ArrayList<ImageView> imageViews;
    private LinearLayout line01;
    private LinearLayout line02;
    private LinearLayout line03;
    private LinearLayout line04;
    private ArrayList<LinearLayout> linearLayouts;

    //初始化数据值
    private int mealSorce;
    private int hairSorce;
    private int clothesSorce;
    private int toiletSorce;
    private int planSorce;
    /**
     * The total is shown to the user in the success toast and is not part of the request.
     */
    private int totleSorce;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mActivity,R.layout.fragment_older_self_care_plan_layout,null);
        ButterKnife.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        intObject();
        // The lists are created before they are filled, and the injected fields from onCreateView
        // must already be set.
        initListener();
        initData();
    }

    //初始化数据
    private void intObject() {
        linearLayouts = new ArrayList<LinearLayout>();
        imageViews = new ArrayList<ImageView>();
    }

    private void initListener() {
        intImageViewIds();
    }

    /***
     * 初始imageViewids
     */


    private void intImageViewIds() {
        imageViews.add(ivZili);
        imageViews.add(ivQingwei);
        imageViews.add(ivZhongdu);
        imageViews.add(ivBuneng);
    }


    private void initData() {
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }




    @OnClick({R.id.line_selfcare_plan_zili, R.id.line_selfcare_plan_qingwei, R.id.line_selfcare_plan_zhongdu, R.id.line_selfcare_plan_buneng})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.line_selfcare_plan_zili:
                line01= (LinearLayout) view;
                linearLayouts.add(line01);
                // Tapping an already selected row only clears it; nothing is written to the map
                // and nothing is uploaded.
                if (line01.isSelected()) {
                    //之前已经点击了该控件，撤销该控件被点击
                    line01.setSelected(false);
                    ivZili.setBackgroundResource(R.drawable.icon_meixuan);
                } else {//没有点击该控件
                    changeOthers(imageViews, linearLayouts);
                    ivZili.setBackgroundResource(R.drawable.icon_yixuan);
                    line01.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapPlan.put("plan_sorce",0);
                    // The upload starts right after the choice, with no separate submit step.
                    showTotleSorce();

                }

                break;
            case R.id.line_selfcare_plan_qingwei:
                line02= (LinearLayout) view;
                linearLayouts.add(line02);
                if (line02.isSelected()) {
                    line02.setSelected(false);
                    ivQingwei.setBackgroundResource(R.drawable.icon_meixuan);
                } else {
                    changeOthers(imageViews, linearLayouts);
                    ivQingwei.setBackgroundResource(R.drawable.icon_yixuan);
                    line02.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapPlan.put("plan_sorce",1);
                    showTotleSorce();

                }

                break;
            case R.id.line_selfcare_plan_zhongdu:
                line03= (LinearLayout) view;
                linearLayouts.add(line03);
                if (line03.isSelected()) {
                    line03.setSelected(false);
                    ivZhongdu.setBackgroundResource(R.drawable.icon_meixuan);
                } else {
                    changeOthers(imageViews, linearLayouts);
                    ivZhongdu.setBackgroundResource(R.drawable.icon_yixuan);
                    line03.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapPlan.put("plan_sorce",5);
                    showTotleSorce();
                }

                break;
            case R.id.line_selfcare_plan_buneng:
                line04= (LinearLayout) view;
                linearLayouts.add(line04);
                if (line04.isSelected()) {
                    ivBuneng.setBackgroundResource(R.drawable.icon_meixuan);
                    line04.setSelected(false);
                } else {
                    changeOthers(imageViews, linearLayouts);
                    ivBuneng.setBackgroundResource(R.drawable.icon_yixuan);
                    line04.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapPlan.put("plan_sorce",10);
                    showTotleSorce();

                }
                break;
        }
    }


    /**
         * 显示总评分
         */
    private void showTotleSorce() {
        // The scores must be loaded before the total is computed. The upload sends the loaded
        // scores, and the success toast shows the computed total.
        initSoreValue();
        calculateTotleSorce();
        doNet2uploading();
    }

    //计算总分
    private void calculateTotleSorce() {
        // Each score is deducted from 100. For meal 5, hair 0, clothes 3, toilet 0 and activity
        // 10, the total is 100 - 18 = 82. No lower bound is applied.
        totleSorce = 100 - (mealSorce + hairSorce + clothesSorce + toiletSorce + planSorce);
    }

    //获得数据值
    private void initSoreValue() {
        // Each map must already hold its key, because get returns an Integer and unboxing a
        // missing entry into int throws NullPointerException. Every earlier page must therefore
        // have stored its score.
        mealSorce = ((SelfCareDesActivity) getContext()).mapMeal.get("meal_sorce");
        hairSorce = ((SelfCareDesActivity) getContext()).mapHair.get("hair_sorce");
        clothesSorce = ((SelfCareDesActivity) getContext()).mapClothes.get("clothes_sorce");
        toiletSorce = ((SelfCareDesActivity) getContext()).mapToilet.get("toilet_sorce");
        planSorce = ((SelfCareDesActivity) getContext()).mapPlan.get("plan_sorce");
    }

    //上传到服务器的自理状况评分
    private void doNet2uploading() {
        // The server field names differ from the local ones: the hair score is sent as clean_up,
        // the clothes score as dress and the plan score as activity.
        Map<String,String> params = new HashMap<>();
        params.put("elderid",((SelfCareDesActivity)getContext()).friendid);
        params.put("meal", String.valueOf(mealSorce));
        params.put("clean_up", String.valueOf(hairSorce));
        params.put("dress", String.valueOf(clothesSorce));
        params.put("toilet", String.valueOf(toiletSorce));
        params.put("activity", String.valueOf(planSorce));

        // The helper receives this same map with ADD_ASSESSMENT before logging and sending, so the
        // logged map is the object that gets posted.
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.ADD_ASSESSMENT);
        LogUtils.params(TAG,params);

        // The request runs on the io scheduler and its callbacks arrive on the main thread, where
        // the toast and finish calls must run.
        HttpManager.postService().addAssessment(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The page stays open, so the user can tap again to resend.
                LogUtils.w(TAG, String.valueOf(e.getMessage()));
                ToastUtils.showShortCenter(mActivity, "网络连接失败，请稍后重试...");
            }

            @Override
            public void onNext(SuccessBean bean) {
                // Only code 200 counts as success; any other code goes to NetBackHintUtil with the
                // server's message, and the page stays open.
                if (bean.code == 200) {
                    ToastUtils.showShortCenter(mActivity,"完成自理评分,你的分数为:"+totleSorce);
                    EventBus.getDefault().post(new SelfSocreEvent());
                    // Finishing closes the whole host activity, not just this fragment.
                    mActivity.finish();
                } else {
                    NetBackHintUtil.hintBack(bean.code, bean.msg);
                }

            }
        });
    }


}
