/*
 * Checks a project's board and its menu actions against the backend state. task() creates a task
 * for the logged-in user and links it by writing projectId and stageId straight into the backend
 * state; a null stage leaves the task in no stage. The board shows one page per stage plus two
 * more, and page() finds a page by its title. The menu actions archive, unarchive, delete and quit
 * are each checked in the backend. The delete test also checks the project list, and the quit test
 * starts from the list of projects the user joined.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

/** J39: a project's board (its stages with their tasks); archive it, delete it with its tasks, or quit it. */
public class ProjectStageActivityTest extends JobTest {

    /** A task of the user in the project (and its stage, when given). */
    private State.Task task(String name, String project, State.Stage stage) {
        // addTask returns an id, and the live task is fetched so its project and stage can be set
        // in place.
        State.Task t = backend.state().tasks.get(backend.addTask(network, user, name));
        t.projectId = project;
        t.stageId = stage == null ? null : stage.id;
        return t;
    }

    @Test
    public void boardShowsTasksByStageThenArchiveAndDelete() {
        MainActivity main = loggedIn();
        String p = backend.addProject(network, user, "官网改版", "设计", "开发");
        State.Task design = task("首页设计稿", p, backend.state().projects.get(p).stages.get(0));
        State.Task loose = task("写需求", p, null);
        RecyclerView list = projects(main, "我负责的");
        ProjectStageActivity board = board(list, "官网改版");

        // 进行中 (tasks in no stage), 设计, 开发, 已完成
        waitFor(() -> board.viewPager.getAdapter().getCount() == 4 && page(board, "进行中") != null);
        assertNotNull(row(page(board, "进行中").findViewById(R.id.recyclerView), "写需求"));
        // The stage page is selected explicitly so that its task list gets built.
        board.viewPager.setCurrentItem(1);
        waitFor(() -> page(board, "设计") != null && row(page(board, "设计").findViewById(R.id.recyclerView), "首页设计稿") != null);

        click(board.findViewById(R.id.right_img));
        choose("归档项目");
        // Both the backend and the board's own project copy must show the archive, so the menu
        // then offers to undo it.
        waitFor(() -> backend.state().projects.get(p).isArchive == 1 && board.project.getIs_archive() == 1);
        click(board.findViewById(R.id.right_img));
        choose("解除归档");
        waitFor(() -> backend.state().projects.get(p).isArchive == 0);

        // 移除: its tasks go too
        click(board.findViewById(R.id.right_img));
        choose("删除项目");
        // Deleting needs confirmation in an alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(board::isFinishing);
        assertFalse(backend.state().projects.containsKey(p));
        // Deleting the project also removes its tasks, both the one in a stage and the one in no
        // stage.
        assertFalse(backend.state().tasks.containsKey(design.id) || backend.state().tasks.containsKey(loose.id));
        back(main, board);
        // Back in the project list, the row disappears once the list reloads.
        waitFor(() -> row(list, "官网改版") == null);
    }

    @Test
    public void memberQuitsAProject() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        // The project belongs to another account, with the logged-in user only a member, so it
        // appears under the joined-projects filter.
        String p = backend.addProject(network, li, "李四的项目", "设计");
        backend.state().projects.get(p).members.add(user);
        ProjectStageActivity board = board(projects(main, "我参与的"), "李四的项目");

        click(board.findViewById(R.id.right_img));
        choose("退出项目");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(board::isFinishing);
        // Quitting removes the user, the only member, leaving an empty member list.
        assertTrue(backend.state().projects.get(p).members.isEmpty());
    }
}
