/*
 * Maps positions 0, 1 and 2 to Airtel, MTN and Azur. getItem builds a new fragment for the
 * position, getCount returns the fixed count 3, and getPageTitle returns the uppercase operator
 * name.
 */
package cg.intensepixel.ama.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cg.intensepixel.ama.ui.fragment.AirtelFragment;
import cg.intensepixel.ama.ui.fragment.AzurFragment;
import cg.intensepixel.ama.ui.fragment.MtnFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * These indexes match the positions used by getItem and getPageTitle; they are public and not
     * final.
     */
    public static int PAGE_AIRTEL = 0;
    public static int PAGE_MTN = 1;
    public static int PAGE_AZUR = 2;

    Context context;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a fresh fragment, and a position outside 0 to 2 returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new AirtelFragment();
                break;
            case 1:
                fragment = new MtnFragment();
                break;
            case 2:
                fragment = new AzurFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 returns a null title.
        String network = null;
        switch (position) {
            case 0:
                network = "AIRTEL";
                break;
            case 1:
                network = "MTN";
                break;
            case 2:
                network = "AZUR";
                break;
        }

        return network;
    }
}
