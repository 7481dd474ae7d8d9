/*
 * Same tiles as its parent; only the choice string set here differs.
 */
package cg.intensepixel.ama.ui.fragment;

/**
 * The MTN tab.
 */
public class MtnFragment extends AirtelFragment {

    public MtnFragment() {
        choice = "mtn";
    }
}
