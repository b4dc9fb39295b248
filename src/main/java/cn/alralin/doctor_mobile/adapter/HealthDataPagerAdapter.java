package cn.alralin.doctor_mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment of the list, in its order: the five health-data pages (blood/heart, sleep
 * heart, sleep breath, body movement, sleep quality), and through its subclasses the inquiry and
 * visit pages.
 */
public class HealthDataPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public HealthDataPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
