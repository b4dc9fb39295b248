/*
 * Binds the views of a ChartActivity to its fields and wires up its back button, and can later
 * clear those fields. inject looks up each required view by id in the given source, casts it to
 * the field's type and assigns it to the target. reset sets the same fields back to null so the
 * views can be released. ChartActivity reaches inject by calling ButterKnife.inject(this) in
 * onCreate, which passes the activity as both target and source.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.MyListView;

import com.github.mikephil.charting.charts.LineChart;

public class ChartActivity$$ViewInjector {
  /**
   * Each lookup fails, naming the quoted field or method, if the id is missing from the layout. So
   * every id here must exist in the source's layout. Each cast must also match the view's real
   * class, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.visit.ChartActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_report_des_title, "field 'tvDesTitle'");
    target.tvDesTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_report_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_report_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_report_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_report_all_patient, "field 'tvTotal'");
    target.tvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_report_new_add, "field 'tvMouthTotal'");
    target.tvMouthTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_report_relieve, "field 'tvRelieveNum'");
    target.tvRelieveNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_report_pre, "field 'tvPre'");
    target.tvPre = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_report_active_time, "field 'tvActiveTime'");
    target.tvActiveTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_visit_data_chart, "field 'phoneChart'");
    target.phoneChart = (LineChart) view;
    view = finder.findRequiredView(source, R.id.door_visit_data_chart, "field 'doorChart'");
    target.doorChart = (LineChart) view;
    view = finder.findRequiredView(source, R.id.hos_visit_data_chart, "field 'hosChart'");
    target.hosChart = (LineChart) view;
    view = finder.findRequiredView(source, R.id.tv_report_most, "field 'tvMost'");
    target.tvMost = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_report_top, "field 'lvTop'");
    target.lvTop = (MyListView) view;
    // The back button is not stored in a field. It only gets a listener that passes each click,
    // with the clicked view, on to the activity's handler.
    view = finder.findRequiredView(source, R.id.ib_care_des_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the fields. The listener set on the back button stays attached to that view.
   */
  public static void reset(cn.alralin.doctor_mobile.android.visit.ChartActivity target) {
    target.tvDesTitle = null;
    target.tvTitle = null;
    target.ivIcon = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.tvMouthTotal = null;
    target.tvRelieveNum = null;
    target.tvPre = null;
    target.tvActiveTime = null;
    target.phoneChart = null;
    target.doorChart = null;
    target.hosChart = null;
    target.tvMost = null;
    target.lvTop = null;
  }
}
