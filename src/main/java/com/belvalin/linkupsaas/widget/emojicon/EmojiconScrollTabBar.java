/*
 * A horizontally scrolling strip of icon tabs held in one inner row. addTab appends a tab whose
 * click reports its index, and selectedTo shades the tab at a given index. The click listener is
 * looked up when the tab is tapped, so it may be set after the tabs are added.
 */
package com.belvalin.linkupsaas.widget.emojicon;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 表情分组标签栏：每组一个图标，选中的组背景变灰，点击翻到该组。
 */
public class EmojiconScrollTabBar extends HorizontalScrollView {

    public interface EaseScrollTabBarItemClickListener {
        void onItemClick(int position);
    }

    private LinearLayout tabContainer;
    private EaseScrollTabBarItemClickListener itemClickListener;

    public EmojiconScrollTabBar(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        addView(tabContainer);
    }

    public void addTab(int icon) {
        // Each tab is 40dp tall and 1.5 times as wide, with a fifth of the height as padding. At
        // density 2 that gives an 80px-tall, 120px-wide tab with 16px padding.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(icon);
        tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        tab.setPadding(size / 5, size / 5, size / 5, size / 5);
        // The child count is read before addView, so it equals the new tab's index; tab indexes
        // follow the order of the addTab calls.
        final int position = tabContainer.getChildCount();
        tab.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
        tabContainer.addView(tab, new LinearLayout.LayoutParams(size + size / 2, size));
    }

    public void selectedTo(int position) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // The selected tab gets a light grey background and all others a fully transparent
            // one. An out-of-range position leaves every tab unshaded.
            tabContainer.getChildAt(i).setBackgroundColor(i == position ? 0xFFE5E5E5 : 0x00000000);
        }
    }

    public void setTabBarItemClickListener(EaseScrollTabBarItemClickListener listener) {
        itemClickListener = listener;
    }
}
