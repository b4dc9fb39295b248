/*
 * Shows one single-choice self-care question: each of four rows writes a score into the host
 * SelfCareDesActivity's mapToilet under the key "toilet_sorce" and then moves on to
 * SelfCarePlanFragment. ButterKnife binds the icons and row clicks in onCreateView, and
 * onActivityCreated then builds the two lists and fills imageViews. Clicking a row that is already
 * selected unselects it, restores its icon and stays on this page. Clicking an unselected row
 * calls changeOthers, marks the row and icon as chosen, stores the score and navigates. The cast
 * of getContext means the host activity must be a SelfCareDesActivity.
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

//  厕所
public class SelfCareToiletFragment extends BaseOlderSelfCareFragment {

    /**
     * Each row reference is null until that row is clicked, and it is set from the clicked view.
     */
    private LinearLayout line01, line02, line03, line04;
    /**
     * A row is appended on every click, in click order, and the list is passed to changeOthers.
     */
    private ArrayList<LinearLayout> linearLayouts;
    /**
     * The icons are added in a fixed order: Zili, Qingwei, Zhongdu, Buneng.
     */
    private ArrayList<ImageView> imageViews;
    @InjectView(R.id.iv_selfcare_toilet_zili)              ImageView   ivZili;
    @InjectView(R.id.iv_selfcare_toilet_qingwei)           ImageView   ivQingwei;
    @InjectView(R.id.iv_selfcare_toilet_zhongdu)           ImageView   ivZhongdu;
    @InjectView(R.id.iv_selfcare_toilet_buneng)            ImageView   ivBuneng;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent is null, so the layout is inflated without the container's layout params;
        // mActivity comes from the base fragment.
        View rootView = View.inflate(mActivity, R.layout.fragment_older_self_care_toilet_layout, null);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This order matters: the lists must exist before intImageViewIds adds to them, and the
        // icon fields it reads were injected earlier in onCreateView.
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
    }

    // 跳转下一页
    private void goToNextFragment() {
        // The tag string is passed to the base class's setFragment together with the new fragment.
        setFragment(new SelfCarePlanFragment(), "SelfCarePlanFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the four icon fields through the injector's reset.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.line_selfcare_toilet_zili, R.id.line_selfcare_toilet_qingwei, R.id.line_selfcare_toilet_zhongdu,
            R.id.line_selfcare_toilet_buneng})
    public void onViewClicked(View view) {
        // The rows store these scores in order: zili 0, qingwei 1, zhongdu 5, buneng 10.
        switch (view.getId()) {
            case R.id.line_selfcare_toilet_zili:// 自理
                line01 = (LinearLayout) view;
                linearLayouts.add(line01);
                // For example, a second tap on a selected row sets the icon back to icon_meixuan
                // and returns. The map keeps whatever score it held, and no navigation happens.
                if (line01.isSelected()) {
                    line01.setSelected(false);
                    ivZili.setBackgroundResource(R.drawable.icon_meixuan);
                    return;
                } else {
                    // changeOthers runs before this row is marked, so this row's selected state
                    // and icon set just below are not overwritten by it.
                    changeOthers(imageViews, linearLayouts);
                }
                ivZili.setBackgroundResource(R.drawable.icon_yixuan);
                line01.setSelected(true);
                ((SelfCareDesActivity) getContext()).mapToilet.put("toilet_sorce", 0);
                break;
            case R.id.line_selfcare_toilet_qingwei:// 轻微障碍
                line02 = (LinearLayout) view;
                linearLayouts.add(line02);
                if (line02.isSelected()) {
                    line02.setSelected(false);
                    ivQingwei.setBackgroundResource(R.drawable.icon_meixuan);
                    return;
                } else {
                    changeOthers(imageViews, linearLayouts);
                }
                ivQingwei.setBackgroundResource(R.drawable.icon_yixuan);
                line02.setSelected(true);
                ((SelfCareDesActivity) getContext()).mapToilet.put("toilet_sorce", 1);
                break;
            case R.id.line_selfcare_toilet_zhongdu:// 重度
                line03 = (LinearLayout) view;

                linearLayouts.add(line03);
                if (line03.isSelected()) {
                    line03.setSelected(false);
                    ivZhongdu.setBackgroundResource(R.drawable.icon_meixuan);
                    return;
                } else {
                    changeOthers(imageViews, linearLayouts);
                }
                // The score 5 is written into the activity's map after the row is marked.
                ivZhongdu.setBackgroundResource(R.drawable.icon_yixuan);
                line03.setSelected(true);

                ((SelfCareDesActivity) getContext()).mapToilet.put("toilet_sorce", 5);
                break;
            case R.id.line_selfcare_toilet_buneng:// 不能
                line04 = (LinearLayout) view;
                linearLayouts.add(line04);
                if (line04.isSelected()) {
                    ivBuneng.setBackgroundResource(R.drawable.icon_meixuan);
                    line04.setSelected(false);
                    return;
                } else {
                    changeOthers(imageViews, linearLayouts);
                }
                // The score 10 is the largest of the four values.
                ivBuneng.setBackgroundResource(R.drawable.icon_yixuan);
                line04.setSelected(true);

                ((SelfCareDesActivity) getContext()).mapToilet.put("toilet_sorce", 10);
                break;
            default:
                // Any id other than the four rows returns without storing a score or navigating.
                return;
        }
        // This is reached only through a case's break, meaning only after a new selection has
        // stored its score.
        goToNextFragment();
    }
}
