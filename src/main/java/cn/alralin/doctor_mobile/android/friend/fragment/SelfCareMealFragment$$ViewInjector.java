/*
 * Binds the meal scoring layout to SelfCareMealFragment. inject looks up the four indicator images
 * and stores them in the fragment's fields. It then gives each of the four row containers a click
 * listener that passes the tapped view to onViewClicked. reset drops the image references again.
 * inject must run on the inflated view, and reset is its counterpart when that view is torn down.
 */
package cn.alralin.doctor_mobile.android.friend.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class SelfCareMealFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.friend.fragment.SelfCareMealFragment target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here; the quoted text
    // names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.iv_selfcare_meal_zili, "field 'ivZili'");
    target.ivZili = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_meal_qingwei, "field 'ivQingwei'");
    target.ivQingwei = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_meal_zhongdu, "field 'ivZhongdu'");
    target.ivZhongdu = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_meal_buneng, "field 'ivBuneng'");
    target.ivBuneng = (android.widget.ImageView) view;
    // All four row listeners call the same method with the clicked view, and that method tells the
    // rows apart by id.
    view = finder.findRequiredView(source, R.id.line_selfcare_meal_zili, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_selfcare_meal_qingwei, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_selfcare_meal_zhongdu, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_selfcare_meal_buneng, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the image fields are nulled, because the row containers were never stored on the target;
   * their click listeners stay attached to the views.
   */
  public static void reset(cn.alralin.doctor_mobile.android.friend.fragment.SelfCareMealFragment target) {
    target.ivZili = null;
    target.ivQingwei = null;
    target.ivZhongdu = null;
    target.ivBuneng = null;
  }
}
