// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView: a dialog with up
// to three linked wheels (the second and third lists depend on the wheels before them), showing each
// item's text. returnData() hands the selected indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final int[] selected;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int option1, int option2, int option3,
                             int layoutRes, CustomListener customListener, int bgColor, boolean outSideCancelable,
                             boolean cyclic) {
        super(context, layoutRes, customListener, "optionspicker", bgColor, outSideCancelable);
        this.listener = listener;
        selected = new int[]{option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setWrapSelectorWheel(cyclic);
            final int wheel = i;
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                selected[wheel] = newVal;
                for (int next = wheel + 1; next < 3; next++) {
                    selected[next] = 0;
                }
                refresh();
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        refresh();
    }

    private void refresh() {
        List<T> second = options2 != null && selected[0] < options2.size() ? options2.get(selected[0]) : null;
        List<List<T>> thirdLists = options3 != null && selected[0] < options3.size() ? options3.get(selected[0]) : null;
        List<T> third = thirdLists != null && selected[1] < thirdLists.size() ? thirdLists.get(selected[1]) : null;
        fill(0, options1);
        fill(1, second);
        fill(2, third);
    }

    private void fill(int wheel, List<T> items) {
        NumberPicker picker = pickers[wheel];
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            selected[wheel] = 0;
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            // This stub always shows an item's String.valueOf. The library shows
            // getPickerViewText() for items that implement its IPickerViewData interface, and
            // toString() for other items.
            texts[i] = String.valueOf(items.get(i));
        }
        selected[wheel] = Math.max(0, Math.min(selected[wheel], texts.length - 1));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(selected[wheel]);
        picker.setVisibility(View.VISIBLE);
    }

    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(selected[0], selected[1], selected[2], null);
        }
    }
}
