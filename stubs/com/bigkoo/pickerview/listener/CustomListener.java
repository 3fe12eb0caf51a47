// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.CustomListener: lets the app set
// up the custom layout (title, buttons) a picker was given.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
