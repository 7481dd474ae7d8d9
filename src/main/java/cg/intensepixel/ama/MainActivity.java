/*
 * Lets the user run mobile-operator short codes (balance, top-up, credit transfer, credit
 * borrowing, call-me-back, customer service) by dialing them with ACTION_CALL intents, picking
 * each code from the operator string kept in PreferenceStore. onCreate wires the toolbar, drawer,
 * three-tab ViewPager and custom drawer entry views, then applies the theme, drawer listeners, tab
 * and header for the stored operator. Taps on the drawer entries go through onClick to
 * onNavItemClicked, which opens a dialog or dials a code and always closes the drawer. Input
 * dialogs store their EditText views in shared fields that their positive-button callbacks read at
 * tap time, and every dialing path first checks CALL_PHONE and only requests it when missing.
 * After a phone number change, the operator-dependent theme, listeners, header and tab are rebuilt
 * from PreferenceStore.
 */
package cg.intensepixel.ama;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cg.intensepixel.ama.tools.DeviceInfoPoster;
import cg.intensepixel.ama.tools.NetworkChecker;
import cg.intensepixel.ama.tools.PreferenceStore;
import cg.intensepixel.ama.tools.font.MaterialDesignIconsTextView;
import cg.intensepixel.ama.tools.font.RobotoTextView;
import cg.intensepixel.ama.ui.AboutViewPager;
import cg.intensepixel.ama.ui.OperatorTheme;
import cg.intensepixel.ama.ui.TabPagerAdapter;
import cg.intensepixel.ama.ui.TabSelectionListener;
import cg.intensepixel.niochi.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.xwray.passwordview.PasswordView;

import java.io.File;

