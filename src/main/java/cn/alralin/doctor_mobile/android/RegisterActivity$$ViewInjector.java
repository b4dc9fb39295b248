/*
 * Binds the views of the registration screen to fields of RegisterActivity, and sends clicks on
 * three of them to its onViewClicked method. inject looks up each view by id through the finder
 * and casts it to the field's type. For the confirm button, the code button and the back control,
 * it also attaches a listener that passes the clicked view on. reset sets the five stored fields
 * back to null.
 */
package cn.alralin.doctor_mobile.android;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.widgt.ClearEditText;

public class RegisterActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when source has no view with this id,
        // so the layout must already be set on source.
        view = finder.findRequiredView(source, R.id.et_register_account, "field 'etAccount'");
        target.etAccount = (ClearEditText) view;
        view = finder.findRequiredView(source, R.id.et_register_code, "field 'etCode'");
        target.etCode = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_register_pass, "field 'etPass'");
        target.etPass = (ClearEditText) view;
        view = finder.findRequiredView(source, R.id.tv_register_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = (TextView) view;
        // The listener captures target, which is declared final, and forwards the clicked view so
        // that onViewClicked can switch on its id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_register_code_verify, "field 'tvCodeVerify' and method 'onViewClicked'");
        target.tvCodeVerify = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back control gets a listener but is not stored in a field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.ib_register_go_back, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in inject stay attached to
     * their views.
     */
    public static void reset(RegisterActivity target) {
        target.etAccount = null;
        target.etCode = null;
        target.etPass = null;
        target.tvSure = null;
        target.tvCodeVerify = null;
    }
}
