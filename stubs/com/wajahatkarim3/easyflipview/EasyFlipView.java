// Stand-in for EasyFlipView (com.wajahatkarim3.easyflipview.EasyFlipView): a FrameLayout holding a
// back side (first child) and a front side (second child). flipTheView() turns it over: the shown
// side rotates away about the vertical axis for half the flip duration, then the other side rotates
// in for the other half.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {
    private int flipDuration = 400;
    private boolean showingFront = true;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void setFlipDuration(int flipDuration) {
        this.flipDuration = flipDuration;
    }

    public void flipTheView() {
        if (getChildCount() < 2) {
            return;
        }
        final View from = showingFront ? getChildAt(1) : getChildAt(0);
        final View to = showingFront ? getChildAt(0) : getChildAt(1);
        showingFront = !showingFront;
        from.animate().cancel();
        to.animate().cancel();
        from.animate().rotationY(90f).setDuration(flipDuration / 2).withEndAction(() -> {
            from.setVisibility(View.GONE);
            from.setRotationY(0f);
            to.setRotationY(-90f);
            to.setVisibility(View.VISIBLE);
            to.animate().rotationY(0f).setDuration(flipDuration / 2).start();
        }).start();
    }

    private void showSide() {
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(0).setVisibility(showingFront ? View.GONE : View.VISIBLE);
        getChildAt(1).setVisibility(showingFront ? View.VISIBLE : View.GONE);
    }
}
