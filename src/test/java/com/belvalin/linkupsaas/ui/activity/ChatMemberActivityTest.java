/*
 * Tests the member screen of a group chat in two uses: searching the member list from the details,
 * and choosing a new owner through the transfer row. The user is creator of a three-member group
 * on the server, so the transfer row appears once the details load, and it is hidden again after
 * ownership passes.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

/** J19: the owner of a group chat looks its members up and hands the group over to one of them. */
public class ChatMemberActivityTest extends JobTest {

    @Test
    public void searchMembersAndTransferOwnership() {
        MainActivity main = loggedIn();
        String lisi = backend.addAccount("13800000002", "secret2", "李四", network);
        String wangwu = backend.addAccount("13800000003", "secret3", "王五", network);
        // Three members, with the user made creator on the server record.
        State.Conv conv = backend.state().conversations.get(backend.addConv(network, 2, "项目组", user, lisi, wangwu));
        conv.createUserId = user;
        click(main.findViewById(R.id.ll_home));
        RecyclerView convs = main.findViewById(R.id.recyclerView_conv);
        waitFor(() -> row(convs, "项目组") != null);
        click(row(convs, "项目组").findViewById(R.id.rl_main));
        click(next(ChatActivity.class).findViewById(R.id.title_bar_right));
        ChatDetailActivity detail = next(ChatDetailActivity.class);
        View transfer = detail.findViewById(R.id.ll_change_authority);
        // The transfer row appears only after the details load, so it is waited for.
        waitFor(() -> transfer.getVisibility() == View.VISIBLE);

        click(detail.findViewById(R.id.rl_member));
        ChatMemberActivity members = next(ChatMemberActivity.class);
        RecyclerView list = members.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "王五") != null);
        ((EditText) members.findViewById(R.id.edit_search)).setText("lisi");
        waitFor(() -> row(list, "王五") == null);
        assertNotNull(row(list, "李四"));
        // The screen is finished directly, leaving the details on top again.
        members.finish();

        click(transfer.findViewById(R.id.rl_change_authority));
        ChatMemberActivity owner = next(ChatMemberActivity.class);
        RecyclerView candidates = owner.findViewById(R.id.recyclerView);
        waitFor(() -> row(candidates, "李四") != null);
        // Choosing a candidate asks for confirmation. Confirming finishes the screen and moves
        // createUserId on the server.
        click(row(candidates, "李四"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(owner::isFinishing);
        assertEquals(lisi, conv.createUserId);
        back(detail, owner);
        // The transfer row is hidden once the user no longer owns the group.
        assertEquals(View.GONE, transfer.getVisibility());
    }
}
