/*
 * Binds InquiryManageActivity's views: inject finds each view by id in source, stores the two tab
 * titles, the indicator line and the pager in the activity's fields, and routes clicks on both
 * tabs and on the back button to the activity's single onViewClicked; reset clears the four stored
 * fields again.
 */
package cn.alralin.doctor_mobile.android.inquiry;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class InquiryManageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.inquiry.InquiryManageActivity target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing, and this text
    // names the field and method in that message; the cast below fails if the layout holds another
    // view type.
    view = finder.findRequiredView(source, R.id.tv_inquiry_manage_all_inquiry, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_inquiry_manage_miss_inquiry, "field 'tvMiss' and method 'onViewClicked'");
    target.tvMiss = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_inquiry_manage_indicate_line, "field 'lineIndicateLine'");
    target.lineIndicateLine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_pager_inquiry_manage, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    // The back button is looked up only to attach a click listener, so it has no field and nothing
    // to clear in reset.
    view = finder.findRequiredView(source, R.id.ib_inquiry_manage_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(cn.alralin.doctor_mobile.android.inquiry.InquiryManageActivity target) {
    target.tvAll = null;
    target.tvMiss = null;
    target.lineIndicateLine = null;
    target.viewPager = null;
  }
}
