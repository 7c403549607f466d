/*
 * Shows the members of a task passed in as the "task" extra and lets the user remove members or
 * leave, appoint or take over the charge role, and add members picked in UserListActivity. Whether
 * the current user is the task's charge user (isCharge) and whether the task is locked decide
 * which row actions appear and what each server call sends. Each change goes through appAction
 * behind a non-cancelable dialog that is dismissed in onFinal. On success the shared members list
 * is updated in place and redrawn, the edit flag is set, and the caller gets RESULT_OK with an
 * "edit" extra.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.SwipeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.task.TaskIdList;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskEditMemberActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;

    private final int TASK_ADD_MEMBER = 4;
    private final int TASK_DEL_MEMBER = 5;

    private final int REQUEST_ADD_MEMBER = 0;
    /**
     * The same list object backs the adapter and is written back into task, so in-place changes
     * show after notifyDataChanged.
     */
    List<UserDetail> members;
    SwipeAdapter<UserDetail> adapter;
    Task task;
    UserDetail chargeUser;
    /**
     * True when the activity's userDetail equals the task's charge user; chooses labels and
     * whether a target user id is sent.
     */
    boolean isCharge;
    /**
     * Comes from the "edit" extra, defaulting to false; when false both row actions stay hidden.
     */
    boolean canEdit;
    Handler handler;
    /**
     * Set only after a successful server change and returned to the caller so it knows whether
     * anything changed.
     */
    boolean edit;
    boolean isLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_member);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        edit = false;
        handler = new Handler();
        task = (Task) getIntent().getSerializableExtra("task");
        canEdit = getIntent().getBooleanExtra("edit", false);
        members = task.getMembers();
        chargeUser = task.getCharge_user();
        // A task without a member list gets an empty one, so the adapter and the empty-view check
        // always have a list.
        if (members == null) {
            members = new ArrayList<>();
        }
        // Must run before the adapter is built so the first bind already sees isCharge and isLock.
        refresh();
        adapter = new SwipeAdapter<UserDetail>(R.layout.item_task_edit_member, members) {

            @Override
            protected void bind(BaseViewHolder holder, UserDetail user) {
                //设置自己有退出的权限
                boolean delVisible, charVisible;
                boolean isMyself = userDetail.equals(user);
                // The charge user gets the remove action on every row; anyone else only on their
                // own row.
                if (isCharge || isMyself) delVisible = true;
                else delVisible = false;
                // && binds tighter than ||, so the charge user sees the action on every row, while
                // others see it only on their own row of an unlocked task; e.g. isCharge false,
                // own row, lock_status 1 gives hidden.
                if (isCharge || isMyself && !isLock) charVisible = true;
                else charVisible = false;

                // Labels and confirm texts switch on isCharge: the charge user acts on the row's
                // user, anyone else acts on themselves.
                holder.setText(R.id.text_name, getString(user.getName()))
                        .setText(R.id.text_job, getString(user.getJob()))
                        .setText(R.id.text_dept, getString(user.getDept_name()))
                        .setText(R.id.text_del, isCharge ? "移出任务" : "退出任务")
                        .setText(R.id.text_charge, isCharge ? "设为负责人" : "成为负责人")
                        .setVisible(R.id.text_charge, canEdit && charVisible)
                        .setVisible(R.id.text_del, canEdit && delVisible)
                        .setOnClickListener(R.id.text_del, (v) -> UIUtil.showDialog(context, isCharge ? "确定将 " + getString(user.getName()) + " 移出任务?" : "确定退出此任务?", (dialog, which) -> {
                            // Runs only after the confirm dialog is accepted.
                            delMember(user);
                        }))
                        .setOnClickListener(R.id.text_charge, (v) -> UIUtil.showDialog(context, isCharge ? "确定将 " + getString(user.getName()) + " 设为负责人?" : "确定成为负责人?", (dialog, which) -> {
                            editCharge(user);
                        }))
                        .setOnClickListener(R.id.image_avatar, (view) -> {
                            startActivity(new Intent(mContext, UserPageActivity.class).putExtra("user", user));
                        });

                Glide.with(mContext)
                        .load(user.getAvatar())
                        .transform(new CircleTransform(mContext))
                        .into((ImageView) holder.getView(R.id.image_avatar));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1));
        recyclerView.setAdapter(adapter);

        // Sets the empty view for the initial list, since the adapter alone does not toggle it.
        notifyDataChanged();
    }

    private void refresh() {
        isCharge = chargeUser.equals(userDetail);
        // Only lock_status 1 counts as locked; any other value leaves self-service charge changes
        // visible.
        isLock = task.getLock_status() == 1;

    }

    private void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        // Called after every change so the empty view tracks the list size.
        emptyView.setVisibility(members.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设为负责人
     */
    private void editCharge(UserDetail user) {
        showDialogWithoutCancel("正在修改");
        // The charge user sends the chosen user's id; anyone else sends null instead of an id.
        appAction.taskEditCharge(task.getTask_id(), isCharge ? user.getUser_id() : null, new ActionCallbackListener<Task>() {
            @Override
            public void onResponse(Task data) {
                // chargeUser and isCharge are not updated locally; the screen closes after 500 ms
                // and reports edit as true.
                edit = true;
                UIUtil.showToast(context, isCharge ? "设置负责人成功" : "你已经成为负责人");
                adapter.closeAllItems();
                notifyDataChanged();
                handler.postDelayed(() -> {
                    setResult(RESULT_OK, new Intent().putExtra("edit", true));
                    finish();
                }, 500);
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, isCharge ? "设置负责人失败" : "提交成为负责人失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }


    /**
     * 移除或者退出
     */
    private void delMember(UserDetail user) {
        showDialogWithoutCancel(isCharge ? "移除中" : "退出中");
        appAction.taskDelMember(task.getTask_id(), isCharge ? user.getUser_id() : null, new ActionCallbackListener<Task>() {
            @Override
            public void onResponse(Task data) {
                edit = true;
                UIUtil.showToast(context, isCharge ? "移除成功" : "退出成功");
                // Removal relies on UserDetail.equals to find the entry.
                members.remove(user);
                task.setMembers(members);
                adapter.closeAllItems();
                notifyDataChanged();
                // Only someone leaving the task closes the screen; the charge user stays to keep
                // editing.
                if (!isCharge) {
                    handler.postDelayed(() -> {
                        setResult(RESULT_OK, new Intent().putExtra("edit", true));
                        finish();
                    }, 500);
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, isCharge ? "移除失败" : "退出失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * 添加成员
     */
    private void addMember(List<UserDetail> newUsers) {
        showDialogWithoutCancel("正在添加成员");
        StringBuilder sb = new StringBuilder();
        // Ids are joined with commas and the trailing one dropped, e.g. ids 3 and 7 build "3,7,"
        // then "3,7"; an empty list skips deleteCharAt and sends an empty string.
        if (newUsers.size() > 0) {
            for (UserDetail user : newUsers) {
                sb.append(user.getUser_id() + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        appAction.taskAddMember(task.getTask_id(), sb.toString(), new ActionCallbackListener<TaskIdList>() {
            @Override
            public void onResponse(TaskIdList data) {
                edit = true;
                UIUtil.showToast(context, "添加成功");
                // The picked users are appended locally only after the server accepts them.
                members.addAll(newUsers);
                task.setMembers(members);
                notifyDataChanged();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "添加失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    @Override
    public void backClick(View view) {
        // Reports edit as it stands, false if no change succeeded.
        setResult(RESULT_OK, new Intent().putExtra("edit", edit));
        finish();
    }

    @OnClick(R.id.rl_right)
    public void rightClick() {
        // A copy is used so adding the charge user does not change members; the picker then gets
        // everyone already on the task as "old_users".
        List<UserDetail> allUser = new ArrayList<UserDetail>();
        allUser.addAll(members);
        if (!members.contains(chargeUser)) {
            allUser.add(chargeUser);
        }
        startActivityForResult(new Intent(this, UserListActivity.class)
                .putExtra("old_users", (Serializable) allUser), REQUEST_ADD_MEMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code is ignored, and an empty or missing "new_users" list makes no
        // server call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //添加成员
                case REQUEST_ADD_MEMBER:
                    List<UserDetail> newUsers = (List<UserDetail>) data.getSerializableExtra("new_users");
                    if (newUsers != null && newUsers.size() > 0) {
                        addMember(newUsers);
                    }
                    break;
            }
        }
    }
}
