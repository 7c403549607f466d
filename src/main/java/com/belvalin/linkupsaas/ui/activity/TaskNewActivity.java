/*
 * Collects the fields of a new task on one screen and submits them through appAction. Choosing the
 * responsible person, members, importance, project, stage, files or share range opens a separate
 * screen with its own request code. onActivityResult writes the returned value into the draft
 * fields, and refresh then redraws every summary view from those fields. Confirming runs an
 * optional file upload first, and its callback hands the returned file IDs to createTask.
 * createTask builds comma-joined ID strings, sends the request, and finishes the screen when the
 * call succeeds.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.timepicker.WheelMain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TaskNewActivity extends BaseActivity {

    @BindView(R.id.edit_task_name)
    EditText editName;
    @BindView(R.id.edit_summary)
    EditText editSummary;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_charge)
    TextView textCharge;
    @BindView(R.id.text_member)
    TextView textMember;
    @BindView(R.id.text_deadline)
    TextView textDeadline;
    @BindArray(R.array.importance_color)
    int[] colors;
    @BindView(R.id.image_importance)
    ImageView imageImportance;
    @BindView(R.id.switch_lock)
    SwitchButton switchLock;
    @BindView(R.id.text_project)
    TextView textProject;
    @BindView(R.id.text_stage)
    TextView textStage;
    @BindView(R.id.text_file)
    TextView textFile;
    @BindView(R.id.switch_post)
    SwitchButton switchPost;
    @BindView(R.id.text_range)
    TextView textRange;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.ll_share)
    LinearLayout llShare;


    /**
     * Draft task state, edited only by the picker results and the deadline dialog; refresh reads
     * these fields to draw the form, and createTask reads them to build the request.
     */
    DateTime deadline;
    Project project;
    Stage stage;
    List<String> filePaths;
    List<UserDetail> members;
    List<Group> groups;
    UserDetail charge;
    int importance = 0;
    int range = 0;

    /**
     * Set from the "from_third" extra; it decides whether a successful create opens MainActivity
     * or returns the new task ID to the caller.
     */
    boolean fromThirdPage;
    /**
     * Request codes 0 to 7 are distinct, so onActivityResult can tell each picker's result apart;
     * 7 is the folder choice made at confirm time.
     */
    private final int REQUEST_EDIT_CENTER = 7;
    private final int REQUEST_EDIT_RANGE = 6;
    private final int REQUEST_EDIT_FILE = 5;
    private final int REQUEST_EDIT_STAGE = 4;
    private final int REQUEST_EDIT_PROJECT = 3;
    private final int REQUEST_EDIT_IMPORTANCE = 2;
    private final int REQUEST_EDIT_MEMBER = 1;
    private final int REQUEST_EDIT_CHARGE = 0;
    String memberFormat;
    /**
     * IDs of the uploaded attachments, filled by the upload callback; filePaths holds the paths
     * handed to the upload.
     */
    private List<LFile> files;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_new);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        fromThirdPage = getIntent().getBooleanExtra("from_third", false);
        // Confirm starts disabled; the name watcher below enables it once the trimmed name is
        // non-empty, so a name of only spaces keeps it off.
        rlConfirm.setEnabled(false);
        textConfirm.setEnabled(false);
        llShare.setVisibility(View.GONE);
        memberFormat = getString(R.string.member_size);
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enable = s != null && !TextUtils.isEmpty(s.toString().trim());
                rlConfirm.setEnabled(enable);
                textConfirm.setEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String title = getIntent().getStringExtra("title");
        editName.setText(getString(title));
        switchPost.setOnCheckedChangeListener((buttonView, isChecked) ->
                llShare.setVisibility(isChecked ? View.VISIBLE : View.GONE)
        );

        // The responsible person starts as userDetail, so refresh can read charge before any
        // picker has run.
        charge = userDetail;
        members = new ArrayList<>();
        filePaths = new ArrayList<>();
        files = new ArrayList<>();
        groups = new ArrayList<>();
        refresh();
    }

    /**
     * Redraws every summary view from the draft fields; it is called after init, after each
     * accepted picker result, and after each deadline dialog choice.
     */
    private void refresh() {
        Glide.with(this).load(charge.getAvatar()).transform(new CircleTransform(this))
                .into(imageAvatar);
        textCharge.setText(getString(charge.getName()));

        StringBuilder stringBuilder = new StringBuilder();
        // Shows at most the first three names, comma-joined, and drops the trailing comma; with no
        // members the text stays empty.
        if (members.size() > 0) {
            for (int i = 0; i < 3 && i < members.size(); i++) {
                stringBuilder.append(members.get(i).getName() + ",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        // With more than three members, memberFormat receives the three names and the full count;
        // for example, five members A to E give "A,B,C" and 5.
        textMember.setText(members.size() > 3 ? String.format(memberFormat, stringBuilder, members.size()) : stringBuilder);

        textDeadline.setText(deadline != null ? deadline.toString("YYYY-MM-dd") : "");
        // The colour index counts down from the end of the array: importance 0 uses colors[5] and
        // importance 5 uses colors[0]. Importance must stay in 0..5 for the index to work, and
        // only level 0 also gets the placeholder background.
        imageImportance.setColorFilter(colors[5 - importance]);
        if (importance == 0) imageImportance.setBackgroundResource(R.drawable.avatar_placeholder3);
        else imageImportance.setBackgroundResource(0);
        textProject.setText(project != null ? project.getName() : "");
        textStage.setText(stage != null ? stage.getStage_name() : "");
        textFile.setText(String.valueOf(filePaths.size()));
        textRange.setText(getRange(range, groups.size()));
    }

    /**
     * Clears earlier upload results, uploads filePaths, then calls createTask with the same
     * centerId, which is null when the user declined the folder choice. If the upload fails, no
     * task is created.
     */
    private void uploadFile(String centerId) {
        files.clear();
        showDialogWithoutCancel("创建中");
        appAction.upload(filePaths, new ActionCallbackListener<UploadFileList>() {
            @Override
            public void onResponse(UploadFileList data) {
                files.addAll(data.getFiles());
                createTask(centerId);
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "创建任务上传附件失败");
            }
        });
    }

    /**
     * Refuses to send when a project is chosen but no stage is, since the stage picker is cleared
     * whenever the project changes.
     */
    private void createTask(String centerId) {
        if (project != null && stage == null) {
            dismissDialog();
            UIUtil.showToast(context, "请选择一个项目阶段");
            return;
        }

        String name = editName.getText().toString().trim();
        String summary = editSummary.getText().toString().trim();
        String deadline = this.deadline != null ? this.deadline.toString("YYYY-MM-dd") : null;
        String folderId = project != null ? project.getFolder_id() : null;
        String stageId = stage != null ? stage.getStage_id() : null;
        boolean isLocked = switchLock.isChecked();
        boolean isPost = switchPost.isChecked();
        // Each list becomes a comma-joined ID string, or null when the list is empty; for example,
        // user IDs u1 and u2 give "u1,u2".
        String members = null;
        if (this.members.size() > 0) {
            members = "";
            for (UserDetail u : this.members) {
                members += u.getUser_id() + ",";
            }
            members = members.substring(0, members.length() - 1);
        }

        String files = null;
        if (this.files.size() > 0) {
            files = "";
            for (LFile u : this.files) {
                files += u.getFile_id() + ",";
            }
            files = files.substring(0, files.length() - 1);
        }

        String groups = null;
        // Group IDs are sent only while the post switch is on; otherwise groups stays null even if
        // groups were picked earlier.
        if (isPost && this.groups.size() > 0) {
            groups = "";
            for (Group g : this.groups) {
                groups += g.getGroup_id() + ",";
            }
            groups = groups.substring(0, groups.length() - 1);
        }
        showDialogWithoutCancel("创建中");
        appAction.taskCreate(name, summary, deadline, charge.getUser_id(), members, null, folderId, stageId, isLocked, files, centerId,
                String.valueOf(importance), isPost, String.valueOf(range), groups, new ActionCallbackListener<Task>() {
                    @Override
                    public void onResponse(Task data) {
                        dismissDialog();
                        UIUtil.showToast(context, "创建任务成功");
                        // When the screen was opened from the third page, success navigates to
                        // MainActivity with index 2. Otherwise the new task ID goes back to the
                        // caller as the result.
                        if (fromThirdPage) {
                            startActivity(new Intent(context, MainActivity.class).putExtra("index", 2).putExtra("task", true));
                        } else setResult(RESULT_OK, new Intent().putExtra("task_id", data.getTask_id()));
                        finish();
                    }

                    @Override
                    public void onError() {
                        dismissDialog();
                        UIUtil.showToast(context, "创建任务失败");
                    }
                });
    }

    /**
     * Handles every tappable row; each picker row sends the current value, so the picker can show
     * it as preselected.
     */
    @OnClick({R.id.rl_confirm, R.id.rl_member, R.id.rl_charge, R.id.rl_deadline, R.id.rl_importance, R.id.rl_project,
            R.id.rl_stage, R.id.rl_file, R.id.rl_share})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_confirm:
                hideKeyboard();
                String name = editName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    UIUtil.showToast(this, "请填写任务名称");
                    return;
                }
                // With attachments, the dialog either picks a folder first, which resumes through
                // REQUEST_EDIT_CENTER in onActivityResult, or uploads without one. Without
                // attachments, the task is created directly with no upload.
                if (filePaths.size() > 0) {
                    UIUtil.showDialogTriple(this, "附件是否加入知识馆？点击加入选择知识馆节点", "加入",
                            (dialog, which) -> startActivityForResult(new Intent(context, FolderChooseActivity.class).putExtra("root", true), REQUEST_EDIT_CENTER),
                            (dialog, which) -> uploadFile(null));
                } else createTask(null);
                break;
            case R.id.rl_member:
                startActivityForResult(new Intent(this, TaskMemberActivity.class).putExtra("members", (Serializable) members), REQUEST_EDIT_MEMBER);
                break;
            case R.id.rl_file:
                startActivityForResult(new Intent(this, FileActivity.class).putExtra("files", (Serializable) filePaths), REQUEST_EDIT_FILE);
                break;
            case R.id.rl_project:
                startActivityForResult(new Intent(this, ProjectListActivity.class).putExtra("project", project), REQUEST_EDIT_PROJECT);
                break;
            case R.id.rl_charge:
                startActivityForResult(new Intent(this, TaskChargeActivity.class).putExtra("user", charge), REQUEST_EDIT_CHARGE);
                break;
            case R.id.rl_importance:
                startActivityForResult(new Intent(this, TaskImportanceActivity.class).putExtra("importance", importance), REQUEST_EDIT_IMPORTANCE);
                break;
            case R.id.rl_stage:
                // A stage belongs to a project, so the stage picker is blocked until a project is
                // chosen.
                if (project == null) {
                    UIUtil.showToast(this, "请先选择关联项目");
                    return;
                }
                startActivityForResult(new Intent(this, StageActivity.class).putExtra("project", project).putExtra("stage", stage), REQUEST_EDIT_STAGE);
                break;
            case R.id.rl_deadline:
                // The wheel opens at the current deadline. The confirm button stores the picked
                // date, and the other button clears the deadline to null.
                WheelMain wheelMain = new WheelMain(this, false);
                wheelMain.initDateTimePicker(deadline);
                UIUtil.showDateDialog(context, wheelMain, (dialog, which) -> {
                            deadline = wheelMain.getDateTime();
                            refresh();
                        }
                        , (dialog, which) -> {
                            deadline = null;
                            refresh();
                        });
                break;
            case R.id.rl_share:
                // The share picker gets the current range code and groups, and returns both
                // together.
                startActivityForResult(new Intent(this, PostRangeActivity.class).putExtra("range", range).putExtra("groups", (Serializable) groups), REQUEST_EDIT_RANGE);
                break;
        }
    }

    /**
     * Results are applied only when resultCode is RESULT_OK, so a cancelled picker leaves the
     * draft unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_CHARGE:
                    charge = (UserDetail) data.getSerializableExtra("user");
                    break;
                case REQUEST_EDIT_MEMBER:
                    members = (List<UserDetail>) data.getSerializableExtra("members");
                    break;
                case REQUEST_EDIT_IMPORTANCE:
                    importance = data.getIntExtra("importance", importance);
                    break;
                case REQUEST_EDIT_PROJECT:
                    project = (Project) data.getSerializableExtra("project");
                    // The stage is cleared because the previous stage may not belong to the newly
                    // chosen project.
                    stage = null;
                    break;
                case REQUEST_EDIT_STAGE:
                    stage = (Stage) data.getSerializableExtra("stage");
                    break;
                case REQUEST_EDIT_FILE:
                    filePaths = (List<String>) data.getSerializableExtra("files");
                    break;
                case REQUEST_EDIT_RANGE:
                    range = data.getIntExtra("range", 0);
                    groups = (List<Group>) data.getSerializableExtra("groups");
                    break;
                // This result comes from the folder picker opened at confirm, and it continues
                // submission by uploading into the chosen folder.
                case REQUEST_EDIT_CENTER:
                    String centerId = data.getStringExtra("center_id");
                    uploadFile(centerId);
                    break;
            }
            // Redraws after any accepted result, including the folder choice, whose upload runs in
            // the background.
            refresh();
        }
    }


    /**
     * Maps a range code to its display label, and only code 1 uses groupSize; for example, range 1
     * with 2 groups gives "2个群组".
     */
    public String getRange(int range, int groupSize) {
        // The default matches code 0, so a code outside 0..4 shows the same label as code 0.
        String rangeStr = "所有同事";
        switch (range) {
            case 0:
                rangeStr = "所有同事";
                break;
            case 1:
                rangeStr = groupSize + "个群组";
                break;
            case 2:
                rangeStr = "所有同事&群组";
                break;
            case 3:
                rangeStr = "我自己";
                break;
            case 4:
                rangeStr = "所有员工";
                break;
        }
        return rangeStr;
    }
}
