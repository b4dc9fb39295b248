/*
 * Shows four clothes options as rows with check icons and allows one chosen row at a time.
 * Choosing an unselected row resets the icons and the rows collected so far, marks the chosen one,
 * and stores its score in SelfCareDesActivity's mapClothes under CLOTHES_SORCE. After the base
 * class's 500 ms delay it then replaces this screen with SelfCareToiletFragment. Tapping the
 * chosen row again just unmarks it. onActivityCreated builds the lists that the click handler
 * clears.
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

public class SelfCareClothesFragment extends BaseOlderSelfCareFragment {
    @InjectView(R.id.iv_selfcare_clothes_zili)
    ImageView ivZili;
    @InjectView(R.id.iv_selfcare_clothes_qingwei)
    ImageView ivQingwei;
    @InjectView(R.id.iv_selfcare_clothes_zhongdu)
    ImageView ivZhongdu;
    @InjectView(R.id.iv_selfcare_clothes_buneng)
    ImageView ivBuneng;
    /**
     * Last row view seen by each case of onViewClicked; they stay null until that row is clicked.
     */
    private LinearLayout line01;
    private LinearLayout line02;
    private LinearLayout line03;
    private LinearLayout line04;

    /**
     * Grows by one entry per click, so repeated clicks add the same row again. Rows never clicked
     * are missing, so changeOthers does not touch them.
     */
    private ArrayList<LinearLayout> linearLayouts;
    /**
     * Holds the four icons in the order zili, qingwei, zhongdu, buneng, so changeOthers can reset
     * all of them.
     */
    private ArrayList<ImageView> imageViews;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // After inflating, ButterKnife.inject assigns the icon fields and wires the row clicks.
        View view = View.inflate(mActivity, R.layout.fragment_older_self_care_clothes_layout, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // intObject has to come first; intImageViewIds adds to imageViews and would throw
        // NullPointerException on a null list.
        intObject();
        initListener();
        initData();
    }

    private void intObject() {
        linearLayouts = new ArrayList<>();
        imageViews = new ArrayList<>();
    }

    /**
     * Each call builds a fresh SelfCareToiletFragment tagged SELF_TOILET, which replaces this
     * screen after the delay in setFragment.
     */
    private void goToNextFragment() {
        setFragment(new SelfCareToiletFragment(),SELF_TOILET);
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

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the icon fields; the lists keep their entries.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.line_selfcare_clothes_zili, R.id.line_selfcare_clothes_qingwei, R.id.line_selfcare_clothes_zhongdu, R.id.line_selfcare_clothes_buneng})
    public void onViewClicked(View view) {
        // Worked case: tapping zhongdu when unselected adds it to linearLayouts and resets all
        // icons and listed rows. It then shows icon_yixuan on ivZhongdu, selects the row, puts 3
        // into mapClothes and schedules the toilet screen. A repeat tap on the same row only
        // resets its icon and selection, and the stored 3 is left in place.
        switch (view.getId()) {
            // Scores stored by the four cases: zili 0, qingwei 0, zhongdu 3, buneng 5. The first
            // two store the same value, so the map alone does not tell them apart.
            case R.id.line_selfcare_clothes_zili:
                line01 = (LinearLayout) view;
                linearLayouts.add(line01);
                if (line01.isSelected()) {
                    line01.setSelected(false);
                    ivZili.setBackgroundResource(R.drawable.icon_meixuan);
                }else {
                    changeOthers(imageViews,linearLayouts);
                    ivZili.setBackgroundResource(R.drawable.icon_yixuan);
                    line01.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapClothes.put(CLOTHES_SORCE,0);
                    goToNextFragment();
                }
                break;
            case R.id.line_selfcare_clothes_qingwei:
                line02 = (LinearLayout) view;
                linearLayouts.add(line02);
                if (line02.isSelected()) {
                    line02.setSelected(false);
                    ivQingwei.setBackgroundResource(R.drawable.icon_meixuan);
                }else {
                    changeOthers(imageViews,linearLayouts);
                    ivQingwei.setBackgroundResource(R.drawable.icon_yixuan);
                    line02.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapClothes.put(CLOTHES_SORCE,0);
                    goToNextFragment();
                }
                break;
            case R.id.line_selfcare_clothes_zhongdu:
                line03 = (LinearLayout) view;
                linearLayouts.add(line03);
                if (line03.isSelected()) {
                    line03.setSelected(false);
                    ivZhongdu.setBackgroundResource(R.drawable.icon_meixuan);
                }else {
                    changeOthers(imageViews,linearLayouts);
                    ivZhongdu.setBackgroundResource(R.drawable.icon_yixuan);
                    line03.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapClothes.put(CLOTHES_SORCE,3);
                    goToNextFragment();
                }
                break;
            case R.id.line_selfcare_clothes_buneng:
                line04 = (LinearLayout) view;
                linearLayouts.add(line04);
                // Same toggle as the other cases, with icon and selection set in the other order.
                if (line04.isSelected()) {
                    ivBuneng.setBackgroundResource(R.drawable.icon_meixuan);
                    line04.setSelected(false);
                }else {
                    changeOthers(imageViews,linearLayouts);
                    ivBuneng.setBackgroundResource(R.drawable.icon_yixuan);
                    line04.setSelected(true);
                    ((SelfCareDesActivity)getContext()).mapClothes.put(CLOTHES_SORCE,5);
                    goToNextFragment();
                }
                break;
        }
    }
}
