/*
 * The calendar field carries the value through three callbacks: onClick creates it, onDateSet sets
 * the day and onTimeSet sets the clock. The dialogs must run in that order, and each click starts
 * over.
 */
package sk.nornelor.transit;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Asks for a date and then a time, starting from the selected time or from now.
 */
class TimeClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    final SearchFragment fragment;
    private Calendar calendar;

    TimeClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        calendar = Calendar.getInstance();
        if (SearchFragment.selectedTime != null) {
            // Only the millis are copied, so SearchFragment.selectedTime stays untouched while the
            // dialogs edit the working calendar.
            calendar.setTimeInMillis(SearchFragment.selectedTime.getTimeInMillis());
        }
        new DatePickerDialog(view.getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only the date fields change here. The hour and minute of the start time stay and seed
        // the time dialog.
        calendar.set(year, month, dayOfMonth);
        new TimePickerDialog(this.fragment.getContext(), this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                true).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed, so the saved time is the whole minute picked, e.g.
        // 8:00:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.fragment.setSelectedTime(calendar, true);
    }
}
