/*
 * Turns single taps on RecyclerView rows into onItemClick calls carrying the tapped child view and
 * its adapter position. The constructor builds a GestureDetector that decides whether a run of
 * touch events forms a tap. onInterceptTouchEvent feeds each event to it, finds the child under
 * the touch and, once a tap completes, calls the listener and consumes the event. Long presses
 * produce no callback here.
 */
package com.zalravio.uddoindiaadmin.interfaceclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    GestureDetector mGestureDetector;

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void onLongItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, RecyclerView mRecyclerView, OnItemClickListener listener) {
        mListener = listener;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Returning true makes mGestureDetector.onTouchEvent report true on the up event that
            // ends a tap, so the listener fires once per tap rather than on the down event.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            // Left empty, so this class never calls onLongItemClick.
            @Override
            public void onLongPress(MotionEvent e) {


            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());

        if(childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a child whose
            // adapter position is not known, so the listener can receive -1.
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent (boolean b) {}
}
