/*
 * Binds each vote option of one post into a row showing the option name, its share of the post's
 * total votes as a percentage, an attachment area, and a bar sized to that share. Whether the
 * percentage is shown, and whether tapping the row does anything, depends on isMe, fixed at
 * construction by comparing the signed-in user with the post author, or on the post's vote_me_view
 * flag being 1. The bar width can only be computed after layout, so each bind registers a one-shot
 * pre-draw listener on the right-hand container.
 */
package com.belvalin.linkupsaas.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.post.Vote;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.MimeUtil;

import java.util.List;

public class PostVoteAdapter extends QuickAdapter<Vote> {

    private boolean isMe;
    /**
     * Supplies the total vote count that every row's share is divided by.
     */
    private Post post;
    private OnVoteClickListener onVoteClickListener;
    /**
     * Overwritten by each row's pre-draw callback; it holds only the last measured width.
     */
    private int width;

    public PostVoteAdapter(Post post, List<Vote> data, OnVoteClickListener onVoteClickListener) {
        super(R.layout.item_vote, data);
        this.post = post;
        isMe = BaseActivity.userDetail.equals(post.getCreate_user());
        this.onVoteClickListener = onVoteClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Vote item) {
        // For example, an option with 3 votes on a post with 12 gives 0.25, shown as "25%". A zero
        // total gives 0 instead of the NaN that 0/0 would produce.
        final float rate;
        if (post.getVote_count() > 0) {
            rate = (float) item.getVote_count() / (float) post.getVote_count();
        } else {
            rate = 0;
        }
        // All three attachment containers are hidden first, so a recycled row shows only the one
        // chosen below.
        helper.setText(R.id.text_vote_option_name, getString(item.getOption_name()))
                .setVisible(R.id.rl_vote_doc, false)
                .setVisible(R.id.rl_vote_img, false)
                .setVisible(R.id.rl_vote_txt, false)
                .setVisible(R.id.text_percent, isMe || post.getVote_me_view() == 1)
                .setText(R.id.text_percent, Math.round(100 * rate) + "%")
                .setOnClickListener(R.id.rl_vote_main, v -> {
                    // Options with no votes, or with hidden results, ignore taps.
                    if (rate != 0 && (isMe || post.getVote_me_view() == 1)) {
                        onVoteClickListener.onVoteItemClick(item);
                    }
                });

        // An image attachment wins over a document; with neither, the text icon is shown.
        if (item.getFile_img() != null) {
            helper.setVisible(R.id.rl_vote_img, true);
            Glide.with(mContext).load(item.getFile_img().getThumb_url()).crossFade().into((ImageView) helper.getView(R.id.image_file_img));
            helper.setOnClickListener(R.id.rl_vote_img, V -> onVoteClickListener.onVoteFileClick(item));
        } else if (item.getFile_doc() != null) {
            helper.setVisible(R.id.rl_vote_doc, true);
            helper.setOnClickListener(R.id.rl_vote_doc, v -> onVoteClickListener.onVoteFileClick(item));
            MimeUtil.Type type = MimeUtil.getMimeTypeByExt(item.getFile_doc().getExt());
            int[] resource = MimeUtil.getRes(type);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.image_file_doc).getLayoutParams();
            // Passing 0 removes the centering rule, so ZIP icons use the layout's own placement,
            // while all other types are centered.
            if (type == MimeUtil.Type.ZIP) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            } else {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            helper.getView(R.id.image_file_doc).setLayoutParams(params);

            RelativeLayout rl_type = (RelativeLayout) helper.getView(R.id.rl_file_doc);
            // mutate() gives this view its own drawable state, so recoloring does not change other
            // views that share the same background resource.
            GradientDrawable shapeDrawable = (GradientDrawable) rl_type.getBackground().mutate();
            // resource[0] is read as a color resource and resource[1] as the icon drawable.
            shapeDrawable.setColor(mContext.getResources().getColor(resource[0]));
            rl_type.setBackgroundDrawable(shapeDrawable);
            helper.setImageResource(R.id.image_file_doc, resource[1]);
        } else {
            helper.setVisible(R.id.rl_vote_txt, true);
            helper.setImageResource(R.id.image_txt, R.drawable.dt_icon_vote);
        }

        RelativeLayout rl_right = (RelativeLayout) helper.getView(R.id.rl_right);
        final ViewTreeObserver vto = rl_right.getViewTreeObserver();
        // The container's width is unknown until it is measured. The listener removes itself on
        // first call, so it runs once per bind, and returning false cancels that draw pass so the
        // resized bar appears in the next frame.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                L.i("lcp1Draw", "onPreDraw");
                rl_right.getViewTreeObserver().removeOnPreDrawListener(this);
                float rate = 0;
                if (post.getVote_count() > 0) {
                    rate = (float) item.getVote_count() / (float) post.getVote_count();
                }
                width = rl_right.getMeasuredWidth();
                View view_percent = helper.getView(R.id.view_percent);
                ViewGroup.LayoutParams layoutParams = view_percent.getLayoutParams();
                // For example, a measured width of 400 px at rate 0.25 gives a 100 px bar.
                layoutParams.width = (int) (width * rate);
                view_percent.setLayoutParams(layoutParams);
                return false;
            }
        });
    }
}
