/*
 * Binds the schedule calendar screen's views and buttons to its activity. inject looks up each
 * required view in source through the finder and casts it into the matching field of target. It
 * then points the back, calendar and add buttons at the one onViewClicked handler, which tells
 * them apart by view id. reset afterwards clears the four view fields.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

import com.codbking.calendar.CalendarDateView;

public class ScheduleItemCaledarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.visit.ScheduleItemCaledarActivity target, Object source) {
    View view;
    // The description string names the member, so a layout without this id makes findRequiredView
    // fail with a message pointing at tvDateDes.
    view = finder.findRequiredView(source, R.id.tv_schedule_date_des, "field 'tvDateDes'");
    target.tvDateDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_schedule_visit, "field 'lvListView'");
    target.lvListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.calendarDateView, "field 'mCalendarDateView'");
    target.mCalendarDateView = (CalendarDateView) view;
    view = finder.findRequiredView(source, R.id.tv_schedule_item_caledar_no_data, "field 'tvNoData'");
    target.tvNoData = (TextView) view;
    // All three buttons share onViewClicked and pass the clicked view, so adding a button here
    // also needs a case for its id in that switch.
    view = finder.findRequiredView(source, R.id.ib_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_schedule_calendar, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_schedule_add, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(cn.alralin.doctor_mobile.android.visit.ScheduleItemCaledarActivity target) {
    target.tvDateDes = null;
    target.lvListView = null;
    target.mCalendarDateView = null;
    target.tvNoData = null;
  }
}
