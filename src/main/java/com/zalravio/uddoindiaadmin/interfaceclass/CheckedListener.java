package com.zalravio.uddoindiaadmin.interfaceclass;

/**
 * Receives the number of ticked checkboxes after one was clicked.
 */
public interface CheckedListener {
    public void onCheckBoxClick(int count);
}
