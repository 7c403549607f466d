/*
 * Drives push-notification handling end to end. open() broadcasts the notification-opened intent,
 * and each test follows the screens the app starts in response. The first test covers a cold
 * start, which goes through launch, home and then the target screen. It also covers a second push
 * that arrives while home is open. The second test makes the app count no started screens, so an
 * incoming chat message becomes a system notification, and that notification's intent reopens
 * home.
 */
package com.belvalin.linkupsaas.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.service.MsgService;
import com.belvalin.linkupsaas.ui.activity.DeptConfirmActivity;
import com.belvalin.linkupsaas.ui.activity.LaunchActivity;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.ScheduleDetailActivity;
import com.belvalin.linkupsaas.utils.LinkupLifecycle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.time.LocalDate;

import cn.jpush.android.api.JPushInterface;

// the chat socket's okhttp reads the trust manager out of a JDK SSLContext only
@ConscryptMode(ConscryptMode.Mode.OFF)
public class JPushReceiverTest extends JobTest {

    /** JPush broadcasts the tapped notification with its extra JSON {"...":"codeId_id"}. */
    private static void open(String alert, String code) {
        Application app = RuntimeEnvironment.getApplication();
        // Both EXTRA_EXTRA and the code carry the target. The tests pass a type prefix, an
        // underscore and the backend record's id.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"code\":\"" + code + "\"}"));
    }

    @Test
    public void pushesOpenTheirScreenOverHomeFromAColdStartAndWhileHomeIsOpen() {
        storedAccount(); // and no screen of the app open
        String day = LocalDate.now().toString();
        String cal = backend.addSchedule(network, user, "周会", day + " 09:00:00", day + " 10:00:00");
        // A "0.3_" prefix plus the schedule's id must lead, after launch and home, to that
        // schedule's detail screen.
        open("日程提醒：周会", "0.3_" + cal);
        next(LaunchActivity.class);
        next(MainActivity.class);
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        // The title fills in only after the detail request answers, so the check loops on the main
        // looper.
        waitFor(() -> "周会".equals(((TextView) detail.findViewById(R.id.text_schedule_title)).getText().toString()));

        String li = backend.addAccount("13800000002", "pw", "李四", network);
        // A join request from a second account into a new department becomes a to-do addressed to
        // the logged-in user.
        String todo = backend.addTodo(network, 13, li, user, backend.addDept(network, null, "研发部"), "研发部", "李四申请加入研发部");
        open("李四申请加入研发部", "0.1_" + todo);
        // Home is already open this time, so the confirmation screen is the first start to follow.
        DeptConfirmActivity confirm = next(DeptConfirmActivity.class);
        // started over home (the last started comes first here)
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The requester's name and the department come from the backend, so the check waits for
        // them to load.
        waitFor(() -> "李四".equals(((TextView) confirm.findViewById(R.id.text_user)).getText().toString()));
        assertEquals("研发部", ((TextView) confirm.findViewById(R.id.text_dept)).getText().toString());
    }

    @Test
    public void aChatMessageWhileAwayIsNotifiedAndTheNotificationOpensHome() throws Exception {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String conv = backend.addConv(network, 1, null, user, li);
        // Starting MsgService opens the chat connection. Waiting until the backend sees the user
        // online makes sure the message below goes over a live connection.
        Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
        waitFor(() -> backend.online(user));
        // the user leaves the app: none of its screens is started any more
        Field started = LinkupLifecycle.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        // With no started screen counted, the incoming message has to be raised as a notification,
        // which the wait below relies on.
        started.setInt(null, 0);

        backend.say(conv, li, "在吗");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(1024) != null);
        Notification n = shadowOf(nm).getNotification(1024);
        // The ticker joins the sender's name and the message text with a colon.
        assertEquals("李四:在吗", n.tickerText.toString());

        // Firing the content intent must start home and remove every notification the app posted.
        n.contentIntent.send();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
