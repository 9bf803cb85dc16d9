/*
 * Turns incoming Firebase data messages into system notifications that open an app screen, a video
 * link or the main screen when tapped. onMessageReceived passes any non-empty data map to
 * notificationPayload. That method chooses one branch by searching the map's text for
 * "SendToAllId" or "TrainingVideo", or by the case-insensitive value of the "Type" key. Each
 * branch builds an Intent, wraps it in a PendingIntent, formats title and body text from map
 * values and posts the result. On Android O and later, each branch first makes sure the shared
 * channel named by the id field exists. generateRandom supplies both the PendingIntent request
 * codes and the notification ids, so successive notifications stay separate.
 */
package delta.deltaihr.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import delta.deltaihr.Activities.ApprovalActivity;
import delta.deltaihr.Activities.CompanyPassActivity;
import delta.deltaihr.Activities.EarlyGoActivity;
import delta.deltaihr.Activities.MyTrainingActivity;
import delta.deltaihr.Activities.NotificationActivity;
import delta.deltaihr.Activities.PersonalPassActivity;
import delta.deltaihr.MainActivity;
import delta.deltaihr.R;
import delta.deltaihr.Utils.Utils;

import java.util.Map;
import java.util.Random;

/**
 * The platform creates this service from its manifest entry, and one instance can handle several
 * messages in turn. That is why the notifManager field can still hold a manager left over from an
 * earlier message.
 */
