/*
 * Each test opens the settings page from the avatar through `settings`. One checks the user
 * summary, one logs out through the confirmation dialog, and one checks for an update twice around
 * a backend version change. `text` casts views to TextView for reading, and `jPushAlias` reads the
 * push alias through reflection.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J61 the 'me' page, J06 log out, J07 check for an update. */
public class SettingsActivityTest extends JobTest {

    private SettingsActivity settings() {
        loggedIn().findViewById(R.id.rl_avatar).performClick();
        return next(SettingsActivity.class);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void meSummaryShowsTheUserAndItsCompany() {
        SettingsActivity settings = settings();
        assertEquals("张三", text(settings.findViewById(R.id.text_name)));
        assertEquals("研发网", text(settings.findViewById(R.id.text_switch)));
        // The company-switch row is hidden for this user.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_switch).getVisibility());
        assertEquals("V1.0", text(settings.findViewById(R.id.text_version)));
    }

    @Test
    public void logOutReturnsToTheFilledInLoginPage() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.rl_exit).performClick();
        // Logging out first asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(LoginActivity.class);
        // Logout clears the stored project id to an empty string but keeps the phone number filled
        // in on the login page.
        assertEquals("", PreferenceUtil.getProjectId(login));
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.edit_mail)).getText().toString());
        // Logout also clears the push alias.
        assertNull(jPushAlias());
    }

    @Test
    public void updateCheckOffersTheNewVersion() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.rl_update).performClick();
        // With no newer version in the backend, the check only shows this toast.
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Publishing version 1.1 makes the next check offer it, with this download link.
        backend.setAppVersion("1.1", "https://download.example/linkup-1.1.apk");
        settings.findViewById(R.id.rl_update).performClick();
        // A one-element array lets the lambda keep the dialog it found.
        AlertDialog[] dialog = new AlertDialog[1];
        // A ProgressDialog is also an AlertDialog and may be the latest one during the check, so
        // the loop waits for a showing dialog that is not a progress dialog.
        waitFor(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) instanceof AlertDialog
                && !(dialog[0] instanceof ProgressDialog) && dialog[0].isShowing());
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] view = new Intent[1];
        // Confirming starts a VIEW intent for the download link, and the test waits for it to be
        // recorded.
        waitFor(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("https://download.example/linkup-1.1.apk", view[0].getDataString());
    }

    /** The alias the JPush stand-in keeps for this device. */
    static String jPushAlias() {
        try {
            // The alias is held in the private static field sAlias, so reflection is the only way
            // to read it.
            java.lang.reflect.Field alias = cn.jpush.android.api.JPushInterface.class.getDeclaredField("sAlias");
            alias.setAccessible(true);
            return (String) alias.get(null);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the test fails and callers need no
            // throws clause.
            throw new AssertionError(e);
        }
    }
}
