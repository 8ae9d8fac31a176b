/*
 * Callback contract for moving an item from one position to another or dismissing the item at one
 * position.
 */
package com.zalravio.uddoindiaadmin.interf;

public interface onMoveAndSwipedListener {

	boolean onItemMove(int fromPosition, int toPosition);

	void onItemDismiss(int position);
}
