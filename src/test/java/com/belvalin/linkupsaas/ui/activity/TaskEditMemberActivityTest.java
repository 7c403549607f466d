/*
 * Checks the member and charge pages reached from a task's detail header. The charge user removes
 * a member, adds one picked from the user list and hands the charge over, and a creator who is not
 * charge takes the charge. Each step is confirmed through the latest alert dialog, and both the
 * list rows and the task's backend state are checked.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.task.Task;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

/** J34: the charge user removes a member, adds one and hands the charge over; a creator takes charge. */
public class TaskEditMemberActivityTest extends JobTest {

    private void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void chargeRemovesAddsAndHandsOver() {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String wang = backend.addAccount("13800000003", "pw", "王五", network);
        // At the start the logged-in user is charge and the second account is a member.
        String id = backend.addTask(network, user, "评审方案", li);
        Task task = new Task();
        task.setTask_id(id);
        TaskDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("task", task));
        waitFor(() -> detail.rlRight.getVisibility() == View.VISIBLE);
        State.Task t = backend.state().tasks.get(id);

        detail.headView.findViewById(R.id.rl_member).performClick();
        TaskEditMemberActivity members = next(TaskEditMemberActivity.class);
        waitFor(() -> row(members.recyclerView, "李四") != null);
        row(members.recyclerView, "李四").findViewById(R.id.text_del).performClick();
        ok();
        // The removed member must drop out of both the backend member set and the list rows.
        waitFor(() -> !t.members.contains(li) && row(members.recyclerView, "李四") == null);

        members.rlRight.performClick();
        UserListActivity users = next(UserListActivity.class);
        waitFor(() -> row(users.recyclerView, "王五") != null);
        row(users.recyclerView, "王五").findViewById(R.id.rl_check).performClick();
        users.findViewById(R.id.rl_confirm).performClick();
        back(members, users);
        waitFor(() -> t.members.contains(wang) && row(members.recyclerView, "王五") != null);

        row(members.recyclerView, "王五").findViewById(R.id.text_charge).performClick();
        ok();
        waitFor(members::isFinishing);
        back(detail, members);
        waitFor(() -> "王五".equals(detail.textCharge.getText().toString()));
        // Handing over does not drop the old charge: the logged-in user stays a member.
        assertTrue(t.members.contains(user));
    }

    @Test
    public void creatorTakesChargeOnTheChargePage() {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String id = backend.addTask(network, li, "招聘计划");
        // Set directly in backend state, so the logged-in user is creator while the other account
        // stays charge.
        backend.state().tasks.get(id).createUserId = user;
        Task task = new Task();
        task.setTask_id(id);
        TaskDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("task", task));
        waitFor(() -> detail.rlRight.getVisibility() == View.VISIBLE);

        detail.headView.findViewById(R.id.rl_charge).performClick();
        TaskEditChargeActivity charge = next(TaskEditChargeActivity.class);
        charge.rlRight.performClick();
        ok();
        // The right button reading 更改 marks the charge as taken. The former charge must remain a
        // member.
        waitFor(() -> "更改".equals(charge.textRight.getText().toString()));
        assertTrue(user.equals(backend.state().tasks.get(id).chargeId));
        assertTrue(backend.state().tasks.get(id).members.contains(li));
    }
}
