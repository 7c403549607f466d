/*
 * Shows a project's charge user and, when the caller allows it, lets that user be replaced. The
 * project and the permission flag come from the intent, and refresh draws the current charge user,
 * showing the change button only with permission. Tapping the button opens a single-choice user
 * picker; its answer is confirmed in a dialog and sent with appAction.projectEdit. A success
 * updates the local project and sets edit, which backClick reports so the caller knows whether to
 * reload.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectEditChargeActivity extends BaseActivity {


    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    Project project;
    /**
     * isCharge is the caller's permission flag (intent extra "edit"). edit records whether a
     * change was saved here, and backClick returns it under the same key.
     */
    boolean isCharge, edit;
    private final int REQUEST_EDIT_CHARGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_edit_charge);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        edit = false;
        project = (Project) getIntent().getSerializableExtra("project");
        isCharge = getIntent().getBooleanExtra("edit", false);
        refresh();
    }

    private void refresh() {
        UserDetail user = project.getCharge_user();
        textRight.setText("更改");
        // The change button is hidden unless the caller granted edit permission.
        rlRight.setVisibility(isCharge ? View.VISIBLE : View.GONE);
        Glide.with(this)
                .load(user.getAvatar())
                .transform(new CircleTransform(this))
                .into(imageAvatar);
        textName.setText(getString(user.getName()));
    }

    @Override
    public void backClick(View view) {
        setResult(RESULT_OK, new Intent().putExtra("edit", edit));
        finish();
    }

    @OnClick({R.id.image_avatar, R.id.text_name, R.id.rl_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_right:
                // The current charge user goes to the picker as its existing selection; the list
                // is cast to Serializable so it can travel as an extra.
                List<UserDetail> oldUsers = new ArrayList<>();
                oldUsers.add(project.getCharge_user());
                startActivityForResult(new Intent(this, UserListAllActivity.class)
                        .putExtra("old_users", (Serializable) oldUsers)
                        .putExtra("multiple", false).putExtra("not_null", true), REQUEST_EDIT_CHARGE);
                break;
            case R.id.image_avatar:
            case R.id.text_name:
                // Tapping the avatar or the name opens that user's page whether or not editing is
                // allowed.
                startActivity(new Intent(this, UserPageActivity.class)
                        .putExtra("user", project.getCharge_user()));
                break;
        }
    }

    private void editCharge(UserDetail user) {
        showDialogWithoutCancel("正在提交");
        // Only the new charge user's id is given a value; the name and the other arguments are
        // null.
        appAction.projectEdit(project.getFolder_id(), null, user.getUser_id(), null, null, new ActionCallbackListener<Project>() {
            @Override
            public void onResponse(Project data) {
                UIUtil.showToast(context, "提交成功");
                // Set only on success, so backClick asks the caller to reload only after the
                // server accepted a change.
                edit = true;
                project.setCharge_user(user);
                refresh();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "提交失败");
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
        // Only the picker's result is handled, and the first user in new_users becomes the
        // proposed charge user.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_CHARGE) {
            List<UserDetail> newUsers = (List<UserDetail>) data.getSerializableExtra("new_users");
            if (newUsers != null && newUsers.size() > 0) {
                UserDetail user = newUsers.get(0);
                // Nothing is sent until the confirmation dialog is accepted.
                UIUtil.showDialog(context, "确定将 " + user.getName() + " 设为负责人?",
                        (dialogInterface, i) ->
                                editCharge(newUsers.get(0)));
            }

        }
    }
}
