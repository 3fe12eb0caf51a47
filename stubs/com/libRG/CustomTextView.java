// Stand-in for libRG's CustomTextView (com.libRG.CustomTextView): the app uses it only as a
// TextView, so it is an AppCompatTextView; the library's own XML attributes (rounded, coloured
// borders) are not drawn here.
package com.libRG;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
