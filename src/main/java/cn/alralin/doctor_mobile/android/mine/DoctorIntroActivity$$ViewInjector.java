/*
 * Binds DoctorIntroActivity's views. inject looks up the description field, the remaining-count
 * text and the submit text in source through the finder, and casts each into the target's field.
 * It also routes clicks on the submit text and on the back button to target.onViewClicked. reset
 * clears the three view fields but leaves the click listeners attached to the views.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class DoctorIntroActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.mine.DoctorIntroActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_doctor_intro_des, "field 'etDes'");
    target.etDes = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_intro_des_size, "field 'tvDesSize'");
    target.tvDesSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_intro_sumb, "field 'tvSumb' and method 'onViewClicked'");
    target.tvSumb = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
    // The back button gets a click binding but no field, so the target keeps no reference to it.
    view = finder.findRequiredView(source, R.id.ib_doctor_intro_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onViewClicked(view);
        }
      });
  }

  public static void reset(cn.alralin.doctor_mobile.android.mine.DoctorIntroActivity target) {
    target.etDes = null;
    target.tvDesSize = null;
    target.tvSumb = null;
  }
}
