/*
 * LinearLayout that stacks its children vertically and centres them; when it is inflated with no
 * children it adds a grey placeholder text. Only the attribute constructor exists, so it is meant
 * to be created from a layout.
 */
package com.belvalin.linkupsaas.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表无数据时显示的占位：布局里没写子 View 时显示居中的“暂无数据”。
 */
public class EmptyView extends LinearLayout {

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Checked after inflation so children declared in the layout win; the default text is
        // added only when there are none.
        if (getChildCount() == 0) {
            TextView text = new TextView(getContext());
            text.setText("暂无数据");
            text.setTextColor(0xFF999999);
            addView(text);
        }
    }
}
