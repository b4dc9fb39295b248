/*
 * Shows the certification screen by inflating its layout on creation; the screen holds no state
 * and handles no input itself.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.os.Bundle;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;

/**
 * 认证界面
 */
public class CertificationActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_layout);

    }

}
