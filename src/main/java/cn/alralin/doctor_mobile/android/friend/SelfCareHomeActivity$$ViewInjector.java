/*
 * Binds the views of the self-care home layout into the activity's fields. It attaches click
 * listeners to the back button and the begin-test label, both forwarding to onViewClicked, and
 * reset nulls all thirteen fields again.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

@SuppressWarnings("ALL")
public class SelfCareHomeActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails if the id is missing from source. The quoted text says
     * whether the id backs a field, a click method or both, for use in that error.
     */
    public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.friend.SelfCareHomeActivity target, Object source) {
        View view;
        // This view fills the field and also gets a listener, because the activity both keeps a
        // reference to it and handles its clicks.
        view = finder.findRequiredView(source, R.id.ib_care_home_go_back, "field 'ibGoBack' and method 'onViewClicked'");
        target.ibGoBack = (ImageButton) view;
        ((View) view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // tvIsNodata doubles as the loading and the no-data view, so it is only stored and gets no
        // listener.
        view = finder.findRequiredView(source, R.id.tv_older_careself_is_nodata, "field 'tvIsNodata'");
        target.tvIsNodata = (TextView) view;
        // The begin-test label is both read and clicked. The activity switches on its text to
        // choose between the assessment and the history screen, so it needs the field and the
        // listener.
        view = finder.findRequiredView(source, R.id.tv_older_care_home_begin_test, "field 'tvBeginTest' and method 'onViewClicked'");
        target.tvBeginTest = (TextView) view;
        ((View) view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The remaining views are plain text targets for the score, its description, the time and
        // the five per-item levels.
        view = finder.findRequiredView(source, R.id.tv_self_care_home_sorce, "field 'tvSorce'");
        target.tvSorce = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_home_des, "field 'tvDes'");
        target.tvDes = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_home_time, "field 'tvTime'");
        target.tvTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_home_sorce_des, "field 'tvSorceDes'");
        target.tvSorceDes = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_home_fen, "field 'tvFen'");
        target.tvFen = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_home_meal_des, "field 'tvMealDes'");
        target.tvMealDes = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_home_hair_des, "field 'tvHairDes'");
        target.tvHairDes = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_home_clothes_des, "field 'tvClothesDes'");
        target.tvClothesDes = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_home_toilet_des, "field 'tvToiletDes'");
        target.tvToiletDes = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_home_plan_des, "field 'tvPlanDes'");
        target.tvPlanDes = (TextView) view;
    }

    /**
     * Clears the fields only; the listeners added in inject remain on their views.
     */
    public static void reset(cn.alralin.doctor_mobile.android.friend.SelfCareHomeActivity target) {
        target.ibGoBack = null;
        target.tvIsNodata = null;
        target.tvBeginTest = null;
        target.tvSorce = null;
        target.tvDes = null;
        target.tvTime = null;
        target.tvSorceDes = null;
        target.tvFen = null;
        target.tvMealDes = null;
        target.tvHairDes = null;
        target.tvClothesDes = null;
        target.tvToiletDes = null;
        target.tvPlanDes = null;
    }
}
