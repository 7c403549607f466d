/*
 * The logIn helper launches the app, types the account and password into LoginActivity and taps
 * the login button. A wrong password must surface the server's message as a toast and leave the
 * backend with no tokens. An account in two networks gets a popup listing both. Picking the second
 * must land on MainActivity with that network's id saved as the project id and a token issued for
 * it.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J02: log in on the login page; an account in several networks picks one. */
public class LoginActivityTest extends JobTest {

    private LoginActivity logIn(String account, String password) {
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_mail)).setText(account);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        click(login.findViewById(R.id.btn_log_in));
        return login;
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        backend.addAccount("13800000002", "secret2", "李四", backend.addNetwork("研发网"));
        logIn("13800000002", "wrong");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An empty token map shows that no session was created for the refused login.
        assertTrue(backend.state().tokens.isEmpty());
    }

    @Test
    public void accountInSeveralNetworksPicksOneFromThePopup() {
        String first = backend.addNetwork("研发网"), second = backend.addNetwork("销售网");
        backend.addAccount("13800000002", "secret2", "李四", first, second);
        logIn("13800000002", "secret2");
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        ListView list = popup[0].getContentView().findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        // performItemClick gets the view and id for position 1, so the second network, 销售网, is the
        // one chosen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        MainActivity main = next(MainActivity.class);
        assertEquals(second, PreferenceUtil.getProjectId(main));
        assertEquals("销售网", backend.state().tokens.get(PreferenceUtil.getAccessToken(main)).network.name);
    }
}
