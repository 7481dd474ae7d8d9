/*
 * Maps positions 0, 1 and 2 to Airtel, MTN and Azur. a builds a new fragment for the position, b
 * returns the fixed count 3, and c returns the uppercase operator name.
 */
package cg.intensepixel.ama.ui;

import android.content.Context;
import android.support.v4.app.l;
import android.support.v4.app.q;
import android.support.v4.app.t;

import java.util.Locale;

import cg.intensepixel.ama.ui.fragment.AirtelFragment;
import cg.intensepixel.ama.ui.fragment.AzurFragment;
import cg.intensepixel.ama.ui.fragment.MtnFragment;

public class TabPagerAdapter extends t {

    /**
     * These indexes match the positions used by a and c; they are public and not final.
     */
    public static int PAGE_AIRTEL = 0;
    public static int PAGE_MTN = 1;
    public static int PAGE_AZUR = 2;

    Context context;

    public TabPagerAdapter(q fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public l a(int position) {
        // Each call creates a fresh fragment, and a position outside 0 to 2 returns null.
        l fragment = null;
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
    public int b() {
        return 3;
    }

    @Override
    public CharSequence c(int position) {
        Locale.getDefault();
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
