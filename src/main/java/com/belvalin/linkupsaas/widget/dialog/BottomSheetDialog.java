/*
 * Shows a bottom sheet that lists the given strings as buttons, one row each, plus a cancel
 * button. The constructor inflates the layout, binds the views, stores the list and listener,
 * fills the RecyclerView through init() and then shows itself, so callers only need to construct
 * it. A row tap passes the tapped string and its position to the listener and closes the sheet,
 * while cancel only closes it.
 */
package com.belvalin.linkupsaas.widget.dialog;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.OnItemClickListener2;
import com.belvalin.linkupsaas.adapter.QuickAdapter;

import java.util.List;

public class BottomSheetDialog extends CustomBottomSheetDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private QuickAdapter<String> adapter;
    private Context context;
    private View view;
    private List<String> data;
    private OnItemClickListener2<String> listener;

    /**
     * 构造器
     *
     * @param context context
     */
    public BottomSheetDialog(Context context, List<String> data,
                             OnItemClickListener2<String> listener) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet, null);
        ButterKnife.bind(this, view);
        // 不要忘了！关联视图，否则dialog就只剩个空白框框了
        setContentView(view);
        this.data = data;
        this.listener = listener;
        // init() reads data, listener and the bound recyclerView, so it must run after the binding
        // and both assignments above.
        init();
        show();
    }

    /**
     * 初始化控件
     */
    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new QuickAdapter<String>(R.layout.item_dialog_bottom_sheet, data) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.btn, getString(s))
                        .setOnClickListener(R.id.btn, v -> {
                            if (listener != null) {
                                // The position comes from indexOf, so if the list holds the same
                                // string twice, both rows report the first index.
                                listener.onItemClick(s, data.indexOf(s));
                            }
                            BottomSheetDialog.this.dismiss();
                        });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_cancel)
    public void onClick() {
        dismiss();
    }


}
