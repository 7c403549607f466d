package com.belvalin.linkupsaas.adapter;

import com.belvalin.linkupsaas.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 侧滑列表适配器: rows hold a SwipeLayout whose bottom view carries the row's actions.
 * Subclasses bind rows in bind(); this class keeps track of the open rows.
 */
public abstract class SwipeAdapter<T> extends QuickAdapter<T> {
    private Attributes.Mode mode = Attributes.Mode.Multiple;
    /**
     * Every SwipeLayout bound so far (the rows the RecyclerView holds).
     */
    private final Set<SwipeLayout> layouts = new HashSet<>();

    private final SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            // Single: opening a row closes the others.
            if (mode == Attributes.Mode.Single) {
                for (SwipeLayout other : layouts) {
                    if (other != layout && other.getOpenStatus() != SwipeLayout.Status.Close) {
                        other.close();
                    }
                }
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
        }
    };

    public SwipeAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    protected abstract void bind(BaseViewHolder helper, T item);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        SwipeLayout swipeLayout = helper.getView(getSwipeLayoutResourceId(helper.getAdapterPosition() - getHeaderLayoutCount()));
        if (swipeLayout != null) {
            if (layouts.add(swipeLayout)) {
                swipeLayout.addSwipeListener(swipeListener);
            }
            // A row bound again (possibly to another item) starts closed.
            if (swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                swipeLayout.close();
            }
        }
        bind(helper, item);
    }

    /**
     * The id of the row's SwipeLayout.
     */
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    public boolean hasOpenItem() {
        for (SwipeLayout layout : layouts) {
            if (layout.getOpenStatus() == SwipeLayout.Status.Open) {
                return true;
            }
        }
        return false;
    }

    public void closeAllItems() {
        for (SwipeLayout layout : layouts) {
            if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                layout.close();
            }
        }
    }
}
