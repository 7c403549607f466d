/*
 * Binds each string to an item_pop_window_table2 row, indenting the text view by a fixed left
 * margin before setting the text.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;

import java.util.List;

public class PopupWindowTable2Adapter extends QuickAdapter<String> {
    private float marginLeft;

    public PopupWindowTable2Adapter(List<String> data, float marginLeft) {
        super(R.layout.item_pop_window_table2, data);
        this.marginLeft = marginLeft;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.text_type);
        // The cast needs the text view's parent to be a LinearLayout; the margin is truncated to
        // whole pixels and the other three sides are reset to 0.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) textView.getLayoutParams();
        ll.setMargins((int) marginLeft, 0, 0, 0); // Set margins
        textView.setLayoutParams(ll);
        helper.setText(R.id.text_type, item);

    }
}
