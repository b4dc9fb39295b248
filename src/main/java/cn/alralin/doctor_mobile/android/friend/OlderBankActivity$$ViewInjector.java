/*
 * Binds the views of the patient-record screen onto an OlderBankActivity and clears them again.
 * inject looks up each id in source through the ButterKnife finder, casts the result to the
 * field's widget type and stores it on target. For seven ids it also attaches a click listener
 * that forwards the clicked view to target.onViewClicked. reset undoes only the field assignments,
 * so it is meant to follow inject on the same target, and it leaves the listeners in place.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class OlderBankActivity$$ViewInjector {
    /**
     * Every lookup runs in one pass, and the single local view is reused for each id. Each
     * listener is therefore attached right after its own lookup, before view is reassigned. The
     * quoted description names the field and method being bound, and the finder reports it if an
     * id is missing from source.
     */
    public static void inject(ButterKnife.Finder finder, final cn.alralin.doctor_mobile.android.friend.OlderBankActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ib_go_back, "field 'ibGoBack' and method 'onViewClicked'");
        target.ibGoBack = (ImageButton) view;
        // target is final so the anonymous listener can capture it. Each click passes the clicked
        // view itself, so onViewClicked must tell the sources apart by id.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_olderbank_call, "field 'tvOlderbankCall' and method 'onViewClicked'");
        target.tvOlderbankCall = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_chronic_disease_manage, "field 'tvChronicDiseaseManage' and method 'onViewClicked'");
        target.tvChronicDiseaseManage = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // Bound without a listener, so the cast result goes straight to the field. Its check
        // changes are handled by the listener the activity sets in initListener.
        target.togbtnOlderCareStatus = (ToggleButton) finder.findRequiredView(source, R.id.togbtn_older_care_status, "field 'togbtnOlderCareStatus'");
        view = finder.findRequiredView(source, R.id.tv_older_bank_name, "field 'tvOlderBankName'");
        target.tvOlderBankName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_older_gp_name, "field 'tvOlderGpName'");
        target.tvOlderGpName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_older_bank_age, "field 'tvOlderBankAge'");
        target.tvOlderBankAge = (TextView) view;
        // Cast to EditText rather than TextView. A layout view of another type at this id would
        // make the cast throw ClassCastException.
        view = finder.findRequiredView(source, R.id.et_older_bank_weight, "field 'etOlderBankWeight'");
        target.etOlderBankWeight = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_older_bank_sex, "field 'tvOlderBankSex'");
        target.tvOlderBankSex = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_older_bank_tel, "field 'tvOlderBankTel' and method 'onViewClicked'");
        target.tvOlderBankTel = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        target.tvOlderBankSheb = (TextView) finder.findRequiredView(source, R.id.tv_older_bank_sheb, "field 'tvOlderBankSheb'");
        view = finder.findRequiredView(source, R.id.tv_older_bank_tag_date, "field 'tvOlderBankTagDate'");
        target.tvOlderBankTagDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_older_bank_address, "field 'tvOlderBankAddress'");
        target.tvOlderBankAddress = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_older_bank_detail_address, "field 'tvOlderBankDetailAddress'");
        target.tvOlderBankDetailAddress = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_update_weight, "field 'tvUpdateWeight' and method 'onViewClicked'");
        target.tvUpdateWeight = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The field name differs from the id: iv_older_care_status is stored in ivStatus.
        view = finder.findRequiredView(source, R.id.iv_older_care_status, "field 'ivStatus' and method 'onViewClicked'");
        target.ivStatus = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // Bound for its click only. No field receives it, which is why reset has nothing to clear
        // for this id.
        view = finder.findRequiredView(source, R.id.tv_surrender, "method 'onViewClicked'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
    }

    /**
     * Nulls the sixteen fields set by inject so the activity drops its view references. The click
     * listeners stay attached to the views, and tv_surrender is untouched because it has no field.
     */
    public static void reset(OlderBankActivity target) {
        target.ibGoBack = null;
        target.tvOlderbankCall = null;
        target.tvChronicDiseaseManage = null;
        target.togbtnOlderCareStatus = null;
        target.tvOlderBankName = null;
        target.tvOlderGpName = null;
        target.tvOlderBankAge = null;
        target.etOlderBankWeight = null;
        target.tvOlderBankSex = null;
        target.tvOlderBankTel = null;
        target.tvOlderBankSheb = null;
        target.tvOlderBankTagDate = null;
        target.tvOlderBankAddress = null;
        target.tvOlderBankDetailAddress = null;
        target.tvUpdateWeight = null;
        target.ivStatus = null;
    }
}
