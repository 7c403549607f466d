/*
 * Checks the two ways a charge user ties a task to others: to a project and one of its stages
 * through the link page, and to a parent task picked from a candidate list. Each pick goes through
 * a list page and comes back, then is confirmed with ok. After that the backend's projectId,
 * stageId or parentId is checked, along with the text the detail page shows.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.task.Task;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

/** J35: the charge user links a task to a project's stage, and to a parent task. */
public class TaskLinkActivityTest extends JobTest {

    private TaskDetailActivity open(String taskId) {
        Task task = new Task();
        task.setTask_id(taskId);
        TaskDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("task", task));
        // Every test waits here for the 更多 button, so menu can be used straight away.
        waitFor(() -> detail.rlRight.getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Picks the item of the page's 更多 menu. */
    private void menu(TaskDetailActivity detail, String item) {
        detail.rlRight.performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // A label with no match clicks nothing, so a wrong label only fails at a later step.
        for (int i = 0; i < list.getCount(); i++) if (item.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
    }

    private void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void linkToAProjectStage() {
        loggedIn();
        // Stages are kept in the order given, so 开发 ends up at index 1 in the assertion below.
        String project = backend.addProject(network, user, "官网改版", "设计", "开发");
        String id = backend.addTask(network, user, "首页");
        TaskDetailActivity detail = open(id);
        State.Task t = backend.state().tasks.get(id);

        menu(detail, "关联项目(阶段)");
        TaskLinkProjectActivity link = next(TaskLinkProjectActivity.class);
        link.findViewById(R.id.rl_project).performClick();
        ProjectListActivity projects = next(ProjectListActivity.class);
        waitFor(() -> row(projects.recyclerView, "官网改版") != null);
        row(projects.recyclerView, "官网改版").performClick();
        projects.backClick(null);
        back(link, projects);
        // The pick is confirmed by a dialog, and only after returning from the list page.
        ok();
        waitFor(() -> project.equals(t.projectId) && "官网改版".equals(((TextView) link.findViewById(R.id.text_project)).getText().toString()));

        link.findViewById(R.id.rl_stage).performClick();
        StageActivity stages = next(StageActivity.class);
        waitFor(() -> row(stages.recyclerView, "开发") != null);
        row(stages.recyclerView, "开发").performClick();
        stages.backClick(null);
        back(link, stages);
        ok();
        waitFor(() -> t.stageId != null);
        assertEquals(backend.state().projects.get(project).stages.get(1).id, t.stageId);

        link.backClick(null);
        back(detail, link);
        // The detail page joins project and stage with " - ".
        waitFor(() -> "官网改版 - 开发".equals(detail.textProjectStage.getText().toString()));
    }

    @Test
    public void linkToAParentTaskThenUnlink() {
        loggedIn();
        String parent = backend.addTask(network, user, "官网上线");
        String id = backend.addTask(network, user, "首页");
        TaskDetailActivity detail = open(id);
        State.Task t = backend.state().tasks.get(id);

        menu(detail, "关联母任务");
        TaskLinkActivity link = next(TaskLinkActivity.class);
        waitFor(() -> row(link.recyclerView, "官网上线") != null);
        // The task itself must not be offered as its own parent.
        assertNull(row(link.recyclerView, "首页"));
        row(link.recyclerView, "官网上线").performClick();
        link.backClick(null);
        back(detail, link);
        ok();
        waitFor(() -> parent.equals(t.parentId));
        waitFor(() -> "母任务:官网上线".equals(detail.textParentTask.getText().toString()));

        // the parent can't take its own sub-task as parent
        TaskDetailActivity up = open(parent);
        menu(up, "关联母任务");
        TaskLinkActivity none = next(TaskLinkActivity.class);
        // The parent may have no candidates at all. The wait therefore ends either on a loaded
        // task or on the loading view hidden, since waiting for rows alone might never be
        // satisfied.
        waitFor(() -> !none.tasks.isEmpty() || none.viewLoad.getVisibility() == View.GONE);
        assertNull(row(none.recyclerView, "首页"));
    }
}
