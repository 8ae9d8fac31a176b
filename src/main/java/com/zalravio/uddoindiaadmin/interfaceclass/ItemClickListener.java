/*
 * Single callback that gets the clicked view, its position and whether the press was long.
 */
package com.zalravio.uddoindiaadmin.interfaceclass;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position,boolean isLongClick);

}
