/*
 * onTabSelected passes tab.getPosition() to the static MainActivity.selectPage, while
 * onTabUnselected and onTabReselected ignore their tab.
 */
package cg.intensepixel.ama.ui;

import android.support.design.widget.TabLayout;

import cg.intensepixel.ama.MainActivity;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        MainActivity.selectPage(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
