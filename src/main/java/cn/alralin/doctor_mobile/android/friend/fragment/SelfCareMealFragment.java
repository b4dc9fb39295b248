/*
 * Shows the meal question of the self-care assessment as four tappable rows, each with an
 * indicator image. After the view is inflated and injected, onActivityCreated creates the lists
 * and fills imageViews with the four images in row order. A tap on a selected row clears it. A tap
 * on an unselected row passes both lists to changeOthers, marks the row, writes its score into the
 * host SelfCareDesActivity's mapMeal under "meal_sorce", and swaps in SelfCareCleanHairFragment.
 * The host must be a SelfCareDesActivity, since getContext() is cast to it.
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

import java.util.ArrayList;

/**
 * 吃饭 评分界面
 */

public class SelfCareMealFragment extends BaseOlderSelfCareFragment {


    @InjectView(R.id.iv_selfcare_meal_zili)
    ImageView ivZili;
    @InjectView(R.id.iv_selfcare_meal_qingwei)
    ImageView ivQingwei;
    @InjectView(R.id.iv_selfcare_meal_zhongdu)
    ImageView ivZhongdu;
    @InjectView(R.id.iv_selfcare_meal_buneng)
    ImageView ivBuneng;

    //添加viewid
    private ArrayList<ImageView> imageViews;
    private LinearLayout line01;
    private LinearLayout line02;
    private LinearLayout line03;
    private LinearLayout line04;
    /**
     * Gets the clicked row appended on every tap, before the selected check, so the same row can
     * appear in it more than once.
     */
    private ArrayList<LinearLayout> linearLayouts;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the base class's activity and no parent, so the container argument is not
        // used.
        View view = View.inflate(mActivity,R.layout.fragment_older_self_care_meal_layout,null);
        ButterKnife.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lists must exist before intImageViewIds adds to them, and the injected fields must
        // already be set by onCreateView.
        intObject();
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
        // Nulls the injected image fields through the generated reset; onViewClicked dereferences
        // those fields.
        ButterKnife.reset(this);
    }


    @OnClick({R.id.line_selfcare_meal_zili, R.id.line_selfcare_meal_qingwei, R.id.line_selfcare_meal_zhongdu, R.id.line_selfcare_meal_buneng})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A first tap on this row finds it unselected, so the else branch runs, stores 0 and
            // moves on. A later tap on the same row, while this page is still shown, finds
            // isSelected true and only reverts the image.
            case R.id.line_selfcare_meal_zili:
                line01= (LinearLayout) view;
                linearLayouts.add(line01);
                if (line01.isSelected()) {
                    //之前已经点击了该控件，撤销该控件被点击
                    line01.setSelected(false);
                    ivZili.setBackgroundResource(R.drawable.icon_meixuan);
                } else {//没有点击该控件
                    // The current row was already appended above, so it is in linearLayouts when
                    // changeOthers receives the list.
                    changeOthers(imageViews, linearLayouts);
                    ivZili.setBackgroundResource(R.drawable.icon_yixuan);
                    line01.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapMeal.put("meal_sorce",0);
                    goToNextFragment();
                }

                break;
            case R.id.line_selfcare_meal_qingwei:
                line02= (LinearLayout) view;
                linearLayouts.add(line02);
                if (line02.isSelected()) {
                    line02.setSelected(false);
                    ivQingwei.setBackgroundResource(R.drawable.icon_meixuan);
                } else {
                    changeOthers(imageViews, linearLayouts);
                    ivQingwei.setBackgroundResource(R.drawable.icon_yixuan);
                    line02.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapMeal.put("meal_sorce",0);
                    goToNextFragment();
                }

                break;
            case R.id.line_selfcare_meal_zhongdu:
                line03= (LinearLayout) view;
                linearLayouts.add(line03);
                if (line03.isSelected()) {
                    line03.setSelected(false);
                    ivZhongdu.setBackgroundResource(R.drawable.icon_meixuan);
                } else {
                    changeOthers(imageViews, linearLayouts);
                    ivZhongdu.setBackgroundResource(R.drawable.icon_yixuan);
                    line03.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapMeal.put("meal_sorce",3);
                    goToNextFragment();
                }

                break;
            case R.id.line_selfcare_meal_buneng:
                line04= (LinearLayout) view;
                linearLayouts.add(line04);
                if (line04.isSelected()) {
                    ivBuneng.setBackgroundResource(R.drawable.icon_meixuan);
                    line04.setSelected(false);
                } else {
                    changeOthers(imageViews, linearLayouts);
                    ivBuneng.setBackgroundResource(R.drawable.icon_yixuan);
                    line04.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapMeal.put("meal_sorce",5);
                     goToNextFragment();
                }
                break;
        }
    }

    /**
     * Moves on to the SelfCareCleanHairFragment page through the base class's setFragment, tagged
     * with the class name.
     */
    private void goToNextFragment() {
        setFragment(new SelfCareCleanHairFragment(),"SelfCareCleanHairFragment");
    }
}
