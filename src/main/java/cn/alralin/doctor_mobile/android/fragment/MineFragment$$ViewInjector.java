/*
 * Binds MineFragment's widgets to the views of a layout that has already been inflated. `inject`
 * finds each view by id in `source`, casts it to the field's type and stores it on `target`. For
 * the five clickable rows it also sets a listener that passes the clicked view to
 * `target.onViewClicked`. `reset` clears the same eight fields, so the fragment stops holding
 * views after its own view is destroyed.
 */
package cn.alralin.doctor_mobile.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class MineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.fragment.MineFragment target, Object source) {
    View view;
    // The description string names the field and method bound to this id, so a failure to find a
    // required view can say which binding broke.
    view = finder.findRequiredView(source, R.id.rel_fragmet_mine_detail_info, "field 'relFragmetMineDetailInfo' and method 'onViewClicked'");
    target.relFragmetMineDetailInfo = (RelativeLayout) view;
    // Every one of the five rows gets its own listener, but all of them call the one
    // `onViewClicked`. That method tells the rows apart by `View.getId()`.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_fragment_mine_realname_auth, "field 'relFragmentMineRealnameAuth' and method 'onViewClicked'");
    target.relFragmentMineRealnameAuth = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_fragment_mine_walletbalance, "field 'relFragmentMineWalletbalance' and method 'onViewClicked'");
    target.relFragmentMineWalletbalance = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_fragment_mine_bankcard, "field 'relFragmentMineBankcard' and method 'onViewClicked'");
    target.relFragmentMineBankcard = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_fragment_mine_setting, "field 'relFragmentMineSetting' and method 'onViewClicked'");
    target.relFragmentMineSetting = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The name, icon and address views are only stored, not made clickable, because
    // `onViewClicked` handles none of their ids.
    view = finder.findRequiredView(source, R.id.tv_mine_fragment_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_mine_fragment_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_fragment_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
  }

  /**
   * Only the fields are nulled; the listeners stay on the views, and each listener keeps a
   * reference to `target` until the views themselves are released.
   */
  public static void reset(cn.alralin.doctor_mobile.android.fragment.MineFragment target) {
    target.relFragmetMineDetailInfo = null;
    target.relFragmentMineRealnameAuth = null;
    target.relFragmentMineWalletbalance = null;
    target.relFragmentMineBankcard = null;
    target.relFragmentMineSetting = null;
    target.tvName = null;
    target.ivIcon = null;
    target.tvAddress = null;
  }
}
