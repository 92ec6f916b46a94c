/* Stand-in for Android-PickerView (not served by any registry): written from the calls in this project; the wheels are Android NumberPickers / a DatePicker in a Dialog. */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/** Collects the picker's settings; build() makes the picker. The picker always shows as a dialog. */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String title = "";
    private int titleColor;
    private int titleSize = 18;
    private int subCalSize = 17;
    private int select1, select2, select3;
    private Calendar date, start, end;
    private boolean[] type;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String text) {
        title = text;
        return this;
    }

    /** A colour value or a colour resource id. */
    public TimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public TimePickerBuilder setTitleSize(int size) {
        titleSize = size;
        return this;
    }

    public TimePickerBuilder setSubCalSize(int size) {
        subCalSize = size;
        return this;
    }

    /**
     * This and each setter below through isDialog ignore their argument and return the builder
     * unchanged, unlike Android-PickerView, which applies each to the picker's look or placement.
     */
    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        return this;
    }

    public TimePickerBuilder setOutSideColor(int color) {
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public TimePickerBuilder setSelectOptions(int option1) {
        return setSelectOptions(option1, 0, 0);
    }

    public TimePickerBuilder setSelectOptions(int option1, int option2) {
        return setSelectOptions(option1, option2, 0);
    }

    public TimePickerBuilder setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        start = startDate;
        end = endDate;
        return this;
    }

    /** Which of year, month, day, hours, minutes, seconds the picker asks for. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    private int color() {
        if (titleColor != 0 && (titleColor >>> 24) == 0x7f) {
            return androidx.core.content.ContextCompat.getColor(context, titleColor);
        }
        return titleColor;
    }

    public TimePickerView build() {
        TimePickerView view = new TimePickerView(context, listener, title, color(), titleSize, subCalSize, date, start, end);
        // Only the day flag of type is read; the other five are ignored, whereas
        // Android-PickerView shows or hides each of its six columns by its flag.
        view.showDay = type == null || type[2];
        return view;
    }
}
