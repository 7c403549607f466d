package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.utils.CommonUtil;

import org.junit.Test;

/** J08: the main page registers the device for push: its alias, and the device at the server. */
public class MainActivityTest extends JobTest {

    @Test
    public void deviceIsRegisteredForPush() {
        MainActivity main = loggedIn();
        waitFor(() -> backend.state().devices.contains(user));
        assertEquals(CommonUtil.getUUID(main), SettingsActivityTest.jPushAlias());
    }
}
