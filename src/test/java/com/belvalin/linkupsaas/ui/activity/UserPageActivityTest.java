/*
 * Checks a colleague's page reached from the company directory. page seeds a second account with
 * one post, opens its page, waits for the post and stores the account id in li for the assertions
 * that follow, so each test calls page first.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;

import backend.State;

/** J56: a colleague's page: their posts, follow them, see their fans, chat with them. */
public class UserPageActivityTest extends JobTest {
    /**
     * Set only by page, and null until it runs.
     */
    private String li;

    /** 李四's page, reached from the company directory. */
    private UserPageActivity page() {
        MainActivity main = loggedIn();
        li = backend.addAccount("13800000002", "secret2", "李四", network);
        backend.addPost(network, li, "周报已发");
        main.findViewById(R.id.rl_address).performClick();
        RecyclerView users = next(AddressActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> row(users, "李四") != null);
        row(users, "李四").findViewById(R.id.rl_main).performClick();
        UserPageActivity page = next(UserPageActivity.class);
        RecyclerView posts = page.findViewById(R.id.recyclerView);
        waitFor(() -> row(posts, "周报已发") != null);
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void followingAColleagueMakesMeOneOfTheirFans() {
        UserPageActivity page = page();
        // The single seeded post makes the post count 1.
        assertEquals("1", text(page, R.id.post_num));
        page.findViewById(R.id.text_focus).performClick();
        waitFor(() -> "已关注".equals(text(page, R.id.text_focus)));
        assertEquals("1", text(page, R.id.fans_num));
        // Following records the other account under the logged-in user in the backend's follows
        // map.
        assertTrue(backend.state().follows.get(user).contains(li));

        page.findViewById(R.id.rl_fans).performClick();
        RecyclerView fans = next(FansActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> row(fans, "张三") != null);
    }

    @Test
    public void chatOpensTheSingleChatWithThem() {
        UserPageActivity page = page();
        page.findViewById(R.id.ll_chat).performClick();
        next(ChatActivity.class);
        // The first stored conversation is taken as the one just opened. It must be of type 1 and
        // hold both users.
        State.Conv conv = backend.state().conversations.values().iterator().next();
        assertEquals(1, conv.type);
        assertTrue(conv.members.containsAll(java.util.List.of(user, li)));
    }
}
