/*
 * Lays out eight equal circular children in a fan around the group's bottom-right corner, with
 * child 0, a BackgroundView, behind them. On each layout initResult3 writes each ball's top-left
 * corner into list, keyed 1 to 8, and also sets gap. onLayout then passes the ring sizes to the
 * background and places each ball. Balls 4 to 8 sit on an outer arc and balls 1 to 3 on an inner
 * arc.
 */
package com.belvalin.linkupsaas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.util.HashMap;

import static java.lang.Math.PI;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class FloatingViewGroup extends ViewGroup {
    public FloatingViewGroup(Context context) {
        super(context);
        init(context);
    }

    public FloatingViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    boolean rightEnd = false;

    private void init(Context context) {
        list = new HashMap<>();
        this.context = context;
        rightEnd = true;

        int[] result = UIUtil.getWidthAndHeight(context);
        screenWidth = result[0];
        screenHeight = result[1];

        // Example at a density where 24dp is 48 px and 10dp is 20 px: dRadius is 96 and
        // largeCircleRadius is 96 * 4 - 48 = 336.
        radius = UIUtil.dip2px(context, 24f);
        padding = UIUtil.dip2px(context, 10f);
        dRadius = radius * 2;
        largeCircleRadius = dRadius * 4 - radius;

        int hh = UIUtil.getWidthAndHeight(context)[0] - UIUtil.getStatusBarHeight(context);
        L.i("aaafvg", hh + "px," + UIUtil.px2dip(context, hh) + "dp");

        requestLayout();
        invalidate();
    }

    /**
     * Maps each ball index to its {left, top} in this group's coordinates.
     */
    HashMap<Integer, int[]> list;

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // This must run before setParams, because it is what sets gap.
        initResult3();

        // Child 0 must be a BackgroundView and children 1 to 8 must exist. Children past index 8
        // are never laid out.
        BackgroundView child0 = (BackgroundView) getChildAt(0);
        child0.setParams(largeCircleRadius, gap, radius, padding);
        child0.layout(0, 0, r - l, b - t);

        for (int index = 1; index < 9; index++) {
            //小球的布局
            View child = getChildAt(index);
            int[] result = list.get(index);

            // Every ball gets a dRadius by dRadius box, whatever size it measured.
            child.layout(result[0], result[1], result[0] + dRadius, result[1] + dRadius);
        }
    }

    /**
     * A variant without padding. Balls 5 and 7 sit at PI/8 from either axis, and the inner radius
     * rR is derived from ball 2's position.
     */
    private void initResult() {
        list = new HashMap<>();
        int l, t;
        //点4
        l = width - dRadius;
        t = height - dRadius - largeCircleRadius;
        list.put(4, new int[]{l, t});

        //点8
        l = width - dRadius - largeCircleRadius;
        t = height - dRadius;
        list.put(8, new int[]{l, t});

        //点6
        l = width - (int) (largeCircleRadius * sqrt(2) / 2) - dRadius;
        t = height - (int) (largeCircleRadius * sqrt(2) / 2) - dRadius;
        list.put(6, new int[]{l, t});

        //点5
        double angle4 = PI / 8;
        l = width - dRadius - (int) (sin(angle4) * largeCircleRadius);
        t = height - dRadius - (int) (cos(angle4) * largeCircleRadius);
        list.put(5, new int[]{l, t});
        int l5 = l;

        //点7
        l = width - dRadius - (int) (cos(angle4) * largeCircleRadius);
        t = height - dRadius - (int) (sin(angle4) * largeCircleRadius);
        list.put(7, new int[]{l, t});

        //点2：横坐标同点5，纵坐标同点7
        l = l5;
        list.put(2, new int[]{l, t});
        int rR = (int) (sqrt(2D) * (width - l - dRadius));

        //点3
        l = width - dRadius;
        t = height - rR - dRadius;
        list.put(3, new int[]{l, t});

        //点1
        l = width - dRadius - rR;
        t = height - dRadius;
        list.put(1, new int[]{l, t});
    }

    int dRadius;
    int gap;

    private void initResult3() {
        list = new HashMap<>();
        int l, t;
        //点4
        l = width - dRadius - padding;
        t = height - dRadius - largeCircleRadius - padding;
        list.put(4, new int[]{l, t});

        //点8
        l = width - dRadius - largeCircleRadius - padding;
        t = height - dRadius - padding;
        list.put(8, new int[]{l, t});

        //点6
        int xDCRadius = radius + padding;
        int yDCRadius = largeCircleRadius + radius + padding;
        // DCRadius is the distance from the corner to ball 4's centre, and every outer ball is
        // placed at this distance. With the example values it is sqrt(68*68 + 404*404), about
        // 409.7.
        double DCRadius = sqrt(xDCRadius * xDCRadius + yDCRadius * yDCRadius);
        double x6 = sqrt(2) * DCRadius / 2;
        // Subtracting radius turns the centre, which lies x6 in from each edge (about 289.7 here),
        // into the top-left corner.
        l = (int) (width - x6 - radius);
        t = (int) (height - x6 - radius);
        list.put(6, new int[]{l, t});

        //点5
        double angle2 = PI / 8 + atan((double) (radius + padding) / (largeCircleRadius + radius + padding)) / 2;
        l = (int) (width - sin(angle2) * DCRadius - radius);
        t = (int) (height - cos(angle2) * DCRadius - radius);
        list.put(5, new int[]{l, t});
        int l5 = l;

        //点7
        l = (int) (width - cos(angle2) * DCRadius - radius);
        t = (int) (height - sin(angle2) * DCRadius - radius);
        list.put(7, new int[]{l, t});

        //点2：横坐标同点5，纵坐标同点7
        l = l5;
        list.put(2, new int[]{l, t});

        //点3
        double XCRadius = DCRadius * sin(angle2);
        // CERadius, about 265.6, is the corner-to-centre distance of ball 2. gap, about 144, is
        // the radial spacing between the two arcs, and BackgroundView uses it as its ring width.
        double CERadius = XCRadius * sqrt(2);
        gap = (int) (DCRadius - CERadius);
        l = width - dRadius - padding;
        double xDERadius = (radius + padding);
        // Ball 3 keeps ball 4's horizontal inset and finds a vertical inset, about 256.7 here,
        // that puts its centre CERadius from the corner as well; ball 1 mirrors it.
        double yDERadius = sqrt(CERadius * CERadius - xDERadius * xDERadius);
        t = (int) (height - yDERadius - radius);
        list.put(3, new int[]{l, t});

        //点1
        l = (int) (width - yDERadius - radius);
        t = height - dRadius - padding;
        list.put(1, new int[]{l, t});
    }

    /**
     * Measures positions from the top-left origin rather than the corner, using local sizes that
     * shadow the fields and writing into the existing list.
     */
    private void initResult2() {
        int dRadius = radius * 2;
        int largeCircleRadius = dRadius * 4 - radius;
        int l, t;

        //点1
        getChildAt(0);
        l = 0;
        t = largeCircleRadius;
        list.put(1, new int[]{l, t});

        //点2
        getChildAt(1);
        l = largeCircleRadius;
        t = 0;
        list.put(2, new int[]{l, t});

        //点3
        getChildAt(2);
        l = t = (int) (largeCircleRadius * sqrt(2) / 2);
        list.put(3, new int[]{l, t});

        //点4
        getChildAt(3);
        double angle4 = PI / 8;
        int sinL = (int) (sin(angle4) * largeCircleRadius);
        int cosL = (int) (cos(angle4) * largeCircleRadius);
        list.put(4, new int[]{sinL, cosL});

        //点5
        getChildAt(4);
        list.put(5, new int[]{cosL, sinL});

        //点6
        getChildAt(5);
        list.put(6, new int[]{sinL, sinL});
        int smallCircleRadius = (int) (sqrt(2) * sinL);

        //点7
        getChildAt(6);
        list.put(7, new int[]{0, smallCircleRadius});

        //点8
        getChildAt(7);
        list.put(8, new int[]{smallCircleRadius, 0});
        getChildAt(8);
    }

    int radius;
    int padding;

    /**
     * The same top-left scheme with padding added. Ball 4 is placed halfway between ball 1's
     * angle, angle1, and the diagonal; ball 5 swaps its coordinates and ball 6 takes l4 for both.
     */
    private void initResult1() {
        int largeCircleRadius = padding + radius * 9;
        int dRadius = radius * 2;
        int l, t;

        //点1
        getChildAt(0);
        l = padding;
        t = padding + dRadius * 4;
        double angle1 = atan((double) (radius + l) / (radius + t));
        list.put(1, new int[]{l, t});

        //点2
        getChildAt(1);
        l = padding + dRadius * 4;
        t = padding;
        list.put(2, new int[]{l, t});

        //点3
        getChildAt(2);
        l = t = (int) (largeCircleRadius * sqrt(2) / 2 - radius);
        list.put(3, new int[]{l, t});

        //点4
        getChildAt(3);
        double angle4 = PI / 8 + angle1 / 2;
        L.i("lcp", "angle1:" + angle1 + "," + PI / 4);
        int l4 = (int) (sin(angle4) * largeCircleRadius - radius);
        int t4 = (int) (cos(angle4) * largeCircleRadius - radius);
        list.put(4, new int[]{l4, t4});

        //点5
        getChildAt(4);
        list.put(5, new int[]{t4, l4});

        //点6
        getChildAt(5);
        list.put(6, new int[]{l4, l4});
        int smallCircleRadius = (int) (sqrt(2) * (radius + l4));

        //点7
        getChildAt(6);
        l = padding;
        t = smallCircleRadius - radius;
        list.put(7, new int[]{l, t});

        //点8
        getChildAt(7);
        list.put(8, new int[]{t, l});
        getChildAt(8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int c = getChildCount();
        // Each child is measured with the parent's own specs, and the fixed boxes set in onLayout
        // then replace the sizes it picks.
        for (int index = 0; index < c; index++) {
            View view = getChildAt(index);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    int width, height, screenWidth, screenHeight;
    Context context;
    int largeCircleRadius;

}
