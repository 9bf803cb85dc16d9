/*
 * Checks push notifications from end to end: an action in the app as one employee makes the HR
 * server queue data messages, and each is then delivered as if on another employee's device.
 * pushesTo reads the queued messages of one device token in order, deliver turns a message into a
 * Bundle and starts the manifest-declared messaging service with it, and tap fires the
 * notification's content intent and checks which screen it starts. Each delivery must post exactly
 * one notification on CHANNEL with high importance. Messages whose type the service does not route
 * must post nothing.
 */
package delta.deltaihr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import delta.deltaihr.Activities.ApprovalActivity;
import delta.deltaihr.Activities.CompanyPassActivity;
import delta.deltaihr.Activities.EarlyGoActivity;
import delta.deltaihr.Activities.EarlyGoingActivity;
import delta.deltaihr.Activities.MyTrainingActivity;
import delta.deltaihr.Activities.NotificationActivity;
import delta.deltaihr.Activities.PersonalPassActivity;
import delta.deltaihr.Firebase.MyFireBaseMessagingService;

/**
 * Push notifications. The HR server replacement keeps the data messages it would send through Google's
 * push service (table pushes, one per registered device); a test delivers one as the host does, by starting the
 * service declared for com.google.firebase.MESSAGING_EVENT with the message as extras.
 */
public class PushJobsTest extends HrTest {

    /**
     * The channel id every posted notification must carry.
     */
    private static final String CHANNEL = "my_package_channel_1";

    @Test
    public void aPassRequestNotifiesTheHodAndTheTapOpensTheApprovalQueue() {
        MainActivity main = dashboard("1001");
        EarlyGoingActivity early = fromDrawer(main, R.id.earlyGoing, EarlyGoingActivity.class);
        settle();
        // Fills in the reason, remarks and time of an early-going request as employee 1001, then
        // submits it.
        click(early, R.id.lbl_reason_for_out);
        pick("Family Function");
        type(early, R.id.lbl_remarks, "Cousin's wedding");
        pickTime(early, R.id.lbl_time, 16, 0);
        click(early, R.id.btn_submit);
        settle();
        // Exactly one message must have been queued, and it goes to the department head's device
        // token.
        JSONObject message = onlyPushTo("fcm-token-sunita-phone");

        dashboard("1002");   // Sunita's device
        // Signing in as 1002 registers the app's token, and the devices table must tie that token
        // to 1002.
        assertEquals("1002", server.store.find("devices", "FCMId", prefs().getFCM()).optString("EmpId"));   // the app's token
        Notification n = deliver(message);
        assertEquals("New Request Early Going Arrived !!", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
                .startsWith("Name : Rahul Kumar\nReason : Family Function\nRemarks : Cousin's wedding"));

        // The "PassRequest" key is what tells the approval screen which queue to show.
        Intent tapped = tap(n, ApprovalActivity.class);
        assertEquals("PassRequest", tapped.getStringExtra("Key"));
        ApprovalActivity approval = open(ApprovalActivity.class, tapped);
        settle();
        RecyclerView rows = approval.findViewById(R.id.recyclerReqApprove);
        assertEquals(4, rows.getAdapter().getItemCount());   // the three seeded requests of today and this one
        assertEquals("Cousin's wedding", text(bind(rows, 1), R.id.lblRemarksItemApproval));
    }

