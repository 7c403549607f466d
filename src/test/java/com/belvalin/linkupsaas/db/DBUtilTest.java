/*
 * Checks the stored ad version on a fresh database. It starts at "0.0", an update replaces it, and
 * an empty update leaves the previous value.
 */
package com.belvalin.linkupsaas.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belvalin.linkupsaas.JobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The splash ad's version, as LaunchActivity keeps it (J01). */
public class DBUtilTest extends JobTest {

    @Test
    public void adVersionIsKeptAndAnEmptyOneIgnored() {
        Context context = RuntimeEnvironment.getApplication();
        DBUtil db = DBUtil.getDbUtil(context);
        assertEquals("0.0", db.getAdVersion());
        db.updateAdVersion("1.2");
        // The empty update is ignored, so "1.2" must survive it.
        db.updateAdVersion("");
        assertEquals("1.2", db.getAdVersion());
        db.updateAdVersion("1.3");
        assertEquals("1.3", db.getAdVersion());
    }
}
