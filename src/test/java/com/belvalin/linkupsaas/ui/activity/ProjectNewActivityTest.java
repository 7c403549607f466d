/*
 * Creates a project from tab 2's new button and checks the stored project. The form is filled
 * through two child screens: the importance picker and the stage list. The stage list adds each
 * name through EditActivity. Each child returns to the form through back(), and the form then
 * shows the results, such as the stage count. After confirming, the app returns to MainActivity
 * and the test reads the only project in the backend state.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.EditText;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;

import java.util.List;

import backend.State;

/** J38: a new project from tab 2's new button, with a category and its stages. */
public class ProjectNewActivityTest extends JobTest {

    /** Adds a stage name on the stage list through its editor. */
    private void addStage(StageNameListActivity stages, String name) {
        // The stage list's right button opens the shared text editor, and confirming it adds the
        // entered name as a stage.
        click(stages.findViewById(R.id.rl_right));
        EditActivity edit = next(EditActivity.class);
        ((EditText) edit.findViewById(R.id.edit)).setText(name);
        click(edit.findViewById(R.id.rl_right));
        back(stages, edit);
    }

    @Test
    public void newProjectWithCategoryAndStages() {
        MainActivity main = loggedIn();
        projects(main, "我负责的");
        click(main.findViewById(R.id.fab_function));
        TaskAndProjectNewActivity choose = next(TaskAndProjectNewActivity.class);
        // The project tile is triggered by a raw ACTION_UP touch event rather than by click().
        choose.findViewById(R.id.rl_project_img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ProjectNewActivity form = next(ProjectNewActivity.class);
        form.editName.setText("官网改版");

        click(form.findViewById(R.id.rl_importance));
        TaskImportanceActivity importance = next(TaskImportanceActivity.class);
        click(importance.findViewById(R.id.rl_orange));
        // The importance screen needs its back action to return the choice to the form.
        importance.backClick(null);
        back(form, importance);

        click(form.findViewById(R.id.rl_stage));
        StageNameListActivity stages = next(StageNameListActivity.class);
        addStage(stages, "设计");
        addStage(stages, "开发");
        stages.backClick(null);
        back(form, stages);
        // The stage row shows how many stages were added, so two additions give a count of two.
        assertEquals("2", form.textStage.getText().toString());

        click(form.findViewById(R.id.rl_confirm));
        next(MainActivity.class);
        State.Project p = backend.state().projects.values().iterator().next();
        assertEquals("官网改版", p.name);
        assertEquals(user, p.chargeId);
        // Choosing the orange option is expected to store importance 4.
        assertEquals(4, p.importance);
        // The stages keep the order in which they were added.
        assertEquals(List.of("设计", "开发"), p.stages.stream().map(s -> s.name).toList());
    }
}
