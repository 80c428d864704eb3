// Stand-in for Android-PickerView 3.2.x com.bigkoo.pickerview.TimePickerView: a dialog with a platform
// DatePicker (when year, month or day is in setType) and a 24-hour TimePicker (when hour or minute is),
// limited to setRangDate. Confirm calls the listener with the chosen Date: the fields not shown keep the
// value of setDate (or now), and the result is kept inside the range. Labels, text size, cyclic, centre
// label and line spacing only shape the library's own wheels and are accepted without effect.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date, startDate, endDate;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** year, month, day, hours, minutes, seconds */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public TimePickerView build() {
            return apply(new TimePickerView(this));
        }
    }

    private final OnTimeSelectListener listener;
    private final Calendar startDate, endDate;
    private final boolean[] type;
    private Calendar date;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private TimePickerView(Builder b) {
        super(b.context);
        listener = b.listener;
        startDate = b.startDate;
        endDate = b.endDate;
        type = b.type;
        date = inRange(b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance());
    }

    @Override
    protected View createContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        datePicker = null;
        timePicker = null;
        // The platform DatePicker always shows year, month and day together, while the library
        // shows only the wheels whose flags are true.
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            if (startDate != null) datePicker.setMinDate(startDate.getTimeInMillis());
            if (endDate != null) datePicker.setMaxDate(endDate.getTimeInMillis());
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        }
        // type[5] is never read, so no seconds column appears even when asked, unlike the
        // library's seconds wheel; seconds keep the value of setDate or now.
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        return content;
    }

    @Override
    protected void onSubmit(View submit) {
        Calendar c = (Calendar) date.clone();
        if (datePicker != null) {
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (timePicker != null) {
            c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        date = inRange(c);
        if (listener != null) listener.onTimeSelect(date.getTime(), submit);
    }

    private Calendar inRange(Calendar c) {
        if (startDate != null && c.before(startDate)) return (Calendar) startDate.clone();
        if (endDate != null && c.after(endDate)) return (Calendar) endDate.clone();
        return c;
    }
}
