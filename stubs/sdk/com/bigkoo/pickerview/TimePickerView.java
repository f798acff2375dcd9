// Stand-in for Android-PickerView's com.bigkoo.pickerview.TimePickerView (the 3.x version with the
// Type enum is not served). Instead of the library's wheel view it hands on to the framework's
// DatePickerDialog, limited to the range and starting at the date given; the picked day goes to
// the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {

        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar date;

    private TimePickerView(Builder builder) {
        this.context = builder.context;
        this.timeSelectListener = builder.timeSelectListener;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        Calendar shown = date != null ? date : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(picked.getTime(), view);
                }
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        dialog.show();
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private Calendar startDate;
        private Calendar endDate;
        private Type type = Type.YEAR_MONTH_DAY;
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * Whether only the selected row shows its unit label; the framework dialog has no such
         * labels, so this has no effect.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /**
         * Only year-month-day is known here, which is what DatePickerDialog shows.
         */
        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
