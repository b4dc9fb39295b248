/*
 * Binds the calendar activity's views by resource id. inject looks up each required view in source
 * through the finder and stores it in the target's package-visible fields. It also routes clicks
 * on the back button, the calendar button and the search row to target.onViewClicked. reset later
 * clears the stored fields.
 */
package cn.alralin.doctor_mobile.android.health;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;

import com.codbking.calendar.CalendarDateView;

public class DataDerectionCaledarActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description that ButterKnife uses in the error it raises
   * when the id is missing. The one local view is reused for every lookup, so each listener must
   * be attached right after the lookup it belongs to.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.health.DataDerectionCaledarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_go_back, "field 'ibGoBack' and method 'onViewClicked'");
    target.ibGoBack = (ImageButton) view;
    // The listener passes the clicked view through unchanged, so onViewClicked tells the buttons
    // apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_derection_calendar, "field 'ibDerectionCalendar' and method 'onViewClicked'");
    target.ibDerectionCalendar = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_derection_data, "field 'lvListView'");
    target.lvListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_derection_time_des, "field 'tvDateDes'");
    target.tvDateDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.dropDownMenu_data_derection, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) view;
    view = finder.findRequiredView(source, R.id.calendarDateView_data_derection, "field 'mCalendarDateView'");
    target.mCalendarDateView = (CalendarDateView) view;
    view = finder.findRequiredView(source, R.id.tv_derection_data_no_data, "field 'tvNoData'");
    target.tvNoData = (TextView) view;
    // The search row is wired only for clicks and kept in no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.line_data_derection_search, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listeners attached in inject stay on the
   * views.
   */
  public static void reset(cn.alralin.doctor_mobile.android.health.DataDerectionCaledarActivity target) {
    target.ibGoBack = null;
    target.ibDerectionCalendar = null;
    target.lvListView = null;
    target.tvDateDes = null;
    target.mDropDownMenu = null;
    target.mCalendarDateView = null;
    target.tvNoData = null;
  }
}
