/*
 * Feeds local images into an AdapterView for SelectImgActivity, with a separate layout for entries
 * whose type is 1. Each photo row loads its sourcePath with Glide and shows a chosen or an
 * unchosen marker. The marker follows the bean's select flag, which is switched on when the
 * activity's mChosenImgMap contains the image id.
 */
package com.belvalin.linkupsaas.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.image.ImageBean;
import com.belvalin.linkupsaas.ui.activity.SelectImgActivity;

import java.util.List;

public class ImageChooseAdapter extends BaseAdapter {
    private SelectImgActivity activity;
    private List<ImageBean> images;

    public ImageChooseAdapter(SelectImgActivity activity, List<ImageBean> dataList) {
        this.activity = activity;
        images = dataList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the data is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageBean imageBean = images.get(position);
        // type 1 is the "take photo" entry
        if (imageBean.type == 1) {
            // This entry is inflated fresh on every call and gets no holder.
            convertView = View.inflate(activity, R.layout.item_take_photo, null);
        } else {
            ViewHolder mHolder;
            if (convertView == null || convertView.getId() != R.layout.item_image_list) {
                convertView = View.inflate(activity, R.layout.item_image_list, null);
                mHolder = new ViewHolder();
                mHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                mHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                // The holder is stored in the view's tag so a reused view skips the findViewById
                // lookups.
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            Glide.with(activity).load(imageBean.sourcePath).crossFade().into(mHolder.iv_img);

            //判断选择状态
            if (activity.mChosenImgMap.containsKey(imageBean.imageId)) {
                imageBean.select = true;
            }

            // The marker is visible in both states; only the drawable differs.
            if (imageBean.select) {
                mHolder.iv_select.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_choose_p));
                mHolder.iv_select.setVisibility(View.VISIBLE);
            } else {
                mHolder.iv_select.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_choose_n));
                mHolder.iv_select.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_img;
        private ImageView iv_select;
    }

}
