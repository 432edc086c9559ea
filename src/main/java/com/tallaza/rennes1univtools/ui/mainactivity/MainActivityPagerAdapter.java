/*
 * Maps each page position of a FragmentPagerAdapter to a new fragment. The pager calls getItem
 * when it needs a page, and getCount bounds the positions it asks for.
 */
package com.tallaza.rennes1univtools.ui.mainactivity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous.CrousFragment;
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt.EDTFragment;
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps.MapsFragment;

/**
 * The main screen's pages, in the order of the bottom navigation's model ids: timetable,
 * restaurants, map.
 */
public class MainActivityPagerAdapter extends FragmentPagerAdapter {

    public MainActivityPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0, and any position other than 1 or 2, gets the timetable page.
        switch (position) {
            case 1:
                return new CrousFragment();
            case 2:
                return new MapsFragment();
            default:
                return new EDTFragment();
        }
    }

    @Override
    public int getCount() {
        // This count has to match the cases above: positions run from 0 to 2.
        return 3;
    }
}
