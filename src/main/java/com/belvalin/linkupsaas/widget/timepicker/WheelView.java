/*
 * Custom view that draws a vertical wheel of adapter items and turns drags and flings into changes
 * of the current item. Touch moves and Scroller steps both go through doScroll, which adds to
 * scrollOffset, moves the current item by one for each full item height passed and keeps the
 * remainder; justify then animates the remaining offset to zero. Every change of the current item,
 * from code or from scrolling, goes through setCurrentItem, which wraps or clamps the index and
 * notifies the changing listeners. Item height is twice TEXT_SIZE, and the view asks for five item
 * heights.
 */
package com.belvalin.linkupsaas.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列 adapter 的条目，中间一项为当前项（右侧带 label），上下拖动或快速滑动换项，
 * 松手后对齐到最近的一项。cyclic 时首尾相接。
 */
public class WheelView extends View {

    /**
     * Rows that fit in the measured height; onDraw draws one extra row above and below so rows
     * sliding in are visible.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * 文字大小（像素），由 WheelMain 按屏幕高度设置。
     */
    public int TEXT_SIZE = 40;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;
    /**
     * Called on each change of currentItem, including changes made during drags and flings.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 拖动中的偏移，正值表示内容向下移（露出前面的项），绝对值总小于一项的高度。
     */
    private int scrollOffset;
    /**
     * Last touch Y, so each move event scrolls by the distance since the previous one.
     */
    private float lastTouchY;
    /**
     * Last Scroller position read, so computeScroll passes on only the step since the previous
     * frame.
     */
    private int lastScrollerY;
    /**
     * True while a fling runs, so ACTION_UP skips justify and computeScroll snaps once the fling
     * ends.
     */
    private boolean flinging;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector follow the rest of the gesture and
                // report flings.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flinging = true;
                lastScrollerY = 0;
                // Flings from 0 with nearly unbounded vertical limits; computeScroll feeds each
                // step to doScroll, which does the clamping at the ends.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter list (e.g. fewer days in the new month) keeps the current item in range.
        if (currentItem >= adapter.getItemsCount()) {
            // Goes through setCurrentItem so listeners hear of the change.
            setCurrentItem(adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Does nothing while there is no adapter or it is empty, so the adapter must be set before
        // the item.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (cyclic) {
            // Wraps negatives too, e.g. with 12 items -1 becomes 11 and 13 becomes 1.
            index = (index % count + count) % count;
        } else {
            // Clamps to the ends, e.g. -3 becomes 0.
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Listeners hear only real changes; the view redraws either way.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int getItemHeight() {
        // e.g. TEXT_SIZE 40 gives 80 px rows and a wanted height of 400 px.
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted height unless the parent's spec fixes or limits it.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Offset from a row's centre to the baseline that centres the text vertically.
        float baseline = -(paint.descent() + paint.ascent()) / 2;

        // 选中区域上下两条线
        paint.setColor(0xFFDDDDDD);
        // Selection lines sit one row height apart around the view's centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

        // half is 3, so rows -3 to 3 around the current item are drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // In cyclic mode out-of-range rows wrap, e.g. current item 0 of 12 shows 9, 10 and
                // 11 above it; otherwise they are skipped.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // All rows move together by scrollOffset, so a partial drag shows the wheel between
            // items.
            float y = centerY + i * itemHeight + scrollOffset;
            boolean center = i == 0;
            // The highlight follows the row at i == 0, which is the current item even mid-drag.
            paint.setColor(center ? 0xFF333333 : 0xFFAAAAAA);
            String text = adapter.getItem(index);
            canvas.drawText(text, centerX, y + baseline, paint);
            if (center && label != null) {
                paint.setTextAlign(Paint.Align.LEFT);
                // The label starts a quarter of the text size right of the centred text's right
                // edge.
                canvas.drawText(label, centerX + paint.measureText(text) / 2 + TEXT_SIZE / 4f, y + baseline, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter, events are still consumed but otherwise ignored.
        if (adapter == null) return true;
        // A fling seen on ACTION_UP starts the scroller; computeScroll justifies when it stops.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling or snap animation, and the drag continues from
                // the current offset.
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                // Stops parents such as scroll views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are truncated to whole pixels on each event.
                doScroll((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a plain drag, snap to the nearest row; after a fling, computeScroll snaps
                // once the Scroller stops.
                if (!flinging) justify();
                break;
        }
        return true;
    }

    /**
     * 移动 delta 像素，每越过一项的高度换一次当前项；不循环时停在第一项/最后一项。
     */
    private void doScroll(int delta) {
        int count = adapter.getItemsCount();
        int itemHeight = getItemHeight();
        scrollOffset += delta;
        // Integer division truncates toward zero, so scrollOffset keeps the remainder's sign, e.g.
        // with 80 px rows an offset of 170 moves back 2 items and leaves 10.
        int shift = scrollOffset / itemHeight;
        scrollOffset -= shift * itemHeight;
        int pos = currentItem - shift;
        if (!cyclic) {
            // At the first item extra downward offset is dropped, and at the last item extra
            // upward offset, so a non-cyclic wheel stops at its ends.
            if (pos < 0 || (pos == 0 && scrollOffset > 0)) {
                pos = 0;
                scrollOffset = 0;
            } else if (pos > count - 1 || (pos == count - 1 && scrollOffset < 0)) {
                pos = count - 1;
                scrollOffset = 0;
            }
        }
        // setCurrentItem also wraps the index for cyclic wheels and redraws.
        setCurrentItem(pos);
    }

    /**
     * 对齐到最近的一项。
     */
    private void justify() {
        // Already aligned, so no animation is started.
        if (scrollOffset == 0) return;
        int itemHeight = getItemHeight();
        int target;
        // Past half a row the move finishes into the next item, otherwise it rolls back; with 80
        // px rows an offset of 50 gives target 30, bringing the offset to 80, which doScroll turns
        // into one item step with offset 0, while an offset of 30 gives target -30.
        if (Math.abs(scrollOffset) > itemHeight / 2) {
            target = scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset;
        } else {
            target = -scrollOffset;
        }
        lastScrollerY = 0;
        // 200 ms animation from 0 to target; computeScroll feeds it to doScroll step by step.
        scroller.startScroll(0, 0, 0, target, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // True while the Scroller is still moving; each step scrolls by the change since the last
        // one and asks for another frame.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            postInvalidate();
        } else if (flinging) {
            flinging = false;
            justify();
        }
    }
}
