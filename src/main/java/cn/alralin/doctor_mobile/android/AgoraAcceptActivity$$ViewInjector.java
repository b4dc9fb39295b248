/*
 * Binds the incoming-call screen's views into AgoraAcceptActivity's package-private fields and
 * wires its click handling. inject looks up each id in source through the Finder, casts the view
 * and stores it in the matching field. For six of the ids (the four in-call icons and the two ring
 * buttons) it also sets a listener that passes the clicked view to target.onViewClicked, so that
 * one method tells them apart by view id. reset nulls all thirteen fields and leaves the listeners
 * already set on the views in place.
 */
package cn.alralin.doctor_mobile.android;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

// Generated code from Butter Knife. Do not modify!
public class AgoraAcceptActivity$$ViewInjector {
  /**
   * The string given with each lookup names the field (and method) it serves and is used in the
   * error raised when the id is missing from source. The cast that follows fails with
   * ClassCastException if the layout holds a different view type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final AgoraAcceptActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remote_video_view_container, "field 'remoteVideoViewContainer'");
    target.remoteVideoViewContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.local_video_view_container, "field 'localVideoViewContainer'");
    target.localVideoViewContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_video_cm_name, "field 'tvVideoCmName'");
    target.tvVideoCmName = (TextView) view;
    view = finder.findRequiredView(source, R.id.chro_video_duration, "field 'chroVideoDuration'");
    target.chroVideoDuration = (Chronometer) view;
    view = finder.findRequiredView(source, R.id.iv_LocalVideoMute, "field 'ivLocalVideoMute' and method 'onViewClicked'");
    target.ivLocalVideoMute = (ImageView) view;
    // The listener captures target, which is final here, so clicks keep reaching that activity
    // instance even after reset has cleared its fields.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_LocalAudioMute, "field 'ivLocalAudioMute' and method 'onViewClicked'");
    target.ivLocalAudioMute = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_SwitchCamera, "field 'ivSwitchCamera' and method 'onViewClicked'");
    target.ivSwitchCamera = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_EncCall, "field 'ivEncCall' and method 'onViewClicked'");
    target.ivEncCall = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_av_commu, "field 'lineAvCommu'");
    target.lineAvCommu = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_video_ring_name, "field 'tvVideoRingName'");
    target.tvVideoRingName = (TextView) view;
    // The hang-up and accept ring buttons are bound like the icons and route their clicks to the
    // same onViewClicked.
    view = finder.findRequiredView(source, R.id.bt_click_hangup_ring, "field 'btClickHangupRing' and method 'onViewClicked'");
    target.btClickHangupRing = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_click_accept_ring, "field 'btClickAcceptRing' and method 'onViewClicked'");
    target.btClickAcceptRing = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_av_ring, "field 'lineAvRing'");
    target.lineAvRing = (LinearLayout) view;
  }

  /**
   * Nulling the fields drops the activity's references to its views; the views themselves and
   * their listeners are not touched.
   */
  public static void reset(AgoraAcceptActivity target) {
    target.remoteVideoViewContainer = null;
    target.localVideoViewContainer = null;
    target.tvVideoCmName = null;
    target.chroVideoDuration = null;
    target.ivLocalVideoMute = null;
    target.ivLocalAudioMute = null;
    target.ivSwitchCamera = null;
    target.ivEncCall = null;
    target.lineAvCommu = null;
    target.tvVideoRingName = null;
    target.btClickHangupRing = null;
    target.btClickAcceptRing = null;
    target.lineAvRing = null;
  }
}
