/*
 * Handles incoming SMS broadcasts by rebuilding each message from the intent's "pdus" extra. When
 * a body holds either login marker, it strips the body to its digits and passes them to the
 * listener stored by bindListener. Other messages only have their sender logged.
 */
package delta.deltaihr.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.SmsListener;

public class SMSReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener serves every receiver instance and the last bindListener call wins.
     * If it is still null when a matching message arrives, the call throws and the inner catch
     * records it.
     */
    public static SmsListener smsListener;

    public static void bindListener(SmsListener listener) {
        smsListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();

        Object[] pdus;
        if (data != null) {
            try {
                pdus = (Object[]) data.get("pdus");

                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String senderNum = smsMessage.getDisplayOriginatingAddress();
                    String msg = smsMessage.getDisplayMessageBody();

                    // The body may carry a one-time password, so it is not logged
                    Log.v("message :", "---> received");

                    // Each message has its own try, so a failure in one part is reported and the
                    // loop still goes on to the next part.
                    try {
                        if (msg.contains("Duke iHR Login") || msg.contains("Delta iERP")) {
                            Log.v("senderNum :1", "--->" + senderNum);
                            // Keep only the digits of the login SMS (the OTP)
                            String msgNum = msg.replaceAll("[^0-9]", "");
                            smsListener.onMessageReceived(msgNum);
                        } else {
                            Log.v("senderNum :", "--->" + senderNum);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


}
