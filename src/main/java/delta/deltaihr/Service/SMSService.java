package delta.deltaihr.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the login screen while it waits for the OTP SMS; the OTP itself reaches the screen through
 * the receivers declared in the manifest (MySMSBroadcastReceiver, SMSReceiver).
 */
public class SMSService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
