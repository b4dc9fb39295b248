/*
 * Binds ChronicDiseaseActivity's three annotated fields to views found by id in the source, and
 * routes clicks on the back button and the update row to the activity's onViewClicked. inject must
 * run after the layout is set so that the ids can be found, and reset clears the same three fields
 * afterwards.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.view.View;

import cn.alralin.doctor_mobile.R;

public class ChronicDiseaseActivity$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.friend.ChronicDiseaseActivity target, Object source) {
    View view;
    // The description names the field and method so that ButterKnife can report which binding
    // failed if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.ib_go_back, "field 'ibGoBack' and method 'onViewClicked'");
    target.ibGoBack = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The flow layout gets no click listener, so the looked-up view is cast and assigned directly.
    target.flowLayout = (cn.alralin.doctor_mobile.widgt.FlowLayout) finder.findRequiredView(source, R.id.flow_layout_sick, "field 'flowLayout'");
    view = finder.findRequiredView(source, R.id.rel_disease_update, "field 'relDiseaseUpdate' and method 'onViewClicked'");
    target.relDiseaseUpdate = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned, so the activity drops its view references.
   */
  public static void reset(cn.alralin.doctor_mobile.android.friend.ChronicDiseaseActivity target) {
    target.ibGoBack = null;
    target.flowLayout = null;
    target.relDiseaseUpdate = null;
  }
}
