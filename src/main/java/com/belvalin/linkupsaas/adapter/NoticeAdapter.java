/*
 * Binds each Notice to an item_notice row. convert fills the author, message, title, time and
 * publish-scope text, then splits the notice's attachments between a three-column grid and a
 * vertical list, each backed by a fresh nested adapter. Two spacing decorations are built once and
 * shared by every row. All taps go out through the one ItemClickListener given at construction.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Notice;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.spannable.SpanUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.MyRecyclerView;
import com.belvalin.linkupsaas.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends QuickAdapter<Notice> {

    /**
     * Built once in the constructor and reused by every row's nested list, so each bind must
     * remove it before adding it again.
     */
    private SpaceItemDecoration gridItemDecoration;
    private SpaceItemDecoration listItemDecoration;
    /**
     * Must be non-null, because every click lambda set in this adapter calls it without a check.
     */
    private ItemClickListener listener;

    public NoticeAdapter(Context context, List<Notice> data, ItemClickListener listener) {
        super(R.layout.item_notice, data);
        this.listener = listener;
        gridItemDecoration = new SpaceItemDecoration(
                context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), true);
        listItemDecoration = new SpaceItemDecoration(
                context.getResources().getDimensionPixelSize(R.dimen.spacing),
                context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), false);
    }

    /**
     * Runs on every bind, recycled rows included, so each step below must overwrite whatever the
     * previous notice left in the views.
     */
    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        initText(helper, item);
        initFile(helper, item);
    }

    private void initText(BaseViewHolder helper, Notice item) {
        UserDetail user = item.getCreate_user();
        if (user != null) {
            Glide.with(mContext)
                    .load(user.getAvatar())
                    .transform(new CircleTransform(mContext))
                    .into((ImageView) helper.getView(R.id.image_avatar));
            helper.setText(R.id.text_name, getString(user.getName()));
        } else {
            Glide.with(mContext)
                    .load((String) null)
                    .into((ImageView) helper.getView(R.id.image_avatar));
            helper.setText(R.id.text_name, "");
        }
        SpanUtil.setNoticeText(helper.getView(R.id.text_message), mContext, item, false);

        // Only scope type 3 fills this; for any other type, or for type 3 with no departments, it
        // stays empty.
        StringBuilder txtScope = new StringBuilder();
        if (item.getScope_type() == 3) {
            //部门列表
            if (item.getDepts() != null && item.getDepts().size() > 0) {
                for (Department dept : item.getDepts()) {
                    txtScope.append(dept.getDept_name() + "、");
                }
                // Drops the trailing separator, e.g. departments A and B build "A、B、" and end as
                // "A、B".
                txtScope.deleteCharAt(txtScope.length() - 1);
            }
        }
        // Scope 1 gives the fixed label, 2 gives the creator's name with a suffix (an empty name
        // when there is no creator), and any other value uses the department text built above.
        String text = "发布范围:" + (item.getScope_type() == 1 ? "全员" : (item.getScope_type() == 2 ? getString(user != null ? user.getName() : "") + "管理的所有部门" : txtScope.toString()));
        SpannableString string = new SpannableString(text);
        // Colors characters 0 to 5, which is exactly the five-character prefix "发布范围:", and leaves
        // the scope itself in the default color.
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.middle_6)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.text_title, getString(item.getTitle()))
                .setText(R.id.text_time_source, getString(item.getCreate_at()))
                .setText(R.id.text_scope, string)
                .setOnClickListener(R.id.rl_main, v -> listener.onItemClick(item))
                .setOnClickListener(R.id.rl_avatar, v -> listener.onAvatarClick(item));
    }

    /**
     * Splits attachments by type: types 1 and 4 go to the grid and everything else to the list. An
     * empty group hides its view instead of binding an adapter.
     */
    private void initFile(BaseViewHolder helper, Notice item) {
        List<LFile> files = item.getFiles();
        List<LFile> imageAndVideoFiles = new ArrayList<>();
        List<LFile> otherFiles = new ArrayList<>();
        for (LFile file : files) {
            if (file.getFile_type() == 1 || file.getFile_type() == 4)
                imageAndVideoFiles.add(file);
            else
                otherFiles.add(file);
        }
        if (imageAndVideoFiles.size() > 0) {
            helper.setVisible(R.id.recyclerView_img_and_video, true);
            initImgAndVideoAdapter(helper, item, imageAndVideoFiles);
        } else {
            helper.setVisible(R.id.recyclerView_img_and_video, false);
        }
        if (otherFiles.size() > 0) {
            helper.setVisible(R.id.recyclerView_other_file, true);
            initOtherFileAdapter(helper, otherFiles);
        } else {
            helper.setVisible(R.id.recyclerView_other_file, false);
        }
    }

    /**
     * Creates a new adapter on every bind; a tap reports the whole grid list plus the tapped
     * position rather than a single file.
     */
    private void initImgAndVideoAdapter(BaseViewHolder helper, Notice post, List<LFile> files) {
        MyRecyclerView recyclerViewPhoto = helper.getView(R.id.recyclerView_img_and_video);
        // Removing first keeps a recycled row from stacking the shared decoration twice, which
        // would double its spacing.
        recyclerViewPhoto.removeItemDecoration(gridItemDecoration);
        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(files);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            listener.onImgOrVideoItemClick(files, position);
        });
        // Three columns, so seven files fill rows of 3, 3 and 1.
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerViewPhoto.setAdapter(adapter);
        recyclerViewPhoto.addItemDecoration(gridItemDecoration);
        recyclerViewPhoto.setOnNoChildClickListener(() -> {
        });
    }

    private void initOtherFileAdapter(BaseViewHolder helper, List<LFile> files) {
        RecyclerView recyclerViewOtherFile = helper.getView(R.id.recyclerView_other_file);
        // Same remove-then-add guard as the grid, using the list decoration.
        recyclerViewOtherFile.removeItemDecoration(listItemDecoration);
        PostOtherFileAdapter adapter = new PostOtherFileAdapter(files);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // Unlike the grid, a tap here resolves the single file through the adapter's getItem
            // and passes only that file.
            listener.onOtherFileItemClick(adapter.getItem(position));
        });
        recyclerViewOtherFile.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewOtherFile.setAdapter(adapter);
        recyclerViewOtherFile.addItemDecoration(listItemDecoration);
    }

    /**
     * Receives every tap from a row: the row body, the avatar area, a grid cell, or a file in the
     * list.
     */
    public interface ItemClickListener {

        void onItemClick(Notice notice);

        void onAvatarClick(Notice notice);

        void onImgOrVideoItemClick(List<LFile> files, int position);

        void onOtherFileItemClick(LFile file);
    }


}
