/*
 * Shows the signed-in user's profile summary, app version and current company, and routes taps to
 * related screens. init copies the inherited userDetail into user, reads the version name and
 * stored project id, and calls refresh to fill the views. onClick opens the profile, post, follow
 * and fan screens with request codes; when one of them returns RESULT_OK, onActivityResult
 * re-reads userDetail and calls refresh again. The exit entry asks for confirmation before
 * clearing the stored project id and going to login, and checkUpdate asks appAction for the latest
 * version and offers to open its URL.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.common.AppVersion;
import com.belvalin.linkupsaas.model.user.NetProject;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.CommonUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PreferenceUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.image_avatar)
    ImageView avatar;

    @BindView(R.id.text_name)
    TextView textName;

    @BindView(R.id.text_job)
    TextView textJob;

    @BindView(R.id.text_about)
    TextView textAbout;

    @BindView(R.id.post_num)
    TextView textPost;
    @BindView(R.id.follow_num)
    TextView textFollow;
    @BindView(R.id.fans_num)
    TextView textFans;

    @BindView(R.id.text_switch)
    TextView textSwitch;
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    @BindView(R.id.text_version)
    TextView textVersion;

    /**
     * Request codes for the screens whose result triggers a refresh; onActivityResult handles all
     * four the same way.
     */
    private final int REQUEST_FOLLOW_ME = 3;
    private final int REQUEST_FOLLOW = 2;
    private final int REQUEST_USER_INFO = 1;
    private final int REQUEST_USER_PAGE = 0;


    /**
     * Copy of the inherited userDetail reference, set from it in init and again after each handled
     * result.
     */
    UserDetail user;
    String version;
    /**
     * Id of the selected project, matched against each NetProject in refresh to name the current
     * company.
     */
    String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        init();
    }


    private void init() {
        user = userDetail;
        version = CommonUtil.getVersionName(this);
        projectId = PreferenceUtil.getProjectId(this);
        refresh();
    }

    @SuppressLint("SetTextI18n")
    private void refresh() {
        // With no user, refresh leaves every view untouched.
        if (user != null) {
            Glide.with(this)
                    .load(user.getAvatar())
                    .transform(new CircleTransform(this))
                    .into(avatar);
            textName.setText(getString(user.getName()));
            textJob.setText(getString(user.getDept_name()) +
                    ">" +
                    getString(user.getJob()));
            textAbout.setText(getString(user.getAboutme()));
            textPost.setText(String.valueOf(user.getPost_num()));
            textFollow.setText(String.valueOf(user.getFollow_num()));
            textFans.setText(String.valueOf(user.getFollow_me_num()));
            textVersion.setText("V" + getString(version));
            // The company part reads userDetail directly, so it returns early when there is no
            // account; the profile fields above have already been set by then.
            if (userDetail == null || userDetail.getAccount() == null) {
                return;
            }
            List<NetProject> nets = userDetail.getAccount().getProjects();
            if (nets == null) {
                return;
            }
            // with several nets the switch entry is shown and the current company is looked up
            if (nets.size() != 1) {
                llSwitch.setVisibility(View.VISIBLE);
                for (NetProject item : nets) {
                    // The null check keeps a project without an id from matching; if no project
                    // matches projectId, textSwitch keeps whatever text it had before.
                    if (item.getProject_id() != null && item.getProject_id().equals(projectId)) {
                        textSwitch.setText(getString(item.getCompany_name()));
                        break;
                    }
                }
            } else {
                // With exactly one net there is nothing to switch to, so the entry is hidden and
                // the only company's name is used.
                llSwitch.setVisibility(View.GONE);
                NetProject item = nets.get(0);
                textSwitch.setText(getString(item.getCompany_name()));
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_exit:
                // Skips the dialog when the activity is already finishing, so no dialog is opened
                // over a closing screen.
                if (!isFinishing()) {
                    UIUtil.showDialog(context, "确定退出?", (di, i) -> {
                        PreferenceUtil.setProjectId("", context);
                        startActivity(new Intent(context, LoginActivity.class));
                        application.AppExit(true);
                    });
                }
                break;
            case R.id.rl_update:
                checkUpdate();
                break;
            case R.id.rl_user_info:
                // User info gets userDetail while the other screens get user; these point to the
                // same object after init and after each handled result.
                startActivityForResult(new Intent(this, UserInfoActivity.class).putExtra("user", userDetail), REQUEST_USER_INFO);
                break;
            case R.id.rl_post:
                startActivityForResult(new Intent(this, UserPageActivity.class).putExtra("user", user), REQUEST_USER_PAGE);
                break;
            case R.id.rl_follow:
                // The same FansActivity serves both lists, told apart by the fans extra (false
                // here, true for rl_fans) and by its own request code.
                startActivityForResult(new Intent(context, FansActivity.class)
                        .putExtra("title", "关注")
                        .putExtra("fans", false)
                        .putExtra("user", user), REQUEST_FOLLOW);
                break;
            case R.id.rl_fans:
                startActivityForResult(new Intent(context, FansActivity.class)
                        .putExtra("title", "粉丝")
                        .putExtra("fans", true)
                        .putExtra("user", user), REQUEST_FOLLOW_ME);
                break;
            case R.id.rl_notification_settings:
                startActivity(new Intent(this, SettingNoticeActivity.class));
                break;
            case R.id.rl_switch:
                // Opens the switcher only with more than one project, matching the case where
                // refresh lists several nets.
                if (userDetail != null && userDetail.getAccount() != null && userDetail.getAccount().getProjects() !=
                        null && userDetail.getAccount().getProjects().size() > 1) {
                    startActivity(new Intent(this, NetSwitchActivity.class));
                }
                break;
        }
    }

    @Override
    protected void checkUpdate() {
        showDialogWithoutCancel("正在检测新版本");
        appAction.checkUpdate(new ActionCallbackListener<AppVersion>() {
            @Override
            public void onResponse(final AppVersion data) {
                L.i("lcpVersion", data.getVersion() + "," + data.getApp_id() + "," + data.getApp_name() + "," +
                        data.getRelease_at() + "," + data.getRelease_info() + "," + data.getUrl());
                // An update is offered only when checkHasNewVersion accepts the reported version
                // and its URL is non-empty; otherwise a toast explains why nothing is offered.
                if (CommonUtil.checkHasNewVersion(context, data.getVersion())) {
                    if (TextUtils.isEmpty(data.getUrl())) {
                        UIUtil.showToast(context, "新版本地址为空");
                    } else {
                        UIUtil.showUpgradeDialog(context, (di, i) -> {
                            // The URL is handed to an ACTION_VIEW intent, so whichever app handles
                            // that link opens it.
                            Uri uri = Uri.parse(data.getUrl());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(it);
                        });
                    }
                } else {
                    UIUtil.showToast(context, "当前已是最新版本");
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "当前已是最新版本");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a back press, leave the screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_USER_PAGE:
                case REQUEST_USER_INFO:
                case REQUEST_FOLLOW:
                case REQUEST_FOLLOW_ME:
                    // Re-reads userDetail before redrawing, so changes made to it while the child
                    // screen was open are shown.
                    user = userDetail;
                    refresh();
                    break;
            }
        }
    }
}
