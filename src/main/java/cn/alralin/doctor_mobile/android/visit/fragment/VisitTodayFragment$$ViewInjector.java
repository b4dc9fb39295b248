/*
 * Binds the three view fields of VisitTodayFragment and the click on its search row. inject looks
 * up each view by id in source through the finder, casts it to the field's type and stores it on
 * the target. reset only clears the fields that inject stored.
 */
package cn.alralin.doctor_mobile.android.visit.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.widgt.DropDownMenu;

public class VisitTodayFragment$$ViewInjector {
  /**
   * findRequiredView fails when the id is missing from source; the quoted string names the field
   * or method in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.visit.fragment.VisitTodayFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.alralin.doctor_mobile.R.id.tv_visit_today_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, cn.alralin.doctor_mobile.R.id.lv_visit_today_list, "field 'lvListView'");
    target.lvListView = (ListView) view;
    view = finder.findRequiredView(source, cn.alralin.doctor_mobile.R.id.dropDownMenu_fragment_visit_today, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) view;
    // The search row is not stored in a field; its listener holds the final target and forwards
    // every click to onViewClicked.
    view = finder.findRequiredView(source, cn.alralin.doctor_mobile.R.id.line_visit_today_search, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Only the three fields are nulled, while the click listener stays attached to its view.
   */
  public static void reset(cn.alralin.doctor_mobile.android.visit.fragment.VisitTodayFragment target) {
    target.tvSearch = null;
    target.lvListView = null;
    target.mDropDownMenu = null;
  }
}
