/*
 * a passes tab.c() to the static MainActivity.selectPage, while b and c ignore their tab.
 */
package cg.intensepixel.ama.ui;

import android.support.design.widget.TabLayout;

import cg.intensepixel.ama.MainActivity;

public class TabSelectionListener implements TabLayout.b_2 {


    @Override
    public void a(TabLayout.e tab) {
        MainActivity.selectPage(tab.c());
    }

    @Override
    public void b(TabLayout.e tab) {

    }

    @Override
    public void c(TabLayout.e tab) {

    }
}
