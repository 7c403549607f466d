/*
 * Resets a password by asking for a code with the account's phone number, entering it with a new
 * password twice, and checking the stored password once the screen finishes.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;

/** J04: a forgotten password is reset with a code sent to the account. */
public class ResetPwdActivityTest extends JobTest {

    @Test
    public void passwordIsResetWithTheCode() {
        String user = backend.addAccount("13800000004", "oldpass1", "赵六", backend.addNetwork("研发网"));
        launch();
        next(LoginActivity.class).findViewById(R.id.btn_find_password).performClick();
        ResetPwdActivity reset = next(ResetPwdActivity.class);
        ((EditText) reset.findViewById(R.id.edit_mail)).setText("13800000004");
        click(reset.findViewById(R.id.btn_verify_code));
        // The code is sent asynchronously; the test reads the same code from the backend that the
        // app would have delivered.
        waitFor(() -> backend.code("13800000004") != null);
        ((EditText) reset.findViewById(R.id.edit_verify_code)).setText(backend.code("13800000004"));
        ((EditText) reset.findViewById(R.id.edit_reset_pwd)).setText("newpass12");
        ((EditText) reset.findViewById(R.id.edit_repeat_pwd)).setText("newpass12");
        click(reset.findViewById(R.id.btn_reset_pwd));
        // The screen closing marks a successful reset; only then is the stored password compared.
        waitFor(reset::isFinishing);
        assertEquals("newpass12", backend.state().users.get(user).password);
    }
}
