/*
 * Runs the service-account chat workflow: customers' chats are created through `ask`, the
 * account's chat list is opened from the home page through `openList`, and a chat is taken on
 * through `serve`. One test hands the first chat to a colleague and stops the second, then checks
 * the support fields on the backend conversations. The other loads 20 chats and makes the next
 * page fail.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

/** J21: staff of a service account serve its customers' chats: start, hand over to a colleague, stop. */
public class SysConvActivityTest extends JobTest {

    /** A customer's chat with the service account, with their question. */
    private State.Conv ask(String service, String customer, String question) {
        // Links the conversation to the service account and makes the customer its creator, then
        // posts the question as the customer.
        State.Conv c = backend.state().conversations.get(backend.addConv(network, 5, "IT服务台", customer));
        c.sysconvId = service;
        c.createUserId = customer;
        backend.say(c.id, customer, question);
        return c;
    }

    /** The service account's chats, opened from the home page. */
    private SysConvActivity openList(MainActivity main) {
        click(main.findViewById(R.id.ll_home));
        RecyclerView services = main.findViewById(R.id.recyclerView_sysConv);
        waitFor(() -> row(services, "IT服务台") != null);
        // The home page lists service accounts by name, and this one is opened.
        click(row(services, "IT服务台"));
        return next(SysConvActivity.class);
    }

    /** Opens the customer's chat from the service account's list and starts serving it. */
    private ChatActivity serve(SysConvActivity list, String customer) {
        RecyclerView chats = list.findViewById(R.id.recyclerView);
        waitFor(() -> row(chats, customer) != null);
        click(row(chats, customer).findViewById(R.id.rl_main));
        ChatActivity chat = next(ChatActivity.class);
        // Starting service makes the stop button visible, so waiting for it shows that the start
        // took effect.
        click(chat.findViewById(R.id.btn_service_start));
        waitFor(() -> chat.findViewById(R.id.btn_service_stop).getVisibility() == View.VISIBLE);
        return chat;
    }

    @Test
    public void startTransferAndStopService() {
        MainActivity main = loggedIn();
        String wangwu = backend.addAccount("13800000003", "secret3", "王五", network);
        // The logged-in user and 王五 are both staff of the service account, so 王五 can receive the
        // transfer.
        String service = backend.addService(network, "IT服务台", user, wangwu);
        State.Conv first = ask(service, backend.addAccount("13800000002", "secret2", "李四", network), "电脑坏了");
        State.Conv second = ask(service, backend.addAccount("13800000004", "secret4", "赵六", network), "打印机没纸");
        SysConvActivity list = openList(main);

        ChatActivity chat = serve(list, "李四");
        // Starting service makes the logged-in user the chat's support user.
        assertEquals(user, first.supportUserId);
        click(chat.findViewById(R.id.btn_service_transfer));
        SysMemberActivity staff = next(SysMemberActivity.class);
        RecyclerView colleagues = staff.findViewById(R.id.recyclerView);
        waitFor(() -> row(colleagues, "王五") != null);
        click(row(colleagues, "王五"));
        back(chat, staff);
        // Picking a colleague returns to the chat, which then asks for confirmation before
        // transferring.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(chat::isFinishing);
        // After the transfer, 王五 is the support user and the chat screen closes.
        assertEquals(wangwu, first.supportUserId);
        back(list, chat);

        chat = serve(list, "赵六");
        click(chat.findViewById(R.id.btn_service_stop));
        waitFor(chat::isFinishing);
        // Stopping clears the support user and sets status 2.
        assertNull(second.supportUserId);
        assertEquals(2, second.status);
        back(list, chat);
        // The first chat was handed to 王五 and the second was stopped, so the list has nothing left
        // for the user.
        waitFor(list::isFinishing); // nothing left to serve
    }

    /** A later page that fails shows the error row under the list. */
    @Test
    public void failedNextPageShowsTheErrorRow() {
        MainActivity main = loggedIn();
        String service = backend.addService(network, "IT服务台", user);
        String lisi = backend.addAccount("13800000002", "secret2", "李四", network);
        for (int i = 0; i < 20; i++) ask(service, lisi, "问题" + i);
        SysConvActivity list = openList(main);
        RecyclerView chats = list.findViewById(R.id.recyclerView);
        // Expects all 20 chats plus one more adapter item.
        waitFor(() -> chats.getAdapter().getItemCount() == 21);

        // Removing the user from the account's staff makes the backend refuse the next page.
        backend.state().services.get(service).staff.remove(user);
        // Scrolling to the last position triggers loading of the next page.
        chats.scrollToPosition(20);
        // The error footer counts as shown once it is attached to a parent.
        waitFor(() -> list.errorFooterView.getParent() != null);
    }
}
