/*
 * Binds each string to an item_pop_importance row, shifting its icon right by a fixed margin and
 * tinting it with the color at the item's position in colors.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;

import java.util.List;

public class PopupImportanceAdapter extends QuickAdapter<String> {
    private float marginLeft;
    int[] colors;

    public PopupImportanceAdapter(List<String> data, float marginLeft, int[] colors)  {
        super(R.layout.item_pop_importance, data);
        this.marginLeft = marginLeft;
        this.colors = colors;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageImportance = helper.getView(R.id.image_importance);
        // The cast requires the icon to sit in a RelativeLayout; the float margin is then
        // truncated, e.g. 12.7 becomes 12.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) imageImportance.getLayoutParams();
        ll.setMargins((int) marginLeft, 0, 0, 0); // Set margins
        imageImportance.setLayoutParams(ll);

        helper.setText(R.id.text_type, item);

        // indexOf returns the first match, so duplicate labels share the first one's color, and
        // colors needs at least as many entries as the list.
        int index = mData.indexOf(item);
        imageImportance.setColorFilter(colors[index]);
        // Only position 6 gets a background; every other row passes 0 to clear it, so a recycled
        // view loses it.
        if (index == 6)
            imageImportance.setBackgroundResource(R.drawable.avatar_placeholder3);
        else
            imageImportance.setBackgroundResource(0);
    }
}
