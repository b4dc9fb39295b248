package cn.alralin.doctor_mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The two follow-up pages (today, all). One page per fragment of the list, in its order.
 */
public class VisitManagAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public VisitManagAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
