/*
 * Backs a list or grid view of photo albums, where each row shows the album's first image as its
 * cover, its name and its image count. getView reuses recycled rows through a ViewHolder kept in
 * the view tag, then rebinds every field from the AlbumBean at that position. The list given to
 * the constructor is held by reference, not copied.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.image.AlbumBean;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    private Context context;
    private List<AlbumBean> albums;


    public AlbumAdapter(Context context, List<AlbumBean> dataList) {
        this.context = context;
        albums = dataList;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an album when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A fresh row is inflated and its child views are looked up once; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_album, null);
            mHolder.iv_cover = (ImageView) convertView
                    .findViewById(R.id.iv_album_cover);
            mHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.text_album_name);
            mHolder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_album_count);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        AlbumBean item = albums.get(position);
        if (item.imageList != null && item.imageList.size() > 0) {
            String path = item.imageList.get(0).getThumbnailPath();
            String path1 = item.imageList.get(0).getSourcePath();
            // The cover is loaded from the first image's source path.
            Glide.with(context).load(path1).crossFade()
                    .into(mHolder.iv_cover);
        } else {
            // Clearing the bitmap stops a recycled row from keeping the previous album's cover
            // when this album has no images.
            mHolder.iv_cover.setImageBitmap(null);
        }
        mHolder.tv_name.setText(item.albumName);
        mHolder.tv_count.setText(item.count + "张");
        // The album named 全部图片 shows no count; the text set on the line above is overwritten with
        // an empty string.
        if ("全部图片".equals(item.albumName)) {
            mHolder.tv_count.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_cover;
        private TextView tv_name;
        private TextView tv_count;
    }

}
