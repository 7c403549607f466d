/*
 * Follows one project through its detail screen, reached from the board menu, and checks each
 * change on the live backend object. The test holds the State.Project itself, so each waitFor
 * reads the backend's copy directly and does not rely on the screens. The rename, the archive
 * switch, the member added through the user list and the change of person in charge are made one
 * after another. Each returns to the detail screen before the next begins.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.State;

/** J40: a project's details from its board: rename it, archive it, add a member, hand it to another. */
public class ProjectDetailActivityTest extends JobTest {

    @Test
    public void renameArchiveAddMemberAndHandOver() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String wang = backend.addAccount("13800000003", "pw", "王五", network);
        // The project starts with one stage, one member and the logged-in user in charge.
        State.Project p = backend.state().projects.get(backend.addProject(network, user, "官网改版", "设计"));
        p.members.add(li);
        ProjectStageActivity board = board(projects(main, "我负责的"), "官网改版");
        click(board.findViewById(R.id.right_img));
        choose("项目详情");
        ProjectDetailActivity detail = next(ProjectDetailActivity.class);
        // The member label filling in shows that the detail screen has finished loading.
        waitFor(() -> "李四".equals(((TextView) detail.findViewById(R.id.text_member)).getText().toString()));

        click(detail.findViewById(R.id.rl_project_name));
        EditActivity edit = next(EditActivity.class);
        ((EditText) edit.findViewById(R.id.edit)).setText("官网2.0");
        click(edit.findViewById(R.id.rl_right));
        back(detail, edit);
        // The edited name reaches the backend only after the editor's right button is pressed and
        // the editor closes.
        waitFor(() -> "官网2.0".equals(p.name));

        click(detail.findViewById(R.id.switch_archive));
        // The switch sends the archive change at once, with no confirmation dialog.
        waitFor(() -> p.isArchive == 1);

        click(detail.findViewById(R.id.rl_member));
        ProjectEditMemberActivity members = next(ProjectEditMemberActivity.class);
        click(members.findViewById(R.id.text_right));
        UserListActivity users = next(UserListActivity.class);
        waitFor(() -> row(users.recyclerView, "王五") != null);
        click(row(users.recyclerView, "王五").findViewById(R.id.rl_check));
        click(users.findViewById(R.id.rl_confirm));
        back(members, users);
        // The list equality checks order too: the new member is appended after the existing one.
        waitFor(() -> p.members.equals(List.of(li, wang)));
        // backClick(null) leaves the member editor the same way the toolbar back button does.
        members.backClick(null);
        back(detail, members);

        // 李四 takes charge and so is no member any more
        click(detail.findViewById(R.id.rl_charge));
        ProjectEditChargeActivity charge = next(ProjectEditChargeActivity.class);
        click(charge.findViewById(R.id.rl_right));
        UserListAllActivity pick = next(UserListAllActivity.class);
        waitFor(() -> row(pick.recyclerView, "李四") != null);
        click(row(pick.recyclerView, "李四").findViewById(R.id.rl_check));
        click(pick.findViewById(R.id.rl_confirm));
        back(charge, pick);
        // Changing the person in charge asks for confirmation before anything is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> li.equals(p.chargeId));
        // Taking charge removes the new person from the member list, so only the member added
        // earlier remains.
        assertEquals(List.of(wang), p.members);
    }
}
