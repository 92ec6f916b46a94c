/* Stand-in for Android-PickerView (not served by any registry): written from the calls in this project; the wheels are Android NumberPickers / a DatePicker in a Dialog. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/** One to three linked wheels: the second lists the children of the first's pick, the third of the second's. */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<? extends T> items1;
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;
    private int select1, select2, select3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int titleColor,
                             int titleSize, int subCalSize, int s1, int s2, int s3) {
        super(context, title, titleColor, titleSize, subCalSize);
        this.listener = listener;
        select1 = s1;
        select2 = s2;
        select3 = s3;
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setWrapSelectorWheel(false);
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Picking on a wheel puts every wheel after it back on its first item; the library by
        // default keeps their current position there, moved back to the last item where the new
        // list is shorter.
        pickers[0].setOnValueChangedListener((p, o, n) -> fill(1, 0));
        pickers[1].setOnValueChangedListener((p, o, n) -> fill(2, 0));
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(0, select1);
        fill(1, select2);
        fill(2, select3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
        if (items1 != null) {
            setPicker(items1, items2, items3);
        }
    }

    private List<?> level(int wheel) {
        if (wheel == 0) {
            return items1;
        }
        int a = pickers[0].getValue();
        if (wheel == 1) {
            return items2 != null && a < items2.size() ? items2.get(a) : null;
        }
        int b = pickers[1].getValue();
        return items3 != null && a < items3.size() && items3.get(a) != null && b < items3.get(a).size() ? items3.get(a).get(b) : null;
    }

    /** Loads wheel from its list and selects position; the wheels after it follow. */
    private void fill(int wheel, int position) {
        List<?> items = level(wheel);
        NumberPicker picker = pickers[wheel];
        if (items == null || items.isEmpty()) {
            picker.setVisibility(items == null ? View.GONE : View.INVISIBLE);
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(0);
        } else {
            String[] names = new String[items.size()];
            for (int i = 0; i < names.length; i++) {
                Object item = items.get(i);
                names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            picker.setVisibility(View.VISIBLE);
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(names.length - 1);
            picker.setDisplayedValues(names);
            picker.setValue(Math.max(0, Math.min(position, names.length - 1)));
        }
        if (wheel < 2) {
            fill(wheel + 1, 0);
        }
    }

    @Override
    protected void onSubmit(View clickView) {
        if (listener != null) {
            listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue(), clickView);
        }
    }
}
