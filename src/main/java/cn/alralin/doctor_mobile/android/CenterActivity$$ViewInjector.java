/*
 * Fills a CenterActivity's view fields from a source and clears them again. inject looks up each
 * required id through the ButterKnife finder and casts the result to the field's widget type.
 * reset sets the same five fields back to null.
 */
package cn.alralin.doctor_mobile.android;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class CenterActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from the source, and the quoted text names the
   * field in that failure message. Each cast assumes the layout declares that widget type for the
   * id.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.CenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_center, "field 'flCenter'");
    target.flCenter = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rb_work_bench, "field 'rbWorkBench'");
    target.rbWorkBench = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_older, "field 'rbOlder'");
    target.rbOlder = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_mine, "field 'rbMine'");
    target.rbMine = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.re_center_group, "field 'reCenterGroup'");
    target.reCenterGroup = (RadioGroup) view;
  }

  public static void reset(cn.alralin.doctor_mobile.android.CenterActivity target) {
    target.flCenter = null;
    target.rbWorkBench = null;
    target.rbOlder = null;
    target.rbMine = null;
    target.reCenterGroup = null;
  }
}
