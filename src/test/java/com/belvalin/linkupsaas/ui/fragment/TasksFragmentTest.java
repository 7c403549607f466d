/*
 * Seeds two tasks of the user's (one also naming 李四) and one of 李四's. The task tab (tag "20") must
 * list only the user's two. Completing "写周报" through its dialog removes the row and marks the task
 * complete on the backend. Tapping the reminder on "评审方案" mutes it for the user without completing
 * it.
 */
package com.belvalin.linkupsaas.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

/** J29: my tasks on the main screen's tab 2; tick one complete, turn a discussion's reminder off. */
public class TasksFragmentTest extends JobTest {

    @Test
    public void listsMyTasksTicksOneCompleteAndMutesAnother() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String report = backend.addTask(network, user, "写周报");
        String review = backend.addTask(network, user, "评审方案", li);
        backend.addTask(network, li, "李四的任务");

        main.findViewById(R.id.ll_task).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("20") != null);
        TasksFragment tasks = (TasksFragment) main.getSupportFragmentManager().findFragmentByTag("20");
        waitFor(() -> row(tasks.recyclerView, "写周报") != null && row(tasks.recyclerView, "评审方案") != null);
        // Checked after both own tasks have shown, so 李四's task would have appeared by now if
        // listed.
        assertNull(row(tasks.recyclerView, "李四的任务"));

        // 标记完成, without sub-tasks ("不包含")
        row(tasks.recyclerView, "写周报").findViewById(R.id.text_complete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button is the one pressed here, not the positive one.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> row(tasks.recyclerView, "写周报") == null);
        // The row disappears first; only then is the backend flag read.
        assertTrue(backend.state().tasks.get(report).complete);

        row(tasks.recyclerView, "评审方案").findViewById(R.id.text_remind).performClick();
        // t is read once, so the wait relies on the backend changing this same Task object.
        State.Task t = backend.state().tasks.get(review);
        waitFor(() -> t.muted.contains(user));
        // Muting the reminder must leave the task open.
        assertFalse(t.complete);
    }
}
