/*
 * Binds three views of the visit list fragment's layout into its fields and wires the search row's
 * click to its onViewClicked method. reset nulls the bound fields again when the view goes away.
 */
package cn.alralin.doctor_mobile.android.visit.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;

public class VisitAllFragment$$ViewInjector {
  /**
   * Each view is looked up in source by id and cast to its field's type. The quoted description
   * names the field or method in ButterKnife's failure message when a required view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.visit.fragment.VisitAllFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_visit_all_list, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.dropDownMenu_fragment_visit_all, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) view;
    view = finder.findRequiredView(source, R.id.tv_visit_all_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.line_visit_all_search, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Nulls only the three view fields; the click listener stays on the view.
   */
  public static void reset(cn.alralin.doctor_mobile.android.visit.fragment.VisitAllFragment target) {
    target.lv = null;
    target.mDropDownMenu = null;
    target.tvSearch = null;
  }
}
