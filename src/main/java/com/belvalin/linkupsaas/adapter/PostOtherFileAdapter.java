/*
 * Lists a comment's non-media attachments, one row each with the file's original name and a type
 * badge. initType looks up a type from the file extension and uses the pair of resources MimeUtil
 * returns for that type. It tints the badge background with the first resource and sets the icon
 * from the second.
 */
package com.belvalin.linkupsaas.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.utils.MimeUtil;

import java.util.List;

public class PostOtherFileAdapter extends QuickAdapter<LFile> {


    public PostOtherFileAdapter(List<LFile> data) {
        super(R.layout.item_post_other_file, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, LFile msgFile) {
        holder.setText(R.id.text_name, getString(msgFile.getOriginal_name()));
        initType(holder, msgFile);

    }


    private void initType(BaseViewHolder holder, LFile file) {
        //修改类型图标和背景色
        MimeUtil.Type mimeType = MimeUtil.getMimeTypeByExt(file.getExt());
        int[] res = MimeUtil.getRes(mimeType);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.image_type).getLayoutParams();
        // Only ZIP drops centring; passing 0 removes the rule. Both branches run so a recycled row
        // does not keep the previous file's positioning.
        if (mimeType == MimeUtil.Type.ZIP) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        holder.getView(R.id.image_type).setLayoutParams(params);
        RelativeLayout rlType = holder.getView(R.id.rl_type);

        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // rows sharing the same background.
        GradientDrawable shapeDrawable = (GradientDrawable) rlType.getBackground().mutate();
        shapeDrawable.setColor(mContext.getResources().getColor(res[0]));
        rlType.setBackgroundDrawable(shapeDrawable);

        holder.setImageResource(R.id.image_type, res[1]);
    }

}
