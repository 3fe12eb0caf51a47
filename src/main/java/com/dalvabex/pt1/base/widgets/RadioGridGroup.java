/*
 * GridLayout whose AppCompatRadioButtons act as one single-choice group, including buttons nested
 * inside child ViewGroups. Each view passed to addView is walked by setViewState, which attaches
 * the shared childCheckedListener to every radio button and records any already-checked one in
 * checkedId. When a button becomes checked, the listener unchecks the previous one, stores the new
 * id and notifies the OnCheckedChangeListener. Buttons added to a nested group after that group
 * joins this layout are never walked, so they are not part of the group.
 */
package com.dalvabex.pt1.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.gridlayout.widget.GridLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class RadioGridGroup extends GridLayout {

    /**
     * Id of the checked button, or View.NO_ID when none; written only by setCheckedId.
     */
    private int checkedId = View.NO_ID;
    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);
    /**
     * Optional; while null, checked changes are tracked but nobody is told.
     */
    private OnCheckedChangeListener checkedChangeListener;
    /**
     * Always installed as the real hierarchy listener; it forwards to whatever delegate the caller
     * set.
     */
    private HierarchyChangeWrapper hierarchyListener = new HierarchyChangeWrapper();
    /**
     * One listener instance shared by every radio button found in the tree.
     */
    private final CompoundButton.OnCheckedChangeListener childCheckedListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignoring unchecks and the already-recorded id stops re-entry: setChildChecked
            // unchecks the old button, which fires this listener with isChecked false and returns
            // at once.
            if (isChecked && buttonView.getId() != checkedId) {
                // Clear the old button before recording the new one; with NO_ID there is nothing
                // to clear.
                if (checkedId != View.NO_ID) {
                    setChildChecked(checkedId, false);
                }
                setCheckedId(buttonView.getId());
            }
        }
    };


    /**
     * findViewById searches this view's whole subtree, so nested buttons are reached; a missing id
     * or a non-AppCompat view is skipped, and with duplicate ids only the first match changes.
     */
    private void setChildChecked(int checkedId, boolean checked) {
        View checkedChildView = findViewById(checkedId);
        if (checkedChildView != null && checkedChildView instanceof AppCompatRadioButton) {
            ((AppCompatRadioButton) checkedChildView).setChecked(checked);
        }
    }

    /**
     * The field is updated before the callback, so reading the checked id inside onCheckedChanged
     * returns the new value.
     */
    private void setCheckedId(int checkedCheckableId) {
        this.checkedId = checkedCheckableId;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checkedCheckableId);
        }
    }

    /**
     * Radio buttons get the shared listener, ViewGroups are searched recursively, and other views
     * are ignored. A later pre-checked button wins: if A and B arrive checked in separate addView
     * calls, A is recorded, then B unchecks A and becomes checkedId.
     */
    private void setViewState(View child) {
        if (child instanceof AppCompatRadioButton) {
            RadioButton checkableButton = (AppCompatRadioButton) child;
            checkableButton.setOnCheckedChangeListener(childCheckedListener);
            if (checkableButton.isChecked()) {
                if (checkedId != View.NO_ID) {
                    setChildChecked(checkedId, false);
                }
                setCheckedId(checkableButton.getId());
            }
        } else if (child instanceof ViewGroup){
            ViewGroup _child = (ViewGroup) child;
            for (int i = 0; i < _child.getChildCount(); i++) {
                setViewState(_child.getChildAt(i));
            }
        }
    }

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        // Runs before the child is attached, so setChildChecked can only reach buttons added by
        // earlier calls.
        setViewState(child);
        super.addView(child, index, params);
    }

    public int getCheckedCheckableImageButtonId() {
        return checkedId;
    }

    @Override
    protected void onFinishInflate() {
        // After inflation, mark the recorded button checked again and repeat the callback with the
        // same id; with nothing recorded, the listener is not called.
        super.onFinishInflate();
        if (checkedId != View.NO_ID) {
            setChildChecked(checkedId, true);
            setCheckedId(this.checkedId);
        }
    }


    @Override
    public void onInitializeAccessibilityEvent(@NonNull AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of GridLayout's.
        event.setClassName(RadioGridGroup.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RadioGridGroup.class.getName());
    }

    /**
     * Interface definition for a callback to be invoked when the checked
     * checkable changed in this group.
     */
    public interface OnCheckedChangeListener {

        /**
         * Called when the checked checkable has changed.
         *
         * @param group the group in which the checked checkable has changed
         * @param checkedId the unique identifier of the newly checked checkable
         */
        void onCheckedChanged(RadioGridGroup group, int checkedId);
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null stops notifications.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The caller's listener goes into the wrapper, and the wrapper is what gets registered, so
        // hierarchy events pass through it to the delegate.
        this.hierarchyListener.delegate = listener;
        super.setOnHierarchyChangeListener(this.hierarchyListener);
    }

    protected RadioGridGroup() {
        super(null);
    }

    public RadioGridGroup(Context context) {
        super(context);
    }

    public RadioGridGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Forwards hierarchy callbacks to the delegate when one is set; with no delegate, they are
     * dropped.
     */
    private class HierarchyChangeWrapper implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }
}
