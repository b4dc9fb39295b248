/*
 * Binds OlderFragment's widgets to an inflated layout. It stores the list, the two user-type
 * labels and the drop-down menu. It also wires three views to `target.onViewClicked`: the two
 * labels and the search line. The search line gets a listener but no field. `reset` nulls the four
 * stored fields.
 */
package cn.alralin.doctor_mobile.android.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;

public class OlderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.fragment.OlderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_older_list, "field 'lvOlderList'");
    target.lvOlderList = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_older_sign_user, "field 'tvSignUser' and method 'onViewClicked'");
    target.tvSignUser = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_older_free_user, "field 'tvFreeUser' and method 'onViewClicked'");
    target.tvFreeUser = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dropDownMenu_fragment_older, "field 'mDropDownMenu'");
    target.mDropDownMenu = (DropDownMenu) view;
    // The search line is found only to attach a click listener; nothing keeps a reference to it,
    // so `reset` has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.line_older_fragment_search, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Listeners stay on the views; only the fragment's references are dropped here.
   */
  public static void reset(cn.alralin.doctor_mobile.android.fragment.OlderFragment target) {
    target.lvOlderList = null;
    target.tvSignUser = null;
    target.tvFreeUser = null;
    target.mDropDownMenu = null;
  }
}
