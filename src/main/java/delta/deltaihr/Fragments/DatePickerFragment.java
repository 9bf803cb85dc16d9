/*
 * Shows a date picker dialog opened on today's date, optionally limited to a minimum date, and
 * reports the chosen date to a DatePickerInterface with a month numbered from 1. The callback and
 * minDate come from the constructor. After the framework re-creates the fragment, they come
 * instead from the saved bundle and from the parent fragment or activity.
 */
package delta.deltaihr.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import delta.deltaihr.Interfaces.DatePickerInterface;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment
                                implements DatePickerDialog.OnDateSetListener {
    private static final String KEY_MIN_DATE = "minDate";

    DatePickerInterface datePickerInterface;
    Date minDate = null;

    /**
     * The framework uses this constructor when it re-creates the dialog; the callback is then
     * found in onCreateDialog.
     */
    public DatePickerFragment() {
    }

    public DatePickerFragment(DatePickerInterface datePickerInterface, Date minDate) {
        this.datePickerInterface = datePickerInterface;
        this.minDate = minDate;
    }

    public DatePickerFragment(DatePickerInterface datePickerInterface){
        this.datePickerInterface = datePickerInterface;
        this.minDate = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After re-creation, restore minDate and look up the callback on the host.
        if (minDate == null && savedInstanceState != null && savedInstanceState.containsKey(KEY_MIN_DATE)) {
            minDate = new Date(savedInstanceState.getLong(KEY_MIN_DATE));
        }
        // A parent fragment that implements the interface is preferred over the activity. If
        // neither does, the callback stays null and onDateSet does nothing.
        if (datePickerInterface == null) {
            if (getParentFragment() instanceof DatePickerInterface) {
                datePickerInterface = (DatePickerInterface) getParentFragment();
            } else if (getActivity() instanceof DatePickerInterface) {
                datePickerInterface = (DatePickerInterface) getActivity();
            }
        }

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        if (getActivity() != null) {

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

            if (minDate != null) {
                datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
            }
            return datePickerDialog;
        } else {
            // No dialog can be built without an attached activity, so null is returned.
            return null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (minDate != null) {
            // Stores minDate as epoch milliseconds; onCreateDialog turns it back into a Date.
            outState.putLong(KEY_MIN_DATE, minDate.getTime());
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (datePickerInterface == null) {
            return;
        }
        // DatePicker months run from 0 to 11, so picking March gives month 2, which is passed on
        // as 3.
        datePickerInterface.onDateSet(view, year, month + 1, dayOfMonth);
    }

}
