package com.bruce.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for bruce pickerview's LoopView: a wheel picker showing the items as rows of text,
 * the selected one in the middle between two lines. A vertical drag or fling scrolls the rows; on
 * release it settles on the nearest item and, if that changed, tells the LoopScrollListener.
 */
public class LoopView extends View {
    private static final int VISIBLE_ROWS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final float rowHeight;
    private List<String> dataList = new ArrayList<>();
    private int initPosition;
    private int selectedItem;
    /** how far the rows are scrolled: selected row index * rowHeight when at rest */
    private float offset;
    private LoopScrollListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        rowHeight = 40 * density;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset = Math.max(0, Math.min(maxOffset(), offset + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, 0, (int) maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setLoopListener(LoopScrollListener listener) {
        this.listener = listener;
    }

    /** The item selected when the data list is set. */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        selectedItem = Math.max(0, Math.min(initPosition, dataList.size() - 1));
        offset = selectedItem * rowHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    private float maxOffset() {
        return Math.max(0, dataList.size() - 1) * rowHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            }
            postInvalidateOnAnimation();
        }
    }

    /** Scrolls to the nearest row; once there, that row is the selected item. */
    private void settle() {
        int target = Math.round(offset / rowHeight);
        int dy = (int) (target * rowHeight - offset);
        if (dy != 0) {
            scroller.startScroll(0, (int) offset, 0, dy, 150);
            postInvalidateOnAnimation();
            return;
        }
        offset = target * rowHeight;
        invalidate();
        if (target != selectedItem && target < dataList.size()) {
            selectedItem = target;
            if (listener != null) {
                listener.onItemSelect(target);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        float textShift = -(textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < dataList.size(); i++) {
            float y = centerY + i * rowHeight - offset;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            // rows fade out away from the middle
            float distance = Math.min(1, Math.abs(y - centerY) / (getHeight() / 2f));
            textPaint.setColor(Math.abs(y - centerY) < rowHeight / 2 ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            canvas.drawText(dataList.get(i), centerX, y + textShift, textPaint);
        }
    }
}
