/*
 * Opens NewChatActivity from the main page's floating menu and checks both ways of starting a
 * chat. Picking a colleague and confirming opens ChatActivity titled with the colleague's name,
 * and leaves a conversation of type 1 holding both users. Choosing the service tab and tapping a
 * service opens its chat, titled with the service name, as a conversation of type 5 whose only
 * member is the user.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;

import java.util.List;

import backend.State;

/** J14: start a chat with a colleague, or with a service account, from the main page's menu. */
public class NewChatActivityTest extends JobTest {

    private NewChatActivity openNewChat(MainActivity main) {
        main.findViewById(R.id.fab_function).performClick();
        waitFor(() -> true);
        ((ViewGroup) main.findViewById(R.id.fvg_more)).getChildAt(8).performClick();
        return next(NewChatActivity.class);
    }

    private String title(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.title_bar_title)).getText().toString();
    }

    @Test
    public void pickColleagueOpensSingleChat() {
        MainActivity main = loggedIn();
        String colleague = backend.addAccount("13800000002", "secret2", "李四", network);
        NewChatActivity newChat = openNewChat(main);
        RecyclerView list = newChat.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "李四") != null);
        row(list, "李四").findViewById(R.id.rl_main).performClick();
        newChat.findViewById(R.id.rl_confirm).performClick();
        ChatActivity chat = next(ChatActivity.class);

        State.Conv conv = backend.state().conversations.values().iterator().next();
        assertEquals(1, conv.type);
        assertTrue(conv.members.containsAll(List.of(user, colleague)));
        assertEquals("李四", title(chat));
    }

    @Test
    public void pickServiceAccountStartsItsChat() {
        MainActivity main = loggedIn();
        backend.addService(network, "IT服务台", backend.addAccount("13800000003", "secret3", "王五", network));
        NewChatActivity newChat = openNewChat(main);
        newChat.findViewById(R.id.rl_select_sys).performClick();
        // The service list lives in selectFragment, which exists only after the tab tap, so both
        // the fragment and its view must be there before the list is read.
        waitFor(() -> newChat.selectFragment != null && newChat.selectFragment.getView() != null);
        RecyclerView list = newChat.selectFragment.getView().findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "IT服务台") != null);
        row(list, "IT服务台").performClick();
        ChatActivity chat = next(ChatActivity.class);

        State.Conv conv = backend.state().conversations.values().iterator().next();
        assertEquals(5, conv.type);
        // The service chat's member list holds only the user; the account added alongside the
        // service is not in it.
        assertEquals(List.of(user), conv.members);
        assertEquals("IT服务台", title(chat));
    }
}
