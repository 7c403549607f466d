/*
 * Collects credentials, logs in, and when the account spans several projects makes the user pick
 * one before retrying. The login button, or an incoming project_id extra, runs toLogin. A response
 * without an access token opens the project popup, whose choice sets projectId and calls toLogin
 * again. A response with a token stores the credentials and token, starts MsgService and fetches
 * the user detail. A successful detail fetch opens MainActivity with the notice from the launching
 * or newest intent, then closes this screen.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.Notice;
import com.belvalin.linkupsaas.model.user.CompUserDetail;
import com.belvalin.linkupsaas.model.user.LogInResponse;
import com.belvalin.linkupsaas.model.user.NetProject;
import com.belvalin.linkupsaas.service.MsgService;
import com.belvalin.linkupsaas.utils.PreferenceUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {


    @BindView(R.id.edit_mail)
    EditText nameEdit;
    @BindView(R.id.edit_pwd)
    EditText passEdit;
    @BindView(R.id.btn_log_in)
    Button logInBtn;
    /**
     * Filled from stored preferences in init; toLogin declares locals of the same names and reads
     * the text fields instead, so these hold only the startup values.
     */
    public String username = "";
    public String password = "";

    /**
     * Project sent with the login request; null until a project_id extra arrives or the user picks
     * one in the popup, and set back to null when the popup is dismissed.
     */
    String projectId;
    Notice notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        // FLAG_SECURE keeps the window, including the password field, out of screenshots and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Binding must follow setContentView, otherwise the annotated views cannot be found in the
        // layout.
        ButterKnife.bind(this);
        checkUpdate();
        init();

    }


    private void init() {
        username = getString(PreferenceUtil.getUserName(this));
        password = getString(PreferenceUtil.getPassword(this));
        nameEdit.setText(username);
        passEdit.setText(password);
        notice = (Notice) getIntent().getSerializableExtra("notification");
        // A project_id extra triggers an immediate login with the credentials just loaded into the
        // fields; if either is empty, the validation toast appears instead.
        if (getIntent().getStringExtra("project_id") != null) {
            projectId = getIntent().getStringExtra("project_id");
            toLogin();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the notice is refreshed here; a project_id on a new intent is ignored, so the
        // notice forwarded to MainActivity is the latest one delivered.
        if (intent != null) {
            notice = (Notice) intent.getSerializableExtra("notification");
        }
    }

    @OnClick(R.id.btn_log_in)
    public void toLogin() {

        hideKeyboard();

        final String username = nameEdit.getText().toString().trim();
        final String password = passEdit.getText().toString().trim();

        // Values are trimmed first, so a field holding only spaces counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(username)) {
            UIUtil.showToast(this, R.string.hint_mail);
        } else if (TextUtils.isEmpty(password)) {
            UIUtil.showToast(this, R.string.hint_password);
        } else {
            // The button stays disabled and the dialog cannot be cancelled while the request runs,
            // which blocks a second concurrent login; onFinal re-enables the button.
            logInBtn.setEnabled(false);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            appAction.logIn(username, password, projectId,
                    new ActionCallbackListener<LogInResponse>() {
                        @Override
                        public void onResponse(LogInResponse response) {
                            // A null token means a project must be chosen: the returned projects
                            // are offered and login is repeated after a pick.
                            if (response.getAccess_token() == null) {
                                dismissDialog();
                                showPopup(response.getProjects());
                            } else {
                                // The trimmed values actually sent are stored, not the ones loaded
                                // at startup.
                                PreferenceUtil.setProjectId(projectId, context);
                                PreferenceUtil.setUserName(username, context);
                                PreferenceUtil.setPassword(password, context);
                                PreferenceUtil.setAccessToken(response.getAccess_token(), context);
                                Intent intent1 = new Intent(getBaseContext(), MsgService.class);
                                startService(intent1);
                                // The progress dialog is left showing here; getUserDetail
                                // dismisses it in its onFinal.
                                getUserDetail();
                            }

                        }

                        @Override
                        public void onError() {
                            dismissDialog();
                        }

                        @Override
                        public void onFinal() {
                            logInBtn.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Set by getUserDetail's response: true after a detail without an error code, false otherwise.
     */
    boolean getDetailSuccess = false;

    private void getUserDetail() {
        appAction.getUserDetail(new ActionCallbackListener<CompUserDetail>() {
            @Override
            public void onResponse(CompUserDetail data) {
                // A non-null error code marks failure even though a response arrived; its
                // description is shown and the user stays on this screen.
                if (data.getError_code() != null) {
                    getDetailSuccess = false;
                    UIUtil.showToast(application, data.getError_desc());
                } else {
                    UIUtil.showToast(application, "登录成功");
                    getDetailSuccess = true;
                    userDetail = data;
                    PreferenceUtil.saveUserDetail(data, context);
                    // The notice, possibly null, is passed on to MainActivity; finishing removes
                    // the login screen from the back stack.
                    startActivity(new Intent(context, MainActivity.class).putExtra("notification", notice));
                    finish();
                }
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }


    @OnClick({R.id.btn_find_password, R.id.btn_register})
    public void click(View view) {
        // Both buttons share one handler and are told apart by view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_find_password:
                startActivity(new Intent(LoginActivity.this, ResetPwdActivity.class));
                break;
            case R.id.btn_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Only projects with status 1 are offered. The filtered list is final and captured by the
     * click listener, so a row position indexes the same list the adapter shows: with statuses 1,
     * 0, 1, position 1 picks the third project.
     */
    private void showPopup(List<NetProject> nets) {
        final List<NetProject> list = new ArrayList<>();
        for (NetProject p : nets) {
            if (p.getStatus() == 1)
                list.add(p);
        }
        // Paired with alpha(false) in the dismiss listener.
        alpha(true);
        final PopupWindowTable popupWindowTable = new PopupWindowTable(LoginActivity.this, "",
                new CommAdapter<NetProject>(this, list, R.layout.popwind_item) {
                    @Override
                    public void convert(CommViewHolder holder, NetProject item) {
                        holder.setText(R.id.tv_title, LoginActivity.this.getString(item.getDisplay_name()));
                    }
                }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting projectId before toLogin makes the repeated request carry the chosen
                // project.
                projectId = list.get(position).getProject_id();
                toLogin();
            }
        });
        popupWindowTable.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alpha(false);
                // Clearing the choice means a later button press logs in without a project until
                // one is picked again.
                projectId = null;
                popupWindowTable.dismiss();
            }
        });
        // The popup is anchored to the login scroll view and shown at the bottom, horizontally
        // centred.
        popupWindowTable.showAtLocation((View) findViewById(R.id.sv_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
    }


}
