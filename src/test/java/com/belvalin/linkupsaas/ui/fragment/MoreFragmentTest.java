/*
 * Checks the More tab's leave entry in two cases. With no app of the leave package installed, a
 * download prompt appears, and confirming it opens the backend's download URL with ACTION_VIEW.
 * With a launcher activity of that package registered in the shadow package manager, the tap
 * starts that activity directly.
 */
package com.belvalin.linkupsaas.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreFragmentTest extends JobTest {

    /**
     * Package name of the leave app, also used as the prefix of its activity class in the
     * installed case.
     */
    private static final String LEAVE = "com.belvalin.linkup.WDLeave";

    /** The More tab's leave entry tapped; what the app started then. */
    private Intent leave(MainActivity main) {
        main.findViewById(R.id.ll_more).performClick();
        // The entry exists only once the More tab's view is in place; idling the looper then runs
        // the posted work before the tap.
        waitFor(() -> main.findViewById(R.id.rl_leave) != null);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_leave).performClick();
        // Gives null when the tap started nothing, as when a prompt is shown instead, which is why
        // the first test ignores the result.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void offersToDownloadTheLeaveAppWhenItIsMissing() {
        MainActivity main = loggedIn();
        // This URL is the one the view intent must carry after the prompt is confirmed.
        backend.addApp("1", "https://apps.example/leave.apk");
        leave(main);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未下载请假应用,是否现在下载?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] view = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since
        // getNextStartedActivity hands each intent out only once.
        waitFor(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("https://apps.example/leave.apk", view[0].getDataString());
    }

    @Test
    public void opensTheLeaveAppWhenItIsInstalled() {
        MainActivity main = loggedIn();
        ComponentName app = new ComponentName(LEAVE, LEAVE + ".MainActivity");
        // A MAIN/LAUNCHER filter is the kind of entry Android's launch-intent lookup for a package
        // resolves to.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, launcher);
        assertEquals(app, leave(main).getComponent());
    }
}
