/*
 * Binds DoctorPrecinctActivity's views. inject finds the flow layout and the change text in source
 * and casts them into the target's fields. It also sends clicks on the change text and on the back
 * button to target.onViewClicked. reset nulls the two fields but does not detach the click
 * listeners.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class DoctorPrecinctActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.mine.DoctorPrecinctActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'flowLayout'");
    target.flowLayout = (cn.alralin.doctor_mobile.widgt.FlowLayout) view;
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
    // The back button is bound only for its click and is not stored in any field.
    view = finder.findRequiredView(source, R.id.ib_doctor_info_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
  }

  public static void reset(cn.alralin.doctor_mobile.android.mine.DoctorPrecinctActivity target) {
    target.flowLayout = null;
    target.tvChange = null;
  }
}
