/*
 * Page state contract for wrapping a page control view and setting its image and text.
 */
package com.dalvabex.pt1.base.widgets.pageState;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ViewPageState extends PageStateBase{

    View wrapView(View pageControl);
    void setImage(Drawable asset, View pageControl);
    void setText(String text, View pageControl);
}
