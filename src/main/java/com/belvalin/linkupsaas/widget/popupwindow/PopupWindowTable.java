/*
 * Builds a bottom-sheet style popup from one inflated layout, with an optional title, a list fed
 * by the caller's ListAdapter and a cancel button. Choosing a row, pressing cancel or lifting a
 * finger above the pop_layout area closes the window. A row choice also reaches the caller's
 * listener after the close. The window spans the full width, wraps its content height and takes
 * focus.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;

public class PopupWindowTable extends PopupWindow {

    private View mMenuView;
    private ListView mListView;
    private Button btn_cancel;
    private TextView textViewTitle;
    private Context mContext;

    /**
     * The adapter and listener are used as given. A null listener is allowed, and then a row tap
     * only closes the popup.
     */
    public PopupWindowTable(Context context, String title, final ListAdapter adapter, final AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_bottom_table, null);
        textViewTitle = (TextView) mMenuView.findViewById(R.id.text_popup_title);
        // A null or empty title hides the title view entirely instead of leaving a blank row.
        if (title != null && !"".equals(title)) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        mListView = (ListView) mMenuView.findViewById(R.id.listView);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // dismiss runs first, so the caller's listener is called with the popup already
                // closed.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapterView, view, i, l);
                }
            }
        });

        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottomDialog);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在pop_layout的上方则消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The top of pop_layout within the content view is the threshold. For example,
                // with a top of 600 px, lifting a finger at y = 400 closes the popup, while y =
                // 700 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the content view, including the
                // down and move events before the release.
                return true;
            }
        });
    }
}
