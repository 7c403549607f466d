/*
 * Shows one notice passed in the launching Intent: the publisher's avatar and name, the title, the
 * time, the message, a scope line with a colored prefix, and the attached files. onCreate binds
 * the views, then init reads the notice and builds two spacing decorations. After that, initText
 * fills the text views, and initFile splits the attachments into a three-column grid for file
 * types 1 and 4 and a vertical list for every other type. Tapping an attachment opens a preview
 * activity chosen by its file type, and tapping the avatar opens the publisher's user page.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ImgAndVideoAdapter;
import com.belvalin.linkupsaas.adapter.PostOtherFileAdapter;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Notice;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.MyRecyclerView;
import com.belvalin.linkupsaas.widget.recyclerview.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeDetailActivity extends BaseActivity {

    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_time_source)
    TextView textTimeSource;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_message)
    TextView textMessage;
    @BindView(R.id.recyclerView_img_and_video)
    MyRecyclerView recyclerViewImgAndVideo;
    @BindView(R.id.recyclerView_other_file)
    RecyclerView recyclerViewOtherFile;
    @BindView(R.id.text_scope)
    TextView textScope;
    /**
     * Both decorations are created once in init from dimension resources and are attached by the
     * adapter setup methods; the grid one takes grid_spacing, the list one takes spacing plus
     * grid_spacing.
     */
    private SpaceItemDecoration gridItemDecoration;
    private SpaceItemDecoration listItemDecoration;

    /**
     * Read from the "notice" extra in init; initText and initFile dereference it with no null
     * check, so the extra must be present.
     */
    Notice notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        // Binding must come before init, because initText and initFile write to the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        notice = (Notice) getIntent().getSerializableExtra("notice");
        gridItemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.grid_spacing), true);
        listItemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.spacing), getResources().getDimensionPixelSize(R.dimen.grid_spacing), false);

        initText();
        initFile();
    }

    private void initText() {
        UserDetail publisher = notice.getCreate_user();
        //发布者的信息
        if (publisher != null) {
            Glide.with(this)
                    .load(publisher.getAvatar())
                    .transform(new CircleTransform(this))
                    .into(imageAvatar);
            textName.setText(getString(publisher.getName()));
        }
        textMessage.setText(getString(notice.getMessage()));
        //发布范围
        StringBuilder toDeptsBuilder = new StringBuilder();
        // Departments are listed only for scope type 3 with a non-empty department list; otherwise
        // the builder stays empty.
        if (notice.getScope_type() == 3 && notice.getDepts() != null && notice.getDepts().size() > 0) {
            for (Department department : notice.getDepts()) {
                toDeptsBuilder.append(department.getDept_name() + "、");
            }
            // Drops the separator added after the last name: departments A and B give "A、B、" and
            // then "A、B". The loop ran at least once, so the length is at least 1 here.
            toDeptsBuilder.deleteCharAt(toDeptsBuilder.length() - 1);
        }

        // Scope type 1 gives the all-staff label. Type 2 gives the publisher's name followed by
        // the managed-departments suffix, with an empty name when there is no publisher. Any other
        // type gives the department list, which is empty unless the type is 3.
        String scopeTitle = "发布范围:" + (notice.getScope_type() == 1 ? "全员" :
                notice.getScope_type() == 2 ? getString(publisher != null ? publisher.getName() : "") + "管理的所有部门" :
                        toDeptsBuilder.toString());
        SpannableString spannableString = new SpannableString(scopeTitle);
        // Colors characters 0 to 5, which is exactly the prefix "发布范围:" (four characters plus the
        // colon); the scope text keeps the view's default color.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.middle_6)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textScope.setText(spannableString);
        //标题
        textTitle.setText(getString(notice.getTitle()));
        textTimeSource.setText(getString(notice.getCreate_at()));
        // The extra is the notice's creator, read again at click time.
        imageAvatar.setOnClickListener(view ->
                startActivity(new Intent(context, UserPageActivity.class)
                        .putExtra("user", notice.getCreate_user())


                ));
    }

    private void initFile() {
        List<LFile> files = notice.getFiles();
        List<LFile> imgAndVideo = new ArrayList<>();
        List<LFile> otherFile = new ArrayList<>();
        // Files are sorted by file type alone: types 1 and 4 go to the grid and every other type
        // to the list, each keeping the notice's file order.
        for (LFile file : files) {
            if (file.getFile_type() == 1 || file.getFile_type() == 4) {
                imgAndVideo.add(file);
            } else {
                otherFile.add(file);
            }
        }
        // An empty group hides its RecyclerView and skips its adapter setup entirely.
        if (imgAndVideo.size() > 0) {
            recyclerViewImgAndVideo.setVisibility(View.VISIBLE);
            initImgAndVideoAdapter(imgAndVideo);
        } else {
            recyclerViewImgAndVideo.setVisibility(View.GONE);
        }
        if (otherFile.size() > 0) {
            recyclerViewOtherFile.setVisibility(View.VISIBLE);
            initOtherFileAdapter(otherFile);
        } else {
            recyclerViewOtherFile.setVisibility(View.GONE);
        }
    }

    private void initImgAndVideoAdapter(List<LFile> files) {
        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(files);
        // A type 4 item opens the media preview; any other item opens the image pager over only
        // the non-type-4 files of this grid.
        adapter.setOnRecyclerViewItemClickListener((view1, postition) -> {
            LFile file = files.get(postition);
            if (file.getFile_type() == 4) {
                startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
            } else {
                // Type 4 files are filtered out of a copy, so the pager sees only the other files.
                // Example: with files [imgA, t4, imgB], clicking imgB (position 2) gives temp
                // [imgA, imgB], and indexOf gives pager position 1.
                List<LFile> temp = new ArrayList<>(files);
                for (LFile f : files) {
                    if (f.getFile_type() == 4) {
                        temp.remove(f);
                    }
                }
                // images and thumbs are parallel lists: index i in both refers to the same file.
                List<String> images = new ArrayList<>();
                List<String> thumbs = new ArrayList<>();
                for (LFile f : temp) {
                    images.add(f.getFile_url());
                    thumbs.add(f.getThumb_url());
                }
                startActivity(new Intent(this, PreviewImgSimpleActivity.class)
                        .putExtra("images", (Serializable) images)
                        .putExtra("thumbs", (Serializable) thumbs)
                        .putExtra("position", temp.indexOf(file)));
            }
        });
        // Three columns. initFile calls this method at most once, so the decoration is added only
        // once.
        recyclerViewImgAndVideo.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerViewImgAndVideo.setAdapter(adapter);
        recyclerViewImgAndVideo.addItemDecoration(gridItemDecoration);
        recyclerViewImgAndVideo.setOnNoChildClickListener(() -> {

        });
    }

    private void initOtherFileAdapter(List<LFile> files) {
        PostOtherFileAdapter adapter = new PostOtherFileAdapter(files);
        // Type 3 and type 4 files open the media preview, and everything else opens the file
        // preview.
        adapter.setOnRecyclerViewItemClickListener((view1, position) -> {
            LFile file = files.get(position);
            if (file.getFile_type() == 3 || file.getFile_type() == 4) {
                startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
            } else {
                startActivity(new Intent(this, PreviewFileSimpleActivity.class).putExtra("file", file));
            }
        });
        recyclerViewOtherFile.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewOtherFile.setAdapter(adapter);
        recyclerViewOtherFile.addItemDecoration(listItemDecoration);
    }
}
