/* Stand-in for Android-PickerView's wheel-view interface (not served by any registry): written from the calls in this project. */
package com.contrarywind.interfaces;

/** An item a picker wheel shows by its text. */
public interface IPickerViewData {
    String getPickerViewText();
}
