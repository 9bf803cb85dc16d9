package delta.deltaihr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import delta.deltaihr.Activities.LoginActivity;
import delta.deltaihr.Utils.PrefManager;
import hrserver.HrServer;

/**
 * Base of the job tests: the HR server replacement runs in this JVM on hr.port (the app reaches it through
 * the deltaihr.server setting), its store is reseeded before each test, and a test waits for the app's
 * answers by running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HrTest {

    protected HrServer server;

    @Before
    public void startServer() {
        server = HrServer.start(Integer.getInteger("hr.port", 8089));
        server.reset();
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

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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

    /** Signs in through the login screen as a user does (employee id, OTP from the SMS); returns the screen. */
    protected LoginActivity signIn(String empId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtEmpIdSimple, empId);
        click(login, R.id.btnLogin);
        waitUntil("the OTP SMS", () -> "Login".contentEquals(((TextView) login.findViewById(R.id.btnLogin)).getText()));
        type(login, R.id.txtPassWodLogin, prefs().getOTP());
        click(login, R.id.btnLogin);
        waitUntil("the dashboard to open", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Starts a screen by the intent its caller builds. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
