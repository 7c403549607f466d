/*
 * Exercises the address book against backend data added after login. It covers the people list and
 * its paging, the department tree built from Node items, one department's members, and picker
 * mode. Picker mode is started with "multiple" and returns the chosen UserDetail items as a
 * serializable extra. Every list fills asynchronously, so each step waits on the main looper until
 * the expected rows appear.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.treeview.Node;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J55: the company directory (people, departments) and the @ picker. */
public class AddressActivityTest extends JobTest {

    @Test
    public void directoryListsColleaguesAndDepartmentMembers() {
        MainActivity main = loggedIn();
        String sales = backend.addDept(network, null, "销售部");
        // Tree titles read name(member count). The department shows 1 for the colleague. The
        // trailing catch-all entry shows 1 for the logged-in user, who belongs to no department.
        backend.joinDept(backend.addAccount("13800000002", "secret2", "李四", network), sales);
        main.findViewById(R.id.rl_address).performClick();
        AddressActivity address = next(AddressActivity.class);
        RecyclerView users = address.findViewById(R.id.recyclerView);
        waitFor(() -> row(users, "李四") != null && row(users, "张三") != null);

        address.findViewById(R.id.btn_dept).performClick();
        ListView[] found = new ListView[1];
        // The tree view exists only after the department tab is shown, so the lookup repeats
        // inside the wait. Two items means the department plus the catch-all entry.
        waitFor(() -> (found[0] = address.findViewById(R.id.listView_dept)) != null && found[0].getCount() == 2);
        ListView tree = found[0];
        assertEquals("销售部(1)", ((Node) tree.getItemAtPosition(0)).getTitle());
        assertEquals("其他(1)", ((Node) tree.getItemAtPosition(1)).getTitle());
        tree.performItemClick(tree.getAdapter().getView(0, null, tree), 0, 0);
        DeptMemberActivity members = next(DeptMemberActivity.class);
        RecyclerView list = members.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "李四") != null);
        // Only members of that department are listed, so the logged-in user's row must be absent.
        assertEquals(null, row(list, "张三"));

        row(list, "李四").findViewById(R.id.rl_user).performClick();
        UserPageActivity page = next(UserPageActivity.class);
        assertEquals("李四", ((android.widget.TextView) page.findViewById(R.id.text_name)).getText().toString());
    }

    /** A department's arrow shows its sub-departments and hides them again; the rest of the row opens members. */
    @Test
    public void departmentTreeExpandsAndCollapses() {
        MainActivity main = loggedIn();
        String dev = backend.addDept(network, null, "研发部");
        backend.addDept(network, dev, "前端组");
        main.findViewById(R.id.rl_address).performClick();
        AddressActivity address = next(AddressActivity.class);
        address.findViewById(R.id.btn_dept).performClick();
        ListView[] found = new ListView[1];
        waitFor(() -> (found[0] = address.findViewById(R.id.listView_dept)) != null && found[0].getCount() == 2);
        ListView tree = found[0];
        // Sub-departments start collapsed, so the tree holds two items, and an empty department
        // shows a count of 0.
        assertEquals("研发部(0)", ((Node) tree.getItemAtPosition(0)).getTitle());

        // getChildCount counts laid-out rows, unlike getCount. This waits until both rows are
        // drawn before the arrow is tapped.
        waitFor(() -> tree.getChildCount() == 2);
        // Tapping the arrow area inserts the sub-department right below its parent, which pushes
        // the catch-all entry to the third position.
        tree.getChildAt(0).findViewById(R.id.rl_ec).performClick();
        waitFor(() -> tree.getChildCount() == 3);
        assertEquals("前端组(0)", ((android.widget.TextView) tree.getChildAt(1).findViewById(R.id.tv_value)).getText().toString());
        assertEquals("其他(1)", ((Node) tree.getItemAtPosition(2)).getTitle());

        // A second tap on the same arrow removes the sub-department again and brings the count
        // back to two.
        tree.getChildAt(0).findViewById(R.id.rl_ec).performClick();
        waitFor(() -> tree.getChildCount() == 2);
        assertEquals("其他(1)", ((Node) tree.getItemAtPosition(1)).getTitle());
        // No activity was started, so the arrow taps only toggled the tree and never opened the
        // member screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickerReturnsTheSearchedColleague() {
        loggedIn();
        backend.addAccount("13800000002", "secret2", "李四", network);
        // Started directly with multiple set to true, which puts the screen in picker mode. The
        // picks return in the at_user extra.
        AddressActivity picker = start(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("multiple", true));
        RecyclerView users = picker.findViewById(R.id.recyclerView);
        waitFor(() -> row(users, "李四") != null && row(users, "张三") != null);
        // This pick is made before the search, to check that it survives filtering.
        row(users, "张三").findViewById(R.id.rl_check).performClick();
        android.widget.EditText search = picker.findViewById(R.id.edit_search);
        search.setText("李");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search keeps only matching names, so the earlier pick's row leaves the list.
        waitFor(() -> row(users, "张三") == null && row(users, "李四") != null);
        row(users, "李四").findViewById(R.id.rl_check).performClick();
        search.setText("");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Clearing the search and searching again restores the full list.
        waitFor(() -> row(users, "张三") != null);
        assertTrue(row(users, "张三").findViewById(R.id.rl_check).isSelected()); // picked before the search
        picker.findViewById(R.id.tv_rightButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<UserDetail> at = (List<UserDetail>) shadowOf(picker).getResultIntent().getSerializableExtra("at_user");
        // The result holds both picks, the one made before the search first.
        assertEquals(List.of("张三", "李四"), at.stream().map(UserDetail::getName).collect(java.util.stream.Collectors.toList()));
    }

    /** The people list pages: rows from data, the next page on reaching the end, a row opens its page. */
    @Test
    public void peopleListLoadsMoreAtTheEnd() {
        MainActivity main = loggedIn();
        // Indices 10 to 34 add 25 colleagues with 11-digit numbers. Together with the user that
        // makes 26 people.
        for (int i = 10; i < 35; i++) backend.addAccount("139000000" + i, "secret", "同事" + i, network);
        main.findViewById(R.id.rl_address).performClick();
        AddressActivity address = next(AddressActivity.class);
        RecyclerView users = address.findViewById(R.id.recyclerView);
        waitFor(() -> users.getAdapter().getItemCount() > 20);
        // The first page shows 20 people, and the adapter adds one more item, giving 21.
        assertEquals(21, users.getAdapter().getItemCount());
        users.scrollToPosition(20);
        // Reaching the end loads the remaining 6 people. The count is then exactly 26, the number
        // of people, so the extra item is gone once nothing more is left.
        waitFor(() -> users.getAdapter().getItemCount() == 26);
        // Scrolling to the last position lays out the final colleague's row so row() can find it.
        users.scrollToPosition(25);
        waitFor(() -> row(users, "同事34") != null);
        row(users, "同事34").performClick();
        UserPageActivity page = next(UserPageActivity.class);
        assertEquals("同事34", ((android.widget.TextView) page.findViewById(R.id.text_name)).getText().toString());
    }
}
