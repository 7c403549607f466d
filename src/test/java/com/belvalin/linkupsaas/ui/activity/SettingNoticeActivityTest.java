/*
 * Opens notification settings through the avatar and the settings page, switches mail on for the
 * second kind of message, and checks that only that flag changes in the backend.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;

import backend.State;

/** J60: notification preferences, a mail and a push switch per kind of message. */
public class SettingNoticeActivityTest extends JobTest {

    @Test
    public void mailSwitchChangesTheSetting() {
        loggedIn().findViewById(R.id.rl_avatar).performClick();
        next(SettingsActivity.class).findViewById(R.id.rl_notification_settings).performClick();
        SettingNoticeActivity notice = next(SettingNoticeActivity.class);
        RecyclerView rows = notice.findViewById(R.id.recyclerView);
        // Rows load asynchronously, so the test waits until a second row exists.
        waitFor(() -> rows.getChildCount() > 1);
        rows.getChildAt(1).findViewById(R.id.switch_mail).performClick();
        // The backend's setting at index 1 belongs to the second row on screen.
        State.NoticeSetting second = backend.state().noticeSettings.get(user).get(1);
        waitFor(() -> second.isEmail == 1);
        // Turning on the mail switch leaves the push flag at 1.
        assertEquals(1, second.isPush);
    }
}
