/*
 * Binds the views of the visit add screen to the activity's fields and wires their clicks. inject
 * looks up each id in source, casts it to RelativeLayout or TextView, and stores it in the
 * matching field of target. For nine of the ids it also attaches a listener that forwards every
 * click to target.onViewClicked, which tells the views apart by id. reset sets all seventeen bound
 * fields back to null but leaves the click listeners attached. Every lookup is required, so inject
 * must run after the layout has been set.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

/**
 * Holds only static methods and no state, so the activity is passed into each call.
 */
public class VisitAddActivity$$ViewInjector {
  /**
   * target is captured as final so that each anonymous listener can still call back into it after
   * inject returns.
   */
  public static void inject(ButterKnife.Finder finder, final VisitAddActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method so that the failure points at the binding that broke. The cast below assumes the
    // layout declares this id as a RelativeLayout.
    view = finder.findRequiredView(source, R.id.rel_visit_add_friend_name, "field 'relName' and method 'onViewClicked'");
    target.relName = (RelativeLayout) view;
    // Each listener is a separate object, but all of them call the same onViewClicked and pass the
    // clicked view, whose id selects the branch there.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_visit_add_visit_style, "field 'relStyle' and method 'onViewClicked'");
    target.relStyle = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_visit_add_visit_content, "field 'reltContent' and method 'onViewClicked'");
    target.reltContent = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_visit_add_visit_interval, "field 'relInterval' and method 'onViewClicked'");
    target.relInterval = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_visit_add_visit_attention_time, "field 'relAttentionTime' and method 'onViewClicked'");
    target.relAttentionTime = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_visit_add_visit_start_date, "field 'relStartDate' and method 'onViewClicked'");
    target.relStartDate = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_visit_add_visit_end_date, "field 'relEndDate' and method 'onViewClicked'");
    target.relEndDate = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // Display-only text views get a field but no listener. The activity writes their text and
    // watches them for changes.
    view = finder.findRequiredView(source, R.id.tv_visit_add_visit_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_visit_add_visit_content_des, "field 'tvContentDes'");
    target.tvContentDes = (TextView) view;
    // The confirm view is both stored and clickable, because the activity reads its text and alpha
    // to decide whether a click adds, updates or does nothing.
    view = finder.findRequiredView(source, R.id.tv_visit_add_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_visit_add_once_visit_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_visit_add_friend_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_visit_add_visit_style, "field 'tvStyle'");
    target.tvStyle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_visit_add_visit_interval, "field 'tvInterval'");
    target.tvInterval = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_visit_add_visit_attention_time, "field 'tvAttentionTime'");
    target.tvAttentionTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_visit_add_visit_start_date, "field 'tvStartDate'");
    target.tvStartDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_visit_add_visit_end_date, "field 'tvEndDate'");
    target.tvEndDate = (TextView) view;
    // The back button is bound for its click only, so no field is assigned and reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ib_visit_add_go_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears the same seventeen fields that inject filled, so the activity no longer holds the
   * views. The listeners set in inject stay on the views.
   */
  public static void reset(VisitAddActivity target) {
    target.relName = null;
    target.relStyle = null;
    target.reltContent = null;
    target.relInterval = null;
    target.relAttentionTime = null;
    target.relStartDate = null;
    target.relEndDate = null;
    target.tvContent = null;
    target.tvContentDes = null;
    target.tvSure = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvStyle = null;
    target.tvInterval = null;
    target.tvAttentionTime = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
  }
}
