/*
 * Binds VisitManagerActivity's views for ButterKnife.inject: inject looks up each required view in
 * the source, stores it in the matching field of the target and, for the back button, both tab
 * titles and the add button, sets a click listener that forwards to the shared onViewClicked
 * handler. reset clears the same six fields.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class VisitManagerActivity$$ViewInjector {
  /**
   * Runs once per inject call, in field order; the target's fields stay null until it returns, so
   * the activity must call inject before it uses them.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.visit.VisitManagerActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted text naming the field and method when the id is
    // missing from the layout, so a layout change shows up at inject time rather than later.
    view = finder.findRequiredView(source, R.id.ib_visit_manager_go_back, "field 'ibGoBack' and method 'onViewClicked'");
    target.ibGoBack = (ImageButton) view;
    // All four clickable views share this one handler, and onViewClicked tells them apart by view
    // id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_visit_manager_visit_today, "field 'tvVisitToday' and method 'onViewClicked'");
    target.tvVisitToday = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_visit_manager_visit_all, "field 'tvVisitAll' and method 'onViewClicked'");
    target.tvVisitAll = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_visit_manager_add_visit, "field 'ibAddVisit' and method 'onViewClicked'");
    target.ibAddVisit = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The indicator line and the pager are bound as fields only; they get no click listener.
    view = finder.findRequiredView(source, R.id.line_visit_manager_indicate_line, "field 'lineIndicateLine'");
    target.lineIndicateLine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_pager_visit_manage, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }
  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(cn.alralin.doctor_mobile.android.visit.VisitManagerActivity target) {
    target.ibGoBack = null;
    target.tvVisitToday = null;
    target.tvVisitAll = null;
    target.ibAddVisit = null;
    target.lineIndicateLine = null;
    target.viewPager = null;
  }
}
