/*
 * Shows a document's properties and lets a user with edit rights change its name, its share type
 * and its download, edit and history permissions. The Folder passed in the intent extra "folder"
 * is drawn at once, then getData fetches a fresh copy from the server and refresh redraws every
 * view from it. Each switch change or share-type pick goes through editFolder, which sends a
 * single property and copies the server's answer into folder. Renaming goes through EditActivity
 * and onActivityResult to reNameFile. fromFolder stays the intent's object and is handed back on
 * back navigation, so the caller sees the new name.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetDialog;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.Arrays;
import java.util.List;

/**
 * 文档基本信息页面
 */
public class FileDetailActivity extends BaseActivity {

    /**
     * folder holds what the screen shows and is replaced by each successful fetch; fromFolder
     * keeps the object from the intent, which only a rename updates and which backClick returns.
     */
    Folder folder, fromFolder;

    @BindView(R.id.swipe)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rl_file_name)
    RelativeLayout rlFileName;
    @BindView(R.id.text_file_name)
    TextView textFileName;
    @BindView(R.id.text_username)
    TextView textUsername;
    @BindView(R.id.image_user_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_type)
    TextView textFileType;
    @BindView(R.id.text_position)
    TextView textPosition;
    @BindView(R.id.text_create)
    TextView textCreate;
    @BindView(R.id.text_update)
    TextView textUpdate;
    @BindView(R.id.text_share_link)
    TextView textShareLink;
    @BindView(R.id.rl_share_type)
    RelativeLayout rlShareType;
    @BindView(R.id.text_share_type)
    TextView textShareType;
    @BindView(R.id.switch_edit)
    SwitchButton switchEdit;
    @BindView(R.id.switch_download)
    SwitchButton switchDownload;
    @BindView(R.id.switch_history)
    SwitchButton switchHistory;
    @BindView(R.id.ll_allow)
    LinearLayout llAllow;

    @BindArray(R.array.share_type)
    String[] shareTypes;

    /**
     * Ordered so that an editFolder choice of 0, 1 or 2 indexes the matching switch: download,
     * edit, history.
     */
    List<SwitchButton> switchButtons;

    /**
     * Extension split off the name when the rename row is clicked, such as ".pdf" from
     * "report.pdf", and appended again in onActivityResult.
     */
    String suffix;

    private final int REQUEST_EDIT_NAME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_details);
        ButterKnife.bind(this);
        init();

    }


    private void init() {
        fromFolder = (Folder) getIntent().getSerializableExtra("folder");
        folder = fromFolder;
        // Rights are read from the intent's copy only, so a later fetch does not change whether
        // the rows and switches are editable.
        boolean canEdit = folder.getCan_edit_property() == 1;
        // Draws the intent's data right away so the screen is filled before the server answers.
        refresh();

        switchButtons = Arrays.asList(switchDownload, switchEdit, switchHistory);
        refreshLayout.setColorSchemeResources(R.color.main_blue);
        // The first load is posted so it runs once the layout is attached; pull-to-refresh reuses
        // the same load.
        refreshLayout.post(this::getData);
        refreshLayout.setOnRefreshListener(this::getData);
        if (canEdit) {
            rlFileName.setOnClickListener(v -> {
                String name = textFileName.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    // Only the part before the last dot is offered for editing, so "a.tar.gz"
                    // gives "a.tar" with suffix ".gz".
                    int index = name.lastIndexOf(".");
                    if (index != -1) {
                        suffix = name.substring(index);
                        name = name.substring(0, index);
                    }
                }
                startActivityForResult(new Intent(context, EditActivity.class)
                        .putExtra("data", name)
                        .putExtra("title", "修改文件名称"), REQUEST_EDIT_NAME);
            });
            // The dialog position is zero-based while share types run 1 to 4, hence the plus one.
            rlShareType.setOnClickListener(v -> new BottomSheetDialog(context, Arrays.asList(shareTypes),
                    (item, position) -> editFolder(3, String.valueOf(position + 1))));
        }

        // Without edit rights the switches are disabled, and the name and share-type rows above
        // get no click listeners.
        switchDownload.setEnabled(canEdit);
        switchDownload.setOnCheckedChangeListener((buttonView, isChecked) -> editFolder(0, getString(isChecked)));
        switchEdit.setEnabled(canEdit);
        switchEdit.setOnCheckedChangeListener((buttonView, isChecked) -> editFolder(1, getString(isChecked)));
        switchHistory.setEnabled(canEdit);
        switchHistory.setOnCheckedChangeListener((buttonView, isChecked) -> editFolder(2, getString(isChecked)));
    }

    /**
     * 是否允许下载 0/1
     * 允许编辑 0/1
     * 允许查看历史版本 0/1
     * 分享类型 1/2/3/4
     */
    private void editFolder(int choice, String value) {
        // Only the chosen property gets a value; the other three are sent as null.
        String allowDown = choice == 0 ? value : null;
        String allowEdit = choice == 1 ? value : null;
        String allowHistory = choice == 2 ? value : null;
        String shareType = choice == 3 ? value : null;

        appAction.editFolderProperty(folder.getKc_id(), allowDown, allowEdit, allowHistory, shareType, new ActionCallbackListener<Folder>() {
            @Override
            public void onResponse(Folder data) {
                // Copies back only the field that was changed, taking the value the server
                // reports.
                if (choice == 0) {
                    folder.setAllow_down(data.getAllow_down());
                } else if (choice == 1) {
                    folder.setAllow_edit(data.getAllow_edit());
                } else if (choice == 2) {
                    folder.setAllow_histroy(data.getAllow_histroy());
                } else if (choice == 3) {
                    folder.setShare_type(data.getShare_type());
                    int shareTypeIndex = data.getShare_type();
                    if (shareTypeIndex >= 1 && shareTypeIndex <= 4) {
                        textShareType.setText(shareTypes[shareTypeIndex - 1]);
                    }
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "修改失败");
                if (choice != 3) {
                    // Puts the switch back to its state before the tap; the no-event setter keeps
                    // this from calling editFolder again. Share type has no switch, so there is
                    // nothing to undo for choice 3.
                    switchButtons.get(choice).setCheckedImmediatelyNoEvent(!getBoolean(value));
                }
            }
        });

    }

    private void reNameFile(String name) {
        appAction.renameFile(folder.getKc_id(), name, new ActionCallbackListener<Folder>() {
            @Override
            public void onResponse(Folder data) {
                // Updates fromFolder so the new name reaches the caller through backClick.
                fromFolder.setKc_name(getString(data.getKc_name()));
                textFileName.setText(getString(data.getKc_name()));
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "修改失败");
            }
        });
    }

    final void getData() {
        refreshLayout.setRefreshing(true);
        appAction.getFolderProperty(fromFolder.getKc_id(), new ActionCallbackListener<Folder>() {
            @Override
            public void onResponse(Folder data) {
                // A null result leaves the current data on screen.
                if (data != null) {
                    folder = data;
                    refresh();
                }
            }

            @Override
            public void onFinal() {
                // Stops the spinner started at the top of getData.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Redraws every view from folder, and can run both before the switch listeners exist and after
     * they are set.
     */
    private void refresh() {
        textFileName.setText(getString(folder.getKc_name()));
        UserDetail user = folder.getCreate_user();
        if (user == null) {
            // An empty UserDetail is used when no creator is set, so the name and avatar lines
            // need no null checks.
            user = new UserDetail();
        }
        textUsername.setText(getString(user.getName()));
        Glide.with(this)
                .load(user.getAvatar())
                .transform(new CircleTransform(this))
                .into(imageAvatar);

        String fileType = folder.getKc_name();
        if (fileType != null) {
            int index = fileType.lastIndexOf(".");
            // The extension is shown as the type: "report.pdf" gives "pdf", while a name with no
            // dot or ending in a dot, like "notes.", is shown whole.
            if (index != -1 && index != fileType.length() - 1) {
                fileType = fileType.substring(index + 1, fileType.length());
            }
        }
        textFileType.setText(getString(fileType));
        textPosition.setText(getString(folder.getFile_location()));
        String createAt = folder.getCreate_at();
        if (createAt != null) {
            // Keeps only the text before the first space, so a "date time" value shows just its
            // date part.
            createAt = createAt.split(" ")[0];
        }
        textCreate.setText(getString(createAt));
        String updateAt = folder.getUpdate_at();
        if (updateAt != null) {
            updateAt = updateAt.split(" ")[0];
        }
        textUpdate.setText(getString(updateAt));
        textShareLink.setText(getString(folder.getShare_url()));
        // The no-event setters keep this redraw from firing the listeners and sending edits to the
        // server.
        switchDownload.setCheckedImmediatelyNoEvent(folder.getAllow_down() == 1);
        switchEdit.setCheckedImmediatelyNoEvent(folder.getAllow_edit() == 1);
        switchHistory.setCheckedImmediatelyNoEvent(folder.getAllow_histroy() == 1);

        String typeStr = null;
        int type = folder.getShare_type();
        // Values outside 1 to 4 leave typeStr null before it passes to getString.
        if (type >= 1 && type <= 4) {
            typeStr = shareTypes[type - 1];
        }
        textShareType.setText(getString(typeStr));

    }

    @OnClick(R.id.rl_copy)
    public void copy() {
        // Nothing is copied while the link is empty.
        if (!TextUtils.isEmpty(textShareLink.getText())) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("shareLink", textShareLink.getText()));
            UIUtil.showCenterToast(this, "分享链接已复制到剪贴板");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_NAME) {
            String name = data.getStringExtra("data");
            if (!TextUtils.isEmpty(name)) {
                // Re-attaches the extension stored when the row was clicked, so "summary" becomes
                // "summary.pdf".
                reNameFile(name + getString(suffix));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void backClick(View view) {
        hideKeyboard();
        // Returns fromFolder, not folder, so the caller gets its own object with any rename
        // applied.
        setResult(RESULT_OK, new Intent().putExtra("folder", fromFolder));
        finish();
    }
}
