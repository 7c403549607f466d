package com.belvalin.linkupsaas.widget.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部弹框基类：内容布局自带圆角/背景，所以把外层 sheet 容器的白底去掉。
 */
public class CustomBottomSheetDialog extends BottomSheetDialog {

    public CustomBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The support library wraps the view in design_bottom_sheet, which paints a white background.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.setBackgroundColor(0x00000000);
        }
    }
}
