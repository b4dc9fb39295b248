/*
 * Binds the views of FreeOlderActivity's layout to its fields through ButterKnife's
 * generated-injector pattern, and routes clicks on the back button and the search row to the
 * activity's single click handler. `inject` looks up each view in `source` by resource id and
 * casts it to the field's type. `reset` clears the view fields again.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;
import cn.alralin.doctor_mobile.widgt.SideBar;

public class FreeOlderActivity$$ViewInjector {
    /**
     * Each lookup uses `findRequiredView`, whose last argument names the field or method for the
     * error ButterKnife raises when the id is absent. So the layout must already be inflated into
     * `source` before this runs.
     */
    public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.friend.FreeOlderActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dropDownMenu_free_older, "field 'mDropDownMenu'");
        target.mDropDownMenu = (DropDownMenu) view;
        view = finder.findRequiredView(source, R.id.lv_free_older_list, "field 'lvFreeList'");
        target.lvFreeList = (ListView) view;
        view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
        target.sideBar = (SideBar) view;
        view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
        target.dialog = (TextView) view;
        // Both click listeners forward to the same `onViewClicked`, which tells the two apart by
        // the clicked view's id.
        view = finder.findRequiredView(source, R.id.ib_free_go_back, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.line_older_free_search, "method 'onViewClicked'");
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
     * Only the four view fields are nulled; the click listeners set in `inject` stay attached to
     * their views.
     */
    public static void reset(cn.alralin.doctor_mobile.android.friend.FreeOlderActivity target) {
        target.mDropDownMenu = null;
        target.lvFreeList = null;
        target.sideBar = null;
        target.dialog = null;
    }
}
