/*
 * Drives the task detail page under Robolectric against the backend: each test seeds accounts and
 * tasks, opens the page from the task list or through open, acts on its views, menus and dialogs,
 * and checks both the screen and the backend state. menu and ok act on the most recently shown
 * popup or alert dialog, so each is called right after the click that shows it.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.widget.timepicker.WheelView;
import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import backend.State;

/** J32 discuss a task, J33 edit it (name, lock, delete, quit), J36 ask to join it or chat with its charge user. */
public class TaskDetailActivityTest extends JobTest {

    /** Opens the task's page as a link or a notification does. */
    private TaskDetailActivity open(String taskId) {
        // Only the id is set here. The name and deadline the tests wait for reach the page from
        // backend state, as the waits on textName and textDeadline show.
        Task task = new Task();
        task.setTask_id(taskId);
        return start(new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("task", task));
    }

    /** Picks the item of the page's 更多 menu. */
    private void menu(TaskDetailActivity detail, String item) {
        detail.rlRight.performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Labels are matched by equals. If none matches, nothing is clicked and only a later step
        // fails. The position is passed as both position and id, with no item view.
        for (int i = 0; i < list.getCount(); i++) if (item.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
    }

    private void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void discussATaskOfMyListWithAFile() throws Exception {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String id = backend.addTask(network, user, "写周报", li);
        main.findViewById(R.id.ll_task).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("20") != null);
        RecyclerView tasks = main.getSupportFragmentManager().findFragmentByTag("20").getView().findViewById(R.id.recyclerView);
        waitFor(() -> row(tasks, "写周报") != null);
        ((SwipeLayout) row(tasks, "写周报")).getSurfaceView().performClick();
        TaskDetailActivity detail = next(TaskDetailActivity.class);
        waitFor(() -> "写周报".equals(detail.textName.getText().toString()));

        detail.inputEdit.setText("初稿已发群里");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> row(detail.recyTopic, "初稿已发群里") != null);
        // The logged-in user sends the message, so the other member's unread count for the task
        // must read 1.
        assertEquals(1, backend.state().tasks.get(id).unread.get(li).intValue());

        // a file picked on the device, sent without keeping it in the knowledge base ("不加入")
        File file = new File(detail.getExternalFilesDir(null), "周报.txt");
        Files.write(file.toPath(), "本周完成".getBytes("UTF-8"));
        // No picker is launched. The test calls onActivityResult itself with request code 402 and
        // a file Uri.
        detail.onActivityResult(402, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Two topics are expected: the text message and the file. The file is at index 1 and must
        // carry type 9.
        waitFor(() -> backend.state().tasks.get(id).topics.size() == 2);
        assertEquals(9, backend.state().tasks.get(id).topics.get(1).type);

        detail.headView.findViewById(R.id.rl_file).performClick();
        TaskFileActivity files = next(TaskFileActivity.class);
        waitFor(() -> files.files.size() == 1);
        assertEquals("周报.txt", files.files.get(0).getOriginal_name());
    }

    @Test
    public void chargeRenamesLocksAndDeletesTheTask() {
        loggedIn();
        String id = backend.addTask(network, user, "写周报");
        TaskDetailActivity detail = open(id);
        // The 更多 button becoming visible is taken as the sign that the task has loaded and can be
        // acted on.
        waitFor(() -> detail.rlRight.getVisibility() == View.VISIBLE);

        detail.textName.performClick();
        EditActivity edit = next(EditActivity.class);
        edit.editText.setText("写月报");
        edit.findViewById(R.id.rl_right).performClick();
        back(detail, edit);
        // This is a live reference into backend state. The later wait on t.locked relies on the
        // backend changing this same object.
        State.Task t = backend.state().tasks.get(id);
        waitFor(() -> "写月报".equals(detail.textName.getText().toString()));
        assertEquals("写月报", t.name);

        menu(detail, "锁定");
        waitFor(() -> t.locked);

        menu(detail, "删除任务");
        ok();
        waitFor(detail::isFinishing);
        assertFalse(backend.state().tasks.containsKey(id));
        // The result intent carries delete=true for the screen that opened the page.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("delete", false));
    }

    /** Drags the wheel with a finger, slowly, up by the items (down where negative), one item a move. */
    private static void drag(WheelView wheel, int items) {
        long t = SystemClock.uptimeMillis();
        // Each move shifts the finger two text heights against the sign of items, so positive
        // items move it up. For items 2, step is -2·TEXT_SIZE and y goes 300, 300-2·TEXT_SIZE,
        // 300-4·TEXT_SIZE, with moves at t+300 and t+600 and the lift at t+900.
        int step = -Integer.signum(items) * wheel.TEXT_SIZE * 2, y = 300;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= Math.abs(items); i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, MotionEvent.ACTION_MOVE, 50, y += step, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + (Math.abs(items) + 1) * 300, MotionEvent.ACTION_UP, 50, y, 0));
    }

    /** The deadline picked on the date wheels: a shorter month keeps the day in range, the day wheel wraps. */
    @Test
    public void chargeSetsTheDeadlineOnTheWheels() {
        loggedIn();
        String id = backend.addTask(network, user, "写周报");
        // The deadline is written straight into backend state before opening, so the wheels start
        // on day 31.
        backend.state().tasks.get(id).deadline = "2030-01-31";
        TaskDetailActivity detail = open(id);
        waitFor(() -> "2030-01-31".equals(detail.textDeadline.getText().toString()));

        detail.headView.findViewById(R.id.rl_deadline).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        drag(dialog.findViewById(R.id.wheel_month), 1); // 二月：31 日变成 28 日
        drag(dialog.findViewById(R.id.wheel_day), 2);   // 循环到 2 日
        drag(dialog.findViewById(R.id.wheel_day), -1);  // 回到 1 日
        ok();
        // The picked date must both show on the page and be saved in backend state.
        waitFor(() -> "2030-02-01".equals(detail.textDeadline.getText().toString()));
        assertEquals("2030-02-01", backend.state().tasks.get(id).deadline);
    }

    @Test
    public void memberQuitsTheTask() {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        // Here the other account is charge and the logged-in user is a member, the case in which
        // 退出任务 is expected in the menu.
        String id = backend.addTask(network, li, "评审方案", user);
        TaskDetailActivity detail = open(id);
        waitFor(() -> detail.rlRight.getVisibility() == View.VISIBLE);
        menu(detail, "退出任务");
        ok();
        waitFor(detail::isFinishing);
        assertFalse(backend.state().tasks.get(id).members.contains(user));
    }

    @Test
    public void outsiderAsksToJoinThenChatsWithTheCharge() {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        // The task has no members besides the charge, so the logged-in user is an outsider and a
        // popup is expected on opening.
        String id = backend.addTask(network, li, "招聘计划");
        TaskDetailActivity detail = open(id);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_confirm).performClick();
        waitFor(detail::isFinishing);
        State.Todo todo = backend.state().todos.values().iterator().next();
        assertEquals(21, todo.type);
        assertEquals(li, todo.toId);

        // while the request waits, the page offers to chat with the charge user
        TaskDetailActivity again = open(id);
        // The first page's popup may still be the latest one, so the wait is for a popup that is
        // showing, not merely one that exists.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_confirm).performClick();
        ChatActivity chat = next(ChatActivity.class);
        assertNotNull(chat);
        assertTrue(again.isFinishing());
    }
}
