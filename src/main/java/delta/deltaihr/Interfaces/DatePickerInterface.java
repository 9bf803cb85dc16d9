/*
 * Passes a date picked in an Android DatePicker as year, month and day.
 */
package delta.deltaihr.Interfaces;

import android.widget.DatePicker;

public interface DatePickerInterface {
    //Date Picker Listener..
    void onDateSet(DatePicker datePicker , int year, int month, int day);
}
