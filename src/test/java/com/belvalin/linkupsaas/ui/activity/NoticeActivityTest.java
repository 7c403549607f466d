/*
 * Posts a notice from another account and opens it from the home tab. Tapping its row in the
 * conversation list marks the user's notice stream read and opens NoticeActivity, whose row opens
 * NoticeDetailActivity. The detail page must show the title, body, author and the scope line
 * 发布范围:全员.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.fragment.HomeFragment;

import org.junit.Test;

import java.time.Duration;

public class NoticeActivityTest extends JobTest {

    @Test
    public void aNoticeOpensFromHomeAndShowsInFull() {
        MainActivity main = loggedIn();
        String boss = backend.addAccount("13800000009", "pw", "王总", network);
        backend.addNotice(network, boss, "国庆放假通知", "十月一日至七日放假");

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        RecyclerView convs = home.getView().findViewById(R.id.recyclerView_conv);
        // Advancing the main looper by thirty seconds lets scheduled home-page work run before the
        // notice row is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> row(convs, "国庆放假通知") != null);
        row(convs, "国庆放假通知").findViewById(R.id.rl_main).performClick();
        // The stream looked up here holds the notice; tapping the row must bring its unread count
        // for the user down to 0.
        String conv = backend.state().stream(network, user, 10).id;
        waitFor(() -> backend.state().conversations.get(conv).unread.get(user) == 0);

        NoticeActivity notices = next(NoticeActivity.class);
        waitFor(() -> row(notices.recyclerView, "国庆放假通知") != null);
        row(notices.recyclerView, "国庆放假通知").performClick();
        NoticeDetailActivity detail = next(NoticeDetailActivity.class);
        assertEquals("国庆放假通知", detail.textTitle.getText().toString());
        assertEquals("十月一日至七日放假", detail.textMessage.getText().toString());
        assertEquals("王总", detail.textName.getText().toString());
        assertEquals("发布范围:全员", ((TextView) detail.findViewById(R.id.text_scope)).getText().toString());
    }
}
