package com.zalravio.uddoindiaadmin.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zalravio.uddoindiaadmin.interf.onMoveAndSwipedListener;

/**
 * Adds drag-to-reorder to lists, plus swipe-to-dismiss for linear lists only. Position changes are
 * forwarded to the listener.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private onMoveAndSwipedListener moveAndSwipedListener;

    public ItemTouchHelperCallback(onMoveAndSwipedListener moveAndSwipedListener) {
        this.moveAndSwipedListener = moveAndSwipedListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Linear lists allow vertical drag and horizontal swipe. Any other layout manager, such as
        // a grid (a subclass of the linear one), allows drag in all four directions and no swipe,
        // so onSwiped is never called for it.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refuses to drop an item onto a row of a different view type, so headers and content rows
        // never swap places.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Notify the adapter of the move
        moveAndSwipedListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Gives the adapter position only. The listener must remove the item and notify the
        // adapter, or the swiped row stays blank.
        moveAndSwipedListener.onItemDismiss(viewHolder.getAdapterPosition());
    }

}
