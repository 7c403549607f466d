/*
 * Runs the splash screen: it may show a downloaded advertisement, then logs in with saved
 * credentials. One Handler and one Runnable that calls login are shared by every step. onCreate
 * posts that runnable after 5 seconds as a fallback, and getAdv and showAd cancel and repost it to
 * shorten the wait. The isLogin flag lets login run its body at most once and stops showAd once
 * login has begun. A successful login stores the token, starts MsgService and fetches the user
 * detail before opening MainActivity; any failure opens LoginActivity instead. A DownloadEvent
 * received over EventBus between onStart and onStop shows the ad file with the event's extension.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.common.Advertisement;
import com.belvalin.linkupsaas.model.event.DownloadEvent;
import com.belvalin.linkupsaas.model.user.CompUserDetail;
import com.belvalin.linkupsaas.model.user.LogInResponse;
import com.belvalin.linkupsaas.service.DownloadService;
import com.belvalin.linkupsaas.service.MsgService;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.CommonUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.PreferenceUtil;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchActivity extends BaseActivity {

    private static final String TAG = LaunchActivity.class.getSimpleName();

    @BindView(R.id.imageView)
    ImageView imageView;

    /**
     * Set by the first login call and by onDestroy; once true, both login and showAd do nothing.
     */
    private boolean isLogin = false;

    Handler handler;
    Runnable runnable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the window draws behind transparent status and navigation bars; older
        // versions hide navigation and lay out without screen limits instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);

        handler = new Handler();
        // A single runnable instance is posted everywhere, so removeCallbacks(runnable) cancels
        // whichever delayed login is pending.
        runnable = () -> login(getIntent());

        checkFilePermission();
        // Fallback: login runs after 5 seconds unless the ad flow cancels or reposts this first.
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Sets up the ad directory before fetching ad data, because showAd builds its file path from
     * PathUtil's ad path.
     */
    @Override
    public void selectFile() {
        PathUtil.getInstance().initAdPath(this);
        getAdv();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void getAdv() {
        App.showToast = false;
        appAction.getAdv(new ActionCallbackListener<Advertisement>() {
            @Override
            public void onResponse(Advertisement data) {
                String ext = data.getExt();
                // The extension defaults to png and names the cached file as ad.<ext>.
                if (TextUtils.isEmpty(ext)) ext = "png";

                String url = UIUtil.getADUrl(context, ext);

                // A newer server version is stored and triggers a download. Otherwise the cached
                // file is shown, and showAd returning true for a missing file also triggers the
                // download. For example, with an unchanged version and no ad.png, login is
                // rescheduled for 3 seconds and the download still starts.
                boolean update = CommonUtil.checkAdVersion(App.getDbUtil().getAdVersion(), data.getVersion());
                if (update) App.getDbUtil().updateAdVersion(data.getVersion());
                else update = showAd(ext);

                if (update) {
                    Intent intent = new Intent(context, DownloadService.class);
                    intent.putExtra("url", url);
                    intent.putExtra("ext", ext);
                    startService(intent);
                }
                // Another copy of the runnable may already be pending; whichever runs first calls
                // login, which removes the others.
                handler.postDelayed(runnable, 2000);
            }

            @Override
            public void onError() {
                // If the ad request fails, login runs at once instead of waiting for the fallback
                // delay.
                handler.post(runnable);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a DownloadEvent posted after onStop is not delivered
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAd(DownloadEvent event) {
        showAd(event.getExt());
    }

    /**
     * Returns true only when login has not begun and the ad file is missing, which tells getAdv to
     * download it. A present file, or a login already under way, returns false.
     */
    public boolean showAd(String ext) {
        L.i(TAG, "showAd");
        boolean destroy = false;
        if (!isLogin) {
            // Cancels the pending login so the ad, or the wait for it, gets its own fresh delay.
            handler.removeCallbacks(runnable);
            File file = new File(PathUtil.getInstance().getAdPath(), "ad." + ext);
            if (file.exists()) {
                // GIF files load as animations with their source kept in the disk cache; any other
                // extension loads as a still image.
                if ("gif".equalsIgnoreCase(ext)) {
                    Glide.with(context).load(file).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                } else {
                    Glide.with(context).load(file).into(imageView);
                }
                handler.postDelayed(runnable, 2000);
            } else {
                handler.postDelayed(runnable, 3000);
                destroy = true;
            }
        }

        return destroy;
    }

    public void login(final Intent intent) {
        L.i(TAG, "login::isLogin=" + isLogin);
        if (!isLogin) {
            // Cancels any still-pending copy before setting the flag, so a delayed post does not
            // call login again.
            handler.removeCallbacks(runnable);
            isLogin = true;
            hideKeyboard();

            String username = PreferenceUtil.getUserName(this);
            String password = PreferenceUtil.getPassword(this);

            String projectId = PreferenceUtil.getProjectId(this);

            // If the saved username or password is missing, no request is made and the login page
            // opens directly.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                App.showToast =false;

                appAction.logIn(username, password, projectId,
                        new ActionCallbackListener<LogInResponse>() {
                            @Override
                            public void onResponse(LogInResponse response) {
                                // A null response or one without an access token is treated like
                                // an error and sends the user to the login page.
                                if (response != null && response.getAccess_token() != null) {
                                    PreferenceUtil.setAccessToken(response.getAccess_token(), context);

                                    // 开启消息服务
                                    Intent serviceIntent = new Intent(getBaseContext(), MsgService.class);
                                    startService(serviceIntent);

                                    getUserDetail(intent);
                                } else {
                                    toLogInPage();
                                }
                            }

                            @Override
                            public void onError() {
                                toLogInPage();
                            }
                        });
            } else {
                toLogInPage();
            }
        }
    }

    private void getUserDetail(final Intent launchIntent) {
        App.showToast =false;
        appAction.getUserDetail(
                new ActionCallbackListener<CompUserDetail>() {
                    @Override
                    public void onResponse(CompUserDetail data) {
                        userDetail = data;
                        PreferenceUtil.saveUserDetail(data, context);
                        // Copies the launching intent so its extras and data reach MainActivity
                        // along with the switched target class.
                        Intent intent = new Intent(launchIntent);
                        intent.setClass(context, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    }

                    @Override
                    public void onError() {
                        toLogInPage();
                    }
                }
        );
    }

    private void toLogInPage() {
        // Also finishes, so Back from LoginActivity does not reopen the splash screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable and setting the flag stops login from running after the
        // activity is destroyed, even if a late callback posts the runnable again.
        isLogin = true;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
