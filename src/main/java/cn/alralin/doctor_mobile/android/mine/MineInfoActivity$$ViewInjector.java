/*
 * Binds the views of a MineInfoActivity layout to that activity for the ButterKnife library.
 * inject finds each view by id in source, through the finder, and casts it into one of nine fields
 * of the target. It also gives eight views a click listener that forwards to target.onViewClicked,
 * where the view's id decides the action. reset sets the same nine fields back to null.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class MineInfoActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails when the id is missing from source, with the quoted text
     * naming the field or method that needed the view. So a layout that lacks any of these ids
     * stops binding there.
     */
    public static void inject(ButterKnife.Finder finder, final MineInfoActivity target, Object source) {
        target.ivHeadIcon = (ImageView)finder.findRequiredView(source, R.id.iv_doctor_info_head_icon, "field 'ivHeadIcon'");
        target.etName = (EditText)finder.findRequiredView(source, R.id.et_doctor_info_doctor_name, "field 'etName'");
        target.etDetailAddress = (EditText)finder.findRequiredView(source, R.id.et_doctor_info_doctor_detail_address, "field 'etDetailAddress'");
        // The submit view is both stored in a field and wired for clicks, so it is looked up once
        // and used for both.
        View sumbView = finder.findRequiredView(source, R.id.tv_doctor_info_sumb, "field 'tvSumb' and method 'onViewClicked'");
        target.tvSumb = (TextView)sumbView;
        // Every listener passes the clicked view on unchanged, because onViewClicked tells the
        // views apart by getId.
        sumbView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvSex = (TextView)finder.findRequiredView(source, R.id.tv_doctor_info_doctor_sex, "field 'tvSex'");
        target.tvAddress = (TextView)finder.findRequiredView(source, R.id.tv_doctor_info_doctor_address, "field 'tvAddress'");
        target.tvBirthday = (TextView)finder.findRequiredView(source, R.id.tv_doctor_info_doctor_birthday, "field 'tvBirthday'");
        target.tvIntro = (TextView)finder.findRequiredView(source, R.id.tv_doctor_info_doctor_intro, "field 'tvIntro'");
        target.tvPrecinct = (TextView)finder.findRequiredView(source, R.id.tv_doctor_info_doctor_precinct, "field 'tvPrecinct'");
        // From here on, the views are only wired for clicks and kept in no field.
        finder.findRequiredView(source, R.id.ib_doctor_info_go_back, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        finder.findRequiredView(source, R.id.rl_doctor_info_head_icon, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        finder.findRequiredView(source, R.id.rel_doctor_info_doctor_sex, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        finder.findRequiredView(source, R.id.rel_doctor_info_doctor_address, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        finder.findRequiredView(source, R.id.rel_doctor_info_doctor_birthday, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        finder.findRequiredView(source, R.id.rel_doctor_info_doctor_intro, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        finder.findRequiredView(source, R.id.rel_doctor_info_doctor_precinct, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears only the nine fields that inject set; the click listeners stay on the views.
     */
    public static void reset(MineInfoActivity target) {
        target.ivHeadIcon = null;
        target.etName = null;
        target.etDetailAddress = null;
        target.tvSumb = null;
        target.tvSex = null;
        target.tvAddress = null;
        target.tvBirthday = null;
        target.tvIntro = null;
        target.tvPrecinct = null;
    }
}
