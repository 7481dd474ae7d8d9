/*
 * Keeps the parent's tiles; the constructor replaces choice before onCreateView passes it on.
 */
package cg.intensepixel.ama.ui.fragment;

/**
 * The Azur tab.
 */
public class AzurFragment extends AirtelFragment {

    public AzurFragment() {
        choice = "azur";
    }
}
