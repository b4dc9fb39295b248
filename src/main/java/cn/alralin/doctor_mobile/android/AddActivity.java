/*
 * Shows a small pop-up menu with three text entries and a cancel image. Each entry hands one
 * target screen class (cycle visit adding, once visit adding, or patient signing) to goToOthersF.
 * The cancel image only finishes this activity.
 */
package cn.alralin.doctor_mobile.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.friend.SignPatientActivity;
import cn.alralin.doctor_mobile.android.visit.VisitAddActivity;
import cn.alralin.doctor_mobile.android.visit.VisitAddOnceActivity;
import cn.alralin.doctor_mobile.base.BaseActivity;

/**
 * @功能 弹出框
 */
public class AddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, since they look the ids up
        // in it.
        setContentView(R.layout.activity_add_layout);
        TextView tvCycleVisit = (TextView) findViewById(R.id.tv_dialog_visit_add_cycle_visit);
        TextView tvOnceVisit = (TextView) findViewById(R.id.tv_dialog_visit_add_once_visit);
        TextView tvSignPatient = (TextView) findViewById(R.id.tv_dialog_visit_sign_patient);
        ImageView ivCancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
        tvCycleVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOthersF(VisitAddActivity.class);
            }
        });
        tvOnceVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOthersF(VisitAddOnceActivity.class);
            }
        });
        tvSignPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOthersF(SignPatientActivity.class);
            }
        });
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this menu screen is closed, and the calling screen shows again underneath.
                finish();
            }
        });
    }
}
