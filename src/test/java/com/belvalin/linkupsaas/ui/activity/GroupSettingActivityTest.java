/*
 * Follows an admin through GroupSettingActivity. The test edits the name field and saves it with
 * the title bar's right button, then closes the group after confirming an alert. Each step is
 * checked by its toast and by the backend group object; the close is also checked by the button
 * text turning to 开启此群.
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
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** J59: a group's admin renames it and closes it. */
public class GroupSettingActivityTest extends JobTest {

    @Test
    public void adminRenamesThenClosesTheGroup() {
        MainActivity main = loggedIn();
        State.Group group = backend.state().groups.get(backend.addGroup(network, "篮球群", user, false));
        UserInfoActivity info = myProfile(main);
        click(row(info.findViewById(R.id.recyclerView_group), "篮球群").findViewById(R.id.rl_main));
        choose("设置");
        GroupSettingActivity setting = next(GroupSettingActivity.class);
        EditText name = setting.findViewById(R.id.edit_name);
        waitFor(() -> name.getVisibility() == android.view.View.VISIBLE);
        name.setText("篮球队");
        click(setting.findViewById(R.id.rl_right));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("篮球队", group.name);

        click(setting.findViewById(R.id.rl_close));
        // Closing asks for confirmation first; the test accepts the latest alert with its positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "关闭成功".equals(ShadowToast.getTextOfLatestToast()));
        // The closed group ends with status 0, and the page then offers to reopen it.
        assertEquals(0, group.status);
        assertEquals("开启此群", ((TextView) setting.findViewById(R.id.text_close)).getText().toString());
    }
}
