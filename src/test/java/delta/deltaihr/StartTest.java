/*
 * Checks that the package has a launch intent and that starting LoginActivity with it opens the
 * sign-in screen at its first stage, with the button reading Get OTP.
 */
package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import delta.deltaihr.Activities.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheSignInScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("delta.deltaihr");
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity, so
        // this fails before the build would.
        assertNotNull(launch);
        LoginActivity login = (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("Get OTP", ((TextView) login.findViewById(R.id.btnLogin)).getText().toString());
    }
}
