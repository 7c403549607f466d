/*
 * Shows who is in charge of the task passed in the intent and lets the current user take over the
 * charge or, if already in charge, pick a replacement. Each choice is confirmed and then sent
 * through taskEditCharge. On success the local task is updated and the screen redrawn, and going
 * back returns the "edit" extra so the caller can tell whether the charge changed. Tapping the
 * name or avatar opens that user's page.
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
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskEditChargeActivity extends BaseActivity {

    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;

    Task task;
    /**
     * edit turns true only after a successful submit, isCharge is recomputed on every refresh, and
     * canEdit comes from the intent, defaulting to false, which hides the action button.
     */
    boolean edit, isCharge, canEdit;

    /**
     * Request code matched in onActivityResult to recognise the user picker's result.
     */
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
        // refresh reads the task's charge user at once, so the intent is expected to carry a task
        // with one set.
        task = (Task) getIntent().getSerializableExtra("task");
        canEdit = getIntent().getBooleanExtra("edit", false);
        refresh();
    }

    private void refresh() {
        UserDetail charge = task.getCharge_user();
        // This comparison with the base class's userDetail decides both the button label and what
        // tapping it does.
        isCharge = charge.equals(userDetail);
        textRight.setText(isCharge ? "更改" : "成为负责人");
        rlRight.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        Glide.with(this).load(charge.getAvatar()).transform(new CircleTransform(this)).into(imageAvatar);
        textName.setText(getString(charge.getName()));
    }

    @Override
    public void backClick(View view) {
        // Reports edit as false unless some submit in this screen succeeded.
        setResult(RESULT_OK, new Intent().putExtra("edit", edit));
        finish();
    }

    @OnClick({R.id.rl_right, R.id.text_name, R.id.image_avatar})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_right:
                if (isCharge) {
                    List<UserDetail> data = new ArrayList<>();
                    data.add(task.getCharge_user());
                    // Opens the picker in single-choice mode with the current charge user
                    // preselected, and asks it not to return an empty choice.
                    startActivityForResult(new Intent(this, UserListAllActivity.class)
                            .putExtra("old_users", (Serializable) data)
                            .putExtra("multiple", false)
                            .putExtra("not_null", true), REQUEST_EDIT_CHARGE);
                } else {
                    UIUtil.showDialog(context, "确定成为负责人?", (dialog, which) -> editCharge(userDetail));
                }
                break;
            case R.id.text_name:
            case R.id.image_avatar:
                startActivity(new Intent(this, UserPageActivity.class).putExtra("user", task.getCharge_user()));
                break;
        }
    }

    private void editCharge(final UserDetail user) {
        showDialogWithoutCancel("正在提交");
        // A null user sends a null id. On success the task's charge user is replaced and refresh
        // recomputes isCharge, so after taking over, the button shows the change label.
        appAction.taskEditCharge(task.getTask_id(), user == null ? null : user.getUser_id(),
                new ActionCallbackListener<Task>() {
                    @Override
                    public void onResponse(Task data) {
                        UIUtil.showToast(context, "提交成功");
                        edit = true;
                        task.setCharge_user(user);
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
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDIT_CHARGE) {
                // Only the first user returned is used, since the picker was opened in
                // single-choice mode.
                List<UserDetail> users = (List<UserDetail>) data.getSerializableExtra("new_users");
                if (users != null && users.size() > 0) {
                    UserDetail user = users.get(0);
                    // Nothing is submitted until the user confirms this dialog.
                    UIUtil.showDialog(context, "确定将 " + user.getName() + " 设为负责人?", (dialog, which) -> editCharge(users.get(0)));
                }
            }
        }
    }
}
