/*
 * Binds LoginActivity's layout views into its fields and routes clicks to its single handler.
 * inject looks up each id through the finder on source, casts the view to the field's declared
 * type, and for four ids attaches a listener that passes the clicked view to target.onViewClicked,
 * which then switches on the view id. reset nulls the six fields but leaves the click listeners
 * attached to the views.
 */
package cn.alralin.doctor_mobile.android;

import android.view.View;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.ClearEditText;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // The description string names the field and method that depend on this id, and
    // findRequiredView uses it in its failure report when the id is missing, so a layout without
    // et_account stops injection here.
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.et_pass, "field 'etPass'");
    target.etPass = (ClearEditText) view;
    view = finder.findRequiredView(source, R.id.ib_see_pass_select, "field 'ibSelect' and method 'onViewClicked'");
    target.ibSelect = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_sure, "field 'tvLoginSure' and method 'onViewClicked'");
    target.tvLoginSure = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_hro_this, "field 'lineHro'");
    target.lineHro = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_login_forgive_pass, "field 'tvForgivePass' and method 'onViewClicked'");
    target.tvForgivePass = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tv_login_register gets a listener but no field, which is why reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_login_register, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(LoginActivity target) {
    target.etAccount = null;
    target.etPass = null;
    target.ibSelect = null;
    target.tvLoginSure = null;
    target.lineHro = null;
    target.tvForgivePass = null;
  }
}
