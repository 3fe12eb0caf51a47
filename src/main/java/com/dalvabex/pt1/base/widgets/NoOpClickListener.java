/*
 * Shared click listener whose onClick does nothing, for places that need a non-null listener.
 */
package com.dalvabex.pt1.base.widgets;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override public final void onClick(View v) {
        // ignore;
    }
}
