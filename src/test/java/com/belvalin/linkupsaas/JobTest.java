package com.belvalin.linkupsaas;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.belvalin.linkupsaas.db.DBUtil;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.PreferenceUtil;
import com.belvalin.linkupsaas.widget.calendar.CollapseCalendarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Base of the job tests: the app runs in Robolectric as Android would start it, against the
 * backend stand-in, whose state each test sets up afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected BackendStub backend;
    protected String network;
    protected String user;

    @Before
    public void freshState() throws Exception {
        backend = BackendStub.get();
        backend.reset();
        // The app keeps these in statics, which outlive the application of an earlier test.
        clear(PreferenceUtil.class, "spf");
        clear(DBUtil.class, "dbUtil");
        clear(App.class, "dbUtil");
        clear(App.class, "activityStack"); // with an earlier test's screens, taken for open ones
        clear(EventBus.class, "defaultInstance"); // with the subscribers of earlier tests' screens
        clear(PathUtil.class, "instance"); // its folders are an earlier test's
        clear(PathUtil.class, "storageDir");
        PathUtil.success = false;
        // ButterKnife turns clicks off until its re-enabling post runs; an earlier test may have ended before it.
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // The user has granted what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * A user of a fresh network who logged in before: the app starts from the launcher and lands on
     * MainActivity. Sets network and user.
     */
    protected MainActivity loggedIn() {
        return loggedIn(() -> { });
    }

    /** The same, with the data that setup adds (for network and user) in place before the app starts and polls. */
    protected MainActivity loggedIn(Runnable setup) {
        storedAccount();
        setup.run();
        launch();
        return next(MainActivity.class);
    }

    /** A user of a fresh network whose account the app has stored, before it starts. Sets network and user. */
    protected void storedAccount() {
        network = backend.addNetwork("研发网");
        user = backend.addAccount("13800000001", "secret1", "张三", network);
        PreferenceUtil.setUserName("13800000001", RuntimeEnvironment.getApplication());
        PreferenceUtil.setPassword("secret1", RuntimeEnvironment.getApplication());
    }

    /** Stops this test's request queue, so that no late answer reaches the next test's main looper. */
    @After
    public void stopRequests() throws Exception {
        if (App.getAppAction() == null) return;
        Field field = App.getAppAction().getClass().getDeclaredField("queue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(App.getAppAction());
        queue.cancelAll(request -> true);
        queue.stop();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the app through the package's launcher intent, as the home screen does. */
    protected Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start another activity, and starts it. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(intent[0]);
        org.junit.Assert.assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return start(copy(intent[0]));
    }

    /** The intent as the receiving side gets it on Android: a copy through a Parcel, extras included. */
    protected static Intent copy(Intent intent) {
        if (intent == null) return null;
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Clicks the view, then idles the main looper, where ButterKnife lets the next click through. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result that the child activity finished with to the parent that started it for a result. */
    protected static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), copy(shadowOf(child).getResultIntent()));
    }

    /** Taps the entry of the latest popup menu (PopupWindowTable) that reads the text. */
    protected static void choose(String text) {
        android.widget.ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /** The user's profile (UserInfoActivity), opened from main's 'me' page, once it has the server's copy. */
    protected com.belvalin.linkupsaas.ui.activity.UserInfoActivity myProfile(MainActivity main) {
        click(main.findViewById(R.id.rl_avatar));
        click(next(com.belvalin.linkupsaas.ui.activity.SettingsActivity.class).findViewById(R.id.rl_user_info));
        com.belvalin.linkupsaas.ui.activity.UserInfoActivity info = next(com.belvalin.linkupsaas.ui.activity.UserInfoActivity.class);
        android.support.v4.widget.SwipeRefreshLayout refresh = info.findViewById(R.id.refresh_layout);
        waitFor(() -> !refresh.isRefreshing());
        return info;
    }

    /** The row of the list that shows the text somewhere in it, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Tab 2's project list (ProjectsFragment), showing the kind of projects (an entry of its type menu). */
    protected RecyclerView projects(MainActivity main, String kind) {
        click(main.findViewById(R.id.ll_task));
        click(main.findViewById(R.id.rl_project));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("21") != null);
        View page = main.getSupportFragmentManager().findFragmentByTag("21").getView();
        if (!kind.equals("我负责的")) {
            click(page.findViewById(R.id.rl_project_type));
            RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
            waitFor(() -> row(menu, kind) != null);
            click(row(menu, kind));
        }
        return page.findViewById(R.id.recyclerView);
    }

    /** Opens the project's board (ProjectStageActivity) from its row of the list. */
    protected com.belvalin.linkupsaas.ui.activity.ProjectStageActivity board(RecyclerView projects, String project) {
        waitFor(() -> row(projects, project) != null);
        click(((com.daimajia.swipe.SwipeLayout) row(projects, project).findViewById(R.id.swipe)).getSurfaceView());
        return next(com.belvalin.linkupsaas.ui.activity.ProjectStageActivity.class);
    }

    /** The board's page (StageFragment's view) of the stage, or null while it isn't made. */
    protected static View page(Activity board, String stage) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) board).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && shows(f.getView().findViewById(R.id.text_name), stage)) return f.getView();
        }
        return null;
    }

    /** The calendar's cell of the day of the month (the first cell that shows it, so this month's for days up to 20). */
    protected static View day(CollapseCalendarView calendar, int dayOfMonth) {
        ViewGroup weeks = (ViewGroup) calendar.getChildAt(1);
        for (int i = 0; i < weeks.getChildCount(); i++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                if (shows(week.getChildAt(j), String.valueOf(dayOfMonth))) return week.getChildAt(j);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper, where network answers arrive, until the condition holds; its clock
     * moves on 100 ms a round, so the app's timers fire too.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
