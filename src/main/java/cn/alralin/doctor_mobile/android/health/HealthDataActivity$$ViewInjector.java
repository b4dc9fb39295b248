/*
 * Binds the health-data screen's views into an activity instance and routes their clicks back to
 * it. inject finds nine views in a source by resource id, casts each one to its field's widget
 * type and assigns it to the target. For eight of those views it also sets a click listener that
 * passes the clicked view to the target's single onViewClicked handler. reset clears the same nine
 * fields, so inject must run before the fields are read.
 */
package cn.alralin.doctor_mobile.android.health;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class HealthDataActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. Every listener calls the same
   * handler, which tells the views apart by id. The text in each lookup is the description the
   * finder reports when a required view is absent, so a layout that lacks one of these ids fails
   * here rather than leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.health.HealthDataActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_health_data_go_back, "field 'ibGoBack' and method 'onViewClicked'");
    // The cast throws if the layout declares this id with another widget type, such as an
    // ImageView where an ImageButton is expected.
    target.ibGoBack = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_health_data_call, "field 'tvCall' and method 'onViewClicked'");
    target.tvCall = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_health_data_blood_heart, "field 'tvHeartBlood' and method 'onViewClicked'");
    target.tvHeartBlood = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_health_data_sleep_heart, "field 'tvSleepHeart' and method 'onViewClicked'");
    target.tvSleepHeart = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_health_data_sleep_breath, "field 'tvSleepBreath' and method 'onViewClicked'");
    target.tvSleepBreath = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_health_data_body_move, "field 'tvBodyMove' and method 'onViewClicked'");
    target.tvBodyMove = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_health_data_sleep_quality, "field 'tvSleepQuality' and method 'onViewClicked'");
    target.tvSleepQuality = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_health_data_indicate_line, "field 'lineIndicateLine' and method 'onViewClicked'");
    target.lineIndicateLine = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The pager is bound as a field only and gets no click listener.
    view = finder.findRequiredView(source, R.id.view_pager_health_data, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }

  public static void reset(cn.alralin.doctor_mobile.android.health.HealthDataActivity target) {
    // Nulls each bound field so the activity no longer refers to the views; reading them again
    // needs another inject.
    target.ibGoBack = null;
    target.tvCall = null;
    target.tvHeartBlood = null;
    target.tvSleepHeart = null;
    target.tvSleepBreath = null;
    target.tvBodyMove = null;
    target.tvSleepQuality = null;
    target.lineIndicateLine = null;
    target.viewPager = null;
  }
}
