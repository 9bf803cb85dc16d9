package delta.deltaihr.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import delta.deltaihr.Interfaces.DatePickerInterface;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a date picker that opens on today and passes the chosen date to datePickerInterface.
 */
public class DatePickerFragment extends DialogFragment
                                implements DatePickerDialog.OnDateSetListener {
    DatePickerInterface datePickerInterface;
    Date minDate = null;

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
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        if (getActivity() != null) {

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

            // Dates before minDate cannot be picked. A null minDate leaves the range open.
            if (minDate != null) {
                datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
            }
            return datePickerDialog;
        } else {
            // Without an attached activity there is no context to build the dialog.
            return null;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Calendar months run 0 to 11, and adding 1 hands on 1 to 12. March arrives as 2 and is
        // passed on as 3.
        datePickerInterface.onDateSet(view, year, month + 1, dayOfMonth);
    }

}
