/*
 * Shows a splash layout and refreshes the local database when the stored version string calls for
 * it. After one second it routes to one of three screens. compareAndUpdateVersion compares the
 * version saved in PreferenceStore with the package's versionName. When needed, it resets and
 * reseeds the database through DatabaseSeeder and saves the new name. The delayed Runnable then
 * chooses main, the slideshow or login from the stored phone and slide-shown flags.
 */
package cg.intensepixel.ama.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import cg.intensepixel.ama.MainActivity;
import cg.intensepixel.ama.tools.DatabaseSeeder;
import cg.intensepixel.ama.tools.PreferenceStore;
import cg.intensepixel.niochi.R;

public class SplashActivity extends AppCompatActivity {

    private static int SPLASH_DELAY_MS = 1000;
    private Handler handler;


    private void checkAppVersion() {
        compareAndUpdateVersion();
    }

    private void scheduleNavigation() {
        handler = new Handler();

        // A phone plus seen slides goes to main, neither goes to the slideshow, and exactly one
        // goes to login. For example, a saved phone with slides never shown leads to login.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceStore.hasPhone(getApplicationContext()) && PreferenceStore.isSlideShown(getApplicationContext())) {
                    goToMain();
                } else if (!(PreferenceStore.hasPhone(getApplicationContext())) && !PreferenceStore.isSlideShown(getApplicationContext())) {
                    goToAboutPager();
                } else {
                    goToLogin();
                }

            }
        }, SPLASH_DELAY_MS);
    }

    private void goToMain() {
        Intent splashIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(splashIntent);
        finish();
    }

    private void goToAboutPager() {
        Intent splashIntent = new Intent(getApplicationContext(), AboutViewPager.class);
        startActivity(splashIntent);
        finish();
    }

    private void goToLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Resets and reseeds when the stored value is blank, or when it differs from the current version
     * name (an app is only ever updated to a newer one). Saving the current name afterwards skips
     * this work until the next update. The reset comes before the seed, and the name is saved only
     * after both.
     */
    private void compareAndUpdateVersion() {

        String oldVersion = PreferenceStore.getStoredVersion(getApplicationContext());
        Log.i("VESION", "Lastest: " + getVersionName());
        Log.i("VESION", "oldest: " + oldVersion);
        if (!oldVersion.trim().isEmpty()) {
            if (!oldVersion.equals(getVersionName())) {

                DatabaseSeeder.resetDatabase(getApplicationContext());
                DatabaseSeeder.seedDatabase(getApplicationContext());
                PreferenceStore.setStoredVersion(getApplicationContext(), getVersionName());
            }
        } else {
            DatabaseSeeder.resetDatabase(getApplicationContext());
            DatabaseSeeder.seedDatabase(getApplicationContext());
            PreferenceStore.setStoredVersion(getApplicationContext(), getVersionName());
        }


    }

    /**
     * Returns an empty string when the package lookup throws NameNotFoundException.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.i("VESION", "Lastest: " + getVersionName());
        // The one-second delay is scheduled only after checkAppVersion returns.
        checkAppVersion();
        scheduleNavigation();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
    }
}
