/*
 * Drives an operator tab through Robolectric: each test reseeds the database, signs in a user
 * whose number belongs to that tab's operator, taps its SMS tile and starts the list activity by
 * hand from the intent the tap produced. The tests then read rows from the list's RecyclerView by
 * adapter position and check their labels and codes, the header image, the up button, and what the
 * dial and call buttons do with and without call permission.
 */
package cg.intensepixel.ama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import cg.intensepixel.ama.tools.DatabaseSeeder;
import cg.intensepixel.ama.ui.AmaListActivity;
import cg.intensepixel.ama.ui.fragment.AirtelFragment;
import cg.intensepixel.niochi.R;

/** An operator tab's tiles, and the offer list that they open. */
public class OfferListTest extends AppRobot {

    @Before
    public void seed() {
        // Resetting before seeding gives each test the same offer set, so the row order and codes
        // asserted below don't depend on earlier tests.
        DatabaseSeeder.resetDatabase(app);
        DatabaseSeeder.seedDatabase(app);
    }

    /** Taps the Airtel tab's SMS tile and opens the list that it asks for. */
    private AmaListActivity airtelMessages() {
        // A 05 prefix is one that the login tests map to this tab's operator.
        user("051234567");
        MainActivity main = start(MainActivity.class);
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // The exact class is compared, so every other fragment in the manager is skipped and
            // only this tab's tile is clicked.
            if (tab.getClass() == AirtelFragment.class) {
                tab.getView().findViewById(R.id.ama_message).performClick();
            }
        }
        // The intent the tile fired is taken and the list is started from it here, so the list
        // gets whatever extras the tile set.
        Intent intent = next();
        AmaListActivity list = start(AmaListActivity.class, intent);
        // Pending tasks run before rows are read, since findViewHolderForAdapterPosition gives
        // null for rows not yet laid out.
        runTasks();
        return list;
    }

    private RecyclerView.ViewHolder row(AmaListActivity list, int position) {
        // Null comes back for a position with no laid-out holder, and the callers' chained
        // itemView calls would then throw.
        return ((RecyclerView) list.findViewById(R.id.detailsRecycler)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aTileListsThatOperatorsOffersOfItsTypeAndUpReturns() {
        AmaListActivity list = airtelMessages();
        List<String> labels = new ArrayList<>();
        // Each label is joined to its code with one space, so row 0 reads "Forfait Baninga SMS
        // *121*3#".
        for (int i = 0; i < ((RecyclerView) list.findViewById(R.id.detailsRecycler)).getAdapter().getItemCount(); i++) {
            labels.add(((TextView) row(list, i).itemView.findViewById(R.id.offer_label)).getText() + " "
                    + ((TextView) row(list, i).itemView.findViewById(R.id.offer_number)).getText());
        }
        // The list must hold exactly these two rows in this order, so offers of other types or
        // operators must not appear.
        assertEquals(List.of("Forfait Baninga SMS *121*3#", "Forfait SMS Family *121*3*2#"), labels);
        ImageView header = list.findViewById(R.id.image_header);
        assertEquals(R.drawable.bar_message, shadowOf(header.getDrawable()).getCreatedFromResId());

        // Up is simulated with a menu item carrying android.R.id.home, and it must reopen the main
        // screen and finish the list.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertStarted(MainActivity.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void dialOpensTheDialerAndCallCallsWhenAllowed() {
        allowCalls();
        AmaListActivity list = airtelMessages();
        // Row 1 is the second offer, and getSchemeSpecificPart drops the URI scheme so only its
        // code *121*3*2# is compared.
        row(list, 1).itemView.findViewById(R.id.offer_dial).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("*121*3*2#", dial.getData().getSchemeSpecificPart());
        // The call button on row 0 places the call instead of opening the dialer, once allowCalls
        // has been set up.
        row(list, 0).itemView.findViewById(R.id.offer_call).performClick();
        assertCalled("*121*3#");
    }

    @Test
    public void callWithoutPermissionAsksForIt() {
        AmaListActivity list = airtelMessages();
        row(list, 0).itemView.findViewById(R.id.offer_call).performClick();
        // With no grant, the call asks for CALL_PHONE, the permission request is the only intent
        // taken, and nothing follows it.
        assertEquals("android.permission.CALL_PHONE", shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        assertNull(next());
    }
}
