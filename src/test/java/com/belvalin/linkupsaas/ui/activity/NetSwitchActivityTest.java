/*
 * Stores credentials and the first network's id in preferences so that launch goes straight to
 * MainActivity. The test then goes through the avatar and settings to NetSwitchActivity. Picking
 * the second network enables the title bar's right button. Confirming passes through LoginActivity
 * and back to MainActivity, with the second network's id stored and a token issued for 销售网.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J05: switch from one company network to another from the settings page. */
public class NetSwitchActivityTest extends JobTest {

    @Test
    public void switchesToTheOtherNetwork() {
        String first = backend.addNetwork("研发网"), second = backend.addNetwork("销售网");
        backend.addAccount("13800000005", "secret5", "孙七", first, second);
        PreferenceUtil.setUserName("13800000005", RuntimeEnvironment.getApplication());
        PreferenceUtil.setPassword("secret5", RuntimeEnvironment.getApplication());
        PreferenceUtil.setProjectId(first, RuntimeEnvironment.getApplication());
        launch();
        next(MainActivity.class).findViewById(R.id.rl_avatar).performClick();
        next(SettingsActivity.class).findViewById(R.id.rl_switch).performClick();
        NetSwitchActivity netSwitch = next(NetSwitchActivity.class);
        RecyclerView nets = netSwitch.findViewById(R.id.recyclerView);
        // Both of the account's networks are listed; child 1 is the second, 销售网.
        waitFor(() -> nets.getChildCount() == 2);
        nets.getChildAt(1).findViewById(R.id.rl_main).performClick();
        waitFor(() -> netSwitch.findViewById(R.id.text_right).isEnabled());
        netSwitch.findViewById(R.id.text_right).performClick();

        // The switch passes through the login page before the main page opens again.
        next(LoginActivity.class);
        MainActivity main = next(MainActivity.class);
        assertEquals(second, PreferenceUtil.getProjectId(main));
        assertEquals("销售网", backend.state().tokens.get(PreferenceUtil.getAccessToken(main)).network.name);
    }
}
