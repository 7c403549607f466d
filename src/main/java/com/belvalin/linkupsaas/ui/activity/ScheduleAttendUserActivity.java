/*
 * Shows a schedule's attendees in two swipeable lists, one filled from getAttendees1 and one from
 * getAttendees2, and lets the user message, re-type, remove or add attendees through server calls.
 * init reads the Schedule from the intent and hands the user lists to the adapters. Each adapter
 * tap opens a popup whose confirmation fires an appAction call, and the local lists change only
 * when that call succeeds. Adding goes through UserListActivity and onActivityResult, and
 * backClick writes the edited lists back into the Schedule and returns it as the result.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives set, delete and message taps from both adapters; the set and delete handlers work out
 * for themselves which list the tapped user belongs to.
 */
public class ScheduleAttendUserActivity extends BaseActivity implements ScheduleSwipeAdapter.OnListener {

    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.recyclerView_confirm)
    RecyclerView recyConfirm;
    @BindView(R.id.recyclerView_unconfirm)
    RecyclerView recyUnConfirm;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;

    Schedule schedule;
    boolean fromConfirm;
    /**
     * Never null after init; backClick stores all three back into the schedule.
     */
    List<UserDetail> confirmUsers, unconfirmUsers, notifyUsers;
    ScheduleSwipeAdapter confirmAdapter, unconfirmAdapter;
    /**
     * Set by showPopAttend and showDelPop to whether the tapped user is in confirmUsers; the later
     * server callback reads it to pick the list and adapter to update, so it always reflects the
     * most recently opened popup.
     */
    boolean confirm;

    /**
     * Request code for the UserListActivity picker, matched in onActivityResult.
     */
    private final int REQUEST_ADD_ATTEND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_user);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Requires the "schedule" extra; without it schedule is null and the next getter call
        // throws.
        schedule = (Schedule) getIntent().getSerializableExtra("schedule");
        fromConfirm = getIntent().getBooleanExtra("fromConfirm", false);

        // Null lists become empty ones so later add, remove and indexOf calls need no null checks.
        confirmUsers = schedule.getAttendees1();
        if (confirmUsers == null) {
            confirmUsers = new ArrayList<>();
        }
        unconfirmUsers = schedule.getAttendees2();
        if (unconfirmUsers == null) {
            unconfirmUsers = new ArrayList<>();
        }
        notifyUsers = schedule.getNotifies();
        if (notifyUsers == null) {
            notifyUsers = new ArrayList<>();
        }

        // Member type 3 sets isCreateUser and any nonzero type sets isConfirmUser: type 3 gives
        // both true, type 1 only isConfirmUser, type 0 neither.
        boolean isCreateUser = schedule.getMember_type() == 3 ? true : false;
        boolean isConfirmUser = schedule.getMember_type() != 0 ? true : false;

        // The add button is hidden for type 0, and for non-creators when the schedule is locked or
        // over; a creator keeps it either way, e.g. type 2 with is_lock 1 hides it, type 3 with
        // is_lock 1 shows it.
        if (!isConfirmUser || (!isCreateUser && (schedule.getIs_lock() == 1 || schedule.getIs_over() == 1))) {
            rlRight.setVisibility(View.GONE);
        }

        // Both adapters get the same flags and this activity as listener, so a callback carries
        // only the user, not which list it sits in.
        confirmAdapter = new ScheduleSwipeAdapter(isCreateUser, true, confirmUsers, this);
        recyConfirm.setLayoutManager(new LinearLayoutManager(this));
        recyConfirm.addItemDecoration(new DividerItemDecoration2(this, 1));
        recyConfirm.setAdapter(confirmAdapter);
        unconfirmAdapter = new ScheduleSwipeAdapter(isCreateUser, true, unconfirmUsers, this);
        recyUnConfirm.setLayoutManager(new LinearLayoutManager(this));
        recyUnConfirm.addItemDecoration(new DividerItemDecoration2(this, 1));
        recyUnConfirm.setAdapter(unconfirmAdapter);

    }

    @Override
    public void onSetClick(UserDetail user) {
        showPopAttend(user);
    }

    @Override
    public void onDelClick(UserDetail user) {
        showDelPop(user);
    }

    @Override
    public void onMsgClick(UserDetail user) {
        createConv(user.getUser_id());
    }

    /**
     * Creates a conversation for one user id and chains into startConv; on success the progress
     * dialog stays up until startConv's onFinal dismisses it, and on error it is dismissed here.
     */
    private void createConv(String userIds) {
        showDialogWithoutCancel("正在发起聊天");
        appAction.createConv(userIds, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                startConv(data.getConv_id());
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "发起聊天失败");
            }

        });
    }

    /**
     * On success opens ChatActivity with the returned conversation and finishes this activity
     * without going through backClick.
     */
    private void startConv(String convId) {
        appAction.startConv(convId, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                startActivity(new Intent(context, ChatActivity.class).putExtra("conv", data));
                finish();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "发起聊天失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    @OnClick(R.id.rl_right)
    public void rightClick() {
        // Collects the creator plus every attendee and notified user as "old_users" for the
        // picker; an ArrayList is Serializable, which is why the cast holds.
        List<UserDetail> oldUsers = new ArrayList<>();
        oldUsers.add(schedule.getCreate_user());
        oldUsers.addAll(confirmUsers);
        oldUsers.addAll(unconfirmUsers);
        oldUsers.addAll(notifyUsers);
        startActivityForResult(new Intent(this, UserListActivity.class).putExtra("old_users", (Serializable) oldUsers), REQUEST_ADD_ATTEND);
    }

    private void showPopAttend(final UserDetail user) {
        // indexOf uses equals, so a user found in neither list is treated as unconfirmed.
        confirm = confirmUsers.indexOf(user) != -1 ? true : false;
        // The popup gets whether the schedule recurs (is_recur 1), and the once_all string it
        // hands back is forwarded to calSet.
        AttendSetPopupWindow popupWindow = new AttendSetPopupWindow(context, true, schedule.getIs_recur() == 1 ? true : false, new AttendSetPopupWindow.onListener() {
            @Override
            public void onConfirmListener(String once_all) {
                calSet(once_all, user);
            }
        });
        // Dims the window while the popup is up; the dismiss listener restores it, so the two
        // calls must stay paired.
        alpha(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alpha(false);
            }
        });
        popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
    }

    private void calSet(String once_all, final UserDetail user) {
        showDialogWithoutCancel("正在设置");
        // Sends member type "2" for the user; on success the user moves from the list chosen by
        // confirm into notifyUsers, changing only local state.
        appAction.calSetMemberType(schedule.getCalendar_id(), user.getUser_id(), "2", once_all, new ActionCallbackListener<Schedule>() {

            @Override
            public void onResponse(Schedule data) {
                UIUtil.showToast(context, "设置成功");
                if (confirm) {
                    // Swiped-open rows are closed before the removal and refresh.
                    confirmAdapter.closeAllItems();
                    confirmUsers.remove(user);
                    notifyUsers.add(user);
                    confirmAdapter.notifyDataSetChanged();
                } else {
                    unconfirmAdapter.closeAllItems();
                    unconfirmUsers.remove(user);
                    notifyUsers.add(user);
                    unconfirmAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "设置失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    private void showDelPop(final UserDetail user) {
        confirm = confirmUsers.indexOf(user) != -1 ? true : false;
        DelPopupWindow popupWindow = new DelPopupWindow(true, context, schedule.getIs_recur() == 1 ? true : false, new DelPopupWindow.onListener() {
            @Override
            public void onConfirmListener(String once_all) {
                calOut(once_all, user);
            }
        });
        alpha(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                alpha(false);
            }
        });
        popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
    }

    private void calOut(String once_all, final UserDetail user) {
        showDialogWithoutCancel("正在移除");
        // On success the user is dropped from its local list but, unlike in calSet, is not added
        // to notifyUsers.
        appAction.calOut(schedule.getCalendar_id(), user.getUser_id(), once_all, new ActionCallbackListener<Schedule>() {
            @Override
            public void onResponse(Schedule data) {
                UIUtil.showToast(context, "移除成功");
                if (confirm) {
                    confirmAdapter.closeAllItems();
                    confirmUsers.remove(user);
                    confirmAdapter.notifyDataSetChanged();
                } else {
                    unconfirmAdapter.closeAllItems();
                    unconfirmUsers.remove(user);
                    unconfirmAdapter.notifyDataSetChanged();
                }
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

    private void showAddPop(final List<UserDetail> users) {
        // Only recurring schedules ask for the once_all choice; others send "1" directly.
        if (schedule.getIs_recur() != 1) {
            CalAddAttend("1", users);
        } else {
            AddPopupWindow popupWindow = new AddPopupWindow(context, true, new AddPopupWindow.onListener() {
                @Override
                public void onConfirmListener(String once_all) {
                    CalAddAttend(once_all, users);
                }
            });
            alpha(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    alpha(false);
                }
            });
            popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
        }
    }

    private void CalAddAttend(String once_all, final List<UserDetail> users) {
        // Joins the picked ids with commas and drops the trailing one, e.g. ids a and b give
        // "a,b"; an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (UserDetail user : users) {
            sb.append(user.getUser_id() + ",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        showDialogWithoutCancel("正在添加");
        // The third argument is passed as null; on success the new users join only the unconfirmed
        // list.
        appAction.calAddMember(schedule.getCalendar_id(), sb.toString(), null, once_all, new ActionCallbackListener<Schedule>() {

            @Override
            public void onResponse(Schedule data) {
                UIUtil.showToast(context, "添加成功");
                unconfirmUsers.addAll(users);
                unconfirmAdapter.notifyDataSetChanged();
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
        schedule.setAttendees1(confirmUsers);
        schedule.setAttendees2(unconfirmUsers);
        schedule.setNotifies(notifyUsers);
        setResult(RESULT_OK, new Intent().putExtra("schedule", schedule));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled, and an empty or null selection skips the
        // popup and adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_ATTEND:
                    final List<UserDetail> users = (List<UserDetail>) data.getSerializableExtra("new_users");
                    if (users != null && users.size() > 0) {
                        showAddPop(users);
                    }

                    break;
            }
        }
    }
}
