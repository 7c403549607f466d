/*
 * Shows and edits one group's settings. The group arrives as a serializable intent extra, is drawn
 * at once, and is then reloaded from the server. Each later reply replaces or patches the shared
 * group field, and refresh() then redraws the screen from it. Whether the user administers the
 * group decides which fields are editable and which actions appear. Each action shows a blocking
 * dialog, calls appAction and dismisses the dialog in onFinal; exiting or disbanding also sets
 * RESULT_OK and finishes.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.GroupList;
import com.belvalin.linkupsaas.utils.UIUtil;

public class GroupSettingActivity extends BaseActivity {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.edit_about)
    EditText editAbout;
    @BindView(R.id.text_about)
    TextView textAbout;
    @BindView(R.id.switch_list)
    SwitchButton switchList;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.text_close)
    TextView textClose;
    @BindView(R.id.ll_del)
    LinearLayout llDel;
    @BindView(R.id.ll_exit)
    LinearLayout llExit;

    /**
     * Current copy of the group that refresh() draws from; getData replaces it whole, while edits
     * and status changes patch single fields.
     */
    Group group;
    /**
     * Read once in init from userDetail; combined with group admin rights it decides whether the
     * disband row appears.
     */
    boolean isSysOrPlaAdmin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        isSysOrPlaAdmin = userDetail.isSysOrPlatAdmin();
        // Must be set before refresh() and getData(), since both read it.
        group = (Group) getIntent().getSerializableExtra("group");

        refreshLayout.setColorSchemeResources(R.color.main_blue);
        refreshLayout.setOnRefreshListener(this::getData);
        // Type 1 groups cannot be hidden, so any toggle is snapped back to checked (listed)
        // without firing this listener again, and a toast explains why. For other types the switch
        // keeps the user's choice until it is saved.
        switchList.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (group.getGroup_type() == 1) {
                switchList.setCheckedImmediatelyNoEvent(true);
                UIUtil.showToast(context, "此群组不可隐藏，必须列入公司群组列表");
            }
        });

        // Draws the intent's copy first so the screen is filled while the detail request runs.
        refresh();
        getData();
    }

    private void refresh() {
        // Only admins (is_admin 1) may change fields; non-admins get read-only text views and no
        // save button (rl_right).
        switchList.setEnabled(group.getIs_admin() == 1);
        boolean isAdmin = group.getIs_admin() == 1;
        rlRight.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        editName.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        textName.setVisibility(isAdmin ? View.GONE : View.VISIBLE);
        editAbout.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        textAbout.setVisibility(isAdmin ? View.GONE : View.VISIBLE);
        // Both the edit and text views are filled, so whichever set the admin flag makes visible
        // shows current values.
        editName.setText(getString(group.getGroup_name()));
        textName.setText(getString(group.getGroup_name()));
        editAbout.setText(getString(group.getAbout()));
        textAbout.setText(getString(group.getAbout()));
        // Checked means listed: is_hidden 0 checks it and 1 unchecks it. The NoEvent setter keeps
        // the type 1 listener from firing.
        switchList.setCheckedImmediatelyNoEvent(group.getIs_hidden() == 0);
        // Status 1 is an open group; closing or reopening is offered only to admins.
        llClose.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        // Disbanding needs group admin, system or platform admin, and an open group. For example,
        // an admin of a closed group (status 0) sees no disband row.
        llDel.setVisibility(isAdmin && isSysOrPlaAdmin && group.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // Admins and type 2 groups get no exit row.
        llExit.setVisibility(isAdmin || group.getGroup_type() == 2 ? View.GONE : View.VISIBLE);
        textClose.setText(group.getStatus() == 1 ? "关闭此群" : "开启此群");
    }

    final void getData() {
        // onFinal switches the spinner off again.
        refreshLayout.setRefreshing(true);
        appAction.groupDetail(group.getGroup_id(), new ActionCallbackListener<Group>() {
            @Override
            public void onResponse(Group data) {
                // Replaces the whole group with the server copy, so refresh() overwrites any
                // unsaved text in the edit fields.
                group = data;
                refresh();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "刷新失败,下拉重新获取");
            }

            @Override
            public void onFinal() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick({R.id.rl_right, R.id.rl_exit, R.id.rl_del, R.id.rl_close})
    public void click(View view) {
        hideKeyboard();
        switch (view.getId()) {
            case R.id.rl_right:
                groupEdit();
                break;
            case R.id.rl_exit:
                UIUtil.showDialog(context, "确定退出此群组?", (dialog, which) ->
                        exitGroup());
                break;
            case R.id.rl_del:
                UIUtil.showDialog(context, "确定解散此群组?", (dialog, which) ->
                        groupEditStatus(2));
                break;
            case R.id.rl_close:
                // Status 1 prompts to close and sends 0; any other status prompts to open and
                // sends 1.
                UIUtil.showDialog(context, "确定" + (group.getStatus() == 1 ? "关闭" : "开启") + "此群组?", (dialog, which) ->
                        groupEditStatus(group.getStatus() == 1 ? 0 : 1));
                break;
        }
    }

    private void groupEdit() {
        String name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIUtil.showToast(context, "请填写群组名称");
            return;
        }
        final String summary = editAbout.getText().toString().trim();
        final boolean hidden = !switchList.isChecked();

        showDialogWithoutCancel("正在修改");
        // The name is sent as null when it equals the stored name, while the summary and hidden
        // flag are always sent.
        appAction.groupEdit(group.getGroup_id(),
                name.equals(getString(group.getGroup_name())) ? null : name,
                summary, hidden, new ActionCallbackListener<Group>() {
                    @Override
                    public void onResponse(Group data) {
                        UIUtil.showToast(context, "修改成功");
                        // Patches the local copy with the values that were sent rather than
                        // reading the returned Group.
                        group.setGroup_name(name);
                        group.setAbout(summary);
                        group.setIs_hidden(hidden ? 1 : 0);
                    }

                    @Override
                    public void onError() {
                        UIUtil.showToast(context, "修改失败");
                    }

                    @Override
                    public void onFinal() {
                        dismissDialog();
                        // Redraws after either outcome. After a failure, group is unchanged, so
                        // the fields revert to the stored values.
                        refresh();
                    }
                });
    }

    private void groupEditStatus(final int operate) {
        // operate 0 closes, 1 reopens and 2 disbands; msg labels the dialog and the toasts.
        final String msg = operate == 0 ? "关闭" : operate == 1 ? "开启" : "解散";
        showDialogWithoutCancel("正在" + msg);
        appAction.groupEditStatus(group.getGroup_id(), String.valueOf(operate),
                new ActionCallbackListener<GroupList>() {
                    @Override
                    public void onResponse(GroupList data) {
                        UIUtil.showToast(context, msg + "成功");
                        // Disbanding leaves the screen with RESULT_OK. Close or reopen instead
                        // stores the new status: closing sets status 0, so refresh() relabels the
                        // row to reopen and hides disband.
                        if (operate == 2) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            group.setStatus(operate);
                            refresh();
                        }
                    }

                    @Override
                    public void onError() {
                        UIUtil.showToast(context, msg + "失败");
                    }

                    @Override
                    public void onFinal() {
                        dismissDialog();
                    }
                });
    }

    /**
     * There is no local state to patch, so a successful exit just returns RESULT_OK and finishes.
     */
    private void exitGroup() {
        showDialogWithoutCancel("正在退出");
        appAction.exitGroup(group.getGroup_id(), new ActionCallbackListener<Group>() {
            @Override
            public void onResponse(Group data) {
                UIUtil.showToast(context, "退出成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "退出失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

}
