/*
 * Lets the user view and change which project (folder) and stage are linked to the task passed in
 * the intent. Tapping a row opens a picker activity for a result. A changed choice asks for
 * confirmation, and then editProject or editStage sends the change through appAction. On success
 * the local task is updated and redrawn by refresh. Back always returns RESULT_OK with an "edit"
 * flag that is true once any edit has succeeded.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.task.TaskList;
import com.belvalin.linkupsaas.utils.UIUtil;

public class TaskLinkProjectActivity extends BaseActivity {
    /**
     * These request codes tell onActivityResult which picker returned, so the two values must
     * differ.
     */
    private final int REQUEST_EDIT_PROJECT = 0;
    private final int REQUEST_EDIT_STAGE = 1;

    @BindView(R.id.text_project)
    TextView textProject;
    @BindView(R.id.text_stage)
    TextView textStage;

    /**
     * The task received in the intent; after each successful server edit it is updated in place so
     * refresh can show the new links.
     */
    Task task;
    /**
     * Set true after any successful edit and handed back to the caller in backClick.
     */
    boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_link_project);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        edit = false;
        // Expects a Serializable Task under the "task" extra, because refresh dereferences it
        // without a null check.
        task = (Task) getIntent().getSerializableExtra("task");
        refresh();
    }

    private void refresh() {
        // A folder or stage object without an id is treated as no link and cleared before display,
        // so the null checks in click and onActivityResult match what the screen shows.
        if (task.getFolder() != null && task.getFolder().getFolder_id() == null) {
            task.setFolder(null);
        }
        if (task.getStage() != null && task.getStage().getStage_id() == null) {
            task.setStage(null);
        }
        textProject.setText(getString(task.getFolder() != null ? task.getFolder().getName() : null));
        textStage.setText(getString(task.getStage() != null ? task.getStage().getStage_name() : null));
    }

    @OnClick({R.id.rl_project,R.id.rl_stage})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_project:
                startActivityForResult(new Intent(this, ProjectListActivity.class)
                        .putExtra("project", task.getFolder()), REQUEST_EDIT_PROJECT);
                break;
            case R.id.rl_stage:
                // Stage picking needs the linked project, so it is blocked with a toast until a
                // project is linked.
                if (task.getFolder() == null) {
                    UIUtil.showToast(context, "请先关联一个项目");
                    return;
                }
                startActivityForResult(new Intent(this, StageActivity.class)
                        .putExtra("project", task.getFolder())
                        .putExtra("stage", task.getStage()), REQUEST_EDIT_STAGE);
                break;
        }
    }

    private void editProject(Project project) {
        showDialogWithoutCancel("正在修改");
        // A null project sends a null folder id, which is used when the user chooses to unlink the
        // project.
        appAction.taskProjectEdit(task.getTask_id(), project == null ? null : project.getFolder_id(), new ActionCallbackListener<TaskList>() {
            @Override
            public void onResponse(TaskList data) {
                // A status of 2 on the first returned item is reported as a permission failure,
                // and the local task is left unchanged.
                if (data.getList().get(0).getStatus() == 2) {
                    UIUtil.showToast(context, "修改失败,权限不足");
                } else {
                    edit = true;
                    UIUtil.showToast(context, "修改成功");
                    task.setFolder(project);
                    // Changing the project also clears the stage locally, because the picked stage
                    // came from the previous project.
                    task.setStage(null);
                    refresh();
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "修改失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    private void editStage(Stage stage) {
        showDialogWithoutCancel("正在修改");
        // Unlike project edits, no status is checked here, so any response is treated as success.
        appAction.taskStageEdit(task.getTask_id(), stage.getStage_id(), new ActionCallbackListener<Task>() {
            @Override
            public void onResponse(Task data) {
                edit = true;
                UIUtil.showToast(context, "修改成功");
                task.setStage(stage);
                refresh();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "修改失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT_PROJECT:
                // Old and new project ids are compared, with null standing for "no project". For
                // example, if the task is linked to project A and the picker returns null, the ids
                // differ and the dialog offers to unlink A. If the picker returns A again, nothing
                // happens.
                String pro_id = task.getFolder() != null ? task.getFolder().getFolder_id() : null;
                Project new_pro = (Project) data.getSerializableExtra("project");
                String new_pro_id = new_pro != null ? new_pro.getFolder_id() : null;
                if (!getString(pro_id).equals(getString(new_pro_id))) { //修改了
                    String message;
                    if (task.getFolder() != null && new_pro == null) {//取消关联项目
                        message = "取消关联项目:" + task.getFolder().getName() + "?";
                    } else {
                        message = "更改关联项目到:" + new_pro.getName() + "?";
                    }
                    // The server call runs only after the user confirms in the dialog.
                    UIUtil.showDialog(context, message, (dialog, which) -> editProject(new_pro));
                }
                break;
            case REQUEST_EDIT_STAGE:
                Stage new_stage = (Stage) data.getSerializableExtra("stage");
                // A null stage result is ignored, so a stage cannot be cleared from this screen.
                if (new_stage != null) {
                    // The dialog is shown only if no stage was linked or the picked stage has a
                    // different id.
                    if (task.getStage() == null || !new_stage.getStage_id().equals(task.getStage().getStage_id())) {
                        UIUtil.showDialog(context, "确定修改项目阶段为:" + new_stage.getStage_name() + "?", (dialog, which) -> editStage(new_stage));
                    }
                }
                break;
        }
    }

    @Override
    public void backClick(View view) {
        // RESULT_OK is returned even when nothing changed; the caller reads "edit" to learn
        // whether anything was saved.
        setResult(Activity.RESULT_OK, new Intent().putExtra("edit", edit));
        finish();
    }
}
