/*
 * Binds the views of the schedule detail layout to ScheduleDetailActivity. inject looks up each
 * view by id in source, stores ten of them in the activity's TextView fields, and attaches
 * listeners to five of them that all call the activity's single onViewClicked. reset clears the
 * ten fields again.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class ScheduleDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is missing from source, and the quoted description names
   * the field or method in that error. Every stored view is cast to TextView, so the layout must
   * use TextView or a subclass for those ids.
   */
  public static void inject(ButterKnife.Finder finder, final ScheduleDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_morrow, "field 'tvMorrow' and method 'onViewClicked'");
    target.tvMorrow = (TextView) view;
    // Each listener forwards the clicked view itself, so onViewClicked tells the five targets
    // apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_status, "field 'tvStatus'");
    target.tvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_elderid, "field 'tvElderid'");
    target.tvElderid = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_intact_address, "field 'tvIntactAddress'");
    target.tvIntactAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_content_des, "field 'tvContentDes'");
    target.tvContentDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_sure_button, "field 'tvSureButton' and method 'onViewClicked'");
    target.tvSureButton = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_send_msg_button, "field 'tvSendMagButton' and method 'onViewClicked'");
    target.tvSendMagButton = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    // The back and call-out views get a click listener but no field, so the activity never holds
    // them.
    view = finder.findRequiredView(source, R.id.ib_schedule_detail_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_schedule_detail_call_out, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Only the ten injected fields are set to null here; the click listeners attached in inject stay
   * on their views.
   */
  public static void reset(ScheduleDetailActivity target) {
    target.tvMorrow = null;
    target.tvStatus = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvElderid = null;
    target.tvIntactAddress = null;
    target.tvContent = null;
    target.tvContentDes = null;
    target.tvSureButton = null;
    target.tvSendMagButton = null;
  }
}
