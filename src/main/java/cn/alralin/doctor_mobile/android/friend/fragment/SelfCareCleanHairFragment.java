/*
 * Shows four hair-care options as rows, each with a check icon, and allows one chosen row at a
 * time. A click on an unselected row clears the icons and the rows listed in linearLayouts, marks
 * the clicked row, and writes its score into the host SelfCareDesActivity's mapHair under
 * HAIR_SORCE. After the base class's delay it then replaces this screen with
 * SelfCareClothesFragment. A click on a selected row only unmarks it. The lists used for clearing
 * are built in onActivityCreated, and clicks depend on them.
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
import cn.alralin.doctor_mobile.util.LogUtils;

import java.util.ArrayList;

public class SelfCareCleanHairFragment extends BaseOlderSelfCareFragment {
    @InjectView(R.id.iv_selfcare_hair_zili)
    ImageView ivZili;
    @InjectView(R.id.iv_selfcare_hair_qingwei)
    ImageView ivQingwei;
    @InjectView(R.id.iv_selfcare_hair_zhongdu)
    ImageView ivZhongdu;
    @InjectView(R.id.iv_selfcare_hair_buneng)
    ImageView ivBuneng;
    /**
     * Each holds the row view last passed to onViewClicked for its case; they are set only on
     * click.
     */
    private  LinearLayout line01;
    private  LinearLayout line02;
    private  LinearLayout line03;
    private  LinearLayout line04;

    /**
     * A row is appended on every click, so one row can appear several times and a row not yet
     * clicked is absent. changeOthers deselects only rows in this list.
     */
    private ArrayList<LinearLayout> linearLayouts;
    /**
     * Filled in the order zili, qingwei, zhongdu, buneng; changeOthers resets every icon here.
     */
    private ArrayList<ImageView> imageViews;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // ButterKnife.inject binds the four icons and the row click handlers to this new view.
        View view = View.inflate(mActivity, R.layout.fragment_older_self_care_cleanhair_layout,null );
        ButterKnife.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lists must exist before intImageViewIds adds to them, or that call throws
        // NullPointerException.
        intObject();
        initListener();
        initData();
    }

    private void intObject() {
        linearLayouts = new ArrayList<>();
        imageViews = new ArrayList<>();
    }

    private void initListener() {
        intImageViewIds();
    }

    private void intImageViewIds() {
        imageViews.add(ivZili);
        imageViews.add(ivQingwei);
        imageViews.add(ivZhongdu);
        imageViews.add(ivBuneng);
    }

    private void initData() {
        // The host must be SelfCareDesActivity or the cast throws; a missing meal score is logged
        // as the text null.
        String mealSorce=String.valueOf(((SelfCareDesActivity)getContext()).mapMeal.get(MEAL_SORCE));
        LogUtils.d(TAG,"自理饮食传递的分数为:"+mealSorce);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound icon fields; imageViews is not cleared here.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.line_selfcare_hair_zili, R.id.line_selfcare_hair_qingwei, R.id.line_selfcare_hair_zhongdu, R.id.line_selfcare_hair_buneng})
    public void onViewClicked(View view) {
        // Worked case: a first tap on qingwei adds that row to linearLayouts and finds it
        // unselected. It resets all four icons and deselects the listed rows, shows icon_yixuan on
        // ivQingwei, selects the row, stores 1 and schedules the switch. A second tap before the
        // switch finds the row selected and only unmarks it, and the stored 1 stays in mapHair.
        switch (view.getId()) {
            // Scores stored by the four cases: zili 0, qingwei 1, zhongdu 3, buneng 7.
            case R.id.line_selfcare_hair_zili:
                line01 = (LinearLayout) view;
                linearLayouts.add(line01);
                if (line01.isSelected()) {
                    line01.setSelected(false);
                    ivZili.setBackgroundResource(R.drawable.icon_meixuan);
                }else {
                    changeOthers(imageViews,linearLayouts);
                    ivZili.setBackgroundResource(R.drawable.icon_yixuan);
                    line01.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapHair.put(HAIR_SORCE,0);
                    goToNextFragment();
                }
                break;
            case R.id.line_selfcare_hair_qingwei:
                line02 = (LinearLayout) view;
                linearLayouts.add(line02);
                if (line02.isSelected()) {
                    line02.setSelected(false);
                    ivQingwei.setBackgroundResource(R.drawable.icon_meixuan);
                }else {
                    changeOthers(imageViews,linearLayouts);
                    ivQingwei.setBackgroundResource(R.drawable.icon_yixuan);
                    line02.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapHair.put(HAIR_SORCE,1);
                    goToNextFragment();
                }
                break;
            case R.id.line_selfcare_hair_zhongdu:
                line03 = (LinearLayout) view;
                linearLayouts.add(line03);
                if (line03.isSelected()) {
                    line03.setSelected(false);
                    ivZhongdu.setBackgroundResource(R.drawable.icon_meixuan);
                }else {
                    changeOthers(imageViews,linearLayouts);
                    ivZhongdu.setBackgroundResource(R.drawable.icon_yixuan);
                    line03.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapHair.put(HAIR_SORCE,3);
                    goToNextFragment();
                }
                break;
            case R.id.line_selfcare_hair_buneng:
                line04 = (LinearLayout) view;
                linearLayouts.add(line04);
                // Same toggle as the other cases, only with icon and selection updated in the
                // other order.
                if (line04.isSelected()) {
                    ivBuneng.setBackgroundResource(R.drawable.icon_meixuan);
                    line04.setSelected(false);
                }else {
                    changeOthers(imageViews,linearLayouts);
                    ivBuneng.setBackgroundResource(R.drawable.icon_yixuan);
                    line04.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapHair.put(HAIR_SORCE,7);
                    goToNextFragment();
                }
                break;
        }
    }

    private void goToNextFragment() {
        // A new SelfCareClothesFragment is built on each selection and tagged SELF_CLOTHES; the
        // swap runs about 500 ms later from another thread.
        setFragment(new SelfCareClothesFragment(),SELF_CLOTHES);
    }
}
