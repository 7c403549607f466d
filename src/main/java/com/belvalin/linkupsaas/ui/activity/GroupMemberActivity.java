/*
 * Shows a group's members as one scrolling list: a header holds a nested list of admins, and
 * ordinary members load page by page below it. Pages come from appAction.groupUsers, starting at
 * page 1, and page 1 also replaces the admin list. The admin-only row actions and the add-member
 * flow through UserListActivity all end in editUser. editUser sends comma-joined user ids, and on
 * success it updates the shared lists users, admins and allUsers in place instead of fetching
 * again. allUsers keeps every entry of each page's user list, including entries flagged as admin.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.SwipeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.GroupUserList;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupMemberActivity extends BaseActivity {
    /**
     * Set from group role 1 and cleared when the current user leaves the admin group; both
     * adapters read it on every bind to show or hide the remove and set-admin buttons.
     */
    boolean isAdmin;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.load)
    View loadView;

    /**
     * The adapters are built on these same list instances, so the code changes these lists and
     * then notifies the adapter instead of handing new data to it.
     */
    RecyclerView recyAdmin;
    List<UserDetail> admins;
    List<UserDetail> users;

    View headView;
    SwipeAdapter<UserDetail> adminAdapter;
    SwipeAdapter<UserDetail> userAdapter;
    Group group;
    List<UserDetail> allUsers;

    /**
     * REQUEST_ADD_MEMBER is the request code for the picker; values 1 to 4 are sent as the operate
     * code to groupEditUsers.
     */
    private final int REQUEST_ADD_MEMBER = 0;
    private final int EDIT_SET_MEMBER = 1;
    private final int EDIT_SET_ADMIN = 2;
    private final int EDIT_REMOVE_MEMBER = 3;
    private final int EDIT_REMOVE_ADMIN = 4;

    View errorFooterView, errorLoadView;
    /**
     * Number of the next page to fetch. At 1 the loading view is shown, the admin list is
     * replaced, and a failure shows the full error view instead of a footer.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        group = (Group) getIntent().getSerializableExtra("group");
        isAdmin = group.getRole() == 1;

        // A role 2 group with is_check 1 hides the add-member button.
        if (group.getRole() == 2 && group.getIs_check() == 1) {
            rlRight.setVisibility(View.GONE);
        }

        textTitle.setText(getString(group.getGroup_name()));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        users = new ArrayList<>();
        allUsers = new ArrayList<>();
        userAdapter = new SwipeAdapter<UserDetail>(R.layout.item_group_member, users) {
            @Override
            protected void bind(BaseViewHolder holder, UserDetail user) {
                //头像
                Glide.with(context).load(user.getAvatar())
                        .transform(new CircleTransform(context))
                        .into((ImageView) holder.getView(R.id.image_avatar));

                String delMsg;

                // The row's label and its later operation both follow the entry's is_admin flag at
                // the moment it is read, not which list the entry came from.
                if (user.getIs_admin() == 1) {
                    delMsg = "移出管理组";
                } else {
                    delMsg = "移出群组";
                }

                ///// 姓名职位
                holder.setText(R.id.text_name, getString(user.getName()))
                        .setText(R.id.text_job, getString(user.getJob()))
                        .setText(R.id.text_dept, getString(user.getDept_name()))

                        //删除
                        .setVisible(R.id.text_del, isAdmin)
                        .setText(R.id.text_del, delMsg)
                        //设为管理
                        .setVisible(R.id.text_charge, isAdmin && user.getIs_admin() == 0)

                        /////// 操作
                        .setOnClickListener(R.id.text_del, view -> UIUtil.showDialog(context, user.getIs_admin() == 1 ? "确定将" + getString(user.getName()) + "移出管理组?"
                                : "确定移除成员" + getString(user.getName()), (dialog, which) -> {
                            // The operation is chosen again inside the confirm callback, so it
                            // uses the flag as it is when the user confirms.
                            if (user.getIs_admin() == 1) {
                                editUser(EDIT_REMOVE_ADMIN, user);
                            } else {
                                editUser(EDIT_REMOVE_MEMBER, user);
                            }
                        })).setOnClickListener(R.id.text_charge, view -> UIUtil.showDialog(context, "确定将" + getString(user.getName()) + "设为管理员?",
                                (dialog, which) -> editUser(EDIT_SET_ADMIN, user)))

                        //条目点击
                        .setOnClickListener(R.id.rl_user, view -> {
                            // While any swipe menu is open, a tap only closes the menus; a second
                            // tap opens the profile.
                            if (hasOpenItem()) {
                                closeAllItems();
                            } else {
                                startActivity(new Intent(context, UserPageActivity.class).putExtra("user", user));
                            }
                        });
            }
        };

        // Inflated against recyclerView so it gets layout params, but not attached; it becomes
        // userAdapter's header further down, so the admin list scrolls above the members.
        headView = LayoutInflater.from(this).inflate(R.layout.head_group_member, recyclerView, false);

        recyAdmin = (RecyclerView) headView.findViewById(R.id.recyclerView_admin);
        admins = new ArrayList<>();
        adminAdapter = new SwipeAdapter<UserDetail>(R.layout.item_group_member, admins) {
            @Override
            protected void bind(BaseViewHolder holder, UserDetail user) {

                // userDetail is treated as the current user here, as at the end of editUser, so
                // the label reads as leaving rather than removing.
                boolean isMe = user.equals(userDetail);

                String s;
                if (isMe) {
                    s = "退出管理组";
                } else s = "移出管理组";

                //头像
                Glide.with(context).load(user.getAvatar())
                        .transform(new CircleTransform(context))
                        .into((ImageView) holder.getView(R.id.image_avatar));
                ///// 姓名职位
                holder.setText(R.id.text_name, getString(user.getName()))
                        .setText(R.id.text_job, getString(user.getJob()))
                        .setText(R.id.text_dept, getString(user.getDept_name()))

                        //设为管理
                        .setVisible(R.id.text_charge, false)
                        //删除
                        .setVisible(R.id.text_del, isAdmin)
                        .setText(R.id.text_del, s)

                        /////// 操作
                        .setOnClickListener(R.id.text_del, view -> UIUtil.showDialog(context, "确定" + s + (isMe ? "" : getString(user.getName())),
                                (dialog, which) -> editUser(EDIT_REMOVE_ADMIN, user)))

                        //条目点击
                        .setOnClickListener(R.id.rl_user, view -> {
                            if (hasOpenItem()) {
                                closeAllItems();
                            } else
                                startActivity(new Intent(context, UserPageActivity.class).putExtra("user", user));
                        });
            }
        };
        recyAdmin.setLayoutManager(new LinearLayoutManager(this));
        recyAdmin.addItemDecoration(new DividerItemDecoration(this, 1));
        recyAdmin.setAdapter(adminAdapter);


        userAdapter.addHeaderView(headView);
        // A page size of 20 matches the "fewer than 20 means last page" check in getData.
        userAdapter.openLoadMore(20, true);
        userAdapter.setOnLoadMoreListener(this::getData);

        recyclerView.setAdapter(userAdapter);

        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // Removing the footer and opening load-more again causes getData to run for the same
        // pageIndex, because a failed call never increments it.
        errorFooterView.setOnClickListener(view -> {
            userAdapter.removeFooterView(errorFooterView);
            userAdapter.openLoadMore(true);
        });
        errorLoadView = LayoutInflater.from(this).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
        // Clears the first-load error view and fetches page 1 again.
        errorLoadView.setOnClickListener(v -> {
            userAdapter.setEmptyView(null);
            userAdapter.notifyDataSetChanged();
            getData();
        });

        getData();
    }

    final void getData() {
        // The loading view appears only on the first page; onFinal hides it on success and on
        // failure.
        if (pageIndex == 1) loadView.setVisibility(View.VISIBLE);

        appAction.groupUsers(group.getGroup_id(), pageIndex, new ActionCallbackListener<GroupUserList>() {
            @Override
            public void onResponse(GroupUserList data) {
                // Admins come only from page 1; admin data in later pages is ignored.
                if (pageIndex == 1) {
                    admins.clear();
                    admins.addAll(data.getAdmins());
                    adminAdapter.notifyDataSetChanged();
                }

                // allUsers keeps everyone; the member list leaves the admins out
                allUsers.addAll(data.getUsers());
                // Filtering a copy keeps admin-flagged entries in allUsers but not in users. For
                // example, a page of 20 with 3 admins adds 17 rows to users, adds 20 to allUsers,
                // and sets the page size to 17.
                List<UserDetail> tempUsers = new ArrayList<UserDetail>() {{
                    addAll(data.getUsers());
                }};
                Iterator<UserDetail> iterator = tempUsers.iterator();
                while (iterator.hasNext()) {
                    UserDetail user = iterator.next();
                    if (user.getIs_admin() == 1) {
                        iterator.remove();
                    }
                }
                users.addAll(tempUsers);
                userAdapter.setPageSize(tempUsers.size());
                // More pages are expected only when the unfiltered page had 20 entries, so a full
                // page that holds admins still continues paging.
                userAdapter.notifyDataChangedAfterLoadMore(data.getUsers().size() < 20 ? false : true);
                // Incremented only on success, so a retry after an error asks for the same page.
                pageIndex++;
            }

            @Override
            public void onError() {
                // A failure on the first page replaces the list with errorLoadView; a later
                // failure adds a retry footer and stops load-more.
                if (pageIndex == 1) {
                    userAdapter.setEmptyView(false, true, errorLoadView);
                    userAdapter.notifyDataSetChanged();
                } else {
                    userAdapter.addFooterView(errorFooterView);
                    userAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                loadView.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.rl_right)
    public void clickRight() {
        startActivityForResult(new Intent(this, UserListActivity.class).putExtra("old_users", (Serializable) allUsers), REQUEST_ADD_MEMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_ADD_MEMBER is handled; other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            List<UserDetail> newUsers;
            switch (requestCode) {
                case REQUEST_ADD_MEMBER:
                    newUsers = (List<UserDetail>) data.getSerializableExtra("new_users");
                    // An empty or missing selection sends no request.
                    if (newUsers != null && newUsers.size() > 0) {
                        editUser(EDIT_SET_MEMBER, newUsers);
                    }
                    break;
            }
        }
    }

    private void editUser(int operate, List<UserDetail> newUsers) {
        showDialogWithoutCancel("正在操作");
        // Builds the id list, for example ids 7 and 9 become "7,9"; deleteCharAt drops the
        // trailing comma, and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (newUsers.size() > 0) {
            for (UserDetail user : newUsers) {
                sb.append(user.getUser_id() + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        appAction.groupEditUsers(group.getGroup_id(), sb.toString(), operate, new ActionCallbackListener<Group>() {
            @Override
            public void onResponse(Group data) {
                UIUtil.showToast(context, "操作成功");
                // Closes any open swipe menus so rows are not left showing actions for data that
                // has changed.
                userAdapter.closeAllItems();
                adminAdapter.closeAllItems();

                // Callers always pass at least one user. Single-user operations act on this first
                // entry, and its position in allUsers is found with equals.
                UserDetail user = newUsers.get(0);
                int index = allUsers.indexOf(user);
                if (operate == EDIT_SET_MEMBER) {
                    users.addAll(newUsers);
                    allUsers.addAll(newUsers);
                } else if (operate == EDIT_SET_ADMIN) {
                    // The same object is flagged as admin and moved from the member list to the
                    // admin list.
                    user.setIs_admin(1);
                    admins.add(user);
                    allUsers.set(index, user);
                    users.remove(user);
                    adminAdapter.notifyDataSetChanged();
                } else if (operate == EDIT_REMOVE_MEMBER) {
                    users.remove(user);
                    allUsers.remove(user);
                } else if (operate == EDIT_REMOVE_ADMIN) {
                    //管理员数据结构
                    user.setIs_admin(0);
                    admins.remove(user);
                    adminAdapter.notifyDataSetChanged();

                    //成员数据结构
                    users.add(user);
                    // index can be -1 when the admin came only from page 1's admin list and never
                    // appeared in a user page.
                    if (index >= 0) allUsers.set(index, user);

                    //更改我的状态
                    if (user.equals(userDetail)) {
                        group.setRole(0);
                        isAdmin = false;
                        userDetail.setIs_admin(0);
                    }
                }
                // The member list is rebound after every operation; the admin list is notified
                // only where it changed.
                userAdapter.notifyDataSetChanged();
            }

            // A failure makes no local change; onFinal still dismisses the progress dialog.
            @Override
            public void onError() {
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }
    /**
     * Wraps one user in a one-element list so every operation goes through the id-joining
     * overload.
     */
    private void editUser(int operate,UserDetail user) {
        List<UserDetail>newUsers=new ArrayList<UserDetail>(){{
            add(user);
        }};
        editUser(operate,newUsers);
    }
}
