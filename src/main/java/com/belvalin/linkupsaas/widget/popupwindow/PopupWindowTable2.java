/*
 * Shows a caller-supplied BaseQuickAdapter in a full-width popup with a tinted background and a
 * height-capped list. The back key or a touch outside the window closes it. The layout is bound
 * through ButterKnife before recyclerView is used.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.MaxHeightRecyclerView;

public class PopupWindowTable2 extends PopupWindow {

    @BindView(R.id.recyclerView)
    MaxHeightRecyclerView recyclerView;

    public PopupWindowTable2(final Context context, BaseQuickAdapter adapter) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_table2, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The content view must be focusable for its key listener to receive the back key.
        view.setFocusable(true);
        // The max height is the second value from UIUtil.getWidthAndHeight minus four tab_height
        // dimensions. For example, 1920 and 120 px give 1920 - 480 = 1440 px.
        recyclerView.setMaxHeight(UIUtil.getWidthAndHeight(context)[1] - context.getResources().getDimensionPixelSize(R.dimen.tab_height) * 4);
        L.i("height", UIUtil.getWidthAndHeight(context)[1] + "," + context.getResources().getDimensionPixelSize(R.dimen.tab_height));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Both the down and up back-key events are consumed here. Other keys are passed on
                // unhandled.
                if (i == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        this.setAnimationStyle(R.style.AnimTop3);
        ColorDrawable colorDrawable = new ColorDrawable(0x55363F45);
        this.setBackgroundDrawable(colorDrawable);
        setOutsideTouchable(true);
    }
}
