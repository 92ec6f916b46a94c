/* Stand-in for Android-PickerView (not served by any registry): written from the calls in this project; the wheels are Android NumberPickers / a DatePicker in a Dialog. */
package com.bigkoo.pickerview.listener;

/** Called when the picker closes; o is the picker. */
public interface OnDismissListener {
    void onDismiss(Object o);
}
