/* Stand-in for Android-PickerView (not served by any registry): written from the calls in this project; the wheels are Android NumberPickers / a DatePicker in a Dialog. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** A date wheel within an optional range. */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;
    /** Without the day field the picked date is the first of the month. */
    public boolean showDay = true;

    public TimePickerView(Context context, OnTimeSelectListener listener, String title, int titleColor, int titleSize,
                          int subCalSize, Calendar date, Calendar start, Calendar end) {
        super(context, title, titleColor, titleSize, subCalSize);
        this.listener = listener;
        datePicker = new DatePicker(context);
        if (start != null) {
            datePicker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        wheels.addView(datePicker);
        if (date != null) {
            setDate(date);
        }
    }

    public void setDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View clickView) {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(datePicker.getYear(), datePicker.getMonth(), showDay ? datePicker.getDayOfMonth() : 1);
        if (listener != null) {
            listener.onTimeSelect(picked.getTime(), clickView);
        }
    }
}
