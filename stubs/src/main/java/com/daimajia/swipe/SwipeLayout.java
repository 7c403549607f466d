package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidSwipeLayout's SwipeLayout: a FrameLayout row whose surface view (last
 * child) is dragged sideways to show the bottom view (first child, laid at the right edge, e.g.
 * layout_gravity="end") under it. Dragging left follows the finger; on release the row opens when
 * dragged past half the bottom view's width and closes otherwise. Swiping is off while the layout
 * is disabled or setSwipeEnabled(false).
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    /** Told when the row has been opened or closed. */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final int touchSlop;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private Status status = Status.Close;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** Open or Close as last settled or asked; Middle while a drag is under way. */
    public Status getOpenStatus() {
        return dragging ? Status.Middle : status;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void open() {
        settle(Status.Open);
    }

    public void close() {
        settle(Status.Close);
    }

    private void settle(Status to) {
        float x = to == Status.Open ? -getChildAt(0).getWidth() : 0;
        getSurfaceView().animate().translationX(x).setDuration(200).start();
        if (status != to) {
            status = to;
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                if (to == Status.Open) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
    }

    private boolean canSwipe() {
        return swipeEnabled && isEnabled() && getChildCount() > 1;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        startTranslation = getSurfaceView().getTranslationX();
        dragging = false;
    }

    /** Starts a drag once the finger has moved sideways past the touch slop. */
    private boolean checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getSurfaceView().animate().cancel();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return checkDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && checkDrag(ev)) {
                    // a drag is no click on the layout itself
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    float x = startTranslation + ev.getX() - downX;
                    getSurfaceView().setTranslationX(Math.max(-getChildAt(0).getWidth(), Math.min(0, x)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean open = getSurfaceView().getTranslationX() < -getChildAt(0).getWidth() / 2f;
                    settle(open ? Status.Open : Status.Close);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
