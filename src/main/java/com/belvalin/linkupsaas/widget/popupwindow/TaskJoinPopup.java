/*
 * Shows a two-button dialog whose two text lines are picked from a four-entry string array by a
 * first-initialization flag and a join status. ButterKnife fills the view fields and the array
 * from the inflated layout before anything reads them. Each button calls the optional listener,
 * then closes the popup.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;

public class TaskJoinPopup extends PopupWindow {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_title2)
    TextView textTitle2;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindArray(R.array.task_join_text)
    String[] text;

    public interface onListener {
        void onCancel();

        void onConfirm();
    }

    public TaskJoinPopup(Context context, boolean firstInit, int joinStatus, final onListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_task_join, null);
        ButterKnife.bind(this, contentView);
        // 状态为0，或首次初始化且状态为2时，显示第一组文本
        textTitle.setText(joinStatus != 0 && (!firstInit || joinStatus != 2) ? text[1] : text[0]);
        textTitle2.setText(joinStatus != 0 && (!firstInit || joinStatus != 2) ? text[3] : text[2]);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        rlCancel.setOnClickListener(v -> {
            if (listener != null)
                listener.onCancel();
            // The popup closes after either button even when no listener was given.
            dismiss();
        });
        rlConfirm.setOnClickListener(v -> {
            if (listener != null)
                listener.onConfirm();
            dismiss();
        });
    }
}
