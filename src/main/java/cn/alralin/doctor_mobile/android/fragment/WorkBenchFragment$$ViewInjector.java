/*
 * Binds WorkBenchFragment's layout views to its fields and click handlers, and unbinds them.
 * inject looks up each id under the given source through the finder and casts the result into the
 * matching fragment field. For each clickable id it attaches a listener that passes the tapped
 * view to the fragment's single onViewClicked, which then branches on the view id. reset is paired
 * with inject and nulls the same seventeen fields, so the fragment drops its references to that
 * view hierarchy.
 */
package cn.alralin.doctor_mobile.android.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class WorkBenchFragment$$ViewInjector {
  /**
   * findRequiredView fails rather than returning null when an id is missing, so every id below
   * must exist in the layout. The quoted text only names which field or method needed the view,
   * for that failure message. One local view is reused for every lookup, so each cast and listener
   * must follow its own lookup directly.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.fragment.WorkBenchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_backlog, "field 'tvBacklog' and method 'onViewClicked'");
    target.tvBacklog = (TextView) view;
    // All nine click listeners in this method forward to the same onViewClicked. target is final
    // so these anonymous listeners can capture it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_data_detection, "field 'tvDataDetection' and method 'onViewClicked'");
    target.tvDataDetection = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_inquiry_record, "field 'tvInquiryRecord' and method 'onViewClicked'");
    target.tvInquiryRecord = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_visit_manage, "field 'tvVisitManage' and method 'onViewClicked'");
    target.tvVisitManage = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_attention_num, "field 'tvAttentionNum' and method 'onViewClicked'");
    target.tvAttentionNum = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Lookups whose description lacks "and method" only fill a field. No listener is attached, so
    // taps on these views are not routed anywhere.
    view = finder.findRequiredView(source, R.id.lv_work_attention, "field 'lvWorkAttention'");
    target.lvWorkAttention = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_exception_describ, "field 'tvExceptionDescrib'");
    target.tvExceptionDescrib = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_work_exception, "field 'lvWorkException'");
    target.lvWorkException = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_center_work_doctor_name, "field 'tvCenterWorkDoctorName'");
    target.tvCenterWorkDoctorName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_center_workstatus_des, "field 'tvCenterWorkstatusDes'");
    target.tvCenterWorkstatusDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_center_workstaus_suggest, "field 'tvCenterWorkstausSuggest'");
    target.tvCenterWorkstausSuggest = (TextView) view;
    // The status panel is both a field and a click source. initWorkStatus sets its selected flag
    // at startup, and onViewClicked toggles that flag.
    view = finder.findRequiredView(source, R.id.rel_center_work_status, "field 'relCenterWorkStatus' and method 'onViewClicked'");
    target.relCenterWorkStatus = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_center_weather_location, "field 'tvCenterWeatherLocation'");
    target.tvCenterWeatherLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_center_weather_temp_numb, "field 'tvTempNumb'");
    target.tvTempNumb = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_center_weather_temp_desc, "field 'tvTempDesc'");
    target.tvTempDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_visit_report, "field 'rlVisitReport' and method 'onViewClicked'");
    target.rlVisitReport = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = (TextView) view;
    // ib_center_add_visit and ib_icon get a listener but no field, so reset has nothing to clear
    // for them. onViewClicked has no case for ib_icon, so its taps fall to default and do nothing.
    view = finder.findRequiredView(source, R.id.ib_center_add_visit, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_icon, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the fields. The click listeners stay on the views themselves.
   */
  public static void reset(cn.alralin.doctor_mobile.android.fragment.WorkBenchFragment target) {
    target.tvBacklog = null;
    target.tvDataDetection = null;
    target.tvInquiryRecord = null;
    target.tvVisitManage = null;
    target.tvAttentionNum = null;
    target.lvWorkAttention = null;
    target.tvExceptionDescrib = null;
    target.lvWorkException = null;
    target.tvCenterWorkDoctorName = null;
    target.tvCenterWorkstatusDes = null;
    target.tvCenterWorkstausSuggest = null;
    target.relCenterWorkStatus = null;
    target.tvCenterWeatherLocation = null;
    target.tvTempNumb = null;
    target.tvTempDesc = null;
    target.rlVisitReport = null;
    target.tvMonth = null;
  }
}
