/*
 * Binds file messages to a cell and reports taps through OnItemClickListener. Files of file_type 1
 * and 4 show their thumbnail, loaded with Glide. Every other type hides the thumbnail and shows a
 * coloured box whose colour and icon come from the MIME type of the file extension. The visibility
 * of the thumbnail, the icon box and the video marker is set on every bind, so a recycled cell
 * takes the layout of its new message.
 */
package com.belvalin.linkupsaas.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.MimeUtil;

import java.util.List;

public class MsgFileAdapter extends QuickAdapter<Msg>{

    OnItemClickListener listener;

    public MsgFileAdapter(List<Msg> data,OnItemClickListener listener) {
        super(R.layout.item_chat_file, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Msg msg) {
        // Each message here must carry a file, because its fields are read without a null check.
        LFile lFile = msg.getFile();
        int type = lFile.getFile_type();
        boolean visible = false;
        // file types 1 and 4 show a thumbnail, others a mime-type icon
        if(type == 1 || type == 4){
            String image_url = lFile.getThumb_url();
            // GIF thumbnails are decoded as animations, and the disk cache holds the source data.
            if(FileUtil.isGif(image_url)){
                Glide.with(mContext).load(image_url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) holder.getView(R.id.image_file));
            }else{
                Glide.with(mContext).load(image_url).into((ImageView) holder.getView(R.id.image_file));
            }
            visible = true;
        }else{
            visible = false;
            MimeUtil.Type current_type = MimeUtil.getMimeTypeByExt(lFile.getExt());
            // res[0] is a colour resource for the box and res[1] the drawable for the icon.
            int[] res = MimeUtil.getRes(current_type);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.getView(R.id.image_type).getLayoutParams();
            // Passing 0 as the value removes the CENTER_IN_PARENT rule for ZIP icons, and other
            // types set it. Setting it both ways keeps a recycled view from holding the previous
            // cell's placement.
            if(current_type == MimeUtil.Type.ZIP){
                p.addRule(RelativeLayout.CENTER_IN_PARENT,0);
            }else{
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            RelativeLayout rlType = (RelativeLayout) holder.getView(R.id.rl_type);
            holder.getView(R.id.image_type).setLayoutParams(p);

            // mutate gives this view its own drawable state, so setting the colour does not
            // recolour other views that share the same background resource. The background must be
            // a GradientDrawable for the cast to succeed.
            GradientDrawable gd = (GradientDrawable) rlType.getBackground().mutate();
            gd.setColor(mContext.getResources().getColor(res[0]));
            rlType.setBackgroundDrawable(gd);

            holder.setBackgroundRes(R.id.image_type,res[1]);

        }
        // visible is true for thumbnails, which shows image_file and hides the icon box; rl_video
        // appears only for type 4.
        holder.setVisible(R.id.image_file, visible)
                .setVisible(R.id.rl_file, !visible)
                .setText(R.id.text_file_name, getString(lFile.getOriginal_name()))
                .setVisible(R.id.rl_video, type == 4)
                .setOnClickListener(R.id.main, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored when no listener was given.
                        if(listener != null){
                            listener.onItemClick(msg);
                        }
                    }
                });
    }

    public interface OnItemClickListener{
        void onItemClick(Msg msg);
    }
}
