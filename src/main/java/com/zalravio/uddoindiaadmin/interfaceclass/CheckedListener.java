package com.zalravio.uddoindiaadmin.interfaceclass;

/**
 * Receives the list position of a checkbox that was clicked.
 */
public interface CheckedListener {
    public void onCheckBoxClick(int position);
}
