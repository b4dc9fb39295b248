/*
 * Binds SignPatientActivity's five view fields from its layout and hooks the back button to
 * onViewClicked. inject must follow setContentView, and reset nulls the fields but leaves the
 * click listener in place.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;
import cn.alralin.doctor_mobile.widgt.SideBar;

/**
 * Automatically generated file. Do not modify!
 */
public class SignPatientActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignPatientActivity target, Object source) {
    View view;
    // Each required lookup throws if the ID is missing, naming the field from the quoted text; the
    // cast then assumes the widget type in the layout.
    view = finder.findRequiredView(source, R.id.dropDownMenu_sign_patient, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) view;
    view = finder.findRequiredView(source, R.id.lv_sign_patient_list, "field 'lvSignList'");
    target.lvSignList = (ListView) view;
    view = finder.findRequiredView(source, R.id.et_patient_sign_search, "field 'etSearch'");
    target.etSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = (SideBar) view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) view;
    // Only the back button gets a click handler.
    view = finder.findRequiredView(source, R.id.ib_sign_go_back, "method 'onViewClicked'");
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

  public static void reset(SignPatientActivity target) {
    target.mDropDownMenu = null;
    target.lvSignList = null;
    target.etSearch = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
