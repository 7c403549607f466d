/*
 * Shows a confirmation popup for deleting a schedule, or for removing a member from one. For a
 * repeating schedule it offers two scope options in a height-capped list. The constructor picks
 * the title and option texts, wires the adapter, and attaches the cancel and confirm handlers. The
 * adapter's selectIndex holds the choice, and confirm reports it as a one-based string before
 * dismissing.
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

public class DelPopupWindow extends PopupWindow {
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    MaxHeightRecyclerView recyclerView;
    @BindView(R.id.ll_list)
    LinearLayout llList;

    /**
     * Defaults isUserDel to false, so this form always uses the schedule-deletion wording.
     */
    public DelPopupWindow(Context context, boolean isRepeaterSchedule, onListener listener) {
        this(false, context, isRepeaterSchedule, listener);
    }

    public DelPopupWindow(boolean isUserDel, Context context, boolean isRepeaterSchedule, onListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_del, null);
        ButterKnife.bind(this, view);
        List<String> list = new ArrayList<>();
        // isUserDel chooses between member-removal and deletion texts. Within each branch,
        // isRepeaterSchedule only changes the title, so the two options are listed either way.
        if (isUserDel) {
            textTitle.setText(isRepeaterSchedule ? "将成员移出此重复日程?" : "将成员移出此日程?");
            list.add("仅移出本次");
            list.add("移出本次及之后所有日程");
        } else {
            textTitle.setText(isRepeaterSchedule ? "确定删除此重复日程?" : "确定删除此日程?");
            list.add("仅删除本次日程");
            list.add("删除本次及之后所有日程");
        }
        final DelPopupAdapter adapter = new DelPopupAdapter(list);
        recyclerView.setMaxHeight(UIUtil.dip2px(context, 300));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The list is hidden for a non-repeating schedule, but the adapter keeps its default index
        // 0.
        llList.setVisibility(isRepeaterSchedule ? View.VISIBLE : View.GONE);

        this.setContentView(view);//设置View
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置高度
        this.setFocusable(true);//设置可获取焦点
        this.setOutsideTouchable(false);//若为true，表示点其他地方取消显示,并不响应其后元素的事件
        ColorDrawable dw = new ColorDrawable(0x00000000);//设置背景
        this.setBackgroundDrawable(dw);
        rlCancel.setOnClickListener(v -> dismiss());
        rlConfirm.setOnClickListener(v -> {
            // Unlike the attend popup, this always reports the selection. A non-repeating schedule
            // therefore yields "1", because the hidden list was never changed. Choosing the second
            // row yields "2".
            listener.onConfirmListener(adapter.getSelected());
            dismiss();
        });
    }

    public class DelPopupAdapter extends QuickAdapter<String> {
        /**
         * Zero-based index of the chosen row. Starting at 0 preselects the first option.
         */
        int selectIndex = 0;

        public DelPopupAdapter(List<String> data) {
            super(R.layout.item_del_popup, data);
        }

        /**
         * Maps the zero-based index to a one-based string: 0 gives "1" and 1 gives "2".
         */
        private String getSelected() {
            return String.valueOf(selectIndex + 1);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The selection flag is fixed when the row binds, and the click handler relies on it.
            // A tap on the already selected row does nothing.
            boolean isSelected = helper.getLayoutPosition() == selectIndex;
            helper.setText(R.id.text_vote_option_name, getString(item))
                    .setImageResource(R.id.image_check, isSelected ? R.drawable.dt_icon_chonse : 0);
            helper.getView(R.id.rl_check).setSelected(isSelected);
            helper.setOnClickListener(R.id.rl_main, view -> {
                if (!isSelected) {
                    selectIndex = helper.getLayoutPosition();
                    // Rebinds every row so that both the old and the new selection redraw and
                    // capture updated flags.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface onListener {
        void onConfirmListener(String selected);
    }
}
