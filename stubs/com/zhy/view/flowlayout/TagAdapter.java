// Stand-in for hongyang's TagAdapter (com.zhy.view.flowlayout.TagAdapter): the tags a TagFlowLayout
// shows, the view for each (getView, written by the app) and the positions to show as selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private final Set<Integer> preSelected = new HashSet<>();
    private TagFlowLayout observer;

    public TagAdapter(List<T> data) {
        this.data = data != null ? data : new ArrayList<>();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(Set<Integer> set) {
        preSelected.clear();
        if (set != null) {
            preSelected.addAll(set);
        }
        if (observer != null) {
            observer.onAdapterChanged();
        }
    }

    Set<Integer> getPreCheckedList() {
        return preSelected;
    }

    void setObserver(TagFlowLayout observer) {
        this.observer = observer;
    }
}