public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFireBaseMessagingSer";


    /**
     * Cached system notification manager, null until a branch first sets it. The "SendToAllId" and
     * "PassRequest" branches fill it only when it is null, and the "PassRequestApproval" branch
     * overwrites it every time. The remaining branches ignore it and look up a local manager
     * instead, so a null here never affects them.
     */
    NotificationManager notifManager;
    /**
     * User-visible channel name passed to the NotificationChannel constructor. The platform stores
     * it with the channel the first time the channel is created.
     */
    String name = "my_package_channel";
    /**
     * Channel id that every Android O+ branch looks up, creates if absent and stamps on each
     * notification through setChannelId. Changing this value makes the next message create a
     * second channel. The channel registered under the old id stays registered, since no code here
     * deletes it.
     */
    String id = "my_package_channel_1";
    /**
     * Description shown for the channel in system settings; it is applied only on the call that
     * first creates the channel.
     */
    String description = "my_package_first_channel";

    /**
     * Entry point the Firebase library calls for each received message. Only the data map is read:
     * any notification block in the message is ignored here, and nothing is shown for a message
     * whose data map is empty.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "onMessageReceived From : " + remoteMessage.getFrom());

        // Skips messages that carry only a notification part, so notificationPayload always
        // receives a map with at least one entry.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            notificationPayload(remoteMessage.getData());
        }
    }

    /**
     * Chooses one branch per message, and the order of the checks matters. "SendToAllId" is tested
     * first, by text search, so such messages need no Type key. Every later test calls
     * data.get("Type").equalsIgnoreCase, so a message without Type throws there and ends in the
     * outer catch with nothing posted. Within a branch, the steps run in a fixed order: build the
     * Intent, build the PendingIntent, ensure the channel exists (O and later), build the
     * notification, then notify. A Type matching no branch falls through every test and is dropped
     * silently, with no log line.
     */
    private void notificationPayload(Map<String, String> data) {

        Log.d(TAG, "JSON Data : " + data);
        try {
            Log.d(TAG, data + "");
            Intent intent;
            PendingIntent pendingIntent = null;
            // Searches the map's toString form, so the text can sit in a key or in a value. For
            // example, the map {SendToAllId=12, Notes=Hello} prints as "{SendToAllId=12,
            // Notes=Hello}" and matches. A Notes value that merely contains the word would match
            // too.
            if (data.toString().contains("SendToAllId")) {
                Bundle bundle = new Bundle();
                bundle.putString("BundleType", "SendToAllId");

                // The tapped notification opens NotificationActivity with NOTIFICATION_CLICK set
                // to "TRUE" and BundleType set to "SendToAllId" as extras.
                intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("NOTIFICATION_CLICK", "TRUE");
                intent.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a service
                // context rather than an activity. CLEAR_TOP finishes any activities stacked above
                // an existing instance of the target so that instance is reused.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Intents that differ only in their extras count as equal to the system. A fixed
                // request code would therefore hand back an already existing PendingIntent. With
                // flags 0, that PendingIntent keeps its original extras. Using a fresh request
                // code from generateRandom keeps each notification's tap target separate.
                pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent, 0);
                // Default notification sound URI from RingtoneManager. Below O it is applied
                // through setSound; on O and later, the sound settings of the channel govern what
                // plays.
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // NotificationChannel exists only from API 26 (O), so every channel call must stay
                // inside this check. The else branch builds the same notification without a
                // channel.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    NotificationCompat.Builder notificationBuilder;
                    try {
                        Context context = getApplicationContext();
                        // Lazy lookup; the field stays set for later messages handled by this
                        // service instance.
                        if (notifManager == null) {
                            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        }
                        // getNotificationChannel returns null until the id is registered, so the
                        // settings below are applied only once. Later calls find the channel and
                        // skip creation. The platform then keeps the stored importance and
                        // vibration, which means editing these lines does not alter a channel
                        // already created on a device.
                        NotificationChannel mChannel = notifManager.getNotificationChannel(id);
                        if (mChannel == null) {
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            mChannel = new NotificationChannel(id, name, importance);
                            mChannel.setDescription(description);
                            mChannel.enableVibration(true);
                            // Per the platform vibration API, the array lists alternating off and
                            // on durations in milliseconds, starting with an off period.
                            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            notifManager.createNotificationChannel(mChannel);
                        }
                        // The body is the raw "Notes" value; if Notes is absent, get returns null
                        // and the notification has no body text. The title is fixed. DEFAULT_ALL
                        // requests the default sound, vibration and lights, and setAutoCancel
                        // removes the notification once it is tapped.
                        notificationBuilder = new NotificationCompat.Builder(this)
                                .setContentTitle("Duke iHR")
                                .setSmallIcon(R.drawable.dukelogo)
                                .setContentText(data.get("Notes"))
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setAutoCancel(true)
                                .setColor(Color.parseColor(("#258d84")))
                                .setSound(alarmSound)
                                .setChannelId(id)
                                .setContentIntent(pendingIntent);

                        // Guards the lookup above; if getSystemService returned null, no
                        // notification is posted and no error is raised.
                        if (notifManager != null) {
                            // A fresh id on each notify keeps earlier notifications visible. If
                            // two calls happen to return the same id, the later notification
                            // replaces the earlier one.
                            notifManager.notify(generateRandom(), notificationBuilder.build());
                        }
                    } catch (Exception ex) {
                        // Failures while creating the channel or building the notification are
                        // only logged, and the message is dropped without a notification.
                        Log.d(TAG, "exeption is " + ex.getMessage());
                    }
                } else {
                    // Pre-O path. setChannelId has no effect below O, and the accent color comes
                    // from the R.color.dukeColor resource instead of the literal color string used
                    // in the O+ path.
                    try {
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                .setContentTitle("Duke iHR")
                                .setContentText(data.get("Notes"))
                                .setSound(alarmSound)
                                .setSmallIcon(R.drawable.dukelogo)
                                .setAutoCancel(true)
                                .setChannelId(id)
                                .setColorized(true)
                                .setColor(getResources().getColor(R.color.dukeColor))
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setContentIntent(pendingIntent);

                        // Looks up a fresh manager instead of using the cached field, and posts
                        // without a null check. A null result would throw, and the catch just
                        // below would only log it.
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(generateRandom(), notificationBuilder.build());
                    } catch (Exception ex) {
                        Log.d(TAG, "exeption is " + ex.getMessage());
                    }
                }
            } else if (data.get("Type").equalsIgnoreCase("PassRequest")) {
                Bundle bundle = new Bundle();
                // ApprovalActivity receives Key set to "PassRequest" and NOTIFICATION_CLICK set to
                // "TRUE" through the intent extras.
                bundle.putString("Key", "PassRequest");

                intent = new Intent(this, ApprovalActivity.class);
                intent.putExtra("NOTIFICATION_CLICK", "TRUE");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent, 0);
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    NotificationCompat.Builder notificationBuilder;

                    try {
                        Context context = getApplicationContext();
                        if (notifManager == null) {
                            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        }
                        NotificationChannel mChannel = notifManager.getNotificationChannel(id);
                        if (mChannel == null) {
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            mChannel = new NotificationChannel(id, name, importance);
                            mChannel.setDescription(description);
                            mChannel.enableVibration(true);
                            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            notifManager.createNotificationChannel(mChannel);
                        }
                        // Body built from four keys. For example, EmployeeName=Ravi, Reason=Bank,
                        // Remarks=Urgent gives "Name : Ravi\nReason : Bank\nRemarks :
                        // Urgent\nRequested Date & Time : " followed by whatever
                        // Utils.getConvertedDatePass returns for RequestDateTime. Java string
                        // concatenation prints a missing key as the text "null".
                        String message = "Name : " + data.get("EmployeeName") + "\nReason : " + data.get("Reason") + "\nRemarks : " + data.get("Remarks") + "\nRequested Date & Time : " + Utils.getConvertedDatePass(data.get("RequestDateTime"));

                        // BigTextStyle lets the multi-line body show in full when the notification
                        // is expanded; this builder sets no separate setContentText.
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(message);

                        // The title embeds InOutType, so InOutType=Personal Pass gives "New
                        // Request Personal Pass Arrived !!".
                        notificationBuilder = new NotificationCompat.Builder(this)
                                .setContentTitle("New Request " + data.get("InOutType") + " Arrived !!")
                                .setStyle(bigTextStyle)
                                .setSmallIcon(R.drawable.dukelogo)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setColorized(true)
                                .setAutoCancel(true)
                                .setColor(Color.parseColor(("#258d84")))
                                .setSound(alarmSound)
                                .setChannelId(id)
                                .setContentIntent(pendingIntent);

                        // Uses the field set above; posting is skipped if the manager lookup
                        // returned null.
                        if (notifManager != null) {
                            notifManager.notify(generateRandom(), notificationBuilder.build());
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "exeption is " + ex.getMessage());
                    }
                } else {
                    try {
                        // Same body text as the O+ path. Because the date conversion sits inside
                        // this try, an exception thrown by it is caught just below and the message
                        // is dropped.
                        String message = "Name : " + data.get("EmployeeName") + "\nReason : " + data.get("Reason") + "\nRemarks : " + data.get("Remarks") + "\nRequested Date & Time : " + Utils.getConvertedDatePass(data.get("RequestDateTime"));

                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(message);

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                .setContentTitle("New Request " + data.get("InOutType") + " Arrived !!")
                                .setStyle(bigTextStyle)
                                .setSound(alarmSound)
                                .setSmallIcon(R.drawable.dukelogo)
                                .setAutoCancel(true)
                                .setColorized(true)
                                .setChannelId(id)
                                .setColorized(true)
                                .setColor(getResources().getColor(R.color.dukeColor))
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setContentIntent(pendingIntent);

                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(generateRandom(), notificationBuilder.build());
                    } catch (Exception ex) {
                        Log.d(TAG, "exeption is " + ex.getMessage());
                    }
                }
            } else if (data.get("Type").equalsIgnoreCase("PassRequestApproval")) {

                // Starts out null so that the chain below must pick a target. InOutType must be
                // one of "Personal Pass", "Company Pass" or "Early Going", in any casing. For any
                // other value, or a missing key, the putExtra call after the chain throws. The
                // outer catch then logs it and nothing is posted.
                intent = null;
                Bundle bundle = new Bundle();
                // Each match pairs a screen with a Key extra that repeats the matched InOutType
                // text, for example "Company Pass" opens CompanyPassActivity with Key set to
                // "Company Pass".
                if (data.get("InOutType").equalsIgnoreCase("Personal Pass")) {
                    intent = new Intent(getApplicationContext(), PersonalPassActivity.class);
                    bundle.putString("Key", "Personal Pass");
                } else if (data.get("InOutType").equalsIgnoreCase("Company Pass")) {
                    intent = new Intent(getApplicationContext(), CompanyPassActivity.class);
                    bundle.putString("Key", "Company Pass");
                } else if (data.get("InOutType").equalsIgnoreCase("Early Going")) {
                    intent = new Intent(getApplicationContext(), EarlyGoActivity.class);
                    bundle.putString("Key", "Early Going");
                }
                intent.putExtra("NOTIFICATION_CLICK", "TRUE");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Fresh request code, as in the other branches, so the extras of this tap target
                // are not merged with an earlier pending intent.
                pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent, 0);
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationCompat.Builder notificationBuilder;
                    try {
                        Context context = getApplicationContext();
                        // Unlike the two earlier branches, this one reassigns the field on every
                        // message instead of only when it is null.
                        notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationChannel mChannel = notifManager.getNotificationChannel(id);
                        if (mChannel == null) {
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            mChannel = new NotificationChannel(id, name, importance);
                            mChannel.setDescription(description);
                            mChannel.enableVibration(true);
                            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            notifManager.createNotificationChannel(mChannel);
                        }
                        // Only "A", in any casing, counts as approved; every other value,
                        // including an empty one, takes the denied wording. A missing key throws
                        // here, and the catch below logs it and drops the message.
                        if (data.get("ApprovedDisapproved").equalsIgnoreCase("A")) {
                            // The approved body reads, for example, "Your request for Early Going
                            // is approved on <converted ApprovedDisapprovedOn> by
                            // <ApprovedByUserName>", followed by Reason and Remarks lines. The
                            // converted date comes from Utils.getConvertedDatePass.
                            notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("Your " + data.get("InOutType") + " Request Approved !!")
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Your request for " + data.get("InOutType") + " is approved on " + Utils.getConvertedDatePass(data.get("ApprovedDisapprovedOn")) + " by " + data.get("ApprovedByUserName") + "\nReason : " + data.get("Reason") + "\nRemarks : " + data.get("Remarks") + "\n"))
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            // Posts through the field set above and only when it is non-null; the
                            // denied path below uses a fresh lookup instead.
                            if (notifManager != null) {
                                notifManager.notify(generateRandom(), notificationBuilder.build());
                            }
                        } else {
                            // Same layout as the approved text, with "denied" in place of
                            // "approved"; the title below ends in "Request Denied !!".
                            String message = "Your request for " + data.get("InOutType") + " is denied on " + Utils.getConvertedDatePass(data.get("ApprovedDisapprovedOn")) + " by " + data.get("ApprovedByUserName") + "\nReason : " + data.get("Reason") + "\nRemarks : " + data.get("Remarks") + "\n";
                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("Your " + data.get("InOutType") + " Request Denied !!")
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            // Fresh manager lookup with no null check; a failure here lands in the
                            // catch below.
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.notify(generateRandom(), notificationBuilder.build());
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "exeption is " + ex.getMessage());
                    }
                } else {
                    try {
                        // Pre-O counterpart of the branch above with the same approved and denied
                        // wording. Unlike the other pre-O paths, it uses the literal color string
                        // rather than the color resource.
                        if (data.get("ApprovedDisapproved").equalsIgnoreCase("A")) {

                            String message = "Your request for " + data.get("InOutType") + " is approved on " + Utils.getConvertedDatePass(data.get("ApprovedDisapprovedOn")) + " by " + data.get("ApprovedByUserName") + "\nReason : " + data.get("Reason") + "\nRemarks : " + data.get("Remarks") + "\n";
                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("Your " + data.get("InOutType") + " Request Approved !!")
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);

                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.notify(generateRandom(), notificationBuilder.build());
                        } else {

                            String message = "Your request for " + data.get("InOutType") + " is denied on " + Utils.getConvertedDatePass(data.get("ApprovedDisapprovedOn")) + " by " + data.get("ApprovedByUserName") + "\nReason : " + data.get("Reason") + "\nRemarks : " + data.get("Remarks") + "\n";
                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            // The builder here takes the application context, while the other
                            // builders take the service; in both cases the notification is built
                            // the same way.
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                                    .setContentTitle("Your " + data.get("InOutType") + " Request Denied !!")
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.notify(generateRandom(), notificationBuilder.build());
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "Exception is " + ex.getMessage());
                    }
                }
            } else {
                // This test is reached only when Type is present and is neither "PassRequest" nor
                // "PassRequestApproval". Like the first branch, it searches the whole map's text
                // rather than Type, so it wins over the Type tests below whenever any key or value
                // contains "TrainingVideo".
                if (data.toString().contains("TrainingVideo")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BundleType", "TrainingVideo");

                    // Video id is the link's "v" query parameter, else its last path segment
                    String s = Utils.getYoutubeVideoId(data.get("Link"));

                    // s holds the video id and is used only for the YouTube app URI; the other path
                    // below uses the full Link, also when no id was found. A missing Link throws on
                    // the parse above, and the outer catch drops the message.
                    if (s != null && isAppInstalled("com.google.android.youtube")) {
                        // The vnd.youtube scheme with the bare video id hands the link straight to
                        // the installed YouTube app.
                        Uri uri = Uri.parse("vnd.youtube://" + s);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    } else {
                        // Falls back to the full link, which opens in whatever app handles that
                        // URI. Uri.parse throws on a null Link, and the outer catch then drops the
                        // message.
                        Uri uri = Uri.parse(data.get("Link"));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    }
                    // Only flags are set; this intent carries no NOTIFICATION_CLICK or Bundle
                    // extras, since it targets a link rather than a screen in this app. The bundle
                    // built above is never attached.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent, 0);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                        NotificationCompat.Builder notificationBuilder;

                        try {
                            // Uses a local manager rather than the notifManager field. A null
                            // result throws on the next line and is caught just below.
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationChannel mChannel = manager.getNotificationChannel(id);
                            if (mChannel == null) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                mChannel = new NotificationChannel(id, name, importance);
                                mChannel.setDescription(description);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                manager.createNotificationChannel(mChannel);
                            }
                            // Single-line body, so this branch uses setContentText with no
                            // BigTextStyle. For example, Subject=Safety gives "Subject : Safety".
                            String message = "Subject : " + data.get("Subject");
                            notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("New Training Video Uploaded !!")
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setContentText(message)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            manager.notify(generateRandom(), notificationBuilder.build());
                        } catch (Exception ex) {
                            Log.d(TAG, "exeption is " + ex.getMessage());
                        }
                    } else {
                        try {
                            // Pre-O counterpart with the same title and body; here the accent
                            // color comes from the color resource.
                            String message = "Subject : " + data.get("Subject");
                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("New Training Video Uploaded !!")
                                    .setContentText(message)
                                    .setSound(alarmSound)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setAutoCancel(true)
                                    .setColorized(true)
                                    .setChannelId(id)
                                    .setColorized(true)
                                    .setColor(getResources().getColor(R.color.dukeColor))
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setContentIntent(pendingIntent);

                            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.notify(generateRandom(), notificationBuilder.build());
                        } catch (Exception ex) {
                            Log.d(TAG, "exeption is " + ex.getMessage());
                        }
                    }
                } else if (data.get("Type").equalsIgnoreCase("TrainingDeclaration")) {
                    // Opens MyTrainingActivity with only NOTIFICATION_CLICK set; no Key or
                    // BundleType extra is added.
                    intent = new Intent(getApplicationContext(), MyTrainingActivity.class);
                    intent.putExtra("NOTIFICATION_CLICK", "TRUE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent, 0);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationCompat.Builder notificationBuilder;

                        try {
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationChannel mChannel = manager.getNotificationChannel(id);
                            if (mChannel == null) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                mChannel = new NotificationChannel(id, name, importance);
                                mChannel.setDescription(description);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                manager.createNotificationChannel(mChannel);
                            }
                            // Six labelled lines, each ending in a newline. Dt and TotalMin are
                            // shown exactly as received, with no date or number conversion, and
                            // any missing key prints as "null".
                            String message = "Employee Name : " + data.get("EmpName") + "\n" +
                                    "Trainer : " + data.get("TrainerEmpName") + "\n" +
                                    "Subject : " + data.get("Subject") + "\n" +
                                    "Training Date : " + data.get("Dt") + "\n" +
                                    "Training Minutes : " + data.get("TotalMin") + "\n" +
                                    "Vanue : " + data.get("Venue") + "\n";

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("New Update For Training !!")
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            manager.notify(generateRandom(), notificationBuilder.build());
                        } catch (Exception ex) {
                            Log.d(TAG, "exeption is " + ex.getMessage());
                        }
                    } else {
                        try {
                            // This pre-O path also uses a locally looked-up manager and the
                            // literal color string, the same as its O+ counterpart.
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            String message = "Employee Name : " + data.get("EmpName") + "\n" +
                                    "Trainer : " + data.get("TrainerEmpName") + "\n" +
                                    "Subject : " + data.get("Subject") + "\n" +
                                    "Training Date : " + data.get("Dt") + "\n" +
                                    "Training Minutes : " + data.get("TotalMin") + "\n" +
                                    "Vanue : " + data.get("Venue") + "\n";

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("New Update For Training !!")
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            manager.notify(generateRandom(), notificationBuilder.build());
                        } catch (Exception ex) {
                            Log.d(TAG, "Exception is " + ex.getMessage());
                        }
                    }
                } else if (data.get("Type").equalsIgnoreCase("PassRequestInStart")) {

                    // Tapping opens MainActivity with NOTIFICATION_CLICK set; no further extras
                    // say which event it came from.
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("NOTIFICATION_CLICK", "TRUE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent, 0);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                        NotificationCompat.Builder notificationBuilder;

                        try {
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationChannel mChannel = manager.getNotificationChannel(id);
                            if (mChannel == null) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                mChannel = new NotificationChannel(id, name, importance);
                                mChannel.setDescription(description);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                manager.createNotificationChannel(mChannel);
                            }
                            // Unlike the "PassRequest" branch, RequestDateTime is printed as
                            // received, without Utils.getConvertedDatePass. The last line,
                            // SecurityInOn, has no trailing newline.
                            String message = "Employee Name : " + data.get("EmployeeName") + "\n" +
                                    "In Out Type : " + data.get("InOutType") + "\n" +
                                    "Reason : " + data.get("Reason") + "\n" +
                                    "Remarks : " + data.get("Remarks") + "\n" +
                                    "Request Date Time : " + data.get("RequestDateTime") + "\n" +
                                    "Security In On : " + data.get("SecurityInOn");

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("Pass Request In Start")
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            // Posts without a null check on the manager; a null lookup throws into
                            // the catch below and the message is dropped.
                            manager.notify(generateRandom(), notificationBuilder.build());
                        } catch (Exception ex) {
                            Log.d(TAG, "exeption is " + ex.getMessage());
                        }
                    } else {
                        try {
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            String message = "Employee Name : " + data.get("EmployeeName") + "\n" +
                                    "In Out Type : " + data.get("InOutType") + "\n" +
                                    "Reason : " + data.get("Reason") + "\n" +
                                    "Remarks : " + data.get("Remarks") + "\n" +
                                    "Request Date Time : " + data.get("RequestDateTime") + "\n" +
                                    "Security In On : " + data.get("SecurityInOn");


                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("Pass Request In Start")
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            manager.notify(generateRandom(), notificationBuilder.build());
                        } catch (Exception ex) {
                            Log.d(TAG, "Exception is " + ex.getMessage());
                        }
                    }
                } else if (data.get("Type").equalsIgnoreCase("PassRequestOutStart")) {

                    // Same target and layout as the "PassRequestInStart" branch; only the title
                    // and the final SecurityOutOn line differ.
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("NOTIFICATION_CLICK", "TRUE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent, 0);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                        NotificationCompat.Builder notificationBuilder;

                        try {
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationChannel mChannel = manager.getNotificationChannel(id);
                            if (mChannel == null) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                mChannel = new NotificationChannel(id, name, importance);
                                mChannel.setDescription(description);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                manager.createNotificationChannel(mChannel);
                            }
                            String message = "Employee Name : " + data.get("EmployeeName") + "\n" +
                                    "In Out Type : " + data.get("InOutType") + "\n" +
                                    "Reason : " + data.get("Reason") + "\n" +
                                    "Remarks : " + data.get("Remarks") + "\n" +
                                    "Request Date Time : " + data.get("RequestDateTime") + "\n" +
                                    "Security Out On : " + data.get("SecurityOutOn");

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("Pass Request Out Start")
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            // From this branch on, posting is skipped quietly when the manager
                            // lookup returns null, instead of throwing.
                            if (manager != null) {
                                manager.notify(generateRandom(), notificationBuilder.build());
                            }
                        } catch (Exception ex) {
                            Log.d(TAG, "exeption is " + ex.getMessage());
                        }
                    } else {
                        try {
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            String message = "Employee Name : " + data.get("EmployeeName") + "\n" +
                                    "In Out Type : " + data.get("InOutType") + "\n" +
                                    "Reason : " + data.get("Reason") + "\n" +
                                    "Remarks : " + data.get("Remarks") + "\n" +
                                    "Request Date Time : " + data.get("RequestDateTime") + "\n" +
                                    "Security Out On : " + data.get("SecurityOutOn");

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle("Pass Request Out Start")
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            if (manager != null) {
                                manager.notify(generateRandom(), notificationBuilder.build());
                            }
                        } catch (Exception ex) {
                            Log.d(TAG, "Exception is " + ex.getMessage());
                        }
                    }
                } else if (data.get("Type").equalsIgnoreCase("LeaveApplication")) {

                    // Tapping opens MainActivity with NOTIFICATION_CLICK set, the same target as
                    // the pass start branches.
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("NOTIFICATION_CLICK", "TRUE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent, 0);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                        NotificationCompat.Builder notificationBuilder;
                        try {
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationChannel mChannel = manager.getNotificationChannel(id);
                            if (mChannel == null) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                mChannel = new NotificationChannel(id, name, importance);
                                mChannel.setDescription(description);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                manager.createNotificationChannel(mChannel);
                            }
                            // The body is the LeaveNote value alone. The title combines two keys:
                            // EmpName=Asha and EmpId=1042 give "Leave Req. By Asha (1042)".
                            String message = data.get("LeaveNote");
                            String title = "Leave Req. By " + data.get("EmpName") + " (" + data.get("EmpId") + ")";

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle(title)
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            if (manager != null) {
                                manager.notify(generateRandom(), notificationBuilder.build());
                            }
                        } catch (Exception ex) {
                            Log.d(TAG, "exeption is " + ex.getMessage());
                        }
                    } else {
                        try {
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            // Pre-O path with the same title and body as the O+ path, posted only
                            // when the manager lookup is non-null.
                            String message = data.get("LeaveNote");
                            String title = "Leave Req. By " + data.get("EmpName") + " (" + data.get("EmpId") + ")";

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle(title)
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            if (manager != null) {
                                manager.notify(generateRandom(), notificationBuilder.build());
                            }
                        } catch (Exception ex) {
                            Log.d(TAG, "Exception is " + ex.getMessage());
                        }
                    }
                } else if (data.get("Type").equalsIgnoreCase("LeaveApproval")) {

                    // Title, body, target screen and extras are identical to the
                    // "LeaveApplication" branch, so the two Types cannot be told apart once shown.
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("NOTIFICATION_CLICK", "TRUE");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pendingIntent = PendingIntent.getActivity(this, generateRandom(), intent, 0);
                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                        NotificationCompat.Builder notificationBuilder;

                        try {
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationChannel mChannel = manager.getNotificationChannel(id);
                            if (mChannel == null) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                mChannel = new NotificationChannel(id, name, importance);
                                mChannel.setDescription(description);
                                mChannel.enableVibration(true);
                                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                manager.createNotificationChannel(mChannel);
                            }
                            // The body is again just LeaveNote. If LeaveNote is absent, the
                            // expanded style receives null and the title is the only text shown.
                            String message = data.get("LeaveNote");
                            String title = "Leave Req. By " + data.get("EmpName") + " (" + data.get("EmpId") + ")";

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle(title)
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            if (manager != null) {
                                manager.notify(generateRandom(), notificationBuilder.build());
                            }
                        } catch (Exception ex) {
                            Log.d(TAG, "exeption is " + ex.getMessage());
                        }
                    } else {
                        try {
                            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            String message = data.get("LeaveNote");
                            String title = "Leave Req. By " + data.get("EmpName") + " (" + data.get("EmpId") + ")";

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(message);

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                                    .setContentTitle(title)
                                    .setStyle(bigTextStyle)
                                    .setSmallIcon(R.drawable.dukelogo)
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setColorized(true)
                                    .setAutoCancel(true)
                                    .setColor(Color.parseColor((("#258d84"))))
                                    .setSound(alarmSound)
                                    .setChannelId(id)
                                    .setContentIntent(pendingIntent);
                            if (manager != null) {
                                manager.notify(generateRandom(), notificationBuilder.build());
                            }
                        } catch (Exception ex) {
                            Log.d(TAG, "Exception is " + ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
            // Catches failures raised outside the per-branch try blocks: a missing Type, an
            // unmatched or missing InOutType, or a null Link. These are logged at error level
            // rather than debug, and no notification is posted for that message.
            Log.e(TAG, "Exception is " + ex.getMessage());
        }
    }

    /**
     * Called once for each PendingIntent request code and once more for each notify id, so the two
     * numbers for one notification are normally different. A new Random is created on each call.
     */
    public int generateRandom() {
        Random random = new Random();
        Log.d(TAG, "Generate Random : Random Number --> " + random.nextInt(8999) + "1000");
        // nextInt(8999) returns 0 to 8998, so the result lies in 1000 to 9998. For example, a draw
        // of 0 gives 1000 and a draw of 8998 gives 9998. The value is drawn again here, separately
        // from the logged draw, and that returned value is the one callers receive.
        return random.nextInt(8999) + 1000;
    }

    /**
     * Despite the parameter name, the argument is a package name. The result is true only when the
     * package manager can supply a launch intent for that package.
     */
    protected boolean isAppInstalled(String uri) {
        return getPackageManager().getLaunchIntentForPackage(uri) != null;
    }
}
