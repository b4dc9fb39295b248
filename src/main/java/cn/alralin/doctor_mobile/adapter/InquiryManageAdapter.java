package cn.alralin.doctor_mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The two inquiry pages (all calls, missed calls).
 */
public class InquiryManageAdapter extends HealthDataPagerAdapter {

    public InquiryManageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
