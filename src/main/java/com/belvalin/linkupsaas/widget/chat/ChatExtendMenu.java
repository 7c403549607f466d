/*
 * Four-column grid whose cells come from a list of registered items. registerMenuItem appends an
 * item and tells the adapter to redraw. The adapter builds each cell from the item's three
 * resource ids. A tap looks the item up by grid position and calls that item's own listener with
 * the id given at registration, so several items may share an id or a listener.
 */
package com.belvalin.linkupsaas.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入栏“+”展开的功能格子（图片、拍照、位置、视频、文件…），每格点击回调注册时给的 itemId。
 */
public class ChatExtendMenu extends ExpandGridView {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /**
     * Registration order is display order; the adapter and the click handler both index this list
     * by grid position.
     */
    private List<MenuItem> items = new ArrayList<>();
    private BaseAdapter adapter;

    public ChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is just the position; taps report item.id instead.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell still holds its old content, so the background, icon and name
                // are all set again for every position.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.widget_chat_extend_menu_item, parent, false);
                }
                MenuItem item = items.get(position);
                ImageView image = (ImageView) convertView.findViewById(R.id.extend_item_image);
                image.setBackgroundResource(item.bgRes);
                image.setImageResource(item.drawableRes);
                ((TextView) convertView.findViewById(R.id.extend_item_name)).setText(item.nameRes);
                return convertView;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            MenuItem item = items.get(position);
            // An item registered with a null listener is shown but does nothing when tapped.
            if (item.listener != null) {
                item.listener.onClick(item.id, view);
            }
        });
    }

    /**
     * @param nameRes     名称
     * @param bgRes       图标背景
     * @param drawableRes 图标
     * @param itemId      点击时回调的 id
     */
    public void registerMenuItem(int nameRes, int bgRes, int drawableRes, int itemId,
                                 EaseChatExtendMenuItemClickListener listener) {
        MenuItem item = new MenuItem();
        item.nameRes = nameRes;
        item.bgRes = bgRes;
        item.drawableRes = drawableRes;
        item.id = itemId;
        item.listener = listener;
        items.add(item);
        // Without this, a grid that is already laid out would not show the new cell.
        adapter.notifyDataSetChanged();
    }

    private static class MenuItem {
        int nameRes;
        int bgRes;
        int drawableRes;
        int id;
        EaseChatExtendMenuItemClickListener listener;
    }
}
