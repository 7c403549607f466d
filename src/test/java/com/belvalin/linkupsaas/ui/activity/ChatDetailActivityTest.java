/*
 * Tests a group chat's detail screen as used by its owner. openDetail seeds two more accounts and
 * a group with one of them, sets the user as creator on the server record, then walks from the
 * home list into the chat and its details. Edits go through EditActivity and come back to the
 * details. Each test then waits for the server's conversation record, read directly, to change.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.State;

/** J18: the owner of a group chat renames and describes it, mutes and pins it, adds and removes members, leaves. */
public class ChatDetailActivityTest extends JobTest {
    /**
     * The chat the details were opened from is kept so the leave test can check that it finished
     * too. conv is the server's live record, so assertions see its changes directly.
     */
    private ChatActivity chat;
    private State.Conv conv;
    private String lisi, wangwu;

    /** The user's group chat 项目组 with 李四, opened from the home page, and its details. */
    private ChatDetailActivity openDetail() {
        MainActivity main = loggedIn();
        lisi = backend.addAccount("13800000002", "secret2", "李四", network);
        wangwu = backend.addAccount("13800000003", "secret3", "王五", network);
        // Only the user and one colleague are members. The third account exists only to be added
        // later.
        conv = backend.state().conversations.get(backend.addConv(network, 2, "项目组", user, lisi));
        // Making the user the creator on the server record lets them act as owner.
        conv.createUserId = user;
        click(main.findViewById(R.id.ll_home));
        RecyclerView convs = main.findViewById(R.id.recyclerView_conv);
        waitFor(() -> row(convs, "项目组") != null);
        click(row(convs, "项目组").findViewById(R.id.rl_main));
        chat = next(ChatActivity.class);
        // The title bar's right button opens the details.
        click(chat.findViewById(R.id.title_bar_right));
        ChatDetailActivity detail = next(ChatDetailActivity.class);
        // the server's details are in, so their answer can't overwrite an edit
        waitFor(() -> detail.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE
                && ((TextView) detail.findViewById(R.id.text_name)).getText().toString().equals("项目组"));
        return detail;
    }

    /** Edits the text of the row in EditActivity and brings it back. */
    private void edit(ChatDetailActivity detail, int row, String text) {
        // The row opens EditActivity. rl_right saves the text, and back returns control to the
        // detail screen.
        click(detail.findViewById(row));
        EditActivity edit = next(EditActivity.class);
        ((EditText) edit.findViewById(R.id.edit)).setText(text);
        click(edit.findViewById(R.id.rl_right));
        back(detail, edit);
    }

    @Test
    public void nameDescriptionMuteAndPin() {
        ChatDetailActivity detail = openDetail();
        edit(detail, R.id.rl_name, "发布小组");
        // The name is checked both on screen and in the server record.
        waitFor(() -> "发布小组".equals(((TextView) detail.findViewById(R.id.text_name)).getText().toString()));
        assertEquals("发布小组", conv.name);
        edit(detail, R.id.rl_desc, "负责每周发布");
        waitFor(() -> "负责每周发布".equals(conv.desc));

        // Mute and pin are stored as per-user sets on the server. Pin is toggled twice to show
        // that it can be undone.
        click(detail.findViewById(R.id.switch_msg_ignore));
        waitFor(() -> conv.muted.contains(user));
        click(detail.findViewById(R.id.switch_top));
        waitFor(() -> conv.pinned.contains(user));
        click(detail.findViewById(R.id.switch_top));
        waitFor(() -> !conv.pinned.contains(user));
    }

    @Test
    public void addRemoveMembersThenLeave() {
        ChatDetailActivity detail = openDetail();
        GridView grid = detail.findViewById(R.id.gridView_user);
        waitFor(() -> grid.getChildCount() == 4); // 张三, 李四, add, remove
        // Child 2 is the add tile, after the two members.
        click(grid.getChildAt(2).findViewById(R.id.ll_avatar));
        UserListActivity pick = next(UserListActivity.class);
        RecyclerView users = pick.findViewById(R.id.recyclerView);
        waitFor(() -> row(users, "王五") != null);
        assertTrue(row(users, "李四") == null); // already a member
        click(row(users, "王五").findViewById(R.id.rl_main));
        click(pick.findViewById(R.id.rl_confirm));
        back(detail, pick);
        waitFor(() -> grid.getChildCount() == 5); // once the server has added him
        assertEquals(List.of(user, lisi, wangwu), conv.members);
        assertTrue(App.getConv(conv.id) != null); // still listed on the home page

        click(grid.getChildAt(4).findViewById(R.id.ll_avatar)); // delete mode
        // In delete mode, tapping child 1 removes the second member. The grid goes back to four
        // children, two members and the two tiles.
        click(grid.getChildAt(1).findViewById(R.id.ll_avatar));
        waitFor(() -> grid.getChildCount() == 4);
        assertEquals(List.of(user, wangwu), conv.members);

        // After the confirmation, leaving finishes both the details and the chat behind them.
        click(detail.findViewById(R.id.rl_exit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(detail::isFinishing);
        assertTrue(chat.isFinishing());
        assertFalse(conv.members.contains(user));
        assertEquals(wangwu, conv.createUserId); // the group passes on
    }
}
