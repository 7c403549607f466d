/*
 * Checks two launch paths. When the backend has a new ad, the splash stores its version in the
 * local database and LoginActivity opens. When an account is stored, loggedIn reaches the main
 * page with an access token saved and the user's details loaded into BaseActivity.userDetail.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.db.DBUtil;
import com.belvalin.linkupsaas.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J01: the splash ad, then the login page, or the main page for a stored account. */
public class LaunchActivityTest extends JobTest {

    @Test
    public void newAdIsRecordedThenLoginPageOpens() {
        backend.setAd(new byte[]{1, 2, 3}, "png", "2.0");
        launch();
        next(LoginActivity.class);
        assertEquals("2.0", DBUtil.getDbUtil(RuntimeEnvironment.getApplication()).getAdVersion());
    }

    @Test
    public void storedAccountLogsInSilently() {
        MainActivity main = loggedIn();
        assertTrue(PreferenceUtil.getAccessToken(main) != null);
        assertEquals("张三", BaseActivity.userDetail.getName());
    }
}
