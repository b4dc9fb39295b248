/*
 * Shows the app label taken from the application info and the version from PackageInfoUtil, and
 * closes itself when the back text is tapped.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.util.PackageInfoUtil;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_layout);

        TextView tvName = (TextView) findViewById(R.id.tv_about_us_app_name);
        TextView tvVersion = (TextView) findViewById(R.id.tv_about_us_version);
        // loadLabel reads the application label through the package manager, so the name shown is
        // the installed app's label.
        tvName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        tvVersion.setText(String.format("版本 %s", PackageInfoUtil.getPackageVersion(this)));

        findViewById(R.id.tv_about_us_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whichever screen opened this one.
                finish();
            }
        });
    }
}
