/*
 * Shows a project's member list and lets an editor add or remove members, returning the updated
 * project to the caller on back. The project comes from the intent's "project" extra, and its
 * member list backs the swipe adapter directly, so changes to members appear after
 * notifyDataSetChanged. Adding goes through a user picker started for result, then addMember.
 * Removing goes through a confirm dialog, then delMember. Both send the full resulting member id
 * list to projectEdit and change the local list only after a successful response.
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
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectEditMemberActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;

    /**
     * This is the same list object the adapter displays, and it is written back into project after
     * each successful edit, so the two stay in step.
     */
    List<UserDetail> members;
    SwipeAdapter<UserDetail> adapter;
    /**
     * This user need not be in members; rightClick adds it to the old_users list handed to the
     * picker when members does not already contain it.
     */
    UserDetail chargeUser;
    Project project;

    /**
     * Read from the "edit" extra, defaulting to false; when false, the add button and every row's
     * remove label are hidden.
     */
    boolean canEdit;
    Handler handler;
    private final int REQUEST_ADD_MEMBER = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_member);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        handler = new Handler();
        // The project extra is a precondition, because project.getMembers() below dereferences it.
        project = (Project) getIntent().getSerializableExtra("project");
        canEdit = getIntent().getBooleanExtra("edit", false);

        rlRight.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        members = project.getMembers();
        chargeUser = project.getCharge_user();
        // A project without members still gets an empty, mutable list, so the adapter and later
        // addAll calls have a list to work on.
        if (members == null) members = new ArrayList<>();
        adapter = new SwipeAdapter<UserDetail>(R.layout.item_task_edit_member, members) {
            @Override
            protected void bind(BaseViewHolder holder, UserDetail user) {

                Glide.with(mContext)
                        .load(user.getAvatar())
                        .transform(new CircleTransform(mContext))
                        .into((ImageView) holder.getView(R.id.image_avatar));

                holder.setText(R.id.text_name, getString(user.getName()))
                        .setText(R.id.text_job, getString(user.getJob()))
                        .setText(R.id.text_dept, getString(user.getDept_name()))
                        .setText(R.id.text_del, "移出任务")
                        .setVisible(R.id.text_charge, false)
                        .setVisible(R.id.text_del, canEdit)
                        .setOnClickListener(R.id.text_del, view -> UIUtil.showDialog(ProjectEditMemberActivity.this.context,
                                "确定将 " + getString(user.getName()) + " 移出任务?", (dialog1, which) -> delMember(user)))
                        .setOnClickListener(R.id.image_avatar, view -> startActivity(new Intent(mContext, UserPageActivity.class).putExtra("user", user)));

            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds the member list that would remain and sends all of its ids, not just the removed one,
     * as the new membership. For example, ids 3, 5, 7 with 5 removed send "3,7", and removing the
     * last member sends an empty string.
     */
    private void delMember(UserDetail user) {
        List<UserDetail> newMembers = new ArrayList<>();
        newMembers.addAll(members);
        // Removes the first element equal to user from a copy, so members is untouched until the
        // server confirms.
        newMembers.remove(user);
        StringBuilder memberIds = new StringBuilder();
        for (UserDetail user1 : newMembers) {
            memberIds.append(user1.getUser_id() + ",");
        }
        // Drops the trailing comma, and is skipped when no ids were appended.
        if (memberIds.length() > 0) {
            memberIds.deleteCharAt(memberIds.length() - 1);
        }
        showDialogWithoutCancel("移除中");
        appAction.projectEdit(project.getFolder_id(), null, null, memberIds.toString(), null, new ActionCallbackListener<Project>() {
            @Override
            public void onResponse(Project data) {
                UIUtil.showToast(context, "移除成功");
                // Local state changes only on success; on error the list and adapter keep the old
                // members.
                members.remove(user);
                project.setMembers(members);
                // Closes any swiped-open rows before the refresh.
                adapter.closeAllItems();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "移除失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * Sends the current members followed by the picked users as the full id list; for example,
     * members 3 and 7 plus picked 9 give "3,7,9". Callers pass a non-empty list, so the comma trim
     * always has a character to remove.
     */
    private void addMember(List<UserDetail> newUsers) {
        List<UserDetail> newMembers = new ArrayList<>();
        newMembers.addAll(members);
        newMembers.addAll(newUsers);
        StringBuilder memberIds = new StringBuilder();
        if (newUsers.size() > 0) {
            for (UserDetail user : newMembers) {
                memberIds.append(user.getUser_id() + ",");
            }
            memberIds.deleteCharAt(memberIds.length() - 1);
        }
        showDialogWithoutCancel("添加中");
        appAction.projectEdit(project.getFolder_id(), null, null, memberIds.toString(), null, new ActionCallbackListener<Project>() {
            @Override
            public void onResponse(Project data) {
                UIUtil.showToast(context, "添加成功");
                // The picked users are appended after the existing members, in the same order that
                // was sent.
                members.addAll(newUsers);
                project.setMembers(members);
                adapter.closeAllItems();
                adapter.notifyDataSetChanged();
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
        // Returns the project with whatever member changes succeeded, regardless of how many edits
        // failed.
        setResult(RESULT_OK, new Intent().putExtra("project", project));
        finish();
    }

    @OnClick(R.id.text_right)
    public void rightClick() {
        // Copies members, plus chargeUser if it is absent, into the old_users extra given to the
        // user picker.
        List<UserDetail> allUser = new ArrayList<>();
        allUser.addAll(members);
        if (!members.contains(chargeUser)) allUser.add(chargeUser);
        startActivityForResult(new Intent(this, UserListActivity.class).putExtra("old_users", (Serializable) allUser), REQUEST_ADD_MEMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_MEMBER:
                    // This is an unchecked cast of the "new_users" extra; a null or empty list
                    // triggers no request.
                    List<UserDetail> newUsers = (List<UserDetail>) data.getSerializableExtra("new_users");
                    if (newUsers != null && newUsers.size() > 0) addMember(newUsers);
                    break;
            }
        }
    }

}
