/* Stand-in for Android-PickerView (not served by any registry): written from the calls in this project; the wheels are Android NumberPickers / a DatePicker in a Dialog. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called on confirm with the picked position of each wheel and the view given to show(). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