/**
 * Acts both as the NavigationView listener and as the click listener for the custom drawer entry
 * views; viewPager, tabLayout and resources are static and are set only in onCreate.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private MyApplication application;
    /**
     * Static so that selectPage can be called without an instance; it stays null until onCreate
     * runs, so calling selectPage before then throws NullPointerException.
     */
    private static ViewPager viewPager;
    /**
     * Drawer entries found by initNavViews; the call and data entries, and in some cases the SMS
     * entry, go to operatorTheme, while the rest go to this activity's onClick.
     */
    private View navSms,navClient, navCallMe, navEmpreint, navContact, navPartager,
            navSolde, navRechargeCompte, navAppel, navNet, navTransferer;
    private RobotoTextView tvNavName, tvNavPhone;
    private Toolbar toolbar;
    protected MainActivity.MainListener listener;
    /**
     * dialogEdit is reassigned by every single-input dialog, and each positive callback reads the
     * field when tapped, so it holds the input of the most recently built dialog. editAmount and
     * editRecipient belong to the transfer dialog, and onActivityResult also writes a picked
     * contact number into editRecipient.
     */
    private EditText dialogEdit, editAmount, editRecipient;
    private PasswordView editCode;
    private NavigationView navigationView;
    private View navHeader;
    /**
     * Each operator's index here matches the tab page that selectOperatorPage shows for it: 0, 1
     * and 2.
     */
    private String carriers[] = {"AIRTEL", "MTN", "AZUR"};
    public static TabLayout tabLayout;
    private static Resources resources;
    /**
     * Rebuilt by setupOperatorTheme from the stored operator; it keeps its previous value when the
     * operator matches none of the three strings.
     */
    private OperatorTheme operatorTheme;
    NetworkChecker networkChecker;


    /**
     * Animates the static ViewPager to the given page; it relies on viewPager having been set in
     * onCreate.
     */
    public static void selectPage(int val) {
        viewPager.setCurrentItem(val, true);
    }

    /**
     * Dials a top-up short code that wraps the card number. Without CALL_PHONE it only requests
     * the permission (request code 20) and dials nothing on this call. The length rule depends on
     * the operator: the carriers[1] branch needs exactly 14 characters and carriers[0] exactly 12,
     * so a 12-character card passes one and fails the other, while carriers[2] has no length
     * check. The if blocks are independent, so an operator matching none of them does nothing.
     */
    private void rechargeCredit(String recharge) {
        String operator = PreferenceStore.getOperator(getApplicationContext());
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]
                    {Manifest.permission.CALL_PHONE}, 20);
        } else {
            if (operator.equals("MTN")) {
                if (recharge.length() != 14) {
                    Snackbar.make(toolbar, "Veillez entrer les 14 chiffres de la carte!", Snackbar.LENGTH_LONG).show();
                } else {
                    String mtn = "*556*" + recharge + "#";
                    // Uri.encode turns '#' into %23 and leaves '*' and the digits intact; a raw
                    // '#' would begin a URI fragment and be dropped from the tel: number. For
                    // example, a code shaped like *1*5# becomes *1*5%23.
                    String recharge_mtn = Uri.encode(mtn);
                    Intent recharge_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + recharge_mtn));
                    ((MyApplication) getApplication()).trackScreen("Recharge crédit MTN");
                    startActivity(recharge_intent);
                }
            }
            if (operator.equals("AZUR")) {
                String azur = "*190*" + recharge + "#";
                String recharge_azur = Uri.encode(azur);
                Intent recharge_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + recharge_azur));
                ((MyApplication) getApplication()).trackScreen("Recharge crédit AZUR");
                startActivity(recharge_intent);
            }
            if (operator.equals("AIRTEL")) {
                if (recharge.length() != 12) {
                    Snackbar.make(toolbar, "Veillez entrer les 12 chiffres de la carte!", Snackbar.LENGTH_LONG).show();
                } else {
                    String airtel = "*136*" + recharge + "#";
                    String recharge_airtel = Uri.encode(airtel);
                    Intent recharge_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + recharge_airtel));
                    ((MyApplication) getApplication()).trackScreen("Recharge crédit AIRTEL");
                    startActivity(recharge_intent);
                }
            }
        }
    }

    /**
     * Dials a credit transfer code built from the recipient number, amount and code of the
     * transfer dialog. Only the recipient is checked: fewer than 8 characters (for example 7)
     * shows an error, while the amount and code are inserted as given. Each operator branch orders
     * the fields differently: carriers[1] uses amount, number, code; carriers[2] uses code,
     * amount, number; carriers[0] uses number, amount, code between fixed prefix and suffix
     * segments.
     */
    private void transferCredit(String num, String amount, String code) {
        String operator = PreferenceStore.getOperator(getApplicationContext());
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]
                    {Manifest.permission.CALL_PHONE}, 20);
        } else {
            if (num.length() < 8) {
                Snackbar.make(toolbar, "Numéro incorrect", Snackbar.LENGTH_LONG).show();
            } else {
                if (operator.equals("MTN")) {
                    String mtn = "*444*" + amount + "*" + num + "*" + code + "#";
                    String transfert_mtn = Uri.encode(mtn);
                    Intent transfert_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + transfert_mtn));
                    ((MyApplication) getApplication()).trackScreen("Transfert du crédit MTN");
                    startActivity(transfert_intent);
                }
                if (operator.equals("AZUR")) {
                    String global = "*186*" + code + "*" + amount + "*" + num + "#";
                    String transfer_global = Uri.encode(global);
                    Intent transfer_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + transfer_global));
                    ((MyApplication) getApplication()).trackScreen("Transfert du crédit AZUR");
                    startActivity(transfer_intent);
                }
                if (operator.equals("AIRTEL")) {
                    String airtel = "*174*1*" + num + "*" + amount + "*" + code + "*1#";
                    String transfert_airtel = Uri.encode(airtel);
                    Intent transfer_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + transfert_airtel));
                    ((MyApplication) getApplication()).trackScreen("Transfert du crédit AITEL");
                    startActivity(transfer_intent);
                }
            }
        }
    }

    /**
     * Maps a tapped drawer view to its action by id. Ids not listed fall through, and every call
     * ends with the drawer closed. The SMS case is reached only when the SMS entry is wired to
     * this activity, which happens for the carriers[2] operator.
     */
    private boolean onNavItemClicked(View view) {
        switch (view.getId()) {
            case R.id.nav_sms:
                Snackbar.make(toolbar, "Cette opérateur ne dispose pas de forfait message!", Snackbar.LENGTH_LONG).show();
                break;
            case R.id.nav_client:
                callCustomerService();
                break;
            case R.id.nav_solde:
                checkBalance();
                break;
            case R.id.nav_recharge_compte:
                onRechargeClicked();
                break;
            case R.id.nav_empreint:
                borrowCredit();
                break;
            case R.id.nav_transferer:
                showTransferDialog();
                break;
            case R.id.nav_callme:
                showCallMeBackDialog();
                break;
            case R.id.nav_partager:
                shareApp();
                ((MyApplication) getApplication()).trackScreen("Partage de niochi");
                break;
            case R.id.nav_contact:
                openWebsite();
                ((MyApplication) getApplication()).trackScreen("Contact site web niochi");
                break;
            // The header phone text view is also wired to onClick, so tapping the number opens the
            // modify dialog.
            case R.id.tv_nav_phone:
                showModifyDialog();
                break;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Validates and stores a new phone number. It must be non-empty, start with 06, 05, 04 or 01,
     * and be exactly 9 characters long. For example, 061234567 is stored, 0612345678 fails the
     * length test and 071234567 fails the prefix test, and both failures show the same error; an
     * empty string shows a separate message.
     */
    private void changePhoneNumber(String number) {
        if (!number.isEmpty()) {
            if ((!number.startsWith("06") && (!number.startsWith("05")) && (!number.startsWith("04")) && (!number.startsWith("01")))) {
                Snackbar.make(toolbar, "Veillez renseigner un numéro valide!", Snackbar.LENGTH_LONG).show();
            } else {
                if (number.length() == 9) {
                    // Once the number is stored, the drawer's plan entries, the header, the selected
                    // page and the SMS entry listener are refreshed from the stored operator.
                    PreferenceStore.updatePhone(getApplicationContext(), number);
                    // setupOperatorTheme has to run before initNavViews, because initNavViews
                    // attaches the current operatorTheme as a listener.
                    setupOperatorTheme();
                    initNavViews();
                    updateNavHeader();
                    selectOperatorPage();
                    if(PreferenceStore.getOperator(getApplicationContext()).equals("AZUR")){
                        navSms.setOnClickListener(this);
                    }
                    Snackbar.make(toolbar, "Votre numéro a été modifié", Snackbar.LENGTH_LONG).show();
                    // After a successful change, device info is posted only when a connection is
                    // reported; unlike onCreate, the web service preference is not checked here.
                    if (networkChecker.isConnected()) {
                        new DeviceInfoPoster(getApplicationContext(), this);
                    }
                } else {
                    Snackbar.make(toolbar, "Veillez renseigner un numéro valide!", Snackbar.LENGTH_LONG).show();
                }
            }
        } else {
            Snackbar.make(toolbar, "Auccun numéro renseigné!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Dials a call-me-back code for the given number. It uses the same permission and length rules
     * as transferCredit, so numbers under 8 characters are refused, and each operator wraps the
     * number in its own prefix.
     */
    private void callMeBack(String num) {
        String operator = PreferenceStore.getOperator(getApplicationContext());
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]
                    {Manifest.permission.CALL_PHONE}, 20);
        } else {
            if (num.length() < 8) {
                Snackbar.make(toolbar, "Numéro incorrect", Snackbar.LENGTH_LONG).show();
            } else {
                if (operator.equals("MTN")) {
                    String mtn = "*199*" + num + "#";
                    String callme_mtn = Uri.encode(mtn);
                    Intent callme_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callme_mtn));
                    ((MyApplication) getApplication()).trackScreen("Call me back MTN");
                    startActivity(callme_intent);
                }
                if (operator.equals("AZUR")) {
                    String azur = "*185*" + num + "#";
                    String callme_azur = Uri.encode(azur);
                    Intent callme_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callme_azur));
                    ((MyApplication) getApplication()).trackScreen("Call me back AZUR");
                    startActivity(callme_intent);
                }
                if (operator.equals("AIRTEL")) {
                    String airtel = "*1050*" + num + "#";
                    String callme_airtel = Uri.encode(airtel);
                    Intent callme_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callme_airtel));
                    ((MyApplication) getApplication()).trackScreen("Call me back AIRTEL");
                    startActivity(callme_intent);
                }
            }
        }
    }

    /**
     * Finds the drawer entry views and the header text views and attaches their listeners.
     * navHeader must already be set and operatorTheme already built, because the call, data and
     * (for operators other than carriers[2]) SMS entries get operatorTheme as their listener. All
     * other entries and the header phone text go to this activity's onClick.
     */
    private void initNavViews() {
        navAppel = (RelativeLayout) findViewById(R.id.nav_appel);
        navSms = (RelativeLayout) findViewById(R.id.nav_sms);
        navNet = (RelativeLayout) findViewById(R.id.nav_net);
        navSolde = (RelativeLayout) findViewById(R.id.nav_solde);
        navRechargeCompte = (RelativeLayout) findViewById(R.id.nav_recharge_compte);
        navPartager = (RelativeLayout) findViewById(R.id.nav_partager);
        navEmpreint = (RelativeLayout) findViewById(R.id.nav_empreint);
        navContact = (RelativeLayout) findViewById(R.id.nav_contact);
        navClient = (RelativeLayout) findViewById(R.id.nav_client);
        navCallMe = (RelativeLayout) findViewById(R.id.nav_callme);
        navTransferer = (RelativeLayout) findViewById(R.id.nav_transferer);
        tvNavName = (RobotoTextView) navHeader.findViewById(R.id.tv_nav_name);
        tvNavPhone = (RobotoTextView) navHeader.findViewById(R.id.tv_nav_phone);
        String operator = PreferenceStore.getOperator(getApplicationContext());
        navAppel.setOnClickListener(operatorTheme);
        if (operator.equals("AZUR")) {
            navSms.setOnClickListener(this);
        } else {
            navSms.setOnClickListener(operatorTheme);
        }
        navNet.setOnClickListener(operatorTheme);
        navPartager.setOnClickListener(this);
        navSolde.setOnClickListener(this);
        navRechargeCompte.setOnClickListener(this);
        navEmpreint.setOnClickListener(this);
        navContact.setOnClickListener(this);
        navClient.setOnClickListener(this);
        navCallMe.setOnClickListener(this);
        navTransferer.setOnClickListener(this);
        tvNavPhone.setOnClickListener(this);
    }

    /**
     * Reads the name and phone from PreferenceStore on each call, so it shows a number just saved
     * by changePhoneNumber; it needs tvNavName and tvNavPhone from initNavViews.
     */
    private void updateNavHeader() {
        tvNavName.setText("Bienvenue " + PreferenceStore.getName(getApplicationContext()));
        tvNavPhone.setText("Tel: " + PreferenceStore.getPhone(getApplicationContext()));
    }

    /**
     * Creates a new OperatorTheme for the stored operator, passing a lowercase key. It is called
     * from onCreate, onStart, onResume and changePhoneNumber, but only initNavViews attaches the
     * instance to views, so a theme built in onStart or onResume is not attached to the drawer
     * entries until initNavViews runs again.
     */
    private void setupOperatorTheme() {
        String operator = PreferenceStore.getOperator(getApplicationContext());
        if (operator.equals("MTN")) {
            operatorTheme = new OperatorTheme("mtn");
        }
        if (operator.equals("AZUR")) {
            operatorTheme = new OperatorTheme("azur");
        }
        if (operator.equals("AIRTEL")) {
            operatorTheme = new OperatorTheme("airtel");
        }
    }

    private void shareApp() {
        // Shares the installed APK file itself
        String apkFilePath = getApplicationContext().getApplicationInfo().sourceDir;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("*/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(apkFilePath)));
        // createChooser shows the app picker every time instead of going to a default target.
        startActivity(Intent.createChooser(sharingIntent, "Partager niochi via"));
    }

    /**
     * Dials the balance code for the stored operator. A String switch compares with equals, so a
     * value outside the three cases dials nothing, and a null operator throws NullPointerException
     * at the switch. It uses the cached application field, which is the same object as the cast
     * getApplication() used elsewhere.
     */
    private void checkBalance() {
        String operator = PreferenceStore.getOperator(getApplicationContext());
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]
                    {Manifest.permission.CALL_PHONE}, 20);
        } else {
            switch (operator) {
                case "MTN":
                    String mtn_solde = Uri.encode("*555#");
                    Intent solde_mtn = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mtn_solde));
                    application.trackScreen("Solde compte MTN");
                    startActivity(solde_mtn);
                    break;
                case "AZUR":
                    String azur_solde = Uri.encode("*123#");
                    Intent solde_azur = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + azur_solde));
                    application.trackScreen("Solde compte AZUR");
                    startActivity(solde_azur);
                    break;
                case "AIRTEL":
                    String AIRTEL_SOLDE = Uri.encode("*137#");
                    Intent solde_airtel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AIRTEL_SOLDE));
                    application.trackScreen("Solde compte AIRTEL");
                    startActivity(solde_airtel);
                    break;
            }
        }
    }

    /**
     * Only opens the dialog; the card number is checked later in rechargeCredit.
     */
    private void onRechargeClicked() {
        showRechargeDialog();
    }

    /**
     * Dials the credit-borrowing code for the stored operator, with the same permission and switch
     * behavior as checkBalance.
     */
    private void borrowCredit() {
        String operator = PreferenceStore.getOperator(getApplicationContext());
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]
                    {Manifest.permission.CALL_PHONE}, 20);
        } else {
            switch (operator) {
                case "MTN":
                    String mtn_empreint = Uri.encode("*125*1*6#");
                    Intent empreint_mtn = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mtn_empreint));
                    ((MyApplication) getApplication()).trackScreen("Emprunter crédit MTN");
                    startActivity(empreint_mtn);
                    break;
                case "AZUR":
                    String azur_empreint = Uri.encode("*1999#");
                    Intent empreint_azur = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + azur_empreint));
                    ((MyApplication) getApplication()).trackScreen("Emprunter crédit AZUR");
                    startActivity(empreint_azur);
                    break;
                case "AIRTEL":
                    String AIRTEL_empreint = Uri.encode("*143#");
                    Intent empreint_airtel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AIRTEL_empreint));
                    ((MyApplication) getApplication()).trackScreen("Emprunter crédit AIRTEL");
                    startActivity(empreint_airtel);
                    break;
            }
        }
    }

    /**
     * Builds the card-number dialog, stores its EditText in dialogEdit for the positive callback,
     * and shows it. The callback trims the text before rechargeCredit applies the per-operator
     * length rules.
     */
    private void showRechargeDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.dialog_title_recharge)
                .backgroundColorRes(android.R.color.white)
                .customView(R.layout.input_dialog_layout, true)
                .inputRange(9, 9)
                .inputType(4096)
                .positiveText(R.string.submit)
                .negativeText(R.string.anuller)
                .positiveColorRes(R.color.material_teal_600)
                .buttonRippleColorRes(android.R.color.white)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        rechargeCredit(dialogEdit.getText().toString().trim());
                    }
                }).build();
        // Must run after build and before the user can tap submit, because the callback reads
        // dialogEdit at tap time.
        dialogEdit = (EditText) dialog.getCustomView().findViewById(R.id.dialog_edit);
        dialog.show();
        // Set after show so that touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Follows the same pattern as showRechargeDialog but uses the modify layout, and its trimmed
     * input goes to changePhoneNumber.
     */
    private void showModifyDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.dialog_title_modify)
                .backgroundColorRes(android.R.color.white)
                .customView(R.layout.modify_dialog_layout, true)
                .inputRange(9, 9)
                .inputType(4096)
                .positiveText(R.string.submit)
                .negativeText(R.string.anuller)
                .positiveColorRes(R.color.material_teal_600)
                .buttonRippleColorRes(android.R.color.white)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        changePhoneNumber(dialogEdit.getText().toString().trim());
                    }
                }).build();
        dialogEdit = (EditText) dialog.getCustomView().findViewById(R.id.dialog_edit);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Dials the customer service number for the stored operator; it is a plain number sent through
     * the same encode and ACTION_CALL path as the short codes.
     */
    private void callCustomerService() {
        String operator = PreferenceStore.getOperator(getApplicationContext());
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]
                    {Manifest.permission.CALL_PHONE}, 20);
        } else {
            switch (operator) {
                case "MTN":
                    String mtn_customerCare = Uri.encode("123");
                    Intent mtn_customerCareIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mtn_customerCare));
                    ((MyApplication) getApplication()).trackScreen("Service clients MTN");
                    startActivity(mtn_customerCareIntent);
                    break;
                case "AZUR":
                    String azur_customerCare = Uri.encode("144");
                    Intent azur_customerCareIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + azur_customerCare));
                    ((MyApplication) getApplication()).trackScreen("Service clients AZUR");
                    startActivity(azur_customerCareIntent);
                    break;
                case "AIRTEL":
                    String airtel_customerCare = Uri.encode("121");
                    Intent airtel_customerCareIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + airtel_customerCare));
                    ((MyApplication) getApplication()).trackScreen("Service clients AIRTEL");
                    startActivity(airtel_customerCareIntent);
                    break;
            }
        }
    }

    /**
     * Opens the project website in whatever app handles ACTION_VIEW for http URIs.
     */
    private void openWebsite() {
        Uri weburi = Uri.parse("http://www.operator-helper.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, weburi);
        startActivity(intent);
    }

    /**
     * Shows the about dialog with its licence link; no positive callback is registered, so the
     * button performs no action of its own.
     */
    private void showAboutDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.niochi)
                .iconRes(R.drawable.nav_logo)
                .limitIconToDefaultSize()
                .backgroundColorRes(android.R.color.white)
                .customView(R.layout.fragment_about, true)
                .positiveText(R.string.agree)
                .positiveColorRes(R.color.material_teal_600)
                .buttonRippleColorRes(android.R.color.white)
                .titleColor(getResources().getColor(R.color.colorPrimary))
                .build();
        // Tapping the licence text opens the licence page through ACTION_VIEW.
        final RobotoTextView tvLicence = (RobotoTextView) dialog.getCustomView().findViewById(R.id.licence);
        tvLicence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri weburi = Uri.parse("http://creativecommons.org/licenses/by-nc-sa/4.0/");
                Intent intent = new Intent(Intent.ACTION_VIEW, weburi);
                startActivity(intent);
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Starts the guide screen and finishes this activity, so pressing back from the guide does not
     * return here.
     */
    private void openGuide() {
        Intent intent = new Intent(getApplicationContext(), AboutViewPager.class);
        startActivity(intent);
        finish();
    }

    /**
     * Single-number dialog for call-me-back. It reuses the input layout and the modify title but
     * changes the hint, and its callback passes the trimmed number to callMeBack, which refuses
     * fewer than 8 characters.
     */
    private void showCallMeBackDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.dialog_title_modify)
                .backgroundColorRes(android.R.color.white)
                .customView(R.layout.input_dialog_layout, true)
                .inputRange(9, 9)
                .inputType(4096)
                .positiveText(R.string.submit)
                .negativeText(R.string.anuller)
                .positiveColorRes(R.color.material_teal_600)
                .buttonRippleColorRes(android.R.color.white)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        callMeBack(dialogEdit.getText().toString().trim());
                    }
                }).build();
        dialogEdit = (EditText) dialog.getCustomView().findViewById(R.id.dialog_edit);
        dialogEdit.setHint(R.string.edit_dialog_hint2);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the transfer dialog with recipient, amount and code fields and stores them in fields
     * that the positive callback reads. It also adds a contact-picker button that fills
     * editRecipient through onActivityResult with request code 1.
     */
    private void showTransferDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.transfert_title)
                .customView(R.layout.send_dialog_layout, true)
                .backgroundColorRes(android.R.color.white)
                .positiveColorRes(R.color.material_teal_600)
                .buttonRippleColorRes(android.R.color.white)
                .positiveText(R.string.tranferer_submit)
                .negativeText(R.string.anuller)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        transferCredit(editRecipient.getText().toString().trim(), editAmount.getText().toString().trim(), editCode.getText().toString().trim());
                    }
                }).build();
        editRecipient = (EditText) dialog.getCustomView().findViewById(R.id.edit_numdestinaire);
        MaterialDesignIconsTextView retriveContact = (MaterialDesignIconsTextView) dialog.getCustomView().findViewById(R.id.retrive_contact);
        retriveContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts/people"));
                intent.setType(Phone.CONTENT_TYPE);
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
        editCode = (PasswordView) dialog.getCustomView().findViewById(R.id.edit_code);
        editAmount = (EditText) dialog.getCustomView().findViewById(R.id.edit_montant);
        final View positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
        // The submit button stays disabled until the code has more than two characters
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "12" keeps the button disabled and "123" enables it. Surrounding
                // spaces are trimmed first, and transferCredit also receives the trimmed value.
                positiveButton.setEnabled(s.toString().trim().length() > 2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Disabled after show so that the button starts off until the watcher sees a long enough
        // code.
        positiveButton.setEnabled(false);
    }

    /**
     * Stores the listener; nothing in this class calls it.
     */
    public void setListener(MainActivity.MainListener listener) {
        this.listener = listener;
    }

    /**
     * The drawer entries are custom views handled through onClick, so selecting a menu item here
     * only closes the drawer and reports it handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Setup order matters: the toolbar is set before the drawer toggle uses it, navHeader before
     * initNavViews looks up header views, the ViewPager adapter before selectOperatorPage changes
     * the page, and setupOperatorTheme before initNavViews attaches operatorTheme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        resources = getResources();
        networkChecker = new NetworkChecker(getApplicationContext());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeader = navigationView.getHeaderView(0);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this));
        tabLayout.setOnTabSelectedListener(new TabSelectionListener());
        tabLayout.setupWithViewPager(viewPager);
        setupOperatorTheme();
        initNavViews();
        selectOperatorPage();
        updateNavHeader();
        // Device info is sent at startup only when connected and when the value stored by
        // getWebServicePreference is non-empty.
        if ((networkChecker.isConnected()) && (!PreferenceStore.getWebServicePreference(getApplicationContext()).equals(""))) {
            new DeviceInfoPoster(getApplicationContext(), this);
        }
        ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles the three toolbar menu actions and tracks each one; any other id goes to the
     * superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = true;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_presentation) {
            openGuide();
            // openGuide has already called finish, but this tracking call still runs because
            // finish does not end the current method.
            application.trackScreen("Guide de niochi");
        } else if (id == R.id.action_modify) {
            showModifyDialog();
            application.trackScreen("Modification du numéro");
        } else if (id == R.id.action_apropos) {
            showAboutDialog();
            application.trackScreen("A propos");
        } else {
            value = super.onOptionsItemSelected(item);
        }
        return value;
    }

    /**
     * Switches to the stored operator's tab and tracks the page. For the carriers[2] operator it
     * also routes the SMS entry to this activity, so navSms must already be set by initNavViews.
     * An operator matching none of the strings leaves the page unchanged.
     */
    public void selectOperatorPage() {
        String operator = PreferenceStore.getOperator(getApplicationContext());
        if (operator.equals("MTN")) {
            selectPage(1);
            ((MyApplication) getApplication()).trackScreen("Page MTN");
        }
        if (operator.equals("AZUR")) {
            navSms.setOnClickListener(this);
            selectPage(2);
            ((MyApplication) getApplication()).trackScreen("Page AZUR");
        }
        if (operator.equals("AIRTEL")) {
            selectPage(0);
            ((MyApplication) getApplication()).trackScreen("Page AIRTEL");
        }
    }

    /**
     * Fills the transfer dialog's recipient field from a picked contact. A non-OK result is logged
     * and ignored whatever the request code; for request code 1, the phone number column of the
     * first row is read. Exceptions while reading, such as null data or an empty cursor, are
     * caught and printed, and the field is left as it was. editRecipient points to the transfer
     * dialog built last, so that dialog must exist before a result arrives.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            Log.e("MainActivity", "Failed to pick contact");
            return;
        }
        switch (reqCode) {
            case 1:
                try {
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    try {
                        c.moveToFirst();
                        String number = c.getString(c.getColumnIndex(Phone.NUMBER));
                        editRecipient.setText(number);
                    } finally {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Declares no methods; setListener stores an instance of it in listener.
     */
    public interface MainListener {

    }

    /**
     * With the drawer open, back only closes it and shows a hint; with it closed, back finishes
     * the activity directly.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            Snackbar.make(toolbar, "Appuez pour quitter l'apllication", Snackbar.LENGTH_LONG).show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        onNavItemClicked(v);
    }

    @Override
    protected void onResume() {
        // Rebuilds operatorTheme from the stored operator on each resume; the drawer views keep
        // the instance that initNavViews last attached.
        super.onResume();
        setupOperatorTheme();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start to Google Analytics, paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        setupOperatorTheme();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the analytics activity session that onStart began.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
