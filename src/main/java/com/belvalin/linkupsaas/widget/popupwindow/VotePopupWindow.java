/*
 * Presents a post's vote options in a height-capped list where the user ticks choices, then passes
 * the chosen option ids to a listener as one comma-joined string. The inner adapter keeps
 * selection in a map from option id to ticked flag, seeded with ids the post reports as already
 * voted. Row clicks add or remove ids under the post's vote limit, and confirm reads the map back;
 * an empty selection shows a toast and leaves the popup open.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.post.Vote;
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.MaxHeightRecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VotePopupWindow extends PopupWindow {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    MaxHeightRecyclerView recyclerView;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;


    Post post;

    public interface onListener {
        void onConfirmListener(String ids);
    }

    public VotePopupWindow(Context context, Post post, final onListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_vote, null);
        ButterKnife.bind(this, contentView);

        // The adapter's seeding step reads this outer field, not its own constructor argument, so
        // it must be set before the adapter is built below.
        this.post = post;
        //单选 or 多选
        textTitle.append(post.getVote_limit() == 1 ? "(单选)" : "(最多选" + post.getVote_limit() + "项)");
        VotePopupAdapter adapter = new VotePopupAdapter(post);
        recyclerView.setMaxHeight(UIUtil.dip2px(context, 300));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        rlCancel.setOnClickListener(v -> dismiss());
        rlConfirm.setOnClickListener(v -> {
            String ids = adapter.getVoteIds();
            if (TextUtils.isEmpty(ids)) {
                UIUtil.showToast(context, "至少选择一项");
            } else {
                listener.onConfirmListener(adapter.getVoteIds());
                dismiss();
            }
        });
    }

    public class VotePopupAdapter extends QuickAdapter<Vote> {
        /**
         * Rows take their ticked state from this map on every bind.
         */
        HashMap<String, Boolean> idMap;
        /**
         * 1 means single choice; above 1 caps how many ids may be ticked.
         */
        int voteLimit;

        public VotePopupAdapter(Post post) {
            super(R.layout.item_vote_popup, post.getVote_options());
            voteLimit = post.getVote_limit();
            idMap = new HashMap<>();
            initFirst();
        }

        /**
         * 初始化选择状态，标记已投过的选项
         */
        private void initFirst() {
            // Every option starts unticked, so each row's lookup in convert finds a value.
            for (Vote vote : mData) {
                idMap.put(vote.getVote_id(), false);
            }
            //此post已经投过票了
            if (post.getVote_me() != null) {
                for (String id : post.getVote_me()) {
                    idMap.put(id, true);
                }
            }
        }

        /**
         * Unlike initFirst this ignores earlier votes; addId uses it for single choice to untick
         * everything before the new pick.
         */
        private void init() {
            idMap.clear();
            for (Vote vote : mData) {
                idMap.put(vote.getVote_id(), false);
            }
        }

        /**
         * Joins ticked ids with commas in HashMap order, not option order; ticked ids a and b
         * build "a,b," and the trim gives "a,b". With nothing ticked it returns "".
         */
        public String getVoteIds() {
            String ids = "";
            for (Iterator<Map.Entry<String, Boolean>> iterator = idMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Boolean> entry = iterator.next();
                String key = entry.getKey();
                boolean val = entry.getValue();
                if (val) {
                    ids += key + ",";
                }
            }
            //去掉最后的，
            if (!TextUtils.isEmpty(ids))
                ids = ids.substring(0, ids.length() - 1);
            return ids;
        }

        public int getVoteCount() {
            int count = 0;
            for (String key : idMap.keySet()) {
                if (idMap.get(key)) {
                    count++;
                }
            }
            return count;
        }

        /**
         * 选中一项，超出可选数量时提示并返回 false；单选时先清空已选
         *
         * @param voteId
         * @return
         */
        private boolean addId(String voteId) {
            // With limit 3 and three ids ticked, a new pick is refused; limit 1 skips this check,
            // and a limit of 0 or below reaches the else branch with no cap.
            if (voteLimit > 1 && getVoteCount() >= voteLimit) {
                UIUtil.showToast(mContext, "最多选择" + voteLimit + "项");
                return false;
            } else {
                // Clearing first makes a single-choice pick replace the old one, and
                // notifyDataSetChanged redraws every row so the old row loses its tick.
                if (voteLimit == 1)
                    init();
                idMap.put(voteId, true);
                notifyDataSetChanged();
                return true;
            }
        }

        private void removeId(String voteId) {
            idMap.put(voteId, false);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Vote item) {
            // Rows are recycled, so all three content containers are hidden before the matching
            // one is shown.
            helper.setText(R.id.text_vote_option_name, getString(item.getOption_name()))
                    .setVisible(R.id.rl_vote_doc, false)
                    .setVisible(R.id.rl_vote_img, false)
                    .setVisible(R.id.rl_vote_txt, false);
            //初始化选择状态
            if (idMap.get(item.getVote_id())) {
                helper.getView(R.id.rl_check).setSelected(true);
                ((ImageView) helper.getView(R.id.image_check)).setImageResource(R.drawable.dt_icon_chonse);
            } else {
                helper.getView(R.id.rl_check).setSelected(false);
                ((ImageView) helper.getView(R.id.image_check)).setImageResource(0);
            }
            //投票内容
            if (item.getFile_img() != null) {
                // An image wins over a document; the plain vote icon shows only when there is
                // neither.
                helper.setVisible(R.id.rl_vote_img, true);
                Glide.with(mContext).load(item.getFile_img().getThumb_url())
                        .crossFade()
                        .into(((ImageView) helper.getView(R.id.image_file_img)));
            } else if (item.getFile_doc() != null) {
                helper.setVisible(R.id.rl_vote_doc, true);
                // The resource pair holds a background color in entry 0 and an icon in entry 1.
                MimeUtil.Type mimeType = MimeUtil.getMimeTypeByExt(item.getFile_doc().getExt());
                int[] res = MimeUtil.getRes(mimeType);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper.getView(R.id.image_file_doc).getLayoutParams();
                //处理zip 占位
                if (mimeType == MimeUtil.Type.ZIP) {
                    // Passing 0 removes centering for ZIP icons; the rule is set in both branches
                    // because a recycled row may carry the other one.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                helper.getView(R.id.image_file_doc).setLayoutParams(layoutParams);
                RelativeLayout rlType = (RelativeLayout) helper.getView(R.id.rl_file_doc);
                // mutate gives this row its own drawable state, so recoloring does not change
                // other rows built from the same background.
                GradientDrawable shapeDrawable = (GradientDrawable) rlType.getBackground().mutate();
                shapeDrawable.setColor(mContext.getResources().getColor(res[0]));
                rlType.setBackgroundDrawable(shapeDrawable);
                helper.setImageResource(R.id.image_file_doc, res[1]);

            } else {
                helper.setVisible(R.id.rl_vote_txt, true);
                helper.setImageResource(R.id.image_txt, R.drawable.dt_icon_vote);
            }
            //点击切换选择状态
            helper.setOnClickListener(R.id.rl_main, v -> {
                View view = helper.getView(R.id.rl_check);
                // The flag flips first; if addId refuses the pick, it is set back so the row stays
                // unticked.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    if (addId(item.getVote_id())) {
                        ((ImageView) helper.getView(R.id.image_check)).setImageResource(R.drawable.dt_icon_chonse);
                    } else {
                        view.setSelected(false);
                    }
                } else {
                    ((ImageView) helper.getView(R.id.image_check)).setImageResource(0);
                    removeId(item.getVote_id());
                }
            });
        }
    }

}
