/*
 * Shows an editable list of task members passed in the intent. Members can be removed with each
 * row's delete control or replaced through UserListAllActivity. The final list is handed back on
 * back press. The members list is shared by the adapter, delMember and onActivityResult, so every
 * change mutates it in place and then calls notifyDataChanged, which also toggles the empty view.
 * Nothing is sent to a server here; the caller receives the list under "members".
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.SwipeAdapter;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskMemberActivity extends BaseActivity {
    private final int REQUEST_ADD_MEMBER = 0;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.text_title)
    TextView textTitle;

    SwipeAdapter<UserDetail> adapter;
    /**
     * The same list instance backs the adapter, so in-place remove, clear and addAll change what
     * the RecyclerView shows once it is notified. Assigning a new list would detach it from the
     * adapter.
     */
    List<UserDetail> members;//成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_member);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        String title = getIntent().getStringExtra("title");
        // The title is optional; a missing or empty extra keeps the layout's own title.
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        }
        members = (List<UserDetail>) getIntent().getSerializableExtra("members");
        // A missing extra becomes an empty list so that later size calls and mutations work.
        if (members == null) {
            members = new ArrayList<>();
        }
        adapter = new SwipeAdapter<UserDetail>(R.layout.item_task_member, members) {
            @Override
            protected void bind(BaseViewHolder holder, UserDetail user) {
                // Loads the avatar with a circular transform; tapping it opens that user's page,
                // and the row's delete control removes the user.
                Glide.with(mContext).load(user.getAvatar()).transform(new CircleTransform(mContext)).into((ImageView) holder.getView(R.id.image_avatar));
                holder.setText(R.id.text_name, getString(user.getName()))
                        .setText(R.id.text_job, getString(user.getJob()))
                        .setText(R.id.text_dept, getString(user.getDept_name()))
                        .setOnClickListener(R.id.text_del, v -> delMember(user))
                        .setOnClickListener(R.id.image_avatar, view -> startActivity(new Intent(mContext, UserPageActivity.class).putExtra("user", user)));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1));
        recyclerView.setAdapter(adapter);
        notifyDataChanged();
    }

    public void delMember(UserDetail user) {
        // Closes the adapter's open items before the row is removed and the list is redrawn.
        adapter.closeAllItems();
        // List.remove(Object) uses UserDetail equality and removes only the first matching entry.
        members.remove(user);
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        // The empty view is visible exactly when the list has no members.
        emptyView.setVisibility(members.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void backClick(View view) {
        // The cast relies on members being a Serializable list, either the one from the intent or
        // the ArrayList created in init.
        setResult(Activity.RESULT_OK, new Intent().putExtra("members", (Serializable) members));
        finish();
    }

    @OnClick(R.id.action_right)
    public void rightClick() {
        // Current members are passed as "old_users" to the picker.
        startActivityForResult(new Intent(this, UserListAllActivity.class).putExtra("old_users", (Serializable) members), REQUEST_ADD_MEMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the list as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADD_MEMBER:
                // The result replaces the list instead of adding to it: "new_users" is taken as
                // the complete membership, and a null or empty result leaves no members. For
                // example, members [A, B] with a returned [B, C] become [B, C].
                members.clear();
                List<UserDetail> new_users = (List<UserDetail>) data.getSerializableExtra("new_users");
                if (new_users != null && new_users.size() > 0) {
                    members.addAll(new_users);
                }
                notifyDataChanged();
                break;
        }
    }
}
