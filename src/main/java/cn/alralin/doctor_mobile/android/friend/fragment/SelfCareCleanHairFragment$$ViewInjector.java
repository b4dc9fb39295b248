/*
 * Binds SelfCareCleanHairFragment to its inflated view. It looks up the four hair-option icons by
 * id and stores them in the fragment's fields. It sets a click listener on each of the four option
 * rows that calls the fragment's onViewClicked. reset later clears the icon fields.
 */
package cn.alralin.doctor_mobile.android.friend.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class SelfCareCleanHairFragment$$ViewInjector {
  /**
   * source is the view searched for each id. The quoted text names the field or method in the
   * error that findRequiredView raises when an id is not found, so a missing id fails here rather
   * than later.
   */
  public static void inject(ButterKnife.Finder finder, final SelfCareCleanHairFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_hair_zili, "field 'ivZili'");
    target.ivZili = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_hair_qingwei, "field 'ivQingwei'");
    target.ivQingwei = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_hair_zhongdu, "field 'ivZhongdu'");
    target.ivZhongdu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_selfcare_hair_buneng, "field 'ivBuneng'");
    target.ivBuneng = (ImageView) view;
    // Each of the four rows gets its own listener that passes the clicked row to onViewClicked,
    // which switches on its id to tell them apart.
    view = finder.findRequiredView(source, R.id.line_selfcare_hair_zili, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_selfcare_hair_qingwei, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_selfcare_hair_zhongdu, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_selfcare_hair_buneng, "method 'onViewClicked'");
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
   * Clears only the four icon fields; the listeners set on the rows are not removed here.
   */
  public static void reset(SelfCareCleanHairFragment target) {
    target.ivZili = null;
    target.ivQingwei = null;
    target.ivZhongdu = null;
    target.ivBuneng = null;
  }
}
