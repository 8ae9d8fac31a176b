/*
 * One no-argument callback to run when more items should be loaded.
 */
package com.zalravio.uddoindiaadmin.interfaceclass;

public interface OnLoadMoreListener {
    void onLoadMore();
}
