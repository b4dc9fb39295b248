/*
 * Binds the views and click handlers of DataDerectionItemActivity. inject looks up three views by
 * resource id in source, casts them into the target's fields, and gives three more views a
 * listener that passes each click to target.onViewClicked with the clicked view. reset sets the
 * three fields back to null.
 */
package cn.alralin.doctor_mobile.android.health;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;

public class DataDerectionItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.health.DataDerectionItemActivity target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from source. The
    // quoted text names the field or method in that failure, so a layout without any of these ids
    // stops injection here.
    view = finder.findRequiredView(source, R.id.dropDownMenu_data_derection_item, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) view;
    view = finder.findRequiredView(source, R.id.lv_derection_data_item, "field 'lvItem'");
    target.lvItem = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_derection_item_data_no_data, "field 'tvNoData'");
    target.tvNoData = (TextView) view;
    // The three click views share one handler, and onViewClicked tells them apart by view id. An
    // id wired here with no matching case there does nothing when clicked.
    view = finder.findRequiredView(source, R.id.ib_data_derection_item_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_data_derection_item_calendar, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_data_derection_item_search, "method 'onViewClicked'");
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
   * Only the injected fields are cleared; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(cn.alralin.doctor_mobile.android.health.DataDerectionItemActivity target) {
    target.mDropDownMenu = null;
    target.lvItem = null;
    target.tvNoData = null;
  }
}
