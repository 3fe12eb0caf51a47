/*
 * TextView that shows its ViewPager's current page as a one-based position/count label and hides
 * itself when the adapter holds exactly one page. Positions are pushed in through the static
 * bindPosition.
 */
package com.dalvabex.pt1.base.widgets.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvabex.pt1.base.extension.ViewExtensionsKt;

public final class PageIndexTextView extends TextView {
    /**
     * While this is null, or its adapter is null, setPositionText leaves text and visibility
     * untouched.
     */
    private ViewPager viewPager;

    /**
     * Shows the page index as position+1/page count (2/5 for instance); hidden when there is only one page.
     */
    private final void setPositionText(int position) {
        ViewPager pager = this.viewPager;
        if (pager != null) {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null) {

                int adapterSize = adapter.getCount();

                // Only a count of exactly one hides the view; a count of zero still shows, so
                // position 0 gives 1/0.
                if (adapterSize == 1) {
                    ViewExtensionsKt.setGone(this);
                } else {
                    ViewExtensionsKt.setVisible(this);
                    // Example: position 2 with 5 pages gives 3/5, because position + 1 is added as
                    // ints before the string is joined.
                    setText(position + 1 + "/" + adapterSize);
                }

            }
        }
    }

    /**
     * Static entry that forwards to the private setter; a null view throws NullPointerException.
     */
    public final static void bindPosition(PageIndexTextView view, int position) {
        view.setPositionText(position);
    }

    protected PageIndexTextView() {
        super(null);
    }

    public PageIndexTextView(Context context) {
        super(context);
    }

    public PageIndexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
