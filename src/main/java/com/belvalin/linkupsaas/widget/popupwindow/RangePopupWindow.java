/*
 * Asks the user to pick the scope of a change from two fixed options, then hands the chosen option
 * to a callback on confirm. The caller passes a 1-based selection. The inner adapter keeps it
 * 0-based as the checked row index and converts it back when confirm reads it. Cancel only closes
 * the window, and outside touches do not close it.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RangePopupWindow extends PopupWindow {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    MaxHeightRecyclerView recyclerView;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.ll_list)
    LinearLayout llList;

    //选择监听
    public interface onListener {
        /**
         * Receives the 1-based position of the option that is checked when confirm is pressed.
         */
        void onConfirmListener(int position);
    }

    /**
     * listener is called on confirm without a null check. select is 1-based, so 1 or 2 checks one
     * of the two options.
     */
    public RangePopupWindow(Context context, int select, final onListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_range, null);
        ButterKnife.bind(RangePopupWindow.this, view);
        textTitle.setText("设置范围");
        List<String> datas = new ArrayList<>();
        datas.add("仅对本次日程");
        datas.add("对本次及之后所有重复日程");
        // select - 1 turns the 1-based choice into a row index. For example, select 2 checks the
        // second row.
        final DelPopupAdapter adapter = new DelPopupAdapter(datas, select - 1);
        recyclerView.setMaxHeight(UIUtil.dip2px(context, 300));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, with the adapter's current choice converted
                // back to 1-based.
                listener.onConfirmListener(adapter.getSelected());
                dismiss();
            }
        });
    }

    /**
     * Holds one checked row index and redraws the whole list whenever a different row is tapped.
     */
    public class DelPopupAdapter extends QuickAdapter<String> {
        int selectIndex = 0;

        public DelPopupAdapter(List<String> datas, int select) {
            super(R.layout.item_del_popup, datas);
            this.selectIndex = select;
        }

        /**
         * Converts back to 1-based. For example, a selectIndex of 1 returns 2.
         */
        public int getSelected() {
            return selectIndex + 1;
        }

        @Override
        protected void convert(final BaseViewHolder holder, String data) {
            // selected is fixed for this binding, so a tap on the row already selected does nothing.
            final boolean selected = holder.getLayoutPosition() == selectIndex;
            holder.setText(R.id.text_vote_option_name, getString(data))
                    .setImageResource(R.id.image_check, selected ? R.drawable.dt_icon_chonse : 0);
            holder.getView(R.id.rl_check).setSelected(selected);
            holder.setOnClickListener(R.id.rl_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!selected) {
                        selectIndex = holder.getLayoutPosition();
                        // A full refresh rebinds every row, so the old row loses its check and the
                        // new one gains it.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
