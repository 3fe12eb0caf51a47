/*
 * Root contract for page states: each one supplies a layout resource id.
 */
package com.dalvabex.pt1.base.widgets.pageState;

public interface PageStateBase {
    int getLayoutId();
}
