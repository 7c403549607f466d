/*
 * Registers an invited account with a code and starts its membership in a department. The
 * invitation is modelled as an account with no password inside an existing network. The register
 * screen asks for a code, which the test reads back from the backend, and verifies it. The
 * password section then appears, and after setting a password the test moves on to the network and
 * department lists. shown() waits until a fragment with the given tag has a view, and text() reads
 * a view from the first network row.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;

import backend.State;

/** J03: an invited phone registers with a code, then starts its network in a department. */
public class RegisterActivityTest extends JobTest {

    @Test
    public void invitedPhoneRegistersAndStartsItsNetworkInADepartment() {
        String net = backend.addNetwork("研发网");
        String dept = backend.addDept(net, null, "测试部");
        // A null password marks the account as invited but not yet registered.
        String user = backend.addAccount("13900000003", null, "王五", net);
        launch();
        next(LoginActivity.class).findViewById(R.id.btn_register).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.edit_mail)).setText("13900000003");
        click(register.findViewById(R.id.btn_verify_code));
        // The code is sent asynchronously, so the test waits until the backend has one for this
        // phone number.
        waitFor(() -> backend.code("13900000003") != null);
        ((EditText) register.findViewById(R.id.edit_verify_code)).setText(backend.code("13900000003"));
        click(register.findViewById(R.id.btn_verify));
        // The password fields become visible only after the code is verified.
        waitFor(() -> register.findViewById(R.id.ll_set_pwd).getVisibility() == View.VISIBLE);
        ((EditText) register.findViewById(R.id.edit_pwd)).setText("pass1234");
        ((EditText) register.findViewById(R.id.edit_repeat_pwd)).setText("pass1234");
        click(register.findViewById(R.id.btn_register));

        RecyclerView nets = shown(register, "NetListFragment").findViewById(R.id.recyclerView);
        waitFor(() -> nets.getChildCount() == 1);
        click(nets.getChildAt(0).findViewById(R.id.rl_project_name));
        // Tapping the department row of the network opens the department list fragment.
        click(nets.getChildAt(0).findViewById(R.id.rl_dept_name));
        ListView depts = shown(register, "DeptListFragment").findViewById(R.id.listView_dept);
        waitFor(() -> depts.getCount() == 1);
        // performItemClick needs a real row view, so one is built from the adapter for position 0.
        depts.performItemClick(depts.getAdapter().getView(0, null, depts), 0, 0);
        waitFor(() -> nets.getChildCount() == 1 && "测试部".equals(text(nets, R.id.text_dept_name)));
        click(nets.getChildAt(0).findViewById(R.id.btn_start));
        // The status text changes only after the backend accepts the start request.
        waitFor(() -> "(已启用)".equals(text(nets, R.id.text_project_status)));

        // The membership is keyed by network id within the account.
        State.Member member = backend.state().users.get(user).members.get(net);
        assertTrue(member.started);
        assertEquals(dept, member.deptId);
        assertEquals("pass1234", backend.state().users.get(user).password);
    }

    private View shown(RegisterActivity register, String tag) {
        // A one-element array lets the lambda keep the fragment it found, since a lambda cannot
        // assign a captured local.
        Fragment[] fragment = new Fragment[1];
        waitFor(() -> (fragment[0] = register.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && fragment[0].getView() != null);
        return fragment[0].getView();
    }

    /**
     * Every caller expects a single network row, so only child 0 is read.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
