/*
 * A stand-in for the library class com.weiwangcn.betterspinner.library.BetterSpinner, which no
 * package registry serves. It is not that library's code: it is written from this app's calls
 * only, which use nothing beyond AutoCompleteTextView's own methods.
 */
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Drop-down field that shows its whole list, not only the entries matching its text, when it is
 * tapped or gains focus.
 */
public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context) {
        super(context);
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showWholeList();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            showWholeList();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clears the filter so every entry of the adapter is listed, then opens the drop-down. Does
     * nothing without an adapter or while the view is not attached to a window.
     */
    private void showWholeList() {
        if (getAdapter() == null || getWindowToken() == null) {
            return;
        }
        performFiltering("", 0);
        showDropDown();
    }
}
