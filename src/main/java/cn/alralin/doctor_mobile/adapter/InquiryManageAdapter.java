package cn.alralin.doctor_mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The two inquiry pages (all calls, missed calls). One page per fragment of the list, in its order.
 */
public class InquiryManageAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public InquiryManageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
