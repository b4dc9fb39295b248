/*
 * Binds the patient detail screen's views onto an OlderDetailActivity. inject looks up each view
 * by id in the given source, casts it into the matching field and, for the seven tappable views,
 * installs a listener that hands the tapped view to the activity's single onViewClicked method.
 * The other six views are display-only and get no listener. reset clears all thirteen fields
 * again. inject needs the layout to exist already, which is why the activity injects right after
 * setContentView.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class OlderDetailActivity$$ViewInjector {
    /**
     * target is final so the anonymous click listeners below can capture it. The quoted
     * description passed with each lookup names the field and method being bound, so a failed
     * lookup can report what it was for.
     */
    public static void inject(ButterKnife.Finder finder, final OlderDetailActivity target, Object source) {
        View view;
        // findRequiredView does not hand back a missing view quietly: if the id is absent from the
        // layout, the lookup reports an error using the description text.
        view = finder.findRequiredView(source, R.id.ib_go_back, "field 'ibGoBack' and method 'onViewClicked'");
        target.ibGoBack = (ImageButton) view;
        // Every listener passes the clicked view through, so one onViewClicked can tell the
        // buttons apart by switching on view.getId().
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rel_health_data, "field 'relHealthData' and method 'onViewClicked'");
        target.relHealthData = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rel_care_self, "field 'relCareSelf' and method 'onViewClicked'");
        target.relCareSelf = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rel_visit_info, "field 'relVisitInfo' and method 'onViewClicked'");
        target.relVisitInfo = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // This view is bound and listened to like the others, but onViewClicked has no case for
        // rel_elect_presc, so its taps reach the switch's default branch.
        view = finder.findRequiredView(source, R.id.rel_elect_presc, "field 'relElectPresc' and method 'onViewClicked'");
        target.relElectPresc = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rel_call_out, "field 'relCallOut' and method 'onViewClicked'");
        target.relCallOut = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The last tappable view; it opens the patient's profile screen through onViewClicked.
        view = finder.findRequiredView(source, R.id.lin_older_info_bt, "field 'linOlderInfoBt' and method 'onViewClicked'");
        target.linOlderInfoBt = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // From here on the views are only written to by the activity, so they are bound to fields
        // without listeners.
        view = finder.findRequiredView(source, R.id.tv_older_nic_name, "field 'tvOlderNicName'");

        target.tvOlderNicName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_older_detail_tag, "field 'tvOlderDetailTag'");

        target.tvOlderDetailTag = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_older_detail_keypoint, "field 'tvOlderDetailKeypoint'");

        target.tvOlderDetailKeypoint = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_older_detail_conmunity, "field 'tvOlderDetailConmunity'");

        target.tvOlderDetailConmunity = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_older_detail_score, "field 'tvOlderDetailScore'");

        target.tvOlderDetailScore = (TextView) view;
        // The layout id lly_describe is bound to the field linDescribe; the activity fills this
        // row with chronic-disease tags.
        view = finder.findRequiredView(source, R.id.lly_describe, "field 'linDescribe'");

        target.linDescribe = (LinearLayout) view;
    }

    /**
     * Clears every field that inject set, so the activity keeps no references to the views. The
     * click listeners installed on the views are not removed here.
     */
    public static void reset(OlderDetailActivity target) {
        target.ibGoBack = null;
        target.relHealthData = null;
        target.relCareSelf = null;
        target.relVisitInfo = null;
        target.relElectPresc = null;
        target.relCallOut = null;
        target.linOlderInfoBt = null;
        target.tvOlderNicName = null;
        target.tvOlderDetailTag = null;
        target.tvOlderDetailKeypoint = null;
        target.tvOlderDetailConmunity = null;
        target.tvOlderDetailScore = null;
        target.linDescribe = null;
    }
}
