/*
 * Binds the views and click handlers of InquiryDetailActivity by id. inject looks up each required
 * view in source, stores four of them in the activity's fields, and sends clicks on the detail row
 * and the back button to onViewClicked. reset clears those fields again.
 */
package cn.alralin.doctor_mobile.android.inquiry;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class InquiryDetailActivity$$ViewInjector {
  /**
   * The description strings name the field or method involved; ButterKnife includes them in the
   * error it raises when a required view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final InquiryDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_inquity_detail_older_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_inquity_detail_older_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_inquiry_detail, "field 'relDetail' and method 'onViewClicked'");
    target.relDetail = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_inquiry_detail_list, "field 'lv'");
    target.lv = (ListView) view;
    // The back button is needed only for its click listener, so no field keeps it.
    view = finder.findRequiredView(source, R.id.ib_inquiry_detail_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls only the four view fields; the click listeners stay attached to their views.
   */
  public static void reset(InquiryDetailActivity target) {
    target.tvName = null;
    target.tvAddress = null;
    target.relDetail = null;
    target.lv = null;
  }
}
