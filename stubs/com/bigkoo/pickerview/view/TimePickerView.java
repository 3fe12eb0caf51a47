// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView: a dialog with one
// wheel for each shown field (year, month, day, hours, minutes, seconds, each with its label), set
// to the given date (or now); the year wheel spans the range. returnData() hands the chosen date,
// kept within the range, to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar shown;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar start, Calendar end, String[] labels, int layoutRes, CustomListener customListener,
                          int bgColor, boolean outSideCancelable, boolean cyclic) {
        super(context, layoutRes, customListener, "timepicker", bgColor, outSideCancelable);
        this.listener = listener;
        this.start = start;
        this.end = end;
        shown = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && (i >= type.length || !type[i])) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            final String label = labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
            final int field = FIELDS[i];
            picker.setFormatter(v -> (field == Calendar.MONTH ? v + 1 : v) + label);
            picker.setWrapSelectorWheel(cyclic);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                shown.set(field, newVal);
                updateRanges();
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        updateRanges();
    }

    private void updateRanges() {
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = shown.getActualMinimum(field), max = shown.getActualMaximum(field);
            // Only the year wheel follows the range in this stub, so earlier or later months and
            // days stay selectable until returnData() clamps the date; the library also limits the
            // other wheels at the range's ends.
            if (field == Calendar.YEAR) {
                // Without a range, the year wheel spans 100 years either side of the shown year
                // here; the library defaults to 1900 through 2100.
                min = start != null ? start.get(Calendar.YEAR) : shown.get(Calendar.YEAR) - 100;
                max = end != null ? end.get(Calendar.YEAR) : shown.get(Calendar.YEAR) + 100;
            }
            if (shown.get(field) > max) shown.set(field, max);
            if (shown.get(field) < min) shown.set(field, min);
            NumberPicker picker = pickers[i];
            if (picker != null) {
                picker.setMinValue(min);
                picker.setMaxValue(max);
                picker.setValue(shown.get(field));
            }
        }
    }

    public void returnData() {
        Calendar chosen = (Calendar) shown.clone();
        if (start != null && chosen.before(start)) chosen = (Calendar) start.clone();
        if (end != null && chosen.after(end)) chosen = (Calendar) end.clone();
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime(), null);
        }
    }
}
