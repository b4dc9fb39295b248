/*
 * Looks up each required view of the self-care history layout in the given source and stores it in
 * the matching activity field. It also attaches click listeners that forward the back button and
 * the date selector to onViewClicked. reset nulls the same fields.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

@SuppressWarnings("ALL")
public class SelfCareHistoryActivity$$ViewInjector {
    /**
     * findRequiredView fails when the id is absent from source, and the quoted text names the
     * field or method for that error. Every id in the layout must therefore exist before inject
     * runs.
     */
    public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.friend.SelfCareHistoryActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_self_care_history_sorce, "field 'tvSorce'");
        target.tvSorce = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_history_fen, "field 'tvFen'");
        target.tvFen = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_history_des, "field 'tvDes'");
        target.tvDes = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_history_time, "field 'tvTime'");
        target.tvTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.recycle_self_care_history_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_history_is_nodata, "field 'tvIsNodata'");
        target.tvIsNodata = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_self_care_history_date, "field 'tvDate'");
        target.tvDate = (TextView) view;
        // The back button and the date selector get no field; only a listener that passes the
        // clicked view on, so onViewClicked tells them apart by id.
        view = finder.findRequiredView(source, R.id.ib_care_history_go_back, "method 'onViewClicked'");
        ((View) view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_self_care_history_date_select, "method 'onViewClicked'");
        ((View) view).setOnClickListener(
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
     * Only the seven injected fields are cleared; the two click listeners set in inject stay
     * attached to their views.
     */
    public static void reset(cn.alralin.doctor_mobile.android.friend.SelfCareHistoryActivity target) {
        target.tvSorce = null;
        target.tvFen = null;
        target.tvDes = null;
        target.tvTime = null;
        target.mRecyclerView = null;
        target.tvIsNodata = null;
        target.tvDate = null;
    }
}
