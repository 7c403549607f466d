package com.belvalin.linkupsaas;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the backend stand-in, then the app through its launcher intent, following
 * each screen it opens until it rests; prints the screen it lands on. Run with
 * {@code mvn test -Dtest=AppStart}; an account given by -Dstart.account / -Dstart.password is
 * registered on the stand-in and stored as the app stores a logged-in one.
 */
public class AppStart extends JobTest {

    @Test
    public void start() throws InterruptedException {
        String account = System.getProperty("start.account");
        if (account != null) {
            String password = System.getProperty("start.password", "secret");
            backend.addAccount(account, password, account, backend.addNetwork("网络"));
            com.belvalin.linkupsaas.utils.PreferenceUtil.setUserName(account, RuntimeEnvironment.getApplication());
            com.belvalin.linkupsaas.utils.PreferenceUtil.setPassword(password, RuntimeEnvironment.getApplication());
        }
        Activity screen = launch();
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                screen = start(intent);
                round = 0;
            }
        }
        System.out.println("The app landed on: " + screen.getClass().getSimpleName());
    }
}
