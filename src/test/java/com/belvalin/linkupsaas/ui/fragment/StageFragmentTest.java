package com.belvalin.linkupsaas.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.ProjectStageActivity;
import com.belvalin.linkupsaas.ui.activity.StageEditActivity;
import com.belvalin.linkupsaas.ui.activity.StageNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.State;

/** J41: a project's stages on its board: insert one, move, rename and delete them. */
public class StageFragmentTest extends JobTest {
    private ProjectStageActivity board;
    private State.Project project;

    /** Shows the stage's page (board page index: its place among the project's stages, plus one) and taps an entry of its menu. */
    private void menu(String stage, String entry) {
        int index = project.stages.stream().map(s -> s.name).toList().indexOf(stage) + 1;
        ((ViewPager) board.findViewById(R.id.view_pager)).setCurrentItem(index);
        waitFor(() -> page(board, stage) != null);
        click(page(board, stage).findViewById(R.id.rl_stage_more));
        choose(entry);
    }

    /** Types the name on the stage's new or edit screen and saves it; the board reloads. */
    private void save(BaseActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.edit)).setText(name);
        click(screen.findViewById(R.id.rl_right));
        waitFor(screen::isFinishing);
        back(board, screen);
    }

    private List<String> stages() {
        return project.stages.stream().map(s -> s.name).toList();
    }

    @Test
    public void insertMoveRenameAndDeleteStages() {
        MainActivity main = loggedIn();
        project = backend.state().projects.get(backend.addProject(network, user, "官网改版", "设计", "开发"));
        board = board(projects(main, "我负责的"), "官网改版");

        menu("设计", "在之后加入阶段");
        save(next(StageNewActivity.class), "测试");
        assertEquals(List.of("设计", "测试", "开发"), stages());
        waitFor(() -> ((ViewPager) board.findViewById(R.id.view_pager)).getAdapter().getCount() == 5);

        // the first stage can't go further forward
        menu("设计", "阶段前移");
        waitFor(() -> "阶段前移失败".equals(ShadowToast.getTextOfLatestToast()));
        menu("开发", "阶段前移");
        waitFor(() -> "阶段前移成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("设计", "开发", "测试"), stages());

        menu("设计", "编辑项目阶段");
        save(next(StageEditActivity.class), "需求设计");
        assertEquals(List.of("需求设计", "开发", "测试"), stages());

        menu("测试", "删除阶段");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stages().equals(List.of("需求设计", "开发")));
    }
}
