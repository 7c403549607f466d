/*
 * Seeds two projects of the user's and one of 李四's, and links a task to one of the user's
 * projects. On the "我负责的" list it archives one project and deletes the other through its confirm
 * dialog, checking backend state after each step. It then finds the archived project under "已归档",
 * where its button reads "解除归档".
 */
package com.belvalin.linkupsaas.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J37: my projects on tab 2's project page; archive one (then find it among the archived), delete another with its tasks. */
public class ProjectsFragmentTest extends JobTest {

    @Test
    public void listsMyProjectsArchivesOneDeletesAnotherWithItsTasks() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String site = backend.addProject(network, user, "官网改版");
        String app = backend.addProject(network, user, "移动端");
        backend.addProject(network, li, "李四的项目");
        String task = backend.addTask(network, user, "登录页");
        // The task is tied to "移动端" directly in backend state, so deleting that project must
        // remove the task as well.
        backend.state().tasks.get(task).projectId = app;

        RecyclerView list = projects(main, "我负责的");
        waitFor(() -> row(list, "官网改版") != null && row(list, "移动端") != null);
        // Checked after both own projects have shown, so a list that also held others' projects
        // would hold this one by now.
        assertNull(row(list, "李四的项目"));

        click(row(list, "官网改版").findViewById(R.id.text_archive));
        waitFor(() -> row(list, "官网改版") == null);
        // Once the row has left the list, the archive flag is checked on the backend.
        assertEquals(1, backend.state().projects.get(site).isArchive);

        // 移除: the project's tasks go with it
        click(row(list, "移动端").findViewById(R.id.text_del));
        // Deletion goes through only after the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(list, "移动端") == null);
        assertFalse(backend.state().projects.containsKey(app));
        assertFalse(backend.state().tasks.containsKey(task));

        // A second list, for the archived filter, must show the project archived above.
        RecyclerView archived = projects(main, "已归档");
        waitFor(() -> row(archived, "官网改版") != null);
        assertEquals("解除归档", ((TextView) row(archived, "官网改版").findViewById(R.id.text_archive)).getText().toString());
    }
}
