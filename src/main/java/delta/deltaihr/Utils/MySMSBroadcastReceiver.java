package delta.deltaihr.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import delta.deltaihr.Service.SMSReceiver;

/**
 * OTP receiver for the SMS Retriever API: the same listener as SMSReceiver, fed from the retriever's
 * broadcast instead of a raw SMS. The listener gets the OTP, the first number in the message.
 */
public class MySMSBroadcastReceiver extends SMSReceiver {

    private static final Pattern OTP = Pattern.compile("\\d+");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
            Matcher matcher = OTP.matcher(message == null ? "" : message);
            if (matcher.find() && smsListener != null) {
                smsListener.onMessageReceived(matcher.group());
            }
        }
    }
}
