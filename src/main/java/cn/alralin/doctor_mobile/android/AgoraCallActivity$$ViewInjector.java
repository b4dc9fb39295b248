/*
 * Binds the call screen's views to AgoraCallActivity for ButterKnife. inject looks up 13 views by
 * id in the source, casts each into the matching activity field, and gives 11 of them a click
 * listener that forwards to target.onViewClicked. reset nulls the same 13 fields. The field names,
 * ids and types here must match the @InjectView fields of AgoraCallActivity, or the cast or lookup
 * fails when the screen opens.
 */
package cn.alralin.doctor_mobile.android;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class AgoraCallActivity$$ViewInjector {
    /**
     * Runs once while the activity is created, before any code reads the fields. Each lookup
     * finishes before its listener is attached, so a view that is not found stops the binding
     * before any click handler exists for it.
     */
    public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.AgoraCallActivity target, Object source) {
        View view;
        // The description string names the field, so ButterKnife's error for a missing required
        // view says which field was not bound. The two video containers get no listener; only
        // their fields are set.
        view = finder.findRequiredView(source, R.id.remote_video_view_container, "field 'remoteVideoViewContainer'");
        target.remoteVideoViewContainer = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.local_video_view_container, "field 'localVideoViewContainer'");
        target.localVideoViewContainer = (FrameLayout) view;
        // From here on every bound view also gets a listener, and the description names both the
        // field and onViewClicked.
        view = finder.findRequiredView(source, R.id.tv_video_cm_name, "field 'tvVideoCmName' and method 'onViewClicked'");
        target.tvVideoCmName = (TextView) view;
        // One anonymous listener per view; each one only forwards the clicked view, so
        // onViewClicked tells them apart by view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        // target is final so the anonymous listener can capture it, and clicks
                        // reach the activity instance passed to inject.
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.chro_video_duration, "field 'chroVideoDuration' and method 'onViewClicked'");
        target.chroVideoDuration = (Chronometer) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_LocalVideoMute, "field 'ivLocalVideoMute' and method 'onViewClicked'");
        target.ivLocalVideoMute = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_LocalAudioMute, "field 'ivLocalAudioMute' and method 'onViewClicked'");
        target.ivLocalAudioMute = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_SwitchCamera, "field 'ivSwitchCamera' and method 'onViewClicked'");
        target.ivSwitchCamera = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_EncCall, "field 'ivEncCall' and method 'onViewClicked'");
        target.ivEncCall = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.line_one_av_commu, "field 'lineOneAvCommu' and method 'onViewClicked'");
        target.lineOneAvCommu = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The call container is clickable like the buttons, but onViewClicked has no case for its
        // id, so a tap on it does nothing.
        view = finder.findRequiredView(source, R.id.call_video_view_container, "field 'callVideoViewContainer' and method 'onViewClicked'");
        target.callVideoViewContainer = (FrameLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_video_call_name, "field 'tvVideoCallName' and method 'onViewClicked'");
        target.tvVideoCallName = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_over_call, "field 'ivOverCall' and method 'onViewClicked'");
        target.ivOverCall = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.line_one_av_call, "field 'lineOneAvCall' and method 'onViewClicked'");
        target.lineOneAvCall = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Clears every field set by inject, all 13 of them, so the activity drops its view references.
     * A view added to inject must also be nulled here.
     */
    public static void reset(cn.alralin.doctor_mobile.android.AgoraCallActivity target) {
        target.remoteVideoViewContainer = null;
        target.localVideoViewContainer = null;
        target.tvVideoCmName = null;
        target.chroVideoDuration = null;
        target.ivLocalVideoMute = null;
        target.ivLocalAudioMute = null;
        target.ivSwitchCamera = null;
        target.ivEncCall = null;
        target.lineOneAvCommu = null;
        target.callVideoViewContainer = null;
        target.tvVideoCallName = null;
        target.ivOverCall = null;
        target.lineOneAvCall = null;
    }
}
