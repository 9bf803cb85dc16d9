// Stand-in for sickmartian calendarview (com.sickmartian.calendarview): a grid of day cells, seven a row, starting
// on the chosen first day of the week. Views added to a day of the shown month go into that day's cell; the current
// day and the selected day are tinted; a tap or long press on a cell is reported with the cell's DayMetadata
// (month 1-12). Each cell's tag is its DayMetadata, so findViewWithTag(new DayMetadata(y, m, d)) finds it.
package com.sickmartian.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public abstract class CalendarView extends LinearLayout {

    public interface DaySelectionListener {
        void onTapEnded(CalendarView view, DayMetadata metadata);

        void onLongClick(CalendarView view, DayMetadata metadata);
    }

    public static class DayMetadata {
        private final int year;
        private final int month;
        private final int day;

        /** month: 1 (January) to 12. */
        public DayMetadata(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getDay() {
            return day;
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DayMetadata)) return false;
            DayMetadata d = (DayMetadata) o;
            return d.year == year && d.month == month && d.day == day;
        }

        @Override
        public int hashCode() {
            return Objects.hash(year, month, day);
        }
    }

    /** The shown month, 1 to 12, and its year. */
    protected int month;
    protected int year;
    /** A java.util.Calendar day-of-week constant (SUNDAY = 1 ... SATURDAY = 7). */
    protected int firstDayOfWeek = Calendar.SUNDAY;
    private DayMetadata currentDay;
    private DayMetadata selectedDay;
    private DaySelectionListener listener;
    /** Views added per day of the shown month; kept when the grid is rebuilt. */
    protected final Map<Integer, List<View>> dayViews = new HashMap<>();
    private final List<LinearLayout> cells = new ArrayList<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        month = today.get(Calendar.MONTH) + 1;
        year = today.get(Calendar.YEAR);
        currentDay = new DayMetadata(year, month, today.get(Calendar.DAY_OF_MONTH));
    }

    /** The days of the grid, a multiple of seven, starting on the first day of the week. */
    protected abstract List<DayMetadata> daysToShow();

    /** Anything other than 1 (Sunday) to 7 (Saturday) counts as Sunday. */
    public void setFirstDayOfTheWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek >= Calendar.SUNDAY && firstDayOfWeek <= Calendar.SATURDAY
                ? firstDayOfWeek : Calendar.SUNDAY;
        rebuild();
    }

    public void setCurrentDay(Calendar day) {
        currentDay = new DayMetadata(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
        refreshCells();
    }

    public void setSelectedDay(DayMetadata day) {
        selectedDay = day;
        refreshCells();
    }

    public void setDaySelectedListener(DaySelectionListener listener) {
        this.listener = listener;
    }

    /** Puts the view into the cell of that day (1-31) of the shown month. */
    public void addViewToDayInCurrentMonth(int day, View view) {
        List<View> views = dayViews.get(day);
        if (views == null) dayViews.put(day, views = new ArrayList<>());
        views.add(view);
        View cell = findViewWithTag(new DayMetadata(year, month, day));
        if (cell != null) ((ViewGroup) cell).addView(view);
    }

    /** Lays the grid out again from the shown month, the first day of the week and the added views. */
    protected void rebuild() {
        for (List<View> views : dayViews.values()) {
            for (View v : views) if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        }
        removeAllViews();
        cells.clear();
        Context context = getContext();
        List<DayMetadata> days = daysToShow();

        LinearLayout header = new LinearLayout(context);
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 7 && i < days.size(); i++) {
            DayMetadata d = days.get(i);
            c.set(d.getYear(), d.getMonth() - 1, d.getDay());
            TextView name = new TextView(context);
            name.setText(dayName.format(c.getTime()));
            name.setGravity(Gravity.CENTER);
            header.addView(name, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = null;
        for (int i = 0; i < days.size(); i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            DayMetadata d = days.get(i);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setTag(d);
            TextView number = new TextView(context);
            number.setText(String.valueOf(d.getDay()));
            cell.addView(number);
            if (d.getMonth() == month && d.getYear() == year) {
                List<View> views = dayViews.get(d.getDay());
                if (views != null) for (View v : views) cell.addView(v);
            }
            cell.setOnClickListener(v -> {
                if (listener != null) listener.onTapEnded(this, d);
            });
            cell.setOnLongClickListener(v -> {
                if (listener != null) listener.onLongClick(this, d);
                return true;
            });
            row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            cells.add(cell);
        }
        refreshCells();
    }

    /** Tints the selected and current days and greys the days outside the shown month. */
    private void refreshCells() {
        for (LinearLayout cell : cells) {
            DayMetadata d = (DayMetadata) cell.getTag();
            if (d.equals(selectedDay)) cell.setBackgroundColor(0xFF90CAF9);
            else if (d.equals(currentDay)) cell.setBackgroundColor(0xFFFFF59D);
            else cell.setBackgroundColor(Color.TRANSPARENT);
            boolean inMonth = d.getMonth() == month && d.getYear() == year;
            ((TextView) cell.getChildAt(0)).setTextColor(inMonth ? Color.BLACK : Color.GRAY);
        }
    }
}
