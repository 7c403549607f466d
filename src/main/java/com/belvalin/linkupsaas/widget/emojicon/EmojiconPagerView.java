/*
 * Splits each emoji group into grid pages of columns × 3 cells, with the last cell of every page a
 * delete key, and places all groups' pages end to end in one ViewPager. init builds the pages and
 * four parallel lookup lists and installs an adapter over the prebuilt views. It then reports each
 * selected page to the listener as its group, its page within the group and the group's page
 * count. setGroupPostion and the page callbacks rely on those lists, so init must run first.
 */
package com.belvalin.linkupsaas.widget.emojicon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvalin.linkupsaas.model.emoji.Emojicon;
import com.belvalin.linkupsaas.model.emoji.EmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情分页：每组表情按 3 行切成若干页，每页最后一格是删除键，所有组的页连在一起翻。
 */
public class EmojiconPagerView extends ViewPager {

    private static final int ROWS = 3;

    public interface EmojiconPagerViewListener {
        /**
         * 翻到了某组的某一页
         */
        void onGroupPageChanged(int groupPosition, int pageInGroup, int groupPageCount);

        void onExpressionClicked(Emojicon emojicon);

        void onDeleteImageClicked();
    }

    /**
     * Prebuilt grid for each global page index. The adapter hands these out instead of creating
     * new views.
     */
    private List<View> pages = new ArrayList<>();
    /**
     * 每页所属的组、在组内的页码，以及每组的页数和第一页
     */
    private List<Integer> pageGroups = new ArrayList<>();
    private List<Integer> pageIndexes = new ArrayList<>();
    private List<Integer> groupPageCounts = new ArrayList<>();
    private List<Integer> groupFirstPages = new ArrayList<>();
    private EmojiconPagerViewListener listener;

    public EmojiconPagerView(Context context) {
        super(context);
    }

    public void init(List<EmojiconGroupEntity> groups, int columns, EmojiconPagerViewListener listener) {
        this.listener = listener;
        // One cell per page is reserved for delete, e.g. 7 columns × 3 rows − 1 = 20 emojis per
        // page.
        int pageSize = columns * ROWS - 1;
        for (int g = 0; g < groups.size(); g++) {
            List<Emojicon> emojicons = groups.get(g).getEmojiconList();
            // Ceiling division: 45 emojis with pageSize 20 gives (45 + 19) / 20 = 3 pages. An
            // empty group gets 0 pages but still records a first-page index, which then equals the
            // next group's first page.
            int pageCount = (emojicons.size() + pageSize - 1) / pageSize;
            groupFirstPages.add(pages.size());
            groupPageCounts.add(pageCount);
            for (int p = 0; p < pageCount; p++) {
                // Page p covers items p*pageSize up to, but not including, min(size,
                // (p+1)*pageSize). With 45 items, page 2 holds items 40 to 44.
                List<Emojicon> pageItems = emojicons.subList(p * pageSize, Math.min(emojicons.size(), (p + 1) * pageSize));
                pages.add(createPage(pageItems, columns));
                pageGroups.add(g);
                pageIndexes.add(p);
            }
        }
        // The same prebuilt page views are added and removed as the user scrolls, so each page is
        // reused instead of recreated.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager does not call onPageSelected for the first page shown, hence the explicit
        // notifyPage(0) below.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPage(position);
            }
        });
        // Guards against groups that produce no pages, where notifyPage(0) would read from empty
        // lists.
        if (!pages.isEmpty()) {
            notifyPage(0);
        }
    }

    /**
     * 翻到某组的第一页
     */
    public void setGroupPostion(int groupPosition) {
        // Jumps to the group's first global page, e.g. with groups of 3 and 2 pages, group 1
        // starts at page 3. A group index not passed to init is out of range for the list.
        setCurrentItem(groupFirstPages.get(groupPosition));
    }

    /**
     * Maps a global page back to its group. With groups of 3 and 2 pages, page 4 reports group 1,
     * page 1 within it, and a count of 2.
     */
    private void notifyPage(int position) {
        int group = pageGroups.get(position);
        listener.onGroupPageChanged(group, pageIndexes.get(position), groupPageCounts.get(group));
    }

    private View createPage(final List<Emojicon> items, int columns) {
        final float density = getResources().getDisplayMetrics().density;
        GridView grid = new GridView(getContext());
        grid.setNumColumns(columns);
        grid.setVerticalSpacing((int) (6 * density));
        grid.setPadding(0, (int) (8 * density), 0, 0);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // 最后一格是删除键
                return items.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                // The extra delete cell has no emoji, so it returns null.
                return position < items.size() ? items.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid offers one. Size, scale and image are set
                // on every call, so a reused cell never keeps its previous icon.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density)));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Any position past the page's emojis is the delete cell and shows the platform
                // delete icon.
                image.setImageResource(position < items.size() ? items.get(position).getIcon()
                        : android.R.drawable.ic_input_delete);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The position equal to items.size() is the delete cell counted in getCount.
            if (position < items.size()) {
                listener.onExpressionClicked(items.get(position));
            } else {
                listener.onDeleteImageClicked();
            }
        });
        return grid;
    }
}
