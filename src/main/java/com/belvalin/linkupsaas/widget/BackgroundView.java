/*
 * A decorative view that paints two translucent circles centred on its bottom-right corner: a
 * filled inner disc and, around it, a stroked ring whose width is the gap. The radii and paints
 * come from setParams, which FloatingViewGroup calls on each layout; until then both radii are 0.
 */
package com.belvalin.linkupsaas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.UIUtil;

public class BackgroundView extends View {
    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Screen size and status bar height, used only to place the centre before the first size
     * change.
     */
    int width, height, statusHeight;
    private int centerX, centerY;
    private Paint paint1, paint2, paint3;
    Context context;
    private void init(Context context) {
        this.context = context;
        int[] result = UIUtil.getWidthAndHeight(context);
        width = result[0];
        height = result[1];
        statusHeight = UIUtil.getStatusBarHeight(context);
        // Initial centre until the view is laid out: screen width, and screen height
        // minus the status bar. onSizeChanged moves it to the view's bottom-right corner.
        centerX = width;
        centerY = height - statusHeight;

        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setColor(context.getResources().getColor(R.color.middle_4));
        paint1.setAlpha(100);

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(context.getResources().getColor(R.color.middle_2));
        paint2.setAlpha(100);

        paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setColor(context.getResources().getColor(R.color.middle_1));
        paint3.setAlpha(100);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w;
        centerY = h;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The ring is drawn first and the inner disc over it.
        canvas.drawCircle(centerX, centerY, lRadius, paint3);
        canvas.drawCircle(centerX, centerY, sRadius, paint2);
    }

    int largeCircleRadius, gap, radius, padding;
    private int lRadius, sRadius;

    /**
     * Worked example with lr 336, g 144, r 48 and p 20: lRadius is 404 and sRadius is 332. The
     * ring, with a stroke of 144, then spans 332 to 476 and meets the disc's edge exactly.
     */
    public void setParams(int lr, int g, int r, int p) {
        largeCircleRadius = lr;
        gap = g;
        radius = r;
        padding = p;
        // gap / 2 is integer division, so for an odd gap the half is rounded down.
        sRadius = largeCircleRadius - gap / 2 + radius + padding;
        lRadius = largeCircleRadius + radius + padding;

        // The paints are rebuilt on every call, replacing those made in init, and paint3 becomes a
        // stroke in another colour.
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(context.getResources().getColor(R.color.middle_2));
        paint2.setAlpha(100);

        paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeWidth(gap);
        paint3.setColor(context.getResources().getColor(R.color.middle_3));
        paint3.setAlpha(100);

        invalidate();
    }
}
