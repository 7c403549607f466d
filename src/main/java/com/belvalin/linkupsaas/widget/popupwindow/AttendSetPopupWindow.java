/*
 * Shows a confirmation popup for switching a schedule entry between the two attend states named in
 * its title, chosen by isSetAttend. For a repeating schedule it also lists two scope options in a
 * height-capped RecyclerView. The adapter's selectIndex is the only selection state, and the
 * confirm click reads it back through getSelected. Confirm passes that choice, or null for a
 * non-repeating schedule, to the caller's listener and then dismisses. Cancel only dismisses.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AttendSetPopupWindow extends PopupWindow {
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    MaxHeightRecyclerView recyclerView;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.text_reason)
    TextView textReason;

    public AttendSetPopupWindow(Context
                                        context, boolean isSetAttend, boolean isRepeaterSchedule, onListener listener) {
        super(context);
        // The layout is inflated without a parent, and the bind call must come before any use of
        // the annotated fields, which stay null until then.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_attend, null);
        ButterKnife.bind(this, view);
        textTitle.setText(isSetAttend ? "设为知会" : "设为与会");
        List<String> list = new ArrayList<>();
        list.add("设置本次日程");
        list.add("设置本次及之后所有重复日程");
        final DelPopupAdapter adapter = new DelPopupAdapter(list);
        recyclerView.setMaxHeight(UIUtil.dip2px(context, 300));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The options list is hidden for a non-repeating schedule, and the confirm handler then
        // ignores the adapter. The reason row is always hidden here.
        llList.setVisibility(isRepeaterSchedule ? View.VISIBLE : View.GONE);
        llReason.setVisibility(View.GONE);

        this.setContentView(view);//设置View
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置高度
        this.setFocusable(true);//设置可获取焦点
        this.setOutsideTouchable(false);//若为true，表示点其他地方取消显示,并不响应其后元素的事件
        ColorDrawable dw = new ColorDrawable(0x00000000);//设置背景
        this.setBackgroundDrawable(dw);
        rlCancel.setOnClickListener(v -> dismiss());
        rlConfirm.setOnClickListener(v -> {
            // With the second row chosen (selectIndex 1), the listener receives "2". For a
            // non-repeating schedule it receives null, whatever the adapter holds.
            listener.onConfirmListener(isRepeaterSchedule ? adapter.getSelected() : null);
            dismiss();
        });
    }

    public class DelPopupAdapter extends QuickAdapter<String> {
        /**
         * Zero-based position of the chosen row. It starts at 0, so the first option is
         * preselected before any tap.
         */
        int selectIndex = 0;

        public DelPopupAdapter(List<String> data) {
            super(R.layout.item_del_popup, data);
        }

        private String getSelected() {
            // Converts to a one-based string, so index 0 gives "1" and index 1 gives "2".
            return String.valueOf(selectIndex + 1);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // isSelected is captured when the row is bound. The click lambda below uses this
            // snapshot, so it stays correct only because every selection change rebinds all rows.
            boolean isSelected = helper.getLayoutPosition() == selectIndex;
            helper.setText(R.id.text_vote_option_name, getString(item))
                    .setImageResource(R.id.image_check, isSelected ? R.drawable.dt_icon_chonse : 0);
            helper.getView(R.id.rl_check).setSelected(isSelected);
            helper.setOnClickListener(R.id.rl_main, view -> {
                if (!isSelected) {
                    selectIndex = helper.getLayoutPosition();
                    // A full rebind is needed so the previously selected row also redraws as
                    // unchecked and gets a fresh click snapshot.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface onListener {
        void onConfirmListener(String selected);
    }
}
