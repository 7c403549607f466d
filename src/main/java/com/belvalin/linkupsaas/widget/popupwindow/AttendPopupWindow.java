/*
 * Popup that switches a schedule attendee between two roles, with the title chosen by bool. It
 * also has an optional reason field, shown when bool is true, and the same two-option scope list,
 * shown when isA is true. Confirm checks the reason and hands the reason and the scope choice to
 * the callback, passing null for whichever part is hidden. Cancel only closes the popup.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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

public class AttendPopupWindow extends PopupWindow {


    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    MaxHeightRecyclerView recyclerView;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.text_reason)
    TextView textReason;
    @BindView(R.id.ll_list)
    LinearLayout llList;

    public AttendPopupWindow(Context context, boolean bool, boolean isA, onListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_attend, null);
        // The fields stay null until bound, so binding must come before any of them is used.
        ButterKnife.bind(this, view);
        textTitle.setText(bool ? "转为知会" : "转为与会");
        List<String> dataList = new ArrayList<>();
        dataList.add("设置本次日程");
        dataList.add("设置本次及之后所有重复日程");
        DelPopupAdapter adapter = new DelPopupAdapter(dataList);
        recyclerView.setMaxHeight(UIUtil.dip2px(context, 300));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The two flags are independent: isA controls the scope list and bool controls the reason
        // box.
        llList.setVisibility(isA?View.VISIBLE:View.GONE);
        llReason.setVisibility(bool?View.VISIBLE:View.GONE);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        rlCancel.setOnClickListener(v -> {
            dismiss();
        });
        rlConfirm.setOnClickListener(v -> {
            // The reason is trimmed, so a reason made only of spaces counts as empty.
            String reason=textReason.getText().toString().trim();
            // When a reason is required but blank, a toast is shown, the field is cleared and the
            // popup stays open.
            if (bool&&TextUtils.isEmpty(reason)){
                UIUtil.showToast(context,"原因不能为空");
                textReason.setText(null);
            }else {
                // Examples: with bool false, isA true and the second row chosen, the callback gets
                // (null, "2"). With bool true, isA false and the reason " busy ", it gets ("busy",
                // null).
                listener.onConfirmListener(bool?reason:null,isA?adapter.getSelected():null);
                dismiss();
            }

        });
    }

    public  class DelPopupAdapter extends QuickAdapter<String> {
        /**
         * Zero-based index of the chosen scope row, starting on the first option.
         */
        int selectIndex = 0;

        public DelPopupAdapter(List<String> dataList) {
            super(R.layout.item_del_popup, dataList);
        }

        private String getSelected() {
            // One-based result: row 0 gives "1" and row 1 gives "2".
            return String.valueOf(selectIndex + 1);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            boolean isSelect = helper.getLayoutPosition() == selectIndex;
            helper.setText(R.id.text_vote_option_name, getString(item))
                    .setImageResource(R.id.image_check, isSelect ? R.drawable.dt_icon_chonse : 0);
            helper.getView(R.id.rl_check).setSelected(isSelect);
            helper.setOnClickListener(R.id.rl_main, v -> {
                // The tap compares against the selection captured at bind time;
                // notifyDataSetChanged rebinds every row so only the new choice stays checked.
                if (!isSelect) {
                    selectIndex = helper.getLayoutPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * reason is null unless bool was true, and select is null unless isA was true.
     */
    public interface onListener {
        void  onConfirmListener(String reason,String select);
    }
}
