// Stand-in for SwipeMenuLayout of the SwipeDelMenuLayout library (mcxtzhang): the row container
// whose side menu is revealed by a horizontal swipe. Here it lays its children out side by side and
// keeps whether swiping is allowed; the conversation rows turn it off for the fixed rows.
package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends LinearLayout {

    private boolean swipeEnable = true;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        return this;
    }
}
