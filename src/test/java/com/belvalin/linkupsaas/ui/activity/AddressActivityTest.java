package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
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
        backend.joinDept(backend.addAccount("13800000002", "secret2", "李四", network), sales);
        main.findViewById(R.id.rl_address).performClick();
        AddressActivity address = next(AddressActivity.class);
        RecyclerView users = address.findViewById(R.id.recyclerView);
        waitFor(() -> row(users, "李四") != null && row(users, "张三") != null);

        address.findViewById(R.id.btn_dept).performClick();
        ListView[] found = new ListView[1];
        waitFor(() -> (found[0] = address.findViewById(R.id.listView_dept)) != null && found[0].getCount() == 2);
        ListView tree = found[0];
        assertEquals("销售部(1)", ((Node) tree.getItemAtPosition(0)).getTitle());
        assertEquals("其他(1)", ((Node) tree.getItemAtPosition(1)).getTitle());
        tree.performItemClick(tree.getAdapter().getView(0, null, tree), 0, 0);
        DeptMemberActivity members = next(DeptMemberActivity.class);
        RecyclerView list = members.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "李四") != null);
        assertEquals(null, row(list, "张三"));

        row(list, "李四").findViewById(R.id.rl_user).performClick();
        UserPageActivity page = next(UserPageActivity.class);
        assertEquals("李四", ((android.widget.TextView) page.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickerReturnsTheSearchedColleague() {
        loggedIn();
        backend.addAccount("13800000002", "secret2", "李四", network);
        AddressActivity picker = start(new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("multiple", true));
        RecyclerView users = picker.findViewById(R.id.recyclerView);
        waitFor(() -> row(users, "李四") != null && row(users, "张三") != null);
        android.widget.EditText search = picker.findViewById(R.id.edit_search);
        search.setText("李");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> row(users, "张三") == null && row(users, "李四") != null);
        row(users, "李四").findViewById(R.id.rl_check).performClick();
        picker.findViewById(R.id.tv_rightButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<UserDetail> at = (List<UserDetail>) shadowOf(picker).getResultIntent().getSerializableExtra("at_user");
        assertEquals("李四", at.get(0).getName());
    }
}
