// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener: told the
// selected index of each wheel an OptionsPickerView returns.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
