/*
 * Page state contract for wrapping a page and setting its image and text, plus a separate button
 * layout whose control can be wrapped and given retry text.
 */
package com.dalvabex.pt1.base.widgets.pageState;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface FullPageState extends PageStateBase  {
    View wrapView(View page);

    void setImage(Drawable asset, View page);
    void setText(String s, View page);
    int getButtonLayoutId();

    View wrapButton(View pageControl);
    void setButtonText(String retryText, View pageControl);
}
