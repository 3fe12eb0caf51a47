/*
 * Page state whose implementations receive a hook when its view is shown and another when it is
 * hidden.
 */
package com.dalvabex.pt1.base.widgets.pageState;

import android.view.View;

public interface ActionPageState extends PageStateBase{
    void onShow(View v);
    void onHide(View v);
}
