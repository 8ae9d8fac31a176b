package com.zalravio.uddoindiaadmin.MultiPhotosUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView child as onItemClick(child, adapter position), through
 * interfaceclass.RecyclerItemClickListener; a tap on a row being removed (no position) is not
 * reported. Unlike that class it needs no RecyclerView argument and has no long-click callback.
 */
public class RecyclerItemClickListener extends com.zalravio.uddoindiaadmin.interfaceclass.RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        super(context, null, new com.zalravio.uddoindiaadmin.interfaceclass.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, position);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        });
    }
}
