package com.dalvabex.pt1.base.widgets.nineGridImageView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * T is the item type. displayImage handles items within a list, while displaySingleImage takes a
 * single item directly.
 */
public abstract class NineGridAdapter<T> {
    /**
     * @param context   context
     * @param imageView 当前item imageView
     * @param index     当前位置
     * @param list      数据集合
     */
    protected abstract void displayImage(Context context, ImageView imageView,int index, List<T> list);

    /**
     * @param context   context
     * @param imageView 当前item imageView
     * @param t         单个数据
     */
    protected abstract void displaySingleImage(Context context, ImageView imageView, T t);

    /**
     * @param context context
     * @return 返回的ImageView
     */
    protected abstract ImageView createImageView(Context context);

    /**
     * 如果要实现自己的点击事件 可复写该方法  true:拦截 false：不拦截
     *
     * @param context   context
     * @param imageView 当前item imageView
     * @param index     当前位置
     * @param list      数据集合
     */
    protected boolean onItemClick(Context context, ImageView imageView, int index, List<T> list) {
        // By default this returns false, so clicks are not intercepted and default handling
        // applies.
        return false;
    }
}
