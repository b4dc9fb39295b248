/*
 * Binds SignOlderActivity's annotated fields to views in its layout and wires two clickable views
 * to its onViewClicked handler. inject must run after the activity's content view is set, because
 * every lookup searches the source for an ID. reset nulls the four view fields again but leaves
 * the click listeners attached.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;
import cn.alralin.doctor_mobile.widgt.SideBar;

/**
 * Automatically generated file. Do not modify!
 */
public class SignOlderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignOlderActivity target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent, and the quoted text names the field in that
    // error; the cast after it fails if the layout holds a different widget type at that ID.
    view = finder.findRequiredView(source, R.id.dropDownMenu_sign_older, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) view;
    view = finder.findRequiredView(source, R.id.lv_sign_older_list, "field 'lvSignList'");
    target.lvSignList = (ListView) view;
    view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
    target.sideBar = (SideBar) view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) view;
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
    // The back button and the search row share one handler, which tells them apart by view ID.
    view = finder.findRequiredView(source, R.id.line_older_sign_search, "method 'onViewClicked'");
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

  public static void reset(SignOlderActivity target) {
    target.mDropDownMenu = null;
    target.lvSignList = null;
    target.sideBar = null;
    target.dialog = null;
  }
}
