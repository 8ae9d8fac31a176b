/*
 * Two no-argument callbacks, one run for the OK choice and one for cancel.
 */
package com.zalravio.uddoindiaadmin.interfaceclass;

public interface DialogListener {

    void handleOk();

    void handleCancel();
}
