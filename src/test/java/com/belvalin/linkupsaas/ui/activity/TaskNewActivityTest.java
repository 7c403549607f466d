/*
 * Creates tasks through the UI and checks what the backend stores. One task is made from the
 * floating button, with a project, stage and visibility range chosen on picker pages. A sub-task
 * is started from a parent's row. tasks opens the task tab and returns its list, and task finds
 * the stored task by name after the form is submitted.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

/** J30 create a task (in a project's stage), J31 create a sub-task. */
public class TaskNewActivityTest extends JobTest {

    /** Opens tab 2, my tasks: their list. */
    private RecyclerView tasks(MainActivity main) {
        main.findViewById(R.id.ll_task).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("20") != null);
        return main.getSupportFragmentManager().findFragmentByTag("20").getView().findViewById(R.id.recyclerView);
    }

    /** The only task of the state with this name. */
    private State.Task task(String name) {
        // Returns the first task with that name, or null. Reading a field of a missing task then
        // fails with a NullPointerException.
        return backend.state().tasks.values().stream().filter(t -> t.name.equals(name)).findFirst().orElse(null);
    }

    @Test
    public void newTaskGoesIntoTheChosenProjectStage() {
        MainActivity main = loggedIn();
        String project = backend.addProject(network, user, "官网改版", "设计", "开发");
        tasks(main);
        main.findViewById(R.id.fab_function).performClick();
        TaskAndProjectNewActivity choose = next(TaskAndProjectNewActivity.class);
        // This choice is driven by a raw ACTION_UP event with zero times and coordinates, not by
        // performClick.
        choose.findViewById(R.id.rl_task_img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TaskNewActivity form = next(TaskNewActivity.class);
        form.editName.setText("首页设计稿");

        form.findViewById(R.id.rl_project).performClick();
        ProjectListActivity projects = next(ProjectListActivity.class);
        waitFor(() -> row(projects.recyclerView, "官网改版") != null);
        row(projects.recyclerView, "官网改版").performClick();
        projects.backClick(null);
        back(form, projects);
        waitFor(() -> "官网改版".equals(form.textProject.getText().toString()));

        form.findViewById(R.id.rl_stage).performClick();
        StageActivity stages = next(StageActivity.class);
        waitFor(() -> row(stages.recyclerView, "设计") != null);
        row(stages.recyclerView, "设计").performClick();
        stages.backClick(null);
        back(form, stages);
        waitFor(() -> "设计".equals(form.textStage.getText().toString()));

        click(form.findViewById(R.id.rl_share));
        PostRangeActivity range = next(PostRangeActivity.class);
        range.findViewById(R.id.rl_check_me).performClick();
        click(range.findViewById(R.id.rl_confirm));
        back(form, range);
        // Checking only the self option shows 我自己 as the range.
        assertEquals("我自己", form.textRange.getText().toString());

        form.findViewById(R.id.rl_confirm).performClick();
        // Submitting returns to MainActivity, and backend state is read only after that.
        next(MainActivity.class);
        State.Task t = task("首页设计稿");
        // No charge was picked on the form, yet the creator is expected as charge, and 设计 as the
        // stage at index 0.
        assertEquals(user, t.chargeId);
        assertEquals(project, t.projectId);
        assertEquals(backend.state().projects.get(project).stages.get(0).id, t.stageId);
    }

    @Test
    public void newSubTaskFromTheList() {
        MainActivity main = loggedIn();
        String parent = backend.addTask(network, user, "发布2.0");
        RecyclerView tasks = tasks(main);
        waitFor(() -> row(tasks, "发布2.0") != null);
        row(tasks, "发布2.0").findViewById(R.id.text_child).performClick();
        TaskNewChildActivity form = next(TaskNewChildActivity.class);
        click(form.findViewById(R.id.rl_confirm)); // no name yet: a toast, and the form stays usable
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        form.editName.setText("写更新说明");
        form.editSummary.setText("列出新功能");
        form.findViewById(R.id.rl_confirm).performClick();
        waitFor(() -> form.isFinishing());
        State.Task t = task("写更新说明");
        // The parent id comes from the row the form was opened from.
        assertEquals(parent, t.parentId);
        assertEquals("列出新功能", t.summary);
    }
}
