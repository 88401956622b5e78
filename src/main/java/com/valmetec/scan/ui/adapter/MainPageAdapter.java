package com.valmetec.scan.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valmetec.scan.ui.fragment.CaculateFragment;
import com.valmetec.scan.ui.fragment.ShopFindingFragment;
import com.valmetec.scan.ui.fragment.UserFragment;

/**
 * The main frame's three pages, in the order the web pages route to them: user centre, keypad,
 * finding.
 */
public class MainPageAdapter extends FragmentPagerAdapter {

    public MainPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return UserFragment.newInstance();
            case 1:
                return CaculateFragment.newInstance();
            default:
                return ShopFindingFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
