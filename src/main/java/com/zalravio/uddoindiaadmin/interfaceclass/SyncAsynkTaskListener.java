/*
 * Two no-argument callbacks reporting whether a sync succeeded or failed.
 */
package com.zalravio.uddoindiaadmin.interfaceclass;

public interface SyncAsynkTaskListener {
    public void onSyncSuccess();

    public void onSyncFail();
}
