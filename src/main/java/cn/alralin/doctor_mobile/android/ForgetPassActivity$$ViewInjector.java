/*
 * Binds the views of ForgetPassActivity's layout to its fields and routes its clicks to it. inject
 * looks each id up through the ButterKnife finder, casts the view to the field's type and stores
 * it on target. It then attaches listeners so the verify, confirm and back views all call the one
 * target.onViewClicked(View), which tells them apart by id. reset clears the five view fields
 * again.
 */
package cn.alralin.doctor_mobile.android;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.ClearEditText;

public class ForgetPassActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is missing from source and names the field or method given
     * in its description string, so a layout that drops one of these ids fails here rather than
     * leaving a null field to be hit later.
     */
    public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.ForgetPassActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_forget_pass_account, "field 'etAccount'");
        target.etAccount = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_forget_pass_code, "field 'etCode'");
        target.etCode = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_forget_pass_code_verify, "field 'tvVerify' and method 'onViewClicked'");
        target.tvVerify = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View
                                    p0) {
                        target.onViewClicked(p0);

                    }
                });
        target.etNewPass = (ClearEditText) finder.findRequiredView(source, R.id.et_forget_pass_new_pass, "field 'etNewPass'");
        view = finder.findRequiredView(source, R.id.tv_forget_pass_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View
                                    p0) {
                        target.onViewClicked(p0);

                    }
                });
        // The back button is looked up only to attach a listener; it has no field, which is why
        // reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ib_forget_pass_go_back, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View
                                    p0) {
                        target.onViewClicked(p0);

                    }
                });
    }

    public static void reset(cn.alralin.doctor_mobile.android.ForgetPassActivity target) {
        target.etAccount = null;
        target.etCode = null;
        target.tvVerify = null;
        target.etNewPass = null;
        target.tvSure = null;
    }
}
