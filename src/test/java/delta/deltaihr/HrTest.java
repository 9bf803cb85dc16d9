package delta.deltaihr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import delta.deltaihr.Activities.LoginActivity;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.PrefManager;
import delta.deltaihr.Webservices.APIClient;
import hrserver.HrServer;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Base of the job tests: the HR server replacement runs in this JVM on hr.port (the app reaches it through
 * the deltaihr.server setting), its store is reseeded before each test, the phone is as a user has it after
 * the login screen's permission prompt, and a test waits for the app's answers by running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HrTest {

    /** The phone's ANDROID_ID, which the app sends as its IMEI. */
    protected static final String ANDROID_ID = "5f3a9c1e7b2d4a60";

    protected HrServer server;
    /** The dashboard the last dashboard(...) started. */
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() {
        server = HrServer.start(Integer.getInteger("hr.port", 8089));
        server.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Android creates the app's declared content providers (Picasso's) at its start, Robolectric on first use
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("delta.deltaihr.com.squareup.picasso").close();
    }

    /** Lets the requests still on the way answer within this test, not into the next one's screens. */
    @After
    public void settleTheRequestsOnTheWay() {
        settle();
    }

    /** Runs the main looper until the condition holds (the network answers arrive on it). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Like waitUntil, with the main looper's clock running on, so the screens' delayed posts come due. */
    protected static void runUntil(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper until the app's requests to the HR server have all been answered and handled. */
    protected static void settle() {
        Dispatcher http = ((OkHttpClient) APIClient.getClient(AppConfig.BASE_URL).callFactory()).dispatcher();
        waitUntil("the app's requests", () -> http.runningCallsCount() + http.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    protected static PrefManager prefs() {
        return new PrefManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs in through the login screen as a user does (employee id, OTP from the SMS); returns the intent of
     * the MainActivity it started.
     */
    protected static Intent signIn(String empId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtEmpIdSimple, empId);
        click(login, R.id.btnLogin);
        waitUntil("the OTP SMS", () -> "Login".contentEquals(((TextView) login.findViewById(R.id.btnLogin)).getText()));
        type(login, R.id.txtPassWodLogin, prefs().getOTP());
        click(login, R.id.btnLogin);
        return next(login, MainActivity.class);
    }

    /** Signs in and returns the dashboard once its loads have answered. */
    protected MainActivity dashboard(String empId) {
        return dashboard(signIn(empId));
    }

    /**
     * Starts the dashboard by that intent; returns it once its loads, the reload it posts 2 s later and the
     * requests those start (what's new) have answered.
     */
    protected MainActivity dashboard(Intent intent) {
        long start = SystemClock.uptimeMillis();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        runUntil("the dashboard", () -> String.valueOf(((SubtitleCollapsingToolbarLayout) main.findViewById(R.id.lblCollaspingLayout))
                .getSubtitle()).startsWith("Service : ") && !main.progressDialog.isShowing());
        runUntil("the dashboard's reload", () -> SystemClock.uptimeMillis() >= start + 2500 && !main.progressDialog.isShowing());
        settle();
        return main;
    }

    /** Starts a screen by the intent its caller builds. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The next screen of that class the activity started (others started before it are passed over). */
    protected static Intent next(Activity from, Class<?> screen) {
        Intent[] found = new Intent[1];
        runUntil("the " + screen.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the next screen of that class the activity started. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        return open(screen, next(from, screen));
    }

    protected static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /** Taps a drawer item. */
    protected static void navigate(MainActivity main, int item) {
        drawer(main).performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer item and starts the screen it opens. */
    protected static <T extends Activity> T fromDrawer(MainActivity main, int item, Class<T> screen) {
        navigate(main, item);
        return openNext(main, screen);
    }

    /** The count a drawer item shows. */
    protected static String badge(MainActivity main, int item) {
        return ((TextView) drawer(main).findItem(item).getActionView()).getText().toString();
    }

    /** A row of the list as its adapter makes and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Picks the entry of that text in the open search dialog. */
    protected static void pick(String entry) {
        assertNotNull("no search dialog", ShadowDialog.getLatestDialog());
        ListView list = ((BaseSearchDialogCompat<?>) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (entry.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail(entry + " is not offered");
    }

    /** Taps the field and sets the day in the date picker it opens. */
    protected static void pickDate(Activity activity, int field, LocalDate day) {
        click(activity, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the dialog hands the button on through a handler
    }

    /** Taps the field and sets the time in the time picker it opens. */
    protected static void pickTime(Activity activity, int field, int hour, int minute) {
        click(activity, field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest snackbar the screen shows, or null. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView[] last = new TextView[1];
        find(activity.getWindow().getDecorView(), last);
        return last[0] == null ? null : last[0].getText().toString();
    }

    private static void find(View view, TextView[] last) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) last[0] = (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), last);
        }
    }
}
