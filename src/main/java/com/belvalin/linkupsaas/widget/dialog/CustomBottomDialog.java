/*
 * Bottom dialog listing rows built from a list of string maps, where each row shows the value
 * stored under its map's first key. The constructor inflates the layout, sets it as content, binds
 * the views, stores the data and listener, builds the adapter in init() and shows itself. A row
 * tap hands the whole map to the listener but leaves the dialog open, and only the cancel button
 * dismisses it.
 */
package com.belvalin.linkupsaas.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.OnItemClickListener;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomBottomDialog extends CustomBottomSheetDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    OnItemClickListener<Map<String, String>> listener;
    private QuickAdapter<Map<String, String>> adapter;
    private View view;
    private List<Map<String, String>> data;

    /**
     * 构造器
     *
     * @param context context
     */
    public CustomBottomDialog(@NonNull Context context, List<Map<String, String>> data,
                              OnItemClickListener<Map<String, String>> listener) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_bottom, null);
        // 不要忘了！关联视图，否则dialog就只剩个空白框框了
        setContentView(view);
        ButterKnife.bind(this, view);

        this.data = data;
        this.listener = listener;
        init();
        show();
    }



    /**
     * 初始化控件
     */
    private void init() {
        adapter = new QuickAdapter<Map<String, String>>(R.layout.item_dialog_bottom, data) {
            @Override
            protected void convert(BaseViewHolder holder, Map<String, String> map) {
                // Only the first key in the map's iteration order is used. A map with several
                // entries shows just one value, and which one depends on the map type's ordering.
                String key = "";
                Iterator<String> iterator = map.keySet().iterator();
                if (iterator.hasNext()) {
                    key = iterator.next();
                }
                holder.setText(R.id.text_name, map.get(key))
                        .setOnClickListener(R.id.rl_main, v -> {
                                    if (listener != null) {
                                        // Nothing dismisses the dialog on this path, so it stays
                                        // open until something else closes it, such as the cancel
                                        // button.
                                        listener.onItemClick(map);
                                    }
                                }
                        );
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This is the project's own DividerItemDecoration from the recyclerview package, not the
        // support-library class used by BottomSheetDialog.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_cancel)
    public void onClick() {
        dismiss();
    }
}
