/*
 * Connects SettingActivity to the views of its inflated layout, so it must run after the content
 * view is set. inject looks up each view by id in source, stores three of them in the activity's
 * TextView fields and gives seven of them click listeners that all forward to the same
 * onViewClicked method. reset undoes the field half by nulling the three stored references; it
 * does not remove the listeners.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class SettingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
        View view;
        // The description string names the field and method being bound, so that ButterKnife can
        // report which binding failed if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.tv_setting_mine_status, "field 'tvStatus' and method 'onViewClicked'");
        target.tvStatus = (TextView) view;
        // The status text is both stored in a field and clickable, so the same view reference is
        // reused for the listener.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        // Every listener passes the clicked view through unchanged, so
                        // onViewClicked tells the seven sources apart by view.getId().
                        target.onViewClicked(p0);
                    }
                }

        );
        // The cache size label is only stored, with no listener, because clearing starts from the
        // surrounding row.
        target.tvCatchSize = (TextView) finder.findRequiredView(source, R.id.tv_setting_catch_size, "field 'tvCatchSize'");
        view = finder.findRequiredView(source, R.id.tv_setting_version_num, "field 'tvVersionNum'");
        target.tvVersionNum = (TextView) view;
        // From here on, each lookup only attaches a listener and keeps no field, so these views
        // cannot be reached from the activity after binding.
        view = finder.findRequiredView(source, R.id.ib_setting_go_back, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onViewClicked(p0);
                    }
                }

        );
        view = finder.findRequiredView(source, R.id.rel_setting_account_safe, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onViewClicked(p0);
                    }
                }

        );
        view = finder.findRequiredView(source, R.id.rel_setting_clear_catch, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onViewClicked(p0);
                    }
                }

        );
        view = finder.findRequiredView(source, R.id.rel_setting_version_update, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onViewClicked(p0);
                    }
                }

        );
        view = finder.findRequiredView(source, R.id.rel_setting_about_us, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onViewClicked(p0);
                    }
                }

        );
        // The id spelling here must match both the layout and the case label in onViewClicked, or
        // that click would not be routed.
        view = finder.findRequiredView(source, R.id.tv_seeting_log_out, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onViewClicked(p0);
                    }
                }

        );
    }

    /**
     * Only the three stored fields need clearing; the other views were never referenced by the
     * activity.
     */
    public static void reset(SettingActivity target) {
        target.tvStatus = null;
        target.tvCatchSize = null;
        target.tvVersionNum = null;
    }
}
