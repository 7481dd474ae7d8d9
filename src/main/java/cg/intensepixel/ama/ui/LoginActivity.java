/*
 * Collects a name and phone number and checks the number's prefix and length. On success it saves
 * both through PreferenceStore and opens MainActivity. Errors appear as Snackbar messages anchored
 * to the login button. onCreate also asks MyApplication for the app tracker.
 */
package cg.intensepixel.ama.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cg.intensepixel.ama.MainActivity;
import cg.intensepixel.ama.MyApplication;
import cg.intensepixel.ama.tools.PreferenceStore;
import cg.intensepixel.niochi.R;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phoneField, loginField;
    private Button loginButton;

    private void bindViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        loginField = (EditText) findViewById(R.id.login);
        phoneField = (EditText) findViewById(R.id.phone);
        loginButton.setOnClickListener(this);
    }

    /**
     * Only the phone is trimmed, and the checks run in order: both fields empty, then prefix not
     * 06, 05, 04 or 01, then length not 9. "061234567" passes, "06123456" fails on length, and an
     * empty name with a valid phone is accepted.
     */
    private void validateAndLogin() {
        String name = loginField.getText().toString();
        String phone = phoneField.getText().toString().trim();

        if (name.isEmpty() && phone.isEmpty())
            Snackbar.make(loginButton, "Veillez renseigner vos informations!", Snackbar.LENGTH_LONG).show();
        else if (!(phone.startsWith("06") || phone.startsWith("05") || phone.startsWith("04") || phone.startsWith("01"))) {
            Snackbar.make(loginButton, "Veillez renseigner un numéro valide!", Snackbar.LENGTH_LONG).show();
        } else {
            if (phone.length() == 9) {
                PreferenceStore.saveUser(getApplicationContext(), name, phone);
                navigateToMain();
            } else {
                Snackbar.make(loginButton, "Veillez renseigner un numéro valide!", Snackbar.LENGTH_LONG).show();
            }
        }

    }

    /**
     * finish removes login from the back stack, so back from the main screen does not return here.
     */
    private void navigateToMain() {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login) {
            validateAndLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longin);
        bindViews();
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerName.APP_TRACKER);
    }

    /**
     * Returning true without inflating anything gives an empty options menu.
     */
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
}
