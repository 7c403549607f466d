/*
 * Shows the users who are only notified about a schedule passed in through the intent, and lets
 * the user move one of them to the unconfirmed attendees, remove one, start a chat with one, or
 * add new ones picked in UserListActivity. Each change goes to the server through appAction, and
 * the local lists change only in that call's success callback, followed by notifyDataChanged. The
 * lists are read from the schedule in init, and backClick writes the notify and unconfirmed lists
 * back into the schedule and returns it as the result.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ScheduleSwipeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.AddPopupWindow;
import com.belvalin.linkupsaas.widget.popupwindow.AttendSetPopupWindow;
import com.belvalin.linkupsaas.widget.popupwindow.DelPopupWindow;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleNotifyUserActivity extends BaseActivity implements ScheduleSwipeAdapter.OnListener {
    @BindView(R.id.rl_right)            RelativeLayout rlRight;
    @BindView(R.id.ll_main)             LinearLayout llMain;
    @BindView(R.id.recyclerView)        RecyclerView recyclerView;
    @BindView(R.id.empty_view)          EmptyView emptyView;

    /**
     * Each of the three user lists is filled from the schedule in init and replaced by a new empty
     * list when the schedule gives null, so later code never null-checks them.
     */
    List<UserDetail> notifyUsers;
    List<UserDetail> unconfirmUsers;    //已添加但未确认参加
    List<UserDetail> confirmUsers;
    ScheduleSwipeAdapter notifyAdapter;
    Schedule schedule;
    /**
     * Request code that onActivityResult matches to know the result comes from the user picker
     * started in rightClick.
     */
    private final int REQUEST_ADD_NOTIFY = 0;

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_user);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The intent must carry a Schedule under "schedule"; without it the next line throws a
        // NullPointerException.
        schedule = (Schedule) getIntent().getSerializableExtra("schedule");
        notifyUsers = schedule.getNotifies();
        if (notifyUsers == null) notifyUsers = new ArrayList<>();
        unconfirmUsers = schedule.getAttendees2();
        if (unconfirmUsers == null) unconfirmUsers = new ArrayList<>();
        confirmUsers = schedule.getAttendees1();
        if (confirmUsers == null) confirmUsers = new ArrayList<>();

        boolean isCreateUser = schedule.getMember_type() == 3; //是发起人
        boolean isMember = schedule.getMember_type() != 0;  //是参与者
        // The add button stays visible only for a member who is the creator (member_type 3), or
        // any other member while the schedule is neither locked nor over. Since && binds tighter
        // than ||, member_type 0 always hides it. Member_type 1 with is_lock 1 hides it, and
        // member_type 3 with is_lock 1 keeps it.
        if (!isMember || !isCreateUser && (schedule.getIs_lock() == 1 || schedule.getIs_over() == 1)) {
            rlRight.setVisibility(View.GONE);
        }

        notifyAdapter = new ScheduleSwipeAdapter(isCreateUser, false, notifyUsers, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1));
        recyclerView.setAdapter(notifyAdapter);
        // Sets the empty view's visibility for the initial list, not just refreshing the adapter.
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        notifyAdapter.notifyDataSetChanged();
        // The empty view shows exactly when notifyUsers has no entries, so every change to that
        // list must be followed by this call.
        emptyView.setVisibility(notifyUsers.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override public void onSetClick(final UserDetail user) {
        // The popup is told whether the schedule recurs (is_recur 1) and hands back a once_all
        // string that calSet forwards to the server unchanged.
        AttendSetPopupWindow popupWindow = new AttendSetPopupWindow(context, false, schedule.getIs_recur() == 1, once_all -> {
            calSet(once_all, user);
        });
        // Dims the screen while the popup is open; the dismiss listener undoes it however the
        // popup closes.
        alpha(true);
        popupWindow.setOnDismissListener(() -> alpha(false));
        popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
    }

    @Override public void onDelClick(final UserDetail user) {
        DelPopupWindow popupWindow = new DelPopupWindow(true, context, schedule.getIs_recur() == 1, once_all -> {
            calOut(once_all, user);
        });
        alpha(true);
        popupWindow.setOnDismissListener(() -> alpha(false));
        popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
    }

    @Override public void onMsgClick(UserDetail user) {
        createConv(user.getUser_id());
    }

    private void createConv(String userIds) {
        // The dialog is dismissed on createConv failure, or otherwise in startConv's onFinal, so
        // it stays up across both server calls.
        showDialogWithoutCancel("正在发起聊天");
        appAction.createConv(userIds, new ActionCallbackListener<Conversation>() {
            @Override public void onResponse(Conversation data) {
                startConv(data.getConv_id());
            }

            @Override public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "发起聊天失败");
            }
        });
    }

    private void startConv(String convId) {
        appAction.startConv(convId, new ActionCallbackListener<Conversation>() {
            @Override public void onResponse(Conversation data) {
                startActivity(new Intent(context, ChatActivity.class).putExtra("conv", data));
                // Closes this screen once the chat opens, so the edited schedule is not returned
                // to the caller on this path.
                finish();
            }

            @Override public void onError() {
                UIUtil.showToast(context, "发起聊天失败");
            }

            @Override public void onFinal() {
                dismissDialog();
            }
        });
    }

    @OnClick(R.id.rl_right) public void rightClick() {
        List<UserDetail> oldUsers = new ArrayList<>();
        // The picker receives the creator plus everyone on the confirmed, unconfirmed and notify
        // lists as "old_users".
        oldUsers.add(schedule.getCreate_user());
        oldUsers.addAll(confirmUsers);
        oldUsers.addAll(unconfirmUsers);
        oldUsers.addAll(notifyUsers);
        startActivityForResult(new Intent(this, UserListActivity.class).putExtra("old_users", (Serializable) oldUsers), REQUEST_ADD_NOTIFY);
    }

    private void calSet(String once_all, final UserDetail user) {
        showDialogWithoutCancel("正在设置");
        // Sends the literal member type "1" for this user; on success the user moves from the
        // notify list to the unconfirmed list.
        appAction.calSetMemberType(schedule.getCalendar_id(), user.getUser_id(), "1", once_all, new ActionCallbackListener<Schedule>() {
            @Override public void onResponse(Schedule data) {
                UIUtil.showToast(context, "设置成功");
                // Closes any open adapter items before the row's user is removed from the list
                // behind them.
                notifyAdapter.closeAllItems();
                notifyUsers.remove(user);
                unconfirmUsers.add(user);
                notifyDataChanged();
            }

            @Override public void onError() {
                UIUtil.showToast(context, "设置失败");
            }

            @Override public void onFinal() {
                dismissDialog();
            }
        });
    }

    private void calOut(String once_all, final UserDetail user) {
        showDialogWithoutCancel("正在移除");
        // On success the user is only dropped from notifyUsers; the other lists are not touched.
        appAction.calOut(schedule.getCalendar_id(), user.getUser_id(), once_all, new ActionCallbackListener<Schedule>() {
            @Override public void onResponse(Schedule data) {
                UIUtil.showToast(context, "移除成功");
                notifyAdapter.closeAllItems();
                notifyUsers.remove(user);
                notifyDataChanged();
            }

            @Override public void onError() {
                UIUtil.showToast(context, "移除失败");
            }

            @Override public void onFinal() {
                dismissDialog();
            }
        });
    }

    private void showAddPop(final List<UserDetail> users) {
        // A non-recurring schedule skips the popup and sends "1" as once_all directly.
        if (schedule.getIs_recur() != 1) {
            CalAddNotify("1", users);
        } else {
            AddPopupWindow popupWindow = new AddPopupWindow(context, schedule.getIs_recur() == 1, once_all -> {
                CalAddNotify(once_all, users);
            });
            alpha(true);
            popupWindow.setOnDismissListener(() -> alpha(false));
            popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
        }
    }

    private void CalAddNotify(String once_all, final List<UserDetail> users) {
        // Builds a comma-separated id list by adding a comma after each id, then dropping the last
        // one, for example ids a and b give "a,b," and then "a,b"; the length check skips the
        // delete when no ids were appended.
        StringBuilder sb = new StringBuilder();
        for (UserDetail user : users) {
            sb.append(user.getUser_id() + ",");
        }
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);

        showDialogWithoutCancel("正在添加");
        // The server call gets null as its second argument and the joined ids as the members to
        // add.
        appAction.calAddMember(schedule.getCalendar_id(), null, sb.toString(), once_all, new ActionCallbackListener<Schedule>() {
            @Override public void onResponse(Schedule data) {
                UIUtil.showToast(context, "添加成功");
                // The picked users are appended locally only after the server accepts them.
                notifyUsers.addAll(users);
                notifyDataChanged();
            }

            @Override public void onError() {
                UIUtil.showToast(context, "添加失败");
            }

            @Override public void onFinal() {
                dismissDialog();
            }
        });
    }

    @Override public void backClick(View view) {
        // Only the notify and unconfirmed lists are written back, as they are the ones this screen
        // changes; confirmUsers is never modified here.
        schedule.setNotifies(notifyUsers);
        schedule.setAttendees2(unconfirmUsers);
        setResult(RESULT_OK, new Intent().putExtra("schedule", schedule));
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_ADD_NOTIFY:
                List<UserDetail> newUsers = (List<UserDetail>) data.getSerializableExtra("new_users");
                // An empty or missing selection makes no server call.
                if (newUsers != null && newUsers.size() > 0) {
                    showAddPop(newUsers);
                }
                break;
        }
    }
}
