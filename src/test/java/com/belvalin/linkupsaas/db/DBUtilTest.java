package com.belvalin.linkupsaas.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash ad's version, as LaunchActivity keeps it (J01). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBUtilTest {

    @Test
    public void adVersionIsKeptAndAnEmptyOneIgnored() {
        Context context = RuntimeEnvironment.getApplication();
        DBUtil db = DBUtil.getDbUtil(context);
        assertEquals("0.0", db.getAdVersion());
        db.updateAdVersion("1.2");
        db.updateAdVersion("");
        assertEquals("1.2", db.getAdVersion());
        db.updateAdVersion("1.3");
        assertEquals("1.3", db.getAdVersion());
    }
}
