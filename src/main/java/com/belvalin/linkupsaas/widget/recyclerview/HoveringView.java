/*
 * Moves the first child of a given container into this FrameLayout once the list scroll distance
 * reaches the container's top, and moves it back when the list scrolls above that top.
 * setStickViewGroup records the container, its top and that child, and fixes the container's
 * height to the child's measured height. Both methods post their work, so they run in call order
 * on the UI thread, and a scroll posted before setStickViewGroup is called finds no container and
 * does nothing.
 */
package com.belvalin.linkupsaas.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvalin.linkupsaas.utils.L;

public class HoveringView extends FrameLayout {

    public HoveringView(Context context) {
        this(context, null);
    }

    public HoveringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoveringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ViewGroup stickViewGroup;
    View stickView;
    int stickTop;
    View head;
    int height;

    public void setStickViewGroup(ViewGroup stickViewGroup,View head) {
        post(() -> {
            this.head = head;
            this.stickViewGroup = stickViewGroup;
            int height = stickViewGroup.getChildAt(0).getMeasuredHeight();
            ViewGroup.LayoutParams params = stickViewGroup.getLayoutParams();
            // Pinning the height keeps the container's space in the layout after its child is
            // moved out.
            params.height = height;
            this.height = height;
            stickViewGroup.setLayoutParams(params);
            stickTop = stickViewGroup.getTop();
            L.i("lcpStickTop",stickTop);
            stickView = stickViewGroup.getChildAt(0);
        });
    }

    /**
     * 移动悬浮效果
     * @param scrollY  列表移动距离
     * @param headVisible  头部是否可见
     */
    public void scroll(int scrollY, boolean headVisible) {
        post(() -> {
            if(stickViewGroup!=null){
                if(scrollY>=stickTop && stickView.getParent()== stickViewGroup){
                    stickViewGroup.removeView(stickView);
                    addView(stickView);
                }else if(scrollY<stickTop && stickView.getParent()==this &&headVisible ){
                    removeView(stickView);
                    stickViewGroup.addView(stickView);
                }
            }
        });
    }

}
