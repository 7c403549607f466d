/*
 * Lets the user view and change one share list of an archive (its admin, its writers, its readers
 * or its groups), with the list chosen by the "edit" extra. init copies the matching list out of
 * the archive passed in the intent and builds a swipe adapter over it. Adding goes through a
 * picker screen and onActivityResult into addMember, while a swipe delete goes through delMember.
 * Both send the full new id list to the server and change the local lists only once it answers.
 * refreshData writes the lists back into the archive, which backClick returns to the caller.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.SwipeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.Archive;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareMemberActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_title)
    TextView title;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.text_add)
    TextView add;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Built by initGroup or initWritersOrUsers during init, so it stays null until that step runs.
     */
    SwipeAdapter adapter;
    /**
     * Backs the adapter in the admin, writer and reader modes. The adapter holds this same list
     * object, so changes show up after notifyDataSetChanged. In admin mode it holds at most the
     * one admin.
     */
    List<UserDetail> users;
    /**
     * Always filled from the archive, but shown and edited only in group mode.
     */
    List<Group> groups;

    private Archive archive;
    private int edit;

    /**
     * Request codes for the picker screens; onActivityResult uses them to route results.
     */
    private final int REQUEST_CHANGE_ADMIN = 10;
    private final int REQUEST_ADD_WRITER = 11;
    private final int REQUEST_ADD_USER = 12;
    private final int REQUEST_ADD_GROUP = 13;
    /**
     * Mode values compared against the "edit" intent extra.
     */
    private final int EDIT_NAME = 0;
    private final int EDIT_ADMIN = 1;
    private final int EDIT_WRITER = 2;
    private final int EDIT_READ_TYPE = 3;
    private final int EDIT_USERS = 4;
    private final int EDIT_GROUPS = 5;

    /**
     * Title template with a count placeholder, chosen by mode and filled in by refreshData.
     */
    String format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_user);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The caller must pass an archive extra, because it is dereferenced right away.
        archive = (Archive) getIntent().getSerializableExtra("archive");
        if (archive.getCan_edit() == 0) { //无权修改分享
            rlAdd.setVisibility(View.GONE);
        }
        // With no "edit" extra, the screen falls back to the reader list.
        edit = getIntent().getIntExtra("edit", EDIT_USERS);
        users = new ArrayList<>();
        if (edit == EDIT_ADMIN) {
            add.setText("修改");
            if (archive.getAdmin() != null) {
                users.add(archive.getAdmin());
            }
        } else if (edit == EDIT_USERS) {
            if (archive.getUsers() != null) {
                users.addAll(archive.getUsers());
            }
        } else if (edit == EDIT_WRITER) {
            if (archive.getWriter() != null) {
                users.addAll(archive.getWriter());
            }
        }

        groups = new ArrayList<>();
        if (archive.getGroups() != null) {
            groups.addAll(archive.getGroups());
        }

        // The adapter has to exist before the setMode and setAdapter calls below.
        if (edit == EDIT_GROUPS) {
            initGroup();
        } else {
            initWritersOrUsers();
        }

        adapter.setMode(Attributes.Mode.Single);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        refreshData();
    }

    private void initWritersOrUsers() {
        // Any mode other than admin or writer, readers included, gets the reader title.
        format = getString(edit == EDIT_ADMIN ? R.string.text_admin : (edit == EDIT_WRITER ? R.string.text_share_writer_member : R.string.text_share_member));
        adapter = new SwipeAdapter<UserDetail>(R.layout.item_share_user_member, users) {

            @Override
            protected void bind(BaseViewHolder helper, UserDetail item) {
                SwipeLayout swipeLayout = helper.getView(R.id.swipe);
                // Turning off swipe hides the delete action for archives the user cannot edit,
                // matching the hidden add row.
                if(archive.getCan_edit() == 0) { //无权修改分享
                    swipeLayout.setSwipeEnabled(false);
                }
                helper.setText(R.id.text_name, getString(item.getName()))
                        .setOnClickListener(R.id.ll_delete, v -> UIUtil.showDialog(context, (edit == EDIT_USERS ? "确定移除阅读者成员 " : "确定移除发布者用户 ") + getString(item.getName()) + " ?", (dialog, which) -> {
                            delMember(item, null);
                            closeAllItems();
                        }));
                Glide.with(context).load(item.getAvatar()).transform(new CircleTransform(context)).into((ImageView) helper.getView(R.id.image_avatar));
                // While a row is swiped open, a tap only closes it. A tap on a closed row opens
                // that user's page.
                swipeLayout.getSurfaceView().setOnClickListener(v -> {
                    if (hasOpenItem()) {
                        closeAllItems();
                    } else {
                        startActivity(new Intent(context, UserPageActivity.class).putExtra("user", item));
                    }
                });
            }

            @Override
            public int getSwipeLayoutResourceId(int position) {
                return R.id.swipe;
            }
        };
    }

    private void initGroup() {
        format = getResources().getString(R.string.text_share_group_member);
        adapter = new SwipeAdapter<Group>(R.layout.item_share_user_member, groups) {

            @Override
            protected void bind(BaseViewHolder helper, Group item) {
                SwipeLayout swipeLayout = helper.getView(R.id.swipe);
                if(archive.getCan_edit() == 0) {    //无权修改分享
                    swipeLayout.setSwipeEnabled(false);
                }
                helper.setText(R.id.text_name, getString(item.getGroup_name()))
                        .setOnClickListener(R.id.ll_delete, v -> UIUtil.showDialog(context, "确定移除群组 " + getString(item.getGroup_name()) + " ?", (dialog, which) -> {
                            delMember(null, item);
                            closeAllItems();
                        }));
                Glide.with(context).load(item.getAvatar()).transform(new CircleTransform(context)).into((ImageView) helper.getView(R.id.image_avatar));
                // A tap on a closed group row opens its member list, and a tap while a row is open
                // only closes it.
                swipeLayout.getSurfaceView().setOnClickListener(v -> {
                    if (hasOpenItem()) {
                        closeAllItems();
                    } else {
                        startActivity(new Intent(context, GroupMemberActivity.class).putExtra("group", item));
                    }
                });
            }

            @Override
            public int getSwipeLayoutResourceId(int position) {
                return R.id.swipe;
            }
        };
    }

    @OnClick(R.id.text_add)
    public void add() {
        Intent intent = new Intent();
        if (edit == EDIT_ADMIN) {
            // Admin mode starts a single-choice picker, and the current admin is passed as already
            // chosen.
            intent.setClass(this, UserListActivity.class).putExtra("old_users", (Serializable) users).putExtra("multiple", false);
            startActivityForResult(intent, REQUEST_CHANGE_ADMIN);
        } else if (edit == EDIT_WRITER) {
            List<UserDetail> newUsers = new ArrayList<>();
            newUsers.addAll(users);
            // The admin counts as already chosen, so the picker does not offer them again as a
            // writer. The indexOf check relies on UserDetail equality to avoid a duplicate entry.
            if (archive.getAdmin() != null) {
                int index = users.indexOf(archive.getAdmin());
                if (index == -1) {
                    newUsers.add(archive.getAdmin());
                }
            }

            intent.setClass(this, UserListActivity.class).putExtra("old_users", (Serializable) newUsers);
            startActivityForResult(intent, REQUEST_ADD_WRITER);
        } else if (edit == EDIT_USERS) {
            List<UserDetail> newUsers = new ArrayList<>();
            newUsers.addAll(users);
            if (archive.getAdmin() != null) {
                int index = users.indexOf(archive.getAdmin());
                if (index == -1) {
                    newUsers.add(archive.getAdmin());
                }
            }
            // For readers, the admin and all writers are also marked as already chosen, so nobody
            // is offered twice.
            if (archive.getWriter() != null) {
                for (UserDetail u : archive.getWriter()) {
                    int index = users.indexOf(u);
                    if (index == -1) {
                        newUsers.add(u);
                    }
                }
            }

            intent.setClass(this, UserListActivity.class).putExtra("old_users", (Serializable) newUsers);
            startActivityForResult(intent, REQUEST_ADD_USER);
        } else {
            intent.setClass(this, GroupListActivity.class).putExtra("old_groups", (Serializable) groups);
            startActivityForResult(intent, REQUEST_ADD_GROUP);
        }
    }

    /**
     * The server takes the complete remaining list rather than a single removal. Exactly one of
     * delUser and delGroup is expected, matching the mode.
     */
    private void delMember(UserDetail delUser, Group delGroup) {
        String userIds = "";
        String groupIds = "";
        boolean clearWriter = false;
        boolean clearUser = false;
        boolean clearGroup = false;

        if (edit == EDIT_GROUPS) {
            if (delGroup == null) return;
            List<Group> tempGroupAll = new ArrayList<>();
            tempGroupAll.addAll(groups);
            tempGroupAll.remove(delGroup);
            // The comma-joined string is built from the list without the removed item. For groups
            // with ids 3, 5 and 8, removing 5 gives "3,8" once the trailing comma is trimmed.
            for (Group g : tempGroupAll) {
                groupIds += g.getGroup_id() + ",";
            }
            // When nothing remains there is no id string to send, so a clear flag tells the server
            // to empty that list.
            if (tempGroupAll.size() > 0)
                groupIds = groupIds.substring(0, groupIds.length() - 1);
            else
                clearGroup = true;
        } else {
            if (delUser == null) return;
            List<UserDetail> tempUserAll = new ArrayList<>();
            tempUserAll.addAll(users);
            // If delUser is not in the list, this remove does nothing and the whole current list
            // is sent again.
            tempUserAll.remove(delUser);
            for (UserDetail u : tempUserAll) {
                userIds += u.getUser_id() + ",";
            }
            if (tempUserAll.size() > 0)
                userIds = userIds.substring(0, userIds.length() - 1);
            else {
                // Admin mode also lands here but sets no flag, since only writers and readers get
                // one.
                if (edit == EDIT_WRITER) {
                    clearWriter = true;
                } else if (edit == EDIT_USERS) {
                    clearUser = true;
                }
            }
        }

        showDialog("正在修改", false, "https://saas.example/api/kc/archive_edit");
        // Only the id string for the current mode is sent, and the other lists are passed as null.
        appAction.editArchive(archive.getArchive_id(), edit == EDIT_WRITER ? userIds : null, edit == EDIT_USERS ? userIds : null, edit == EDIT_GROUPS ? groupIds : null, clearWriter, clearUser, clearGroup, new ActionCallbackListener<Archive>() {
            @Override
            public void onResponse(Archive archive) {
                // The local list changes only after the server confirms, so a failed call leaves
                // the screen as it was.
                if (edit == EDIT_GROUPS) {
                    groups.remove(delGroup);
                } else {
                    users.remove(delUser);
                }
                refreshData();
            }

            @Override
            public void onFinal() {
                // onFinal closes the progress dialog for both success and failure.
                dismissDialog();
            }
        });
    }

    /**
     * The picker returns only newly chosen items, so they are merged into the current list before
     * sending. An empty or null selection returns early, which means the substring below never
     * trims an empty string.
     */
    private void addMember(List<UserDetail> tempUsers, List<Group> tempGroups) {
        String userIds = "";
        String groupIds = "";

        if (edit == EDIT_GROUPS) {
            if (tempGroups == null || tempGroups.size() <= 0) return;
            List<Group> tempGroupAll = new ArrayList<>();
            tempGroupAll.addAll(groups);
            tempGroupAll.addAll(tempGroups);

            for (Group g : tempGroupAll) {
                groupIds += g.getGroup_id() + ",";
            }
            groupIds = groupIds.substring(0, groupIds.length() - 1);
        } else {
            if (tempUsers == null || tempUsers.size() <= 0) return;
            List<UserDetail> tempUserAll = new ArrayList<>();
            // Admin mode replaces instead of appending. Picking user 9 sends "9", while writers 2
            // and 4 plus new user 7 send "2,4,7".
            if (edit == EDIT_ADMIN) {
                tempUserAll.addAll(tempUsers);
            } else {
                tempUserAll.addAll(users);
                tempUserAll.addAll(tempUsers);
            }
            for (UserDetail u : tempUserAll) {
                userIds += u.getUser_id() + ",";
            }
            userIds = userIds.substring(0, userIds.length() - 1);
        }

        showDialog("正在修改", false, "https://saas.example/api/kc/archive_edit");
        appAction.editArchive(archive.getArchive_id(), edit == EDIT_ADMIN ? userIds : null, edit == EDIT_WRITER ? userIds : null, edit == EDIT_USERS ? userIds : null, edit == EDIT_GROUPS ? groupIds : null, new ActionCallbackListener<Archive>() {
                    @Override
                    public void onResponse(Archive archive) {
                        if (edit == EDIT_GROUPS) {
                            groups.addAll(tempGroups);
                        } else {
                            // Clearing first keeps the admin list at one entry, the new admin.
                            if (edit == EDIT_ADMIN) {
                                users.clear();
                            }
                            users.addAll(tempUsers);
                        }
                        refreshData();
                    }

                    @Override
                    public void onFinal() {
                        dismissDialog();
                    }
                }
        );
    }

    private void refreshData() {
        // The title count comes from the list shown in the current mode, for example a template
        // with a count placeholder and 3 readers.
        title.setText(String.format(format, (edit == EDIT_GROUPS ? groups.size() : users.size())));
        // The archive is updated in place so that backClick returns the edited copy.
        if (edit == EDIT_GROUPS) {
            archive.setGroups(groups);
        } else if (edit == EDIT_USERS) {
            archive.setUsers(users);
        } else if (edit == EDIT_WRITER) {
            archive.setWriter(users);
        } else if (edit == EDIT_ADMIN && users.size() > 0) {
            archive.setAdmin(users.get(0));
        }

        adapter.notifyDataSetChanged();

        // The empty placeholder is shown exactly when the current list has no entries.
        emptyView.setVisibility((edit == EDIT_GROUPS ? groups.size() == 0 : users.size() == 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. The three user request codes share one path because
        // addMember chooses its behaviour by mode, not by request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_ADMIN:
                case REQUEST_ADD_WRITER:
                case REQUEST_ADD_USER:
                    addMember((List<UserDetail>) data.getSerializableExtra("new_users"), null);
                    break;
                case REQUEST_ADD_GROUP:
                    addMember(null, (List<Group>) data.getSerializableExtra("new_groups"));

                    break;
            }
        }
    }

    @Override
    public void backClick(View view) {
        // The caller always gets RESULT_OK along with the archive, whether or not anything
        // changed.
        setResult(RESULT_OK, new Intent().putExtra("archive", archive));
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back goes through backClick, so the edited archive is also returned on this path.
        backClick(null);
    }
}
