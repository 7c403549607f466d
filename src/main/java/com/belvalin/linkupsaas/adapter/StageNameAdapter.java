/*
 * Shows a list of stage name strings that the user can reorder by dragging and remove by swiping
 * sideways. The constructor attaches one ItemTouchHelper to the given RecyclerView and hands it to
 * the base adapter for drag and swipe. It then registers two listeners that recolor the card while
 * a gesture is active. A swipe does not remove the stage at once: onItemSwiped first asks for
 * confirmation, then either completes the base removal or redraws the row.
 */
package com.belvalin.linkupsaas.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.util.List;

public class StageNameAdapter extends BaseItemDraggableAdapter<String> {

    /**
     * Highlights the dragged card with white text on main_blue and restores black on chat_bg when
     * the drag ends. The casts require the item_stage_name root view to be a CardView.
     */
    OnItemDragListener listener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            ((BaseViewHolder) viewHolder).setTextColor(R.id.text_name, Color.WHITE);
            ((CardView) viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.main_blue));
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            ((BaseViewHolder) viewHolder).setTextColor(R.id.text_name, Color.BLACK);
            ((CardView) viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.chat_bg));
        }
    };

    /**
     * Recolors swiped cards the same way but in yellow. clearView restores the normal colors once
     * the swipe finishes or is cancelled.
     */
    OnItemSwipeListener onItemSwipeListener=new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
            ((BaseViewHolder) viewHolder).setTextColor(R.id.text_name, Color.WHITE);
            ((CardView) viewHolder.itemView).setCardBackgroundColor(Color.YELLOW);
        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            ((BaseViewHolder) viewHolder).setTextColor(R.id.text_name, Color.BLACK);
            ((CardView) viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.chat_bg));
        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {

        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

        }
    };

    /**
     * The RecyclerView is taken only so the touch helper can attach to it here, so creating the
     * adapter is enough to turn the gestures on.
     */
    public StageNameAdapter(RecyclerView recyclerView, List<String> items) {
        super(R.layout.item_stage_name, items);
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(this);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        // START | END allows a swipe toward either horizontal edge.
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        // Dragging needs the same ItemTouchHelper instance that was attached above, while swiping
        // only has to be enabled.
        enableDragItem(mItemTouchHelper);
        setOnItemDragListener(listener);
        enableSwipeItem();
        setOnItemSwipeListener(onItemSwipeListener);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text_name, item);
    }

    /**
     * The dialog message names the stage at the swiped position. One callback passes the swipe on
     * to the base class. The other notifies a change at that position so the row is redrawn in
     * place instead of staying swiped away.
     */
    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        UIUtil.showDialog(mContext, "确定移除项目阶段:" + mData.get(viewHolder.getLayoutPosition()) + "?",
                (dialog, which) -> super.onItemSwiped(viewHolder),
                (dialog, which) -> notifyItemChanged(viewHolder.getLayoutPosition()));
    }
}
