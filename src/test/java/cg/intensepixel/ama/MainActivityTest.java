/*
 * Drives the main screen as a user would, through AppRobot's helpers. Each test stores a user
 * whose phone prefix fixes the operator, starts MainActivity, taps drawer entries or fills
 * dialogs, then checks the next started intent, the snackbar text or the stored preferences. Tests
 * that post to the web service run a local DeviceInfoService and stop it in finally. AsyncTasks
 * run only when runTasks is called, so queued posts can be checked before and after.
 */
package cg.intensepixel.ama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import cg.intensepixel.ama.tools.PreferenceStore;
import cg.intensepixel.ama.ui.AboutViewPager;
import cg.intensepixel.ama.ui.AmaListActivity;
import cg.intensepixel.niochi.R;
import webservice.DeviceInfoService;

public class MainActivityTest extends AppRobot {

    /**
     * The user is stored before the activity starts, because the header and tab assertions read
     * what MainActivity shows right after creation.
     */
    private MainActivity main(String phone) {
        user(phone);
        return start(MainActivity.class);
    }

    private String header(MainActivity main, int id) {
        return ((android.widget.TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredOperatorsTabAndUserAndFollowsTheChosenTab() {
        MainActivity main = main("061234567");
        // Prefix 06 selects tab 1; a later test shows that prefix 05 gives tab 0 after a number
        // change.
        assertEquals(1, MainActivity.tabLayout.getSelectedTabPosition());
        assertEquals("Bienvenue Ama", header(main, R.id.tv_nav_name));
        assertEquals("Tel: 061234567", header(main, R.id.tv_nav_phone));

        MainActivity.tabLayout.getTabAt(2).select();
        idle();
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void drawerPlansOpenTheStoredOperatorsOffers() {
        MainActivity main = main("051234567");
        int[] entries = {R.id.nav_appel, R.id.nav_sms, R.id.nav_net};
        // type runs from 1 to 3 and indexes entries with type - 1, so the calls, messages and
        // internet entries must each carry their own type extra; prefix 05 must give the choice
        // string checked below.
        for (int type = 1; type <= 3; type++) {
            tap(main, entries[type - 1]);
            Intent list = next();
            assertEquals(AmaListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals("airtel", list.getStringExtra("cg.ama.extrachoice"));
            assertEquals(type, list.getIntExtra("cg.ama.extraamatype", 0));
        }
    }

    @Test
    public void azurHasNoSmsPlansUntilTheNumberMovesToAnotherOperator() {
        MainActivity main = main("011234567");
        tap(main, R.id.nav_sms);
        // A null next intent proves that no list was opened; for prefix 01's operator, the
        // snackbar appears instead.
        assertNull(next());
        assertEquals("Cette opérateur ne dispose pas de forfait message!", snackbar(main));

        // Tapping the header phone opens the change-number dialog; after 061234567 is entered, the
        // same drawer entry opens the list with type 2.
        tap(main, R.id.tv_nav_phone);
        submit("061234567");
        tap(main, R.id.nav_sms);
        Intent list = next();
        assertEquals("mtn", list.getStringExtra("cg.ama.extrachoice"));
        assertEquals(2, list.getIntExtra("cg.ama.extraamatype", 0));
    }

    @Test
    public void balanceBorrowAndCustomerServiceDialTheOperatorsCodes() {
        allowCalls();
        MainActivity main = main("061234567");
        tap(main, R.id.nav_solde);
        // Each code comes from the stored operator, here prefix 06's. allowCalls must run first,
        // or a permission request starts instead, as the next test shows.
        assertCalled("*555#");
        tap(main, R.id.nav_empreint);
        assertCalled("*125*1*6#");
        tap(main, R.id.nav_client);
        assertCalled("123");
    }

    @Test
    public void withoutCallPermissionNothingIsDialedAndThePermissionIsAsked() {
        MainActivity main = main("061234567");
        tap(main, R.id.nav_solde);
        // The permission request is itself started as an activity, so it is the next intent; the
        // null that follows shows that no call came after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        assertNull(next());
        assertEquals("android.permission.CALL_PHONE", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void rechargeDialsTheCardOfTheOperatorsLength() {
        allowCalls();
        MainActivity main = main("061234567");
        tap(main, R.id.nav_recharge_compte);
        // Fourteen digits are accepted for prefix 06, and the card is wrapped into the operator's
        // recharge code: 12345678901234 gives *556*12345678901234#.
        submit("12345678901234");
        assertCalled("*556*12345678901234#");
    }

    @Test
    public void rechargeCardLengthsAreMtn14Airtel12AzurAny() {
        allowCalls();
        MainActivity main = main("061234567");
        tap(main, R.id.nav_recharge_compte);
        // Twelve digits fail for prefix 06, and fourteen then fail for prefix 05, which wants
        // twelve; prefix 01 accepts any length, even 42.
        submit("123456789012");
        assertNull(next());
        assertEquals("Veillez entrer les 14 chiffres de la carte!", snackbar(main));

        // main replaces the stored user, so each block starts a fresh activity with the new
        // operator.
        main = main("051234567");
        tap(main, R.id.nav_recharge_compte);
        submit("12345678901234");
        assertNull(next());
        assertEquals("Veillez entrer les 12 chiffres de la carte!", snackbar(main));
        tap(main, R.id.nav_recharge_compte);
        submit("123456789012");
        assertCalled("*136*123456789012#");

        main = main("011234567");
        tap(main, R.id.nav_recharge_compte);
        submit("42");
        assertCalled("*190*42#");
    }

    /** Answers a contact pick with one phone number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the uri or selection, one row with a single number column comes back, so
            // the activity reads that number as the picked contact's.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.NUMBER});
            cursor.addRow(new Object[]{"061234567"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void transferNeedsACodeTakesAPickedContactAndDialsTheTransferCode() {
        allowCalls();
        MainActivity main = main("061234567");
        tap(main, R.id.nav_transferer);
        View submit = dialog().getActionButton(DialogAction.POSITIVE);
        // The positive button stays disabled until the code field holds three characters: two
        // leave it off, three turn it on.
        assertFalse(submit.isEnabled());
        type(R.id.edit_code, "12");
        assertFalse(submit.isEnabled());
        type(R.id.edit_code, "123");
        assertTrue(submit.isEnabled());

        dialog().getCustomView().findViewById(R.id.retrive_contact).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The provider is registered before the result is delivered, so the activity's query of
        // the returned uri reaches Contacts under the authority contacts.test.
        Robolectric.setupContentProvider(Contacts.class, "contacts.test");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts.test/1")));
        assertEquals("061234567", text(R.id.edit_numdestinaire));
        type(R.id.edit_montant, "500");
        submit();
        // The dialed code joins amount, recipient and code in that order: 500, 061234567 and 123
        // give *444*500*061234567*123#.
        assertCalled("*444*500*061234567*123#");
    }

    @Test
    public void aFailedOrCancelledContactPickLeavesTheRecipient() {
        MainActivity main = main("061234567");
        tap(main, R.id.nav_transferer);
        type(R.id.edit_numdestinaire, "0555");
        // Three failing results follow: cancelled, OK without data, and OK with a uri no provider
        // answers; the recipient typed before must survive each one.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        main.onActivityResult(1, Activity.RESULT_OK, null);
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/1")));
        assertEquals("0555", text(R.id.edit_numdestinaire));
    }

    @Test
    public void callMeBackDialsTheOperatorsCode() {
        allowCalls();
        MainActivity main = main("051234567");
        tap(main, R.id.nav_callme);
        submit("061234567");
        // The callback code of prefix 05's operator wraps the typed number.
        assertCalled("*1050*061234567#");
    }

    @Test
    public void transferAndCallMeBackNeedEightDigits() {
        allowCalls();
        MainActivity main = main("061234567");
        tap(main, R.id.nav_callme);
        // A seven-digit number is rejected with the same message, both for callback and as a
        // transfer recipient.
        submit("0612345");
        assertNull(next());
        assertEquals("Numéro incorrect", snackbar(main));

        main = main("061234567");
        tap(main, R.id.nav_transferer);
        type(R.id.edit_numdestinaire, "0612345");
        type(R.id.edit_code, "1234");
        submit();
        assertNull(next());
        assertEquals("Numéro incorrect", snackbar(main));
    }

    @Test
    public void aNewNumberIsStoredShownAndPostedToTheWebService() throws IOException {
        // The local web service is stopped in finally, so a failing assertion does not leave the
        // port taken.
        DeviceInfoService service = new DeviceInfoService(80);
        try {
            MainActivity main = main("061234567");
            tap(main, R.id.tv_nav_phone);
            submit("051234567");
            assertEquals("051234567", PreferenceStore.getPhone(app));
            // The stored operator follows the new prefix at once, before any task runs; the post
            // to the service happens only at runTasks.
            assertEquals("AIRTEL", PreferenceStore.getOperator(app));
            assertEquals("Tel: 051234567", header(main, R.id.tv_nav_phone));
            assertEquals(0, MainActivity.tabLayout.getSelectedTabPosition());
            runTasks();
            // The record is looked up by the ANDROID_ID that AppRobot.device set.
            Map<String, String> record = service.record(DEVICE_ID);
            assertEquals("Ama", record.get("userName"));
            assertEquals("051234567", record.get("userPhone"));

            // The options menu's modify item opens the same dialog as the header.
            main.onOptionsItemSelected(new RoboMenuItem(R.id.action_modify));
            submit("011234567");
            assertEquals("AZUR", PreferenceStore.getOperator(app));
        } finally {
            service.stop();
        }
    }

    @Test
    public void aNewNumberMustBeGiven9DigitsLongWithAKnownPrefix() {
        // Each case pairs an input with its message: an empty number, the unknown prefix 07, and
        // eight digits, one short of nine. The stored phone must stay unchanged after each.
        String[][] cases = {{"", "Auccun numéro renseigné!"}, {"071234567", "Veillez renseigner un numéro valide!"},
                {"06123456", "Veillez renseigner un numéro valide!"}};
        for (String[] wrong : cases) {
            MainActivity main = main("061234567");
            tap(main, R.id.tv_nav_phone);
            submit(wrong[0]);
            assertEquals(wrong[1], snackbar(main));
            assertEquals("061234567", PreferenceStore.getPhone(app));
        }
    }

    @Test
    public void theStoredUserIsPostedAtStartOnlyWhenTheWebServiceIsSet() throws IOException {
        DeviceInfoService service = new DeviceInfoService(80);
        try {
            main("061234567");
            // While the preference is unset, no post is even queued.
            assertFalse(background.hasQueuedTasks());

            // Setting wsniochi to on enables the start-up post; commit writes it synchronously, so
            // the next start sees it.
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wsniochi", "on").commit();
            start(MainActivity.class);
            runTasks();
            assertEquals("061234567", service.record(DEVICE_ID).get("userPhone"));
        } finally {
            service.stop();
        }
    }

    @Test
    public void shareWebsiteGuideAndAbout() {
        MainActivity main = main("061234567");
        tap(main, R.id.nav_partager);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the app's own installed package file.
        assertEquals(Uri.fromFile(new java.io.File(app.getApplicationInfo().sourceDir)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(main, R.id.nav_contact);
        assertEquals("http://www.operator-helper.example", next().getDataString());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_apropos));
        // The about dialog's title is the niochi string, and its licence view opens the licence
        // page.
        assertEquals(main.getString(R.string.niochi), dialog().getTitleView().getText().toString());
        dialog().getCustomView().findViewById(R.id.licence).performClick();
        assertEquals("http://creativecommons.org/licenses/by-nc-sa/4.0/", next().getDataString());

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_presentation));
        assertStarted(AboutViewPager.class);
        // The presentation item starts the slideshow and finishes the main activity.
        assertTrue(main.isFinishing());
    }

    /** Ends the drawer's slide: Robolectric draws no frames, which would compute its scroll. */
    private static void settle(DrawerLayout drawer) {
        idle();
        drawer.computeScroll();
        idle();
    }

    @Test
    public void backClosesAnOpenDrawerThenLeaves() {
        MainActivity main = main("061234567");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, the first back press closes it and shows the exit hint; only the
        // second press finishes the activity.
        main.onBackPressed();
        assertEquals("Appuez pour quitter l'apllication", snackbar(main));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
