/*
 * Confirmation popup for adding members to a schedule. When bool is true it shows the
 * repeating-schedule title and a two-option single-choice list. Confirm passes the chosen option
 * as "1" or "2" to the callback and closes the popup; Cancel only closes it. When the list is
 * hidden, the callback still receives "1", the default choice.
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

public class AddPopupWindow extends PopupWindow {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    MaxHeightRecyclerView recyclerView;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.ll_list)
    LinearLayout llList;

    public AddPopupWindow(Context context, boolean bool, onListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_del, null);
        // Binding must come first: the annotated fields are null until the inflated view is bound,
        // and every step below uses them.
        ButterKnife.bind(this, view);
        List<String> dataList = new ArrayList<>();
        textTitle.setText(bool ? "确定添加成员至此重复日程?" : "确定添加成员至此日程?");
        dataList.add("仅修改本次日程");
        dataList.add("修改本次及之后所有日程");
        DelPopupAdapter adapter = new DelPopupAdapter(dataList);
        // Caps the list at 300dp, converted to pixels.
        recyclerView.setMaxHeight(UIUtil.dip2px(context, 300));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        llList.setVisibility(bool?View.VISIBLE:View.GONE);


        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // Colour 0 has zero alpha, so the background drawable is fully transparent and only the
        // inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        rlCancel.setOnClickListener(v -> {
            dismiss();
        });
        rlConfirm.setOnClickListener(v -> {
            // The callback runs before dismiss. The listener is called without a null check, so
            // callers must pass one.
            listener.onConfirmListener(adapter.getSelected());
            dismiss();
        });
    }

    public class DelPopupAdapter extends QuickAdapter<String> {
        /**
         * Zero-based index of the chosen row; the first option starts selected.
         */
        int selectIndex = 0;

        public DelPopupAdapter(List<String> dataList) {
            super(R.layout.item_del_popup, dataList);
        }

        private String getSelected() {
            // Converts to a one-based string: the first row gives "1" and the second gives "2".
            return String.valueOf(selectIndex + 1);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each bind compares the row's position with selectIndex to choose the check icon
            // (resource 0 for unselected rows) and the selected state of rl_check.
            boolean isSelect = helper.getLayoutPosition() == selectIndex;
            helper.setText(R.id.text_vote_option_name, getString(item))
                    .setImageResource(R.id.image_check, isSelect ? R.drawable.dt_icon_chonse : 0);
            helper.getView(R.id.rl_check).setSelected(isSelect);
            helper.setOnClickListener(R.id.rl_main, v -> {
                // isSelect holds the value from bind time. Tapping an unselected row moves the
                // choice and rebinds all rows, so the old row loses its check.
                if (!isSelect) {
                    selectIndex = helper.getLayoutPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
    public interface onListener {
        void onConfirmListener(String reason);
    }
}
