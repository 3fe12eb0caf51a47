// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView: a picker shown as a
// dialog. Its content is the app's custom layout (handed to the CustomListener) with the picker's
// wheels (NumberPickers) placed in the layout's "timepicker"/"optionspicker" container when it has
// one, or below it otherwise.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    private final Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, String containerName,
                             int bgColor, boolean outSideCancelable) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (bgColor != 0) {
            root.setBackgroundColor(bgColor);
        }
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup container = null;
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            int id = context.getResources().getIdentifier(containerName, "id", context.getPackageName());
            View found = id != 0 ? custom.findViewById(id) : null;
            container = found instanceof ViewGroup ? (ViewGroup) found : null;
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        (container != null ? container : root).addView(wheels,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This stub always puts the picker in a Dialog. The library uses a dialog only when
        // isDialog is set, and otherwise adds the picker's view to the activity's decor view.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
