/*
 * Drives the home tab of a logged-in main screen against the backend fixture. It seeds a to-do,
 * three conversations with messages and a pin, then checks the conversation order and the reminder
 * banner. Next it checks that a message arriving once the message service is running reorders the
 * list and shows an unread count. Finally, tapping that row must zero its unread count on the
 * backend and start the chat screen.
 */
package com.belvalin.linkupsaas.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.service.MsgService;
import com.belvalin.linkupsaas.ui.activity.ChatActivity;
import com.belvalin.linkupsaas.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

// the chat socket's okhttp reads the trust manager out of a JDK SSLContext only
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeFragmentTest extends JobTest {

    /** Names of the conversation rows, top down. */
    private static String names(HomeFragment home) {
        // Collects the text_name of each child attached to recyViewConv, so only laid-out rows
        // count. Each name ends in a comma; three rows give "李四,王五,项目群,", which is why every
        // expected string below ends in one.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < home.recyViewConv.getChildCount(); i++) {
            names.append(((TextView) home.recyViewConv.getChildAt(i).findViewById(R.id.text_name)).getText()).append(',');
        }
        return names.toString();
    }

    @Test
    public void homeShowsToDosAndConversationsAndANewMessageMovesItsConversation() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String wang = backend.addAccount("13800000003", "pw", "王五", network);
        backend.addTodo(network, 13, li, user, backend.addDept(network, null, "研发部"), "研发部", "李四申请加入研发部");
        // The untitled conversations show up under the other member's name, as the expected "李四"
        // and "王五" rows show.
        String pinned = backend.addConv(network, 1, null, user, li);
        String group = backend.addConv(network, 2, "项目群", user, li, wang);
        backend.say(pinned, li, "早");
        backend.say(group, wang, "开会");
        backend.say(backend.addConv(network, 1, null, user, wang), wang, "你好");
        // The pin comes after the messages, so 李四's conversation leads only because it is pinned:
        // its "早" is the oldest message, and 王五's "你好" is the newest.
        backend.pin(pinned, user);

        // the home screen polls every 30 s: on top first, then the latest
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        // Advancing the Robolectric main looper clock by 30 s lets the home screen's poll run
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> names(home).equals("李四,王五,项目群,") && row(home.recyViewTodo, "用户及部门待办") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_home_remind).getVisibility());

        // a new message moves its conversation just below the ones on top
        Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
        waitFor(() -> backend.online(user));
        backend.say(group, li, "收到");
        // "收到" makes 项目群 the latest conversation, so it rises above 王五 but stays below the pinned
        // 李四.
        waitFor(() -> names(home).equals("李四,项目群,王五,"));
        // Two unread: "开会" and "收到" were both sent by others, and nothing had been opened yet.
        assertEquals("2", ((TextView) row(home.recyViewConv, "项目群").findViewById(R.id.text_unread_count)).getText().toString());

        // opening it marks it read
        row(home.recyViewConv, "项目群").findViewById(R.id.rl_main).performClick();
        // The read mark is checked on backend state; the started intent is read only afterwards.
        waitFor(() -> backend.state().conversations.get(group).unread.get(user) == 0);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
