package cg.intensepixel.ama;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cg.intensepixel.ama.tools.PreferenceStore;
import cg.intensepixel.niochi.R;

/**
 * Shared steps of the tests: a device with an ANDROID_ID, AsyncTasks that run when a test says
 * so, and the ways a user starts screens, taps, fills dialogs and reads what came out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRobot {

    static final String DEVICE_ID = "robolectric-device";
    final Application app = RuntimeEnvironment.getApplication();
    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void device() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Stores a logged-in user, whose operator follows from the phone's prefix. */
    void user(String phone) {
        PreferenceStore.saveUser(app, "Ama", phone);
        PreferenceStore.markSlideShown(app);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Runs the queued AsyncTasks, then what they posted back to the main thread. */
    void runTasks() {
        background.runAll();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void allowCalls() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertStarted(Class<?> type) {
        assertEquals(type.getName(), next().getComponent().getClassName());
    }

    /** Asserts that the next started activity places a call to the given code. */
    static void assertCalled(String code) {
        Intent intent = next();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals(code, intent.getData().getSchemeSpecificPart());
    }

    static String snackbar(Activity activity) {
        idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText field(int id) {
        return dialog().getCustomView().findViewById(id);
    }

    /** Types into the latest dialog's field of that id. */
    static void type(int id, String text) {
        field(id).setText(text);
    }

    static String text(int id) {
        return field(id).getText().toString();
    }

    static void submit() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** Fills the one-field dialog that a tap opened and submits it. */
    static void submit(String text) {
        type(R.id.dialog_edit, text);
        submit();
    }
}
