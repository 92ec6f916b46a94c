/* Stand-in for DoubleDatePicker (not served by any registry): written from the calls in this project; two Android DatePickers in a Dialog. */
package com.fantasy.doubledatepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Picks a start and an end date between min and max (both "yyyy-M-d"); hands them on as "yyyy-MM-dd". */
public class DoubleDateSelectDialog extends Dialog {
    private final DatePicker start;
    private final DatePicker end;
    private OnDateSelectFinished onDateSelectFinished;

    public interface OnDateSelectFinished {
        void onSelectFinished(String startDate, String endDate);
    }

    public DoubleDateSelectDialog(Context context, String allowedSmallestTime, String allowedBiggestTime) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        start = picker(context, allowedSmallestTime, allowedBiggestTime);
        end = picker(context, allowedSmallestTime, allowedBiggestTime);
        content.addView(label(context, "开始日期"));
        content.addView(start);
        content.addView(label(context, "结束日期"));
        content.addView(end);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            String from = format(start);
            String to = format(end);
            if (from.compareTo(to) > 0) {
                String swap = from;
                from = to;
                to = swap;
            }
            if (onDateSelectFinished != null) {
                onDateSelectFinished.onSelectFinished(from, to);
            }
            dismiss();
        });
        content.addView(confirm);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnDateSelectFinished(OnDateSelectFinished onDateSelectFinished) {
        this.onDateSelectFinished = onDateSelectFinished;
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setPadding(24, 16, 24, 0);
        return label;
    }

    private static DatePicker picker(Context context, String min, String max) {
        DatePicker picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        long minTime = parse(min);
        long maxTime = parse(max);
        if (minTime > 0) {
            picker.setMinDate(minTime);
        }
        if (maxTime > 0) {
            picker.setMaxDate(maxTime);
        }
        return picker;
    }

    private static long parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String format(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
