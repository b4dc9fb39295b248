// Stand-in for the bigkoo picker view (no vendor code): a date/time picker built on Android's
// own dialogs. show() opens a DatePickerDialog when the type shows year, month or day, then a
// TimePickerDialog when it shows hour or minute. It starts at the builder's date (now if none),
// kept inside the builder's range, which also bounds the date dialog. The chosen date goes to the
// listener with the view given to show(View) as v. Fields the type hides keep the start value.
// The look settings (colours, sizes, labels, mask, decor view) have no wheel to style here.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date, start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds are picked. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setBackgroundId(int maskColor) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;

    private TimePickerView(Builder builder) {
        b = builder;
    }

    public void show() {
        show(null);
    }

    public void show(final View v) {
        final Calendar c = Calendar.getInstance();
        if (b.date != null) {
            c.setTimeInMillis(b.date.getTimeInMillis());
        }
        clamp(c);
        if (b.type[0] || b.type[1] || b.type[2]) {
            DatePickerDialog d = new DatePickerDialog(b.context, (picker, y, m, day) -> {
                if (b.type[0]) {
                    c.set(Calendar.YEAR, y);
                }
                if (b.type[1]) {
                    c.set(Calendar.MONTH, m);
                }
                if (b.type[2]) {
                    c.set(Calendar.DAY_OF_MONTH, day);
                }
                pickTime(c, v);
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            if (b.start != null) {
                d.getDatePicker().setMinDate(b.start.getTimeInMillis());
            }
            if (b.end != null) {
                d.getDatePicker().setMaxDate(b.end.getTimeInMillis());
            }
            d.show();
        } else {
            pickTime(c, v);
        }
    }

    private void pickTime(final Calendar c, final View v) {
        if (!b.type[3] && !b.type[4]) {
            deliver(c, v);
            return;
        }
        new TimePickerDialog(b.context, (picker, hour, minute) -> {
            if (b.type[3]) {
                c.set(Calendar.HOUR_OF_DAY, hour);
            }
            if (b.type[4]) {
                c.set(Calendar.MINUTE, minute);
            }
            deliver(c, v);
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    private void deliver(Calendar c, View v) {
        clamp(c);
        b.listener.onTimeSelect(c.getTime(), v);
    }

    private void clamp(Calendar c) {
        if (b.start != null && c.before(b.start)) {
            c.setTimeInMillis(b.start.getTimeInMillis());
        }
        if (b.end != null && c.after(b.end)) {
            c.setTimeInMillis(b.end.getTimeInMillis());
        }
    }
}
