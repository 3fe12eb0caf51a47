/*
 * Singleton whose registerDefaults hands new default loading, empty and error state objects to
 * PageStateController, with RetryPageState serving as the loading state.
 */
package com.dalvabex.pt1.base.widgets.pageState;

public final class PageStateRegistry {
    public static final PageStateRegistry instance = new PageStateRegistry();

    private PageStateRegistry(){}

    public final void registerDefaults(){
        PageStateController.Companion.setLoadingFactory(new RetryPageState());
        PageStateController.Companion.setEmptyFactory(new DefaultEmptyView());
        PageStateController.Companion.setErrorFactory(new DefaultErrorView());
    }
}
