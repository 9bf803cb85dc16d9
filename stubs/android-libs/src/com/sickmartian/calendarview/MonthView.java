// Stand-in for sickmartian calendarview (com.sickmartian.calendarview): the month grid; setDate(month 1-12, year)
// shows that month (with the days of the neighbouring months that fill its first and last weeks) and drops the
// views added to the month shown before.
package com.sickmartian.calendarview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends CalendarView {

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rebuild();
    }

    public void setDate(int month, int year) {
        this.month = month;
        this.year = year;
        dayViews.clear();
        rebuild();
    }

    @Override
    protected List<DayMetadata> daysToShow() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int lead = (c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int total = (lead + daysInMonth + 6) / 7 * 7;
        c.add(Calendar.DAY_OF_MONTH, -lead);
        List<DayMetadata> days = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            days.add(new DayMetadata(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
