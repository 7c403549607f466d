package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
        String net = backend.addNetwork("研发网");
        backend.addAccount("13800000001", "secret1", "张三", net);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.setUserName("13800000001", context);
        PreferenceUtil.setPassword("secret1", context);
        launch();
        MainActivity main = next(MainActivity.class);
        assertTrue(PreferenceUtil.getAccessToken(main) != null);
        assertEquals("张三", BaseActivity.userDetail.getName());
    }
}
