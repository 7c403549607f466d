/*
 * Stacks the paged emoji grid, the page dots and the group tab bar vertically, then wires them
 * together. A tab click jumps the pager to that group, and each page the pager reports updates
 * both the dots and the highlighted tab. Emoji and delete taps are passed on to the menu listener
 * only if one is set. init is called once with the group list after construction.
 */
package com.belvalin.linkupsaas.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import com.belvalin.linkupsaas.model.emoji.Emojicon;
import com.belvalin.linkupsaas.model.emoji.EmojiconGroupEntity;

import java.util.List;

/**
 * 表情菜单：上面是分页的表情网格，中间是页码圆点，下面是分组标签栏。
 */
public class EmojiconMenu extends EmojiconMenuBase {

    /**
     * Grid width. With the pager's 3 rows this gives 7 × 3 − 1 = 20 emojis plus one delete cell
     * per page.
     */
    private static final int EMOJICON_COLUMNS = 7;

    private EmojiconPagerView pagerView;
    private EmojiconIndicatorView indicatorView;
    private EmojiconScrollTabBar tabBar;

    public EmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF5F5F5);
        float density = context.getResources().getDisplayMetrics().density;
        pagerView = new EmojiconPagerView(context);
        indicatorView = new EmojiconIndicatorView(context);
        tabBar = new EmojiconScrollTabBar(context);
        // Fixed heights in dp, converted to pixels: 150 for the grid, 16 for the dots and 40 for
        // the tabs, e.g. 300, 32 and 80px at density 2.
        addView(pagerView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (150 * density)));
        addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (16 * density)));
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density)));
    }

    public void init(List<EmojiconGroupEntity> groupEntities) {
        // Tabs are added in list order, so tab i stands for the same group i that the pager builds
        // from this list.
        for (EmojiconGroupEntity group : groupEntities) {
            tabBar.addTab(group.getIcon());
        }
        tabBar.setTabBarItemClickListener(position -> pagerView.setGroupPostion(position));
        pagerView.init(groupEntities, EMOJICON_COLUMNS, new EmojiconPagerView.EmojiconPagerViewListener() {
            @Override
            public void onGroupPageChanged(int groupPosition, int pageInGroup, int groupPageCount) {
                // The dots are rebuilt for this group's page count before highlighting, because
                // selectTo only colours dots that already exist.
                indicatorView.init(groupPageCount);
                indicatorView.selectTo(pageInGroup);
                tabBar.selectedTo(groupPosition);
            }

            @Override
            public void onExpressionClicked(Emojicon emojicon) {
                // The listener is read at click time, so setEmojiconMenuListener may be called
                // before or after init.
                if (listener != null) {
                    listener.onExpressionClicked(emojicon);
                }
            }

            @Override
            public void onDeleteImageClicked() {
                if (listener != null) {
                    listener.onDeleteImageClicked();
                }
            }
        });
    }
}
