/*
 * Connects the four ImageView fields of SelfCareToiletFragment and the click handling of four row
 * views to a view hierarchy. inject looks up each id in source through the finder, casts and
 * stores the four icons, then gives each row a listener that passes the clicked view to
 * target.onViewClicked. reset clears the icon fields. inject needs the layout to be inflated
 * first, and reset belongs after that view is gone, which matches the fragment calling them in
 * onCreateView and onDestroyView.
 */
package cn.alralin.doctor_mobile.android.friend.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class SelfCareToiletFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.friend.fragment.SelfCareToiletFragment target, Object source) {
    View view;
    // The quoted text names the field in ButterKnife's error when the id is missing from source,
    // so a layout without it fails here rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_selfcare_toilet_zili, "field 'ivZili'");
    target.ivZili = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_toilet_qingwei, "field 'ivQingwei'");
    target.ivQingwei = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_toilet_zhongdu, "field 'ivZhongdu'");
    target.ivZhongdu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_toilet_buneng, "field 'ivBuneng'");
    target.ivBuneng = (ImageView) view;
    // Rows are not stored in any field; all four listeners call the same target method, which
    // tells them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.line_selfcare_toilet_zili, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_selfcare_toilet_qingwei, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_selfcare_toilet_zhongdu, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_selfcare_toilet_buneng, "method 'onViewClicked'");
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
   * Only the icon fields are nulled; the click listeners set in inject are left on the row views.
   */
  public static void reset(cn.alralin.doctor_mobile.android.friend.fragment.SelfCareToiletFragment target) {
    target.ivZili = null;
    target.ivQingwei = null;
    target.ivZhongdu = null;
    target.ivBuneng = null;
  }
}
