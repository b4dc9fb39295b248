/*
 * Binds the views of ScheduleItemActivity by id. inject looks up each required view in source
 * through the finder. It assigns the list, the empty-state text and the pull-refresh layout to the
 * target's fields, and sends clicks on the back, calendar and add buttons to the target's
 * onViewClicked. reset sets those three fields back to null and leaves the click listeners
 * attached.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.refresh.PullRefreshLayout;

public class ScheduleItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScheduleItemActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_schedule_item_visit, "field 'lvItemVisit'");
    target.lvItemVisit = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_schedule_item_no_data, "field 'tvNoData'");
    target.tvNoData = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_schedule_item, "field 'pullRefreshLayout'");
    target.pullRefreshLayout = (PullRefreshLayout) view;
    // The three buttons share one handler, which tells them apart by view id. No button is stored
    // in a field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ib_schedule_item_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_schedule_item_calendar, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_schedule_item_add, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(ScheduleItemActivity target) {
    target.lvItemVisit = null;
    target.tvNoData = null;
    target.pullRefreshLayout = null;
  }
}
