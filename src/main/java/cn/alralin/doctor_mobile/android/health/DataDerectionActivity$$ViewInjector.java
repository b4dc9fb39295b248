/*
 * Looks up each required view in the source by id, stores the view in its field on the target
 * activity, and routes clicks on the back button, the calendar button and the search row to the
 * activity's single onViewClicked handler. Reset clears those fields again.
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

public class DataDerectionActivity$$ViewInjector {
  /**
   * Each findRequiredView call takes an id and a description naming the field or method it serves,
   * so a missing view in the layout is reported with that text.
   */
  public static void inject(ButterKnife.Finder finder, final DataDerectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_go_back, "field 'ibGoBack' and method 'onViewClicked'");
    target.ibGoBack = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The calendar button, like the back button and the search row, gets a listener that only
    // forwards the clicked view, so onViewClicked has to tell them apart by view id.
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
    target.lvListView = (ListView) finder.findRequiredView(source, R.id.lv_derection_data, "field 'lvListView'");
    view = finder.findRequiredView(source, R.id.tv_derection_time_des, "field 'tvDateDes'");
    target.tvDateDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.dropDownMenu_data_derection, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) view;
    view = finder.findRequiredView(source, R.id.calendarDateView_data_derection, "field 'mCalendarDateView'");
    target.mCalendarDateView = (CalendarDateView) view;
    view = finder.findRequiredView(source, R.id.tv_derection_data_no_data, "field 'tvNoData'");
    target.tvNoData = (TextView) view;
    // This row is bound only for its click listener; no field keeps a reference to it.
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
   * Only the seven injected fields are nulled here; the click listeners stay attached to their
   * views.
   */
  public static void reset(DataDerectionActivity target) {
    target.ibGoBack = null;
    target.ibDerectionCalendar = null;
    target.lvListView = null;
    target.tvDateDes = null;
    target.mDropDownMenu = null;
    target.mCalendarDateView = null;
    target.tvNoData = null;
  }
}
