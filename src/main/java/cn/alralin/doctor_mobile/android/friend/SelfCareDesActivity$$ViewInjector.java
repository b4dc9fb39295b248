/*
 * Binds the title text and fragment container of a SelfCareDesActivity and wires its back button
 * to the no-argument onViewClicked; reset clears the two fields.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class SelfCareDesActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SelfCareDesActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_older_care_des_title, "field 'tvTitle'");

        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.fl_older_care_des, "field 'flDes'");

        target.flDes = (FrameLayout) view;
        // The back button is only given a listener and is not stored in a field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ib_care_des_go_back, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked();
                    }
                });
    }

    public static void reset(SelfCareDesActivity target) {
        target.tvTitle = null;
        target.flDes = null;
    }
}