    @Test
    public void aDecisionNotifiesTheRequesterAndTheTapOpensThatKindOfPass() {
        MainActivity main = dashboard("1002");
        ApprovalActivity approval = fromDrawer(main, R.id.approval, ApprovalActivity.class);
        settle();
        RecyclerView rows = approval.findViewById(R.id.recyclerReqApprove);
        accept(bind(rows, 0));   // No 8, early going
        accept(bind(rows, 1));   // No 7, company pass
        // Declining asks for a remark in a dialog, whose submit sends the decision.
        bind(rows, 2).findViewById(R.id.linearDecline).performClick();   // No 6, personal pass
        Dialog decline = ShadowDialog.getLatestDialog();
        ((EditText) decline.findViewById(R.id.txtRemarksPassDecline)).setText("Month quota used");
        decline.findViewById(R.id.lblSubmitPassDecline).performClick();
        settle();
        // Three decisions give three messages to the requester's device, in the order the
        // decisions were made.
        List<JSONObject> messages = pushesTo("fcm-token-rahul-phone");
        assertEquals(3, messages.size());

        dashboard("1001");   // Rahul's device
        Notification early = deliver(messages.get(0));
        assertEquals("Your Early Going Request Approved !!", early.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Early Going", tap(early, EarlyGoActivity.class).getStringExtra("Key"));
        // The messages are delivered out of order to show that each notification depends only on
        // its own message.
        Notification personal = deliver(messages.get(2));
        assertEquals("Your Personal Pass Request Denied !!", personal.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(personal.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("by Sunita Sharma\n"));
        tap(personal, PersonalPassActivity.class);

        Notification company = deliver(messages.get(1));
        assertEquals("Your Company Pass Request Approved !!", company.extras.getString(Notification.EXTRA_TITLE));
        CompanyPassActivity passes = open(CompanyPassActivity.class, tap(company, CompanyPassActivity.class));
        settle();
        assertEquals("2", text(passes, R.id.lblCountApprovedPass));
        assertEquals("Approved !!", text(bind(passes.findViewById(R.id.recyclerCompanyPass), 0),
                R.id.lblApproveDisapproveStatus));
    }

    @Test
    public void otherMessagesOpenTheirScreens() throws Exception {
        Bundle notice = bundle("SendToAllId", "25", "Notes", "Canteen closed on Saturday");
        Notification n = deliver(notice);
        assertEquals("Canteen closed on Saturday", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("SendToAllId", tap(n, NotificationActivity.class).getStringExtra("BundleType"));

        JSONObject video = server.store.rows("videos").get(1);
        // The subject and link come from the second seeded video row.
        n = deliver(bundle("Type", "TrainingVideo", "Subject", video.getString("Subject"), "Link", video.getString("Link")));
        assertEquals("Subject : Company and personal passes", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent link = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(video.getString("Link"), link.getDataString());   // no YouTube app here: the link itself

        n = deliver(bundle("Type", "TrainingDeclaration", "EmpName", "Rahul Kumar", "Subject", "Machine Safety"));
        assertEquals("New Update For Training !!", n.extras.getString(Notification.EXTRA_TITLE));
        tap(n, MyTrainingActivity.class);

        // Pairs each message type with the title its notification must show; every one of these
        // types opens the dashboard when tapped.
        String[][] toDashboard = {{"PassRequestInStart", "Pass Request In Start"}, {"PassRequestOutStart", "Pass Request Out Start"},
                {"LeaveApplication", "Leave Req. By Rahul Kumar (1001)"}, {"LeaveApproval", "Leave Req. By Rahul Kumar (1001)"}};
        for (String[] type : toDashboard) {
            // Each message carries EmployeeName, EmpName and EmpId, so the same bundle serves all
            // four types.
            n = deliver(bundle("Type", type[0], "EmployeeName", "Rahul Kumar", "EmpName", "Rahul Kumar", "EmpId", "1001"));
            assertEquals(type[1], n.extras.getString(Notification.EXTRA_TITLE));
            tap(n, MainActivity.class);
        }
    }

    @Test
    public void messagesTheCodeCannotRouteShowNothing() {
        NotificationManager manager = notifications();
        // Covers an empty message, an approval for a pass type with no target screen, and notes
        // with no type.
        deliverQuietly(new Bundle());
        deliverQuietly(bundle("Type", "PassRequestApproval", "InOutType", "Gate Pass", "ApprovedDisapproved", "A"));
        deliverQuietly(bundle("Notes", "no type"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    // ---------------------------------------------------------------- helpers

    private static void accept(View row) {
        row.findViewById(R.id.linearApprove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The data messages the server queued for that device, oldest first. */
    private List<JSONObject> pushesTo(String fcmId) {
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject p : server.store.rows("pushes")) {
            if (p.optString("FCMId").equals(fcmId)) data.add(p.optJSONObject("Data"));
        }
        return data;
    }

    private JSONObject onlyPushTo(String fcmId) {
        List<JSONObject> data = pushesTo(fcmId);
        assertEquals(1, data.size());
        return data.get(0);
    }

    private static Bundle bundle(String... keysAndValues) {
        Bundle b = new Bundle();
        // Takes the arguments as alternating key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the final key.
        for (int i = 0; i < keysAndValues.length; i += 2) b.putString(keysAndValues[i], keysAndValues[i + 1]);
        return b;
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static Notification deliver(JSONObject data) {
        Bundle b = new Bundle();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is stored as its string form through optString, so numbers arrive as
            // their text.
            b.putString(key, data.optString(key));
        }
        return deliver(b);
    }

    /** Delivers the message and returns the one notification it posted on the app's channel. */
    private static Notification deliver(Bundle data) {
        NotificationManager manager = notifications();
        // Clearing earlier notifications first makes the count of one refer to this message alone.
        manager.cancelAll();
        deliverQuietly(data);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(CHANNEL, n.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(CHANNEL).getImportance());
        return n;
    }

    /** Starts the service the manifest declares for the messaging event with the message, as the host does. */
    private static void deliverQuietly(Bundle data) {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving the messaging action confirms that the manifest declares the service, rather
        // than calling the class directly.
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertNotNull(service);
        assertEquals(MyFireBaseMessagingService.class.getName(), service.serviceInfo.name);
        event.putExtras(data);
        event.putExtra("from", "hr-server");
        // Creating the service and running one start command handles the message before this call
        // returns.
        Robolectric.buildService(MyFireBaseMessagingService.class, event).create().startCommand(0, 1);
    }

    /** Taps the notification and returns the intent it started, which must open that screen. */
    private static Intent tap(Notification n, Class<?> screen) {
        PendingIntent tap = n.contentIntent;
        // Empties the queue of started activities, so the intent checked below can only come from
        // the tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget the screens started before the tap
        }
        try {
            tap.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled pending intent fails the test as an assertion error.
            throw new AssertionError(e);
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Every notification tap must mark its intent with NOTIFICATION_CLICK set to "TRUE".
        assertEquals("TRUE", started.getStringExtra("NOTIFICATION_CLICK"));
        return started;
    }
}
