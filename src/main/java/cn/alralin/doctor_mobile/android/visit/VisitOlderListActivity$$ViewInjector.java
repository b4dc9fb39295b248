/*
 * Binds VisitOlderListActivity's list and search box to its fields, and hooks the back button to
 * onViewClicked without storing the button in a field.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class VisitOlderListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.visit.VisitOlderListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_visit_select_older_list, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.et_older_list_search, "field 'etSearch'");
    target.etSearch = (EditText) view;
    // The back button has no field; it is looked up only so its listener can be attached.
    view = finder.findRequiredView(source, R.id.ib_visit_older_list_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
  }
  /**
   * Clears only the two fields that inject set.
   */
  public static void reset(cn.alralin.doctor_mobile.android.visit.VisitOlderListActivity target) {
    target.lv = null;
    target.etSearch = null;
  }
}
