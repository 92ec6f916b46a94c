/* Stand-in for Android-PickerView (not served by any registry): written from the calls in this project; the wheels are Android NumberPickers / a DatePicker in a Dialog. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called on confirm with the picked date and the view given to show(). */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
