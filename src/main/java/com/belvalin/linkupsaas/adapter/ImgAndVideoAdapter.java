/*
 * Binds archive files into rows by drawing each file's thumbnail URL into image_file. The rl_video
 * layer is shown only for files whose type is 4.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.utils.FileUtil;

import java.util.List;

public class ImgAndVideoAdapter extends BaseQuickAdapter<LFile> {
    public ImgAndVideoAdapter(List<LFile> data) {
        super(R.layout.item_img_and_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LFile item) {
        final LFile msgFile = item;
        // The visibility is set on every bind, so a recycled row never keeps the layer from a
        // previous file.
        helper.setVisible(R.id.rl_video, msgFile.getFile_type() == 4);
        String url = msgFile.getThumb_url();
        // GIF thumbnails are decoded as animations, with the original source data kept in the disk
        // cache. Other URLs use Glide's default load.
        if (FileUtil.isGif(url)) {
            Glide.with(mContext).load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into((ImageView) helper.getView(R.id.image_file));
        } else
            Glide.with(mContext).load(url).into((ImageView) helper.getView(R.id.image_file));
    }
}
