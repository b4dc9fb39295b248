/*
 * Shows activity_notify_layout on a BaseActivity and adds no other logic.
 */
package cn.alralin.doctor_mobile.android;

import android.os.Bundle;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;

public class NotifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_layout);

    }
}
