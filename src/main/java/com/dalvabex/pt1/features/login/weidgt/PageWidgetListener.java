package com.dalvabex.pt1.features.login.weidgt;

/**
 * Host callbacks from a page widget; none returns a value.
 */
public interface PageWidgetListener {
    /**
     * 页面改变
     * @param percent 当前页/总页
     */
    void onPageChanged(int percent);

    /**
     * 标题改变
     * @param title 标题
     */
    void onTitleChanged(String title);

    /**
     * 重新刷新整个页面
     */
    void onRefresh();

    void onClose();

}
