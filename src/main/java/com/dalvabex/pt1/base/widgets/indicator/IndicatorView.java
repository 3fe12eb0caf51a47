/*
 * Plain View subclass with only a context constructor and no drawing or state of its own.
 */
package com.dalvabex.pt1.base.widgets.indicator;

import android.content.Context;
import android.view.View;

public final class IndicatorView  extends View {

    public IndicatorView(Context context) {
        super(context);
    }
}
