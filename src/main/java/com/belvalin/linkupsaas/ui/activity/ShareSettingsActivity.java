/*
 * Loads one archive's sharing settings by the id passed in the intent, shows its name,
 * administrator, publishers and reader users and groups, and lets the user change them. getData
 * fetches the archive and refreshData paints it. Taps on the rows either open an editing screen
 * for a result or show a reader-type picker. Name and reader-type changes go to the server through
 * editArchive, whose success path calls result, while results from the member screen go straight
 * to result. Each change patches the archive held in memory and repaints, and backClick hands that
 * archive back to the caller.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.Archive;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSettingsActivity extends BaseActivity {
    @BindView(R.id.text_folder_name)
    TextView textFolderName;
    @BindView(R.id.image_manager_avatar)
    ImageView imageManagerAvatar;
    @BindView(R.id.text_manager_name)
    TextView textManagerName;
    @BindView(R.id.image_publisher_avatar)
    ImageView imagePublisherAvatar;
    @BindView(R.id.text_publisher_name)
    TextView textPublisherName;
    @BindView(R.id.text_reader_type)
    TextView textReaderType;
    @BindView(R.id.ll_reader)
    LinearLayout llReader;
    @BindView(R.id.image_reader_user_avatar)
    ImageView imageReaderUserAvatar;
    @BindView(R.id.text_reader_user_name)
    TextView textReaderUserName;
    @BindView(R.id.image_reader_group_avatar)
    ImageView imageReaderGroupAvatar;
    @BindView(R.id.text_reader_group_name)
    TextView textReaderGroupName;
    @BindView(R.id.load)
    View load;
    @BindView(R.id.error_load)
    View errorLoad;
    @BindView(R.id.rl_folder_name)
    RelativeLayout rlFolderName;
    @BindView(R.id.image_folder_name_next)
    ImageView imageFolderNameNext;
    @BindView(R.id.rl_reader_type)
    RelativeLayout rlReaderType;
    @BindView(R.id.image_reader_type_next)
    ImageView imageReaderType;
    /**
     * Archive last loaded from the server and then patched locally by result; null until the first
     * getArchiveDetail response, and backClick returns it as it stands.
     */
    private Archive archive;
    /**
     * Copy returned by the member screen in onActivityResult; result reads only the part that
     * matches the edit code from it.
     */
    private Archive temp;

    /**
     * Read once in init and reused for every fetch and edit request.
     */
    private String archiveId;
    /**
     * Format taking a first name and a total count, used to sum up any list with more than one
     * entry.
     */
    String format;

    /**
     * These codes serve both as request codes for startActivityForResult and as keys of the
     * parameter map in editArchive, so the six values must stay distinct and within 0 to 5.
     */
    private final int EDIT_NAME = 0;
    private final int EDIT_ADMIN = 1;
    private final int EDIT_WRITER = 2;
    private final int EDIT_READ_TYPE = 3;
    private final int EDIT_USERS = 4;
    private final int EDIT_GROUPS = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_settings);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        format = getString(R.string.text_more_people);
        archiveId = getIntent().getStringExtra("archive_id");
        // Retrying hides the error view and shows the loader again before fetching, so only one of
        // the two is visible at a time.
        errorLoad.setOnClickListener(view -> {
            errorLoad.setVisibility(View.GONE);
            load.setVisibility(View.VISIBLE);
            getData();
        });
        getData();
    }

    /**
     * A null response hides the loader but leaves the content hidden, while a failure swaps to the
     * error view, whose click retries.
     */
    private void getData() {
        appAction.getArchiveDetail(archiveId, new ActionCallbackListener<Archive>() {
            @Override
            public void onResponse(Archive data) {
                load.setVisibility(View.GONE);
                archive = data;
                if (archive != null) {
                    refreshData();
                }
            }

            @Override
            public void onError() {
                load.setVisibility(View.GONE);
                errorLoad.setVisibility(View.VISIBLE);
            }
        });
    }

    private void refreshData() {
        // The content stays hidden until the first non-null load reaches this point.
        findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        // Nothing here makes these rows clickable again, so once a load without edit rights turns
        // them off they stay off while the screen lives.
        if (archive.getCan_edit() != 1) {
            //没有编辑权限,修改文件夹名和阅读人类型不可用
            rlFolderName.setClickable(false);
            imageFolderNameNext.setVisibility(View.INVISIBLE);
            rlReaderType.setClickable(false);
            imageReaderType.setVisibility(View.INVISIBLE);
        }
        textFolderName.setText(getString(archive.getArchive_name()));
        // Empty defaults are used when there is no admin, so the avatar and name are still set
        // instead of keeping earlier values.
        String avatar = "";
        String name = "";
        if (archive.getAdmin() != null) {
            avatar = archive.getAdmin().getAvatar();
            name = archive.getAdmin().getName();
        }
        setImageView(avatar, imageManagerAvatar);
        textManagerName.setText(getString(name));
        //发布人
        avatar = "";
        name = "";
        // Only the first publisher is shown; with several, the count is folded in, e.g. three
        // writers give the format applied to the first writer's name and 3.
        List<UserDetail> writers = archive.getWriter();
        if (writers != null && writers.size() > 0) {
            avatar = writers.get(0).getAvatar();
            name = writers.get(0).getName();
            if (writers.size() > 1) {
                name = String.format(format, name, writers.size());
            }
        }
        setImageView(avatar, imagePublisherAvatar);
        textPublisherName.setText(getString(name));
        //阅读人/组
        textReaderType.setText(archive.getRead_type() == 1 ? "全员可阅读" : "加入可阅读");
        if (archive.getRead_type() == 1) {
            llReader.setVisibility(View.GONE);
        } else {
            llReader.setVisibility(View.VISIBLE);
            name = "";
            avatar = "";
            List<UserDetail> users = archive.getUsers();
            if (users != null && users.size() > 0) {
                avatar = users.get(0).getAvatar();
                name = users.get(0).getName();
                if (users.size() > 1) {
                    name = String.format(format, name, users.size());
                }
            }
            setImageView(avatar, imageReaderUserAvatar);
            textReaderUserName.setText(getString(name));
            name = "";
            avatar = "";
            List<Group> groups = archive.getGroups();
            if (groups != null && groups.size() > 0) {
                name = groups.get(0).getGroup_name();
                avatar = groups.get(0).getAvatar();
                if (groups.size() > 1) {
                    name = String.format(format, name, groups.size());
                }
            }
            textReaderGroupName.setText(getString(name));
            setImageView(avatar, imageReaderGroupAvatar);
        }
    }

    /**
     * Loads the url through Glide with a circular crop; refreshData also passes empty strings here
     * when a list is empty.
     */
    private void setImageView(String imageUrl, ImageView image) {
        Glide.with(this).load(imageUrl).transform(new CircleTransform(ShareSettingsActivity.this)).into(image);
    }

    /**
     * Each row opens its editor with the edit code as both the request code and the "edit" extra,
     * so onActivityResult can route the answer back; member rows pass the whole archive, and the
     * reader-type row opens a local picker instead. The rows read archive directly, so they expect
     * a loaded archive.
     */
    @OnClick({
            R.id.rl_folder_name,
            R.id.rl_admin,
            R.id.rl_writer,
            R.id.rl_reader_type,
            R.id.rl_reader_user,
            R.id.rl_reader_group
    })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_folder_name:
                startActivityForResult(new Intent(this, EditActivity.class)
                        .putExtra("title", "修改文件夹名称")
                        .putExtra("data", archive.getArchive_name()), EDIT_NAME);
                break;
            case R.id.rl_admin:
                startActivityForResult(new Intent(this, ShareMemberActivity.class)
                        .putExtra("archive", archive)
                        .putExtra("edit", EDIT_ADMIN), EDIT_ADMIN);
                break;
            case R.id.rl_writer:
                startActivityForResult(new Intent(this, ShareMemberActivity.class)
                        .putExtra("archive", archive)
                        .putExtra("edit", EDIT_WRITER), EDIT_WRITER);
                break;
            case R.id.rl_reader_type:
                selectReaderType();
                break;
            case R.id.rl_reader_user:
                startActivityForResult(new Intent(this, ShareMemberActivity.class)
                        .putExtra("archive", archive)
                        .putExtra("edit", EDIT_USERS), EDIT_USERS);
                break;
            case R.id.rl_reader_group:
                startActivityForResult(new Intent(this, ShareMemberActivity.class)
                        .putExtra("archive", archive)
                        .putExtra("edit", EDIT_GROUPS), EDIT_GROUPS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case EDIT_NAME:
                // Only the name change is sent to the server from here; the member cases below
                // copy the child's archive into temp and call result directly, with no request.
                editArchive(EDIT_NAME, data.getStringExtra("data"));
                break;
            case EDIT_ADMIN:
                temp = (Archive) data.getSerializableExtra("archive");
                result(EDIT_ADMIN, null);
                break;
            case EDIT_WRITER:
                temp = (Archive) data.getSerializableExtra("archive");
                result(EDIT_WRITER, null);
                break;
            case EDIT_USERS:
                temp = (Archive) data.getSerializableExtra("archive");
                result(EDIT_USERS, null);
                break;
            case EDIT_GROUPS:
                temp = (Archive) data.getSerializableExtra("archive");
                result(EDIT_GROUPS, null);
                break;
        }
    }

    /**
     * Offers two choices whose positions map to read types by adding one, so position 0 is type 1
     * and position 1 is type 2.
     */
    private void selectReaderType() {
        List<String> list = new ArrayList<>();
        list.add("全员可阅读");
        list.add("加入可阅读");
        // The screen is dimmed while the picker is open and undimmed again in the dismiss
        // listener.
        alpha(true);
        PopupWindowTable popupWindowTable = new PopupWindowTable(this, "",
                new CommAdapter<String>(this, list, R.layout.popwind_item) {
                    @Override
                    public void convert(CommViewHolder holder, String item) {
                        holder.setText(R.id.tv_title, item);
                    }
                }, (adapterView, view, position, id) -> {
            // Picking the current type does nothing. E.g. with type 2 loaded, position 0 gives 1,
            // which differs, so a confirmation is asked first because type 1 drops the reader
            // lists; moving to type 2 is sent at once.
            if (position + 1 != archive.getRead_type()) {
                if (position == 0) {
                    UIUtil.showDialog(context, "选择全员可阅读后,之前人员设置会清除。是否继续?", (dialogInterface, which) -> {
                        editArchive(EDIT_READ_TYPE, String.valueOf(position + 1));
                    });
                } else {
                    editArchive(EDIT_READ_TYPE, String.valueOf(position + 1));
                }
            }
        });
        popupWindowTable.setOnDismissListener(() -> {
            alpha(false);
            popupWindowTable.dismiss();
        });
        popupWindowTable.showAtLocation((View) findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void backClick(View view) {
        // Returns the locally patched archive, so the caller sees the edits without fetching
        // again.
        setResult(RESULT_OK, new Intent().putExtra("archive", archive));
        finish();
    }

    //只传入被修改的那一项,其余参数为null
    private void editArchive(int edit, String value) {
        // Cancelling the progress dialog cancels the pending edit request and shows a toast.
        showDialog("正在修改", false, dialogInterface -> {
            appAction.cancelRequest("https://saas.example/api/kc/archive_edit");
            UIUtil.showToast(context, "取消修改");
        });
        // Every slot from 0 to 5 starts null and only the edited one is filled, so e.g. edit 3
        // with "1" sends null for every field but the read type, which is "1".
        Map<Integer, String> params = new HashMap<>();
        for (int i = 0; i < 6; i++) {
            params.put(i, null);
        }
        params.put(edit, value);
        appAction.editArchive(archiveId,
                params.get(EDIT_NAME),
                params.get(EDIT_ADMIN),
                params.get(EDIT_WRITER),
                params.get(EDIT_READ_TYPE),
                params.get(EDIT_USERS),
                params.get(EDIT_GROUPS),
                new ActionCallbackListener<Archive>() {
                    @Override
                    public void onResponse(Archive data) {
                        // On success the same value is applied locally through result, and onFinal
                        // closes the progress dialog.
                        result(edit, value);
                    }

                    @Override
                    public void onFinal() {
                        dismissDialog();
                    }
                });
    }

    /**
     * Patches the archive in memory for the given edit code and repaints; data is used only for
     * the name and the read type, and the other codes take their part from temp.
     */
    private void result(int edit, String data) {
        switch (edit) {
            case EDIT_NAME:
                archive.setArchive_name(data);
                break;
            case EDIT_ADMIN:
                archive.setAdmin(temp.getAdmin());
                // An admin change also fetches the whole archive again, so refreshData runs now
                // with the local copy and again when the fetch returns.
                getData();
                break;
            case EDIT_WRITER:
                archive.setWriter(temp.getWriter());
                break;
            case EDIT_READ_TYPE:
                // Switching to read type 1 also empties users and groups locally, in line with the
                // warning shown before that choice.
                archive.setRead_type(Integer.valueOf(data));
                if (archive.getRead_type() == 1) {
                    archive.setUsers(new ArrayList<>());
                    archive.setGroups(new ArrayList<>());
                }
                break;
            case EDIT_USERS:
                archive.setUsers(temp.getUsers());
                break;
            case EDIT_GROUPS:
                archive.setGroups(temp.getGroups());
                break;
        }
        refreshData();
    }
}
