/*
 * Supplies a ViewPager with one ImageFragment for each entry in images, paired with the thumbnail
 * at the same index and one shared fileName. FragmentStatePagerAdapter keeps only nearby pages
 * alive and saves the state of the rest.
 */
package com.belvalin.linkupsaas.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvalin.linkupsaas.ui.fragment.ImageFragment;

import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> images;  //图片集合
    private List<String> thumbs;
    private String fileName;

    public ImageViewPagerAdapter(FragmentManager fm, List<String> images, List<String> thumbs) {
        // fileName defaults to null.
        this(fm, images, thumbs, null);
    }

    public ImageViewPagerAdapter(FragmentManager fm, List<String> images, List<String> thumbs, String fileName) {
        super(fm);
        this.images = images;
        this.thumbs = thumbs;
        this.fileName = fileName;
    }

    @Override
    public Fragment getItem(int position) {
        // thumbs needs at least as many entries as images, because the page count comes from
        // images alone.
        return ImageFragment.newInstance(images.get(position), thumbs.get(position), fileName);
    }


    @Override
    public int getCount() {
        return images.size();
    }
}
