/*
 * Tests the department row of the user's own profile. profileInDevelopment seeds two departments,
 * makes a second account leader of one and puts the user in the other, then opens the profile.
 * From that row's menu, one test applies to join the other department and checks that its leader
 * gets a to-do. The other test edits the job title through EditActivity.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** J58: my department: its job title, and applying to join another one. */
public class DeptJoinActivityTest extends JobTest {
    /**
     * Ids set by profileInDevelopment for the tests' assertions.
     */
    private String dev, sales, li;

    private UserInfoActivity profileInDevelopment() {
        MainActivity main = loggedIn();
        dev = backend.addDept(network, null, "研发部");
        sales = backend.addDept(network, null, "销售部");
        li = backend.addAccount("13800000002", "secret2", "李四", network);
        backend.setLeader(sales, li);
        backend.joinDept(user, dev);
        return myProfile(main);
    }

    @Test
    public void applicationToJoinGoesToTheLeader() {
        UserInfoActivity info = profileInDevelopment();
        RecyclerView depts = info.findViewById(R.id.recyclerView_dept);
        click(row(depts, "部门职位").findViewById(R.id.rl_main));
        choose("申请加入其它部门");
        DeptJoinActivity join = next(DeptJoinActivity.class);
        ListView tree = join.findViewById(R.id.listView_dept);
        // Both top-level departments are listed. Their rows are built straight from the adapter,
        // so they exist even if not laid out.
        waitFor(() -> tree.getCount() == 2);
        View devRow = tree.getAdapter().getView(0, null, tree), salesRow = tree.getAdapter().getView(1, null, tree);
        // The user's own department is already marked as joined.
        assertEquals("已加入", ((TextView) devRow.findViewById(R.id.text_apply)).getText().toString());
        click(salesRow.findViewById(R.id.rl_check));
        click(join.findViewById(R.id.rl_confirm));
        waitFor(() -> "申请加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only one to-do exists, so the first value is the application. It goes to the leader and
        // is keyed on the department applied to.
        State.Todo todo = backend.state().todos.values().iterator().next();
        assertEquals(13, todo.type);
        assertEquals(li, todo.toId);
        assertEquals(sales, todo.keyId);
    }

    @Test
    public void newJobTitleIsSaved() {
        UserInfoActivity info = profileInDevelopment();
        RecyclerView depts = info.findViewById(R.id.recyclerView_dept);
        click(row(depts, "部门职位").findViewById(R.id.rl_main));
        choose("修改职务");
        EditActivity edit = next(EditActivity.class);
        ((EditText) edit.findViewById(R.id.edit)).setText("架构师");
        click(edit.findViewById(R.id.rl_right));
        back(info, edit);
        // The row label joins the department name and job with a space.
        waitFor(() -> row(depts, "研发部 架构师") != null);
        // The job is stored on the user's membership in this network.
        assertEquals("架构师", backend.state().users.get(user).members.get(network).job);
    }
}
