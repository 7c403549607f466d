/*
 * Builds and shows a horizontal pop-up menu of text items at a raw screen touch point. A caller
 * must call init with the context, the pressed view, the labels, the touch coordinates and a
 * listener before showPopupListWindow, because that method reads all those fields. Each show
 * builds a fresh row of TextViews and a new PopupWindow, and stores the window in a field so item
 * clicks can dismiss it. A click reports the pressed view, its position in an enclosing
 * AdapterView found by walking up the parents, and the index of the tapped label.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 长按消息弹出的横向黑色菜单（复制/转发/撤回…），显示在按下的位置上方，放不下时显示在下方。
 */
public class PopupList {

    public interface PopupListListener {
        /**
         * @param contextView     长按的 View
         * @param contextPosition 该 View 在所在列表中的位置，不在列表里为 -1
         * @param position        点击的菜单项
         */
        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private Context context;
    private View anchorView;
    private List<String> popupItemList;
    /**
     * Raw screen coordinates of the press, used directly as window coordinates when placing the
     * pop-up.
     */
    private float rawX;
    private float rawY;
    private PopupListListener listener;
    private PopupWindow popupWindow;

    public void init(Context context, View anchorView, List<String> popupItemList, float rawX, float rawY,
                     PopupListListener listener) {
        this.context = context;
        this.anchorView = anchorView;
        this.popupItemList = popupItemList;
        this.rawX = rawX;
        this.rawY = rawY;
        this.listener = listener;
    }

    public void showPopupListWindow() {
        float density = context.getResources().getDisplayMetrics().density;
        // Computed once before the items are built, so every click lambda captures the same value.
        final int contextPosition = getContextPosition();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(5 * density);
        layout.setBackgroundDrawable(bg);

        for (int i = 0; i < popupItemList.size(); i++) {
            // Dividers go only between items, so n labels give n - 1 one-pixel dividers.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0x66FFFFFF);
                layout.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Copy of the loop index so each click lambda reports its own item.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(popupItemList.get(i));
            item.setTextColor(0xFFFFFFFF);
            item.setTextSize(14);
            item.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
            item.setOnClickListener(v -> {
                // Dismisses before calling the listener; the popupWindow field it reads holds the
                // window created below by the time any click can happen.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onPopupListClick(anchorView, contextPosition, position);
                }
            });
            layout.addView(item);
        }

        // Focusable, with the transparent background and outside-touchable setting below, the
        // usual setup that lets a tap outside dismiss the window.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);

        // Measured before showing because the size is needed for placement and the window is not
        // laid out yet.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = layout.getMeasuredWidth();
        int height = layout.getMeasuredHeight();
        // Centres on the touch and clamps only at the left edge; touch x 300 with width 200 gives
        // x 200, touch x 50 gives 0.
        int x = Math.max(0, (int) rawX - width / 2);
        // Puts the bottom 10 dp above the touch; with density 2, rawY 500 and height 80 this gives
        // 500 - 80 - 20 = 400.
        int y = (int) rawY - height - (int) (10 * density);
        // If the menu would cross the top of the screen it goes 10 dp below the touch instead,
        // e.g. rawY 50 gives 50 + 20 = 70.
        if (y < 0) {
            y = (int) rawY + (int) (10 * density);
        }
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, x, y);
    }

    /**
     * Walks up from the anchor through view parents until an AdapterView is found and asks it for
     * the position of the ancestor directly inside it; returns -1 when no AdapterView encloses the
     * anchor.
     */
    private int getContextPosition() {
        View child = anchorView;
        ViewParent parent = anchorView.getParent();
        while (parent instanceof View) {
            if (parent instanceof AdapterView) {
                return ((AdapterView<?>) parent).getPositionForView(child);
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return -1;
    }
}
