package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.State;

public class TodoActivityTest extends JobTest {

    @Test
    public void agreeToAJoinRequestPutsTheApplicantIntoTheDepartment() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String dept = backend.addDept(network, null, "研发部");
        String todo = backend.addTodo(network, 13, li, user, dept, "研发部", "李四申请加入研发部");

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> row(home.getView().findViewById(R.id.recyclerView_todo), "用户及部门待办") != null);
        row(home.getView().findViewById(R.id.recyclerView_todo), "用户及部门待办").performClick();
        TodoActivity list = next(TodoActivity.class);
        waitFor(() -> row(list.recyclerView, "李四申请加入研发部") != null);
        row(list.recyclerView, "李四申请加入研发部").performClick();
        // peek leaves the started intent in place for next. The copy is kept to deliver the
        // confirm page's result back to the list later.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        DeptConfirmActivity confirm = next(DeptConfirmActivity.class);
        waitFor(() -> "李四".equals(confirm.textUser.getText().toString()));
        assertEquals("研发部", confirm.textDept.getText().toString());

        confirm.findViewById(R.id.rl_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.rl_right).performClick();
        waitFor(confirm::isFinishing);
        assertEquals(dept, backend.state().users.get(li).members.get(network).deptId);
        State.Conv told = backend.state().stream(network, li, 7);
        assertEquals("同意了你的申请：李四申请加入研发部", told.last.text);

        // back on the list, the answered request is gone
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        waitFor(() -> list.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(todo, shadowOf(confirm).getResultIntent().getStringExtra("todo_id"));
    }

    @Test
    public void refusingATaskRequestNeedsAReason() {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String todo = backend.addTodo(network, 21, li, user, "99", "周报", "李四申请加入任务周报");
        // The list is opened directly with type 3 instead of from the home page.
        TodoActivity list = start(new Intent(RuntimeEnvironment.getApplication(), TodoActivity.class).putExtra("type", 3));
        waitFor(() -> row(list.recyclerView, "李四申请加入任务周报") != null);
        row(list.recyclerView, "李四申请加入任务周报").performClick();
        TaskConfirmActivity confirm = next(TaskConfirmActivity.class);
        waitFor(() -> "周报".equals(((TextView) confirm.findViewById(R.id.text_task_name)).getText().toString()));

        confirm.findViewById(R.id.ll_refuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.rl_right).performClick();
        // Submitting a refusal with no reason typed must raise this toast.
        assertEquals("请填写拒绝理由", ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.edit_refuse_reason)).setText("人够了");
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.rl_right).performClick();
        waitFor(confirm::isFinishing);
        State.Todo t = backend.state().todos.get(todo);
        assertEquals(2, t.status);
        assertEquals("人够了", t.reason);
        assertTrue(backend.state().stream(network, li, 7).last.text.endsWith("理由：人够了"));
    }
}
