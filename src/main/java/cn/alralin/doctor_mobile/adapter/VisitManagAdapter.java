/*
 * Adds nothing to HealthDataPagerAdapter: the pages and their order are exactly those of the
 * fragment list passed in.
 */
package cn.alralin.doctor_mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The two follow-up pages (today, all).
 */
public class VisitManagAdapter extends HealthDataPagerAdapter {

    public VisitManagAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
