/*
 * Connects VisitContentActivity to its layout. inject looks up eight views by id from the given
 * source and stores each one in the matching package-visible field of the activity. It also
 * attaches click listeners to the back button and the confirm text, and both forward to
 * onViewClicked. reset clears the same eight fields. inject needs the layout to be in place
 * already, which is why the activity calls ButterKnife.inject after setContentView.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.FlowLayout;

public class VisitContentActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VisitContentActivity target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent from the source.
        // The quoted text names the field in that error message.
        view = finder.findRequiredView(source, R.id.et_visit_content_des, "field 'etContentDes'");
        target.etContentDes = (EditText) view;
        view = finder.findRequiredView(source, R.id.flow_layout_sick, "field 'flowLayout'");
        target.flowLayout = (FlowLayout) view;
        view = finder.findRequiredView(source, R.id.tv_visit_content_blood_pressure, "field 'tvPressure'");
        target.tvPressure = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_content_blood_sugar, "field 'tvSugar'");
        target.tvSugar = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_content_heart, "field 'tvHeart'");
        target.tvHeart = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_content_blood_fat, "field 'tvFat'");
        target.tvFat = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_content_des_size, "field 'tvDesSize'");
        target.tvDesSize = (TextView) view;
        view = finder.findRequiredView(source, R.id.sroll_visit_content, "field 'srollContent'");
        target.srollContent = (ScrollView) view;
        // Both click targets share one handler method, and onViewClicked tells them apart by the
        // clicked view's id.
        view = finder.findRequiredView(source, R.id.ib_visit_content_go_back, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_visit_content_sure, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Only the view fields are cleared here. The click listeners set in inject stay attached to
     * their views.
     */
    public static void reset(VisitContentActivity target) {
        target.etContentDes = null;
        target.flowLayout = null;
        target.tvPressure = null;
        target.tvSugar = null;
        target.tvHeart = null;
        target.tvFat = null;
        target.tvDesSize = null;
        target.srollContent = null;
    }
}
