/*
 * Follows the app's way in under Robolectric: the splash screen seeds or renews the database
 * according to a stored version string, then routes to the slideshow, login or main screen
 * depending on what the preferences hold. The slideshow tests page through it and check its dot
 * indicator and the seen flag. The login tests check what gets stored, which snackbar message
 * refuses bad input, and how a number's prefix picks the operator, reading database contents back
 * through the DAO provider.
 */
package cg.intensepixel.ama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import cg.intensepixel.ama.data.OperateurDao;
import cg.intensepixel.ama.data.Operator;
import cg.intensepixel.ama.tools.DaoProvider;
import cg.intensepixel.ama.tools.PreferenceStore;
import cg.intensepixel.ama.ui.AboutViewPager;
import cg.intensepixel.ama.ui.LoginActivity;
import cg.intensepixel.ama.ui.SplashActivity;
import cg.intensepixel.niochi.R;

/** The way in: splash, slideshow and login. */
public class StartTest extends AppRobot {

    private Operator operator(String name) {
        // The constructed provider is discarded, and the lookup below goes through the static
        // getDao.
        new DaoProvider(app);
        return ((OperateurDao) DaoProvider.getDao(Operator.class)).findByName(name);
    }

    @Test
    public void firstRunSeedsTheDatabaseStoresTheVersionAndThenShowsTheSlides() {
        // setup runs the splash through create, start and resume, and seeding has already happened
        // afterwards, so the version and offer counts can be checked at once.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("1.0", PreferenceStore.getStoredVersion(app));
        assertEquals(7, operator("AIRTEL").getOffers().size());
        assertEquals(5, operator("AZUR").getOffers().size());
        // Nothing is started yet: the slideshow only opens after the main looper idles for a
        // second.
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarted(AboutViewPager.class);
    }

    @Test
    public void aKnownUserGoesToTheMainScreenAndAHalfKnownOneToLogin() {
        user("061234567");
        start(SplashActivity.class);
        assertStarted(MainActivity.class);

        // An empty name and phone leave the user only partly known, which sends the splash to
        // login instead.
        PreferenceStore.saveUser(app, "", "");
        start(SplashActivity.class);
        assertStarted(LoginActivity.class);
    }

    @Test
    public void onlyAnOlderStoredVersionRenewsTheDatabase() {
        // With the stored version equal to the current one, the database is left as it is, so this
        // operator stays absent.
        PreferenceStore.setStoredVersion(app, "1.0");
        start(SplashActivity.class);
        assertNull(operator("MTN"));

        // "0.10" must count as older than "1.0": the stored version is then raised and the
        // operator appears with its 27 offers.
        PreferenceStore.setStoredVersion(app, "0.10");
        start(SplashActivity.class);
        assertEquals("1.0", PreferenceStore.getStoredVersion(app));
        assertEquals(27, operator("MTN").getOffers().size());
    }

    @Test
    public void slideshowMovesOnThenMarksTheSlidesSeenAndOpensLogin() {
        AboutViewPager about = start(AboutViewPager.class);
        ViewPager pager = about.findViewById(R.id.pager_introduction);
        LinearLayout dots = about.findViewById(R.id.viewPagerCountDots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Two taps move from slide 0 to slide 2, the last of three, where the third dot is the
        // selected one and next is hidden.
        tap(about, R.id.btn_next);
        tap(about, R.id.btn_next);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.selecteditem_dot, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, about.findViewById(R.id.btn_next).getVisibility());
        // Reaching the last slide doesn't set the seen flag; only finish does.
        assertFalse(PreferenceStore.isSlideShown(app));

        tap(about, R.id.btn_finish);
        assertTrue(PreferenceStore.isSlideShown(app));
        assertStarted(LoginActivity.class);
        assertTrue(about.isFinishing());
    }

    @Test
    public void backFromTheSlideshowOpensTheMainScreenWhenAPhoneIsStored() {
        PreferenceStore.saveUser(app, "Ama", "061234567");
        AboutViewPager about = start(AboutViewPager.class);
        // Back also marks the slides seen, and with a phone stored it goes to the main screen
        // rather than to login.
        about.onBackPressed();
        assertTrue(PreferenceStore.isSlideShown(app));
        assertStarted(MainActivity.class);
    }

    private LoginActivity login(String name, String phone) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login)).setText(name);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        tap(login, R.id.btn_login);
        return login;
    }

    @Test
    public void loginStoresTheUserAndItsOperatorAndOpensTheMainScreen() {
        // The surrounding spaces are trimmed before the phone is stored, and its 05 prefix sets
        // the operator.
        login("Ama", " 051234567 ");
        assertEquals("Ama", PreferenceStore.getName(app));
        assertEquals("051234567", PreferenceStore.getPhone(app));
        assertEquals("AIRTEL", PreferenceStore.getOperator(app));
        assertStarted(MainActivity.class);
    }

    @Test
    public void loginRefusesMissingOrMalformedNumbers() {
        // Each case is name, phone and expected snackbar text: both fields empty give the first
        // message, while an empty, 07-prefixed or ten-digit phone gives the invalid-number one.
        String[][] cases = {{"", "", "Veillez renseigner vos informations!"}, {"Ama", "", "Veillez renseigner un numéro valide!"},
                {"Ama", "071234567", "Veillez renseigner un numéro valide!"}, {"Ama", "0612345678", "Veillez renseigner un numéro valide!"}};
        for (String[] wrong : cases) {
            // A fresh login is built for each case, and after each refusal no phone is stored and
            // no intent is taken.
            assertEquals(wrong[2], snackbar(login(wrong[0], wrong[1])));
            assertFalse(PreferenceStore.hasPhone(app));
            assertNull(next());
        }
    }

    @Test
    public void thePrefixPicksTheOperator() {
        // Prefix 06 gives one operator, 05 and 04 share another, and 01 gives a third; saving the
        // user is enough for getOperator to follow the new number.
        String[][] cases = {{"061234567", "MTN"}, {"051234567", "AIRTEL"}, {"041234567", "AIRTEL"}, {"011234567", "AZUR"}};
        for (String[] phone : cases) {
            PreferenceStore.saveUser(app, "Ama", phone[0]);
            assertEquals(phone[1], PreferenceStore.getOperator(app));
        }
    }
}
