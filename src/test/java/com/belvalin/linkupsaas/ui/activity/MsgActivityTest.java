/*
 * Seeds a message stream for the logged-in user with two entries from another account, then opens
 * it from the home tab's conversation list through its 任务消息 row. MsgActivity must carry that title
 * and list the later message above the earlier one.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.fragment.HomeFragment;

import org.junit.Test;

import java.time.Duration;

public class MsgActivityTest extends JobTest {

    @Test
    public void theTaskStreamOpensFromHomeNewestFirst() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String tasks = backend.stream(network, user, 8);
        backend.say(tasks, li, "李四把任务「周报」指派给你");
        backend.say(tasks, li, "李四完成了任务「周报」");

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        RecyclerView convs = home.getView().findViewById(R.id.recyclerView_conv);
        // Advancing the main looper by thirty seconds lets scheduled home-page work run before the
        // stream's row is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> row(convs, "任务消息") != null);
        row(convs, "任务消息").findViewById(R.id.rl_main).performClick();
        MsgActivity stream = next(MsgActivity.class);
        assertEquals("任务消息", stream.textTitle.getText().toString());
        waitFor(() -> row(stream.recyclerView, "李四完成了任务「周报」") != null);
        // A smaller child index is higher in the list, so the message said last must sit above the
        // one said first.
        assertTrue(stream.recyclerView.indexOfChild(row(stream.recyclerView, "李四完成了任务「周报」"))
                < stream.recyclerView.indexOfChild(row(stream.recyclerView, "李四把任务「周报」指派给你")));
    }
}
