/*
 * Static helpers for an Android app: they validate input, turn month numbers into names, reformat
 * date and time strings, convert numbers to text, log network calls, check connectivity and start
 * UI effects or intents. The date methods share one approach: pick a SimpleDateFormat pattern for
 * the input, parse, and format with a second pattern. When parsing fails they print the stack
 * trace and report it to Crashlytics. Most then return the input unchanged, but a few return null,
 * false or a minutes value instead. No state is shared between calls: each method builds its own
 * formatters, and only composeEmail needs an instance.
 */
package delta.deltaihr.Utils;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.anwarshahriar.calligrapher.Calligrapher;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class Utils {
    /**
     * Shows a short Snackbar on the given view and returns false when the text is empty. A null
     * name is not handled here, so callers must pass a string.
     */
    public static boolean validate(String name, View view) {
        if (name.isEmpty() || name.equals("")) {
            Snackbar.make(view, "Please Enter Employee ID", Snackbar.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * Only the unpadded strings "1" to "12" match, so "01" or "13" comes back exactly as given.
     */
    public static String getMonthName(String mnth) {
        switch (mnth) {
            case "1":
                return "January";
            case "2":
                return "February";
            case "3":
                return "March";
            case "4":
                return "April";
            case "5":
                return "May";
            case "6":
                return "June";
            case "7":
                return "July";
            case "8":
                return "August";
            case "9":
                return "September";
            case "10":
                return "October";
            case "11":
                return "November";
            case "12":
                return "December";
            default:
                return mnth;
        }

    }

    /**
     * Returns only the clock time of a date-time string, for example an input whose time part is
     * 14:05:00 becomes "02:05 PM".
     */
    public static String getConvertedDateToTime(String value) {
        String time = "";
        SimpleDateFormat input;
        Date parsedDate = null;

        // A slash selects the month-first 12-hour pattern; any other input is read as day-first
        // with a 24-hour clock.
        if (value.contains("/")) {

            // Locale.ENGLISH makes the AM/PM marker parse the same way whatever the device
            // language is.
            input = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        } else {
            input = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        }
        try {
            parsedDate = input.parse(value);                 // parse input

        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // On a parse failure the raw input is shown as it came in, so the caller still gets
            // displayable text.
            return value;
        }

        SimpleDateFormat outputDateStr_1 = new SimpleDateFormat("hh:mm a");
        time = outputDateStr_1.format(parsedDate);
        return time;
    }

    /**
     * Gives start minus end in minutes, for times in "hh:mm aa" form. For example "05:30 PM" minus
     * "09:00 AM" is 30,600,000 ms, which is 8 hours and 510 % 60 = 30 minutes, so the string
     * "8:30" becomes 510. Swapping the two arguments gives "-8:-30", which is -510, so the sign
     * survives the string round trip.
     */
    public static int getTimeDiff(String start_time, String end_time) {
        String diffTime = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
            Date date1 = simpleDateFormat.parse(start_time);
            Date date2 = simpleDateFormat.parse(end_time);
            long difference = date1.getTime() - date2.getTime();


            // The cast applies to difference before the division; both times fall within one day,
            // so the value fits in an int.
            int hours = (int) difference / (1000 * 60 * 60);
            int min = (int) (difference / (1000 * 60)) % 60;
            diffTime = hours + ":" + min;

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The hours and minutes pass through an "h:m" string and are parsed back out of it before
        // being combined.
        String[] separated = diffTime.split(":");
        int hour = Integer.parseInt(separated[0]);
        int minute = Integer.parseInt(separated[1]);

        return (hour * 60) + minute;
    }

    /**
     * Reads "hh:mm:ss" with no AM/PM marker, so the parsed hour counts as AM; "02:30:00" gives
     * "02:30 AM". Returns null when parsing or formatting fails.
     */
    public static String getConvertedDate(String preDateString) {
        //Parsing the given String to Date object
        String newDate = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss");
            Date date = null;
            try {
                date = formatter.parse(preDateString);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // format as 12-hour time with AM/PM
            SimpleDateFormat outputDateStr_1 = new SimpleDateFormat("hh:mm a");
            // If parsing failed, date is still null here, so formatting throws and the outer catch
            // leaves newDate null.
            newDate = outputDateStr_1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return newDate;
    }

    /**
     * The tag is joined to the labels with no separator. The body is added through string
     * concatenation, which calls its toString rather than reading its content.
     */
    public static void setLogD(String TAG, String tag, Response<ResponseBody> response) {
        Log.d(TAG, "onResponse: " + tag + "ResCode --> " + response.code());
        Log.d(TAG, "onResponse: " + tag + "ResBody --> " + response.body());
    }

    public static void setLogE(String TAG, String tag, Throwable t) {
        Log.e(TAG, "setErrorLog: " + tag + "Error --> " + t.getLocalizedMessage());
    }

    /**
     * Parses like getConvertedDateToTime but keeps only the date with a short month name, for
     * example "05-Mar-2021"-style output.
     */
    public static String getConvertedDateOt(String value) {
        String time = "";
        SimpleDateFormat input;
        Date parsedDate = null;

        if (value.contains("/")) {

            input = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        } else {
            input = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        }
        try {
            parsedDate = input.parse(value);                 // parse input

        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return value;
        }

        SimpleDateFormat outputDateStr_1 = new SimpleDateFormat("dd-MMM-yyyy");
        time = outputDateStr_1.format(parsedDate);
        return time;
    }

    /**
     * Normalises either input style to a numeric day-month-year date and drops the time.
     */
    public static String getConvertedDateTraining(String value) {

        String time = "";
        SimpleDateFormat input;
        Date parsedDate = null;

        if (value.contains("/")) {

            input = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        } else {
            input = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        }
        try {
            parsedDate = input.parse(value);                 // parse input

        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return value;
        }

        SimpleDateFormat outputDateStr_1 = new SimpleDateFormat("dd-MM-yyyy");
        time = outputDateStr_1.format(parsedDate);
        return time;
    }

    /**
     * Formats to exactly two decimals, and an empty string gives "0". For example "5" gives "5.00"
     * and "3.456" gives "3.46". Non-numeric text makes Float.parseFloat throw.
     */
    public static String removeZeroUpTo2(String value) {
        if (value.equals("")) {
            return "0";
        }
        Float f_des = Float.parseFloat(value);
        DecimalFormat df = new DecimalFormat("0.00");//if we want to just round

        df.setMaximumFractionDigits(2);
        return df.format(f_des);
    }


    /**
     * Rounds to a whole number using DecimalFormat's default half-even rule, so "2.7" gives "3"
     * but "2.5" gives "2".
     */
    public static String removeZero(String value) {
        Float f_des = Float.parseFloat(value);
        DecimalFormat df = new DecimalFormat("0");//if we want to just round
        df.setMaximumFractionDigits(0);
        return df.format(f_des);
    }

    /**
     * Reveals the view with a circle that grows from its centre. The view must already be laid
     * out: a width and height of 0 give a zero radius and nothing to see.
     */
    public static void showWithRevealEffect(View myView) {
        // previously invisible view

        int x = myView.getWidth() / 2;
        int y = myView.getHeight() / 2;
        // The diagonal is at least as long as the distance from the centre to any corner, so the
        // final circle covers the whole view.
        float finalRadius = (float) Math.hypot(myView.getWidth(), myView.getHeight());
        Animator anim = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anim = ViewAnimationUtils.createCircularReveal(myView, x, y, 0, finalRadius);
        }
        anim.setDuration(1200);

        // make the view visible and start the animation
        myView.setVisibility(View.VISIBLE);
        // Visibility is set before the start so the growing circle is drawn on a visible view.
        anim.start();
    }

    /**
     * An empty string gives 0; any other text must be a base-10 integer, or parseInt throws
     * NumberFormatException.
     */
    public static int getZeroIfNull(String s) {
        if (s.isEmpty() || s.equals("")) {
            return 0;
        } else {
            return Integer.parseInt(s);
        }

    }

    /**
     * Three-letter version of getMonthName, with the same rule that unmatched input is returned
     * unchanged.
     */
    public static String getMonthName3(String mnth) {
        switch (mnth) {
            case "1":
                return "Jan";
            case "2":
                return "Feb";
            case "3":
                return "Mar";
            case "4":
                return "Apr";
            case "5":
                return "May";
            case "6":
                return "Jun";
            case "7":
                return "Jul";
            case "8":
                return "Aug";
            case "9":
                return "Sep";
            case "10":
                return "Oct";
            case "11":
                return "Nov";
            case "12":
                return "Dec";
            default:
                return mnth;
        }
    }

    /**
     * Keeps both date and time, giving a short month name and a 12-hour clock.
     */
    public static String getConvertedDatePass(String value) {
        String time = "";
        SimpleDateFormat input;
        Date parsedDate = null;

        if (value.contains("/")) {

            input = new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        } else {
            input = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        }
        try {
            parsedDate = input.parse(value);                 // parse input

        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return value;
        }

        SimpleDateFormat outputDateStr_1 = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        time = outputDateStr_1.format(parsedDate);
        return time;
    }

    /** The video id of a YouTube link: its "v" query parameter, else its last path segment; null when neither. */
    public static String getYoutubeVideoId(String link) {
        // getQueryParameter is called twice, once to test for the parameter and once to return it.
        Uri uri = Uri.parse(link);
        return uri.getQueryParameter("v") != null ? uri.getQueryParameter("v") : uri.getLastPathSegment();
    }

    /**
     * Pads a single-digit hour, for example "9:05 AM" becomes "09:05 AM", and returns the input
     * unchanged if it does not parse.
     */
    public static String getConvertedTime(String value) {
        String time = "";
        SimpleDateFormat input;
        Date parsedDate = null;

        input = new SimpleDateFormat("h:mm a");
        try {
            parsedDate = input.parse(value);                 // parse input

        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return value;
        }

        SimpleDateFormat outputDateStr_1 = new SimpleDateFormat("hh:mm a");
        time = outputDateStr_1.format(parsedDate);
        return time;


    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public static void setFont(Context context) {
        //OpenSans-Regular.ttf
        Calligrapher calligrapher = new Calligrapher(context);
        calligrapher.setFont((Activity) context, "OpenSans-Regular.ttf", true);
    }

    /**
     * Uses the device locale, so the month abbreviation follows the device language.
     */
    public static String getCurrentdate() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /**
     * True only when all three "hh:mm a" times parse and the checked time lies within start and
     * end, with both ends counted. A range whose start is later than its end, as when it crosses
     * midnight, never matches.
     */
    public static boolean isSelectedTimeValid(String startTimeString, String endTimeString,
                                              String timeString3) {
        Date startTime = null;
        Date endTime = null;
        Date timeToCheck = null;

        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            startTime = timeFormat.parse(startTimeString);
            endTime = timeFormat.parse(endTimeString);
            timeToCheck = timeFormat.parse(timeString3);
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (startTime != null && endTime != null && timeToCheck != null) {
            if (timeToCheck.getTime() <= endTime.getTime() && timeToCheck.getTime() >= startTime.getTime()) {

                return true;
            } else {

                return false;
            }
        }

        return false;
    }

    /**
     * Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi types. The result is true if either
     * of them reports CONNECTED, and any other transport is not checked.
     */
    public static boolean isInternetOn(Context context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        NetworkInfo mobileInfo = connec.getNetworkInfo(0);
        NetworkInfo wifiInfo = connec.getNetworkInfo(1);
        return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * TextUtils.isEmpty is true for null, and the || stops there, so the later calls never run on
     * null.
     */
    public static boolean isEmpty(String fromDate) {
        return TextUtils.isEmpty(fromDate) || fromDate.equals("") || fromDate.isEmpty();
    }

    /**
     * Accepts null and dialogs that are already hidden, so it can be called from any cleanup path.
     */
    public static void dismissProgressDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * This is an instance method, unlike the rest, so it needs a Utils object. The mailto URI
     * carries the address, and an extra also carries it as a plain string.
     */
    public void composeEmail(String addresses, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", addresses, null));
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
            ResolveInfo best = null;
            // prefer a Gmail client if one is installed
            for (ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm") ||
                        info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;
            // When several activities match the filter, the loop keeps overwriting best, so the
            // last match in the list is used. With no match, the intent goes out without a class
            // name and the system resolves it.
            if (best != null)
                intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Both patterns come from the caller and use the default locale. Any exception, including a
     * bad pattern or a parse failure, makes the method return null.
     */
    public static String convertDateFormat(String columnString, String inputPattern, String outputPattern) {
        String str = null;
        try {
            DateFormat inputDF = new SimpleDateFormat(inputPattern);
            DateFormat targetDF = new SimpleDateFormat(outputPattern);
            Date date = inputDF.parse(columnString);
            str = targetDF.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return str;
    }
}
