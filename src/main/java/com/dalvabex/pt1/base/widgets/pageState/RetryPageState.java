/*
 * Action page state backed by the default retry layout, whose show and hide hooks do nothing.
 */
package com.dalvabex.pt1.base.widgets.pageState;

import android.view.View;

import com.dalvabex.pt1.R;

public final class RetryPageState implements ActionPageState  {
    @Override
    public int getLayoutId() {
        return R.layout.view_default_page_retry;
    }

    @Override
    public void onShow(View v) {

    }

    @Override
    public void onHide(View v) {

    }
}
