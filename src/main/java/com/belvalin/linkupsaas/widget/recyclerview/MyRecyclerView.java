/*
 * RecyclerView that reports a press on empty space to an optional listener. Only an ACTION_DOWN
 * with no child under the touch point triggers it; all other events, and every event while no
 * listener is set, go to the normal RecyclerView handling.
 */
package com.belvalin.linkupsaas.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在列表条目里的 RecyclerView：设置了 OnNoChildClickListener 后，按到没有子 View 的空白处时
 * 回调它并且不消费这次触摸，整个手势交给外层条目（空白处也能点开条目）。
 */
public class MyRecyclerView extends RecyclerView {

    public interface OnNoChildClickListener {
        void onNoChildClick();
    }

    private OnNoChildClickListener onNoChildClickListener;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null turns the empty-space check off.
     */
    public void setOnNoChildClickListener(OnNoChildClickListener listener) {
        onNoChildClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // findChildViewUnder works in this view's own coordinates, which are the event's local x
        // and y; the listener fires on the press, before it is known whether the gesture becomes a
        // click or a scroll.
        if (onNoChildClickListener != null && e.getAction() == MotionEvent.ACTION_DOWN
                && findChildViewUnder(e.getX(), e.getY()) == null) {
            // Returning false on ACTION_DOWN hands the rest of the gesture to the parent.
            onNoChildClickListener.onNoChildClick();
            return false;
        }
        return super.onTouchEvent(e);
    }
}
