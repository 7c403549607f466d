/*
 * Renders each task row of a swipeable list: the charge user's avatar, an importance color strip,
 * the deadline or an overdue count, child progress, an unread badge and buttons for completing,
 * toggling reminders and adding a child task. Every user action is forwarded to the OnListener
 * passed in, and each callback is skipped when that listener is null. The current user is read
 * once at construction and compared with each task's charge user to decide whether the complete
 * button shows. setFinish changes how deadlines are drawn from the next bind onward.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class TaskAdapter extends SwipeAdapter<Task> {

    /**
     * Format string with two integer slots, filled with the completed and total child counts.
     */
    String format;
    /**
     * Importance palette read from the end, so higher importance values pick earlier entries.
     */
    int[] colors;
    UserDetail me;
    OnListener listener;
    /**
     * When true, past deadlines stay as plain dates instead of being flagged overdue.
     */
    boolean hasFinish;
    private boolean swipeEnable;

    public TaskAdapter(Context context, List<Task> data, int[] colors, TaskAdapter.OnListener
            listener) {
        // Defaults to swiping enabled.
        this(context, data, colors, true, listener);
    }

    public TaskAdapter(Context context, List<Task> data, int[] colors, boolean swipeEnable, TaskAdapter.OnListener
            listener) {
        super(R.layout.item_task, data);
        this.format = context.getString(R.string.task_child_percent);
        this.colors = colors;
        this.listener = listener;
        // Snapshot taken here, so a later change to BaseActivity.userDetail does not reach this
        // adapter.
        this.me = BaseActivity.userDetail;
        this.swipeEnable = swipeEnable;
    }

    public void setFinish(boolean finish) {
        hasFinish = finish;
    }

    @Override
    protected void bind(BaseViewHolder holder, final Task task) {
        // False when either side is null; otherwise the result depends on UserDetail.equals.
        final boolean isCharge = me != null && task.getCharge_user() != null && me.equals(task
                .getCharge_user());
        String deadline = task.getDeadline();
        int color = ContextCompat.getColor(mContext, R.color.msg_sub_title);
        if (TextUtils.isEmpty(deadline)) {
            deadline = "未设置到期日";
        } else {
            LocalDate local = LocalDate.parse(deadline, DateTimeFormat.forPattern
                    ("yyyy-MM-dd"));
            // Overdue only when strictly before today, so a deadline of today keeps its date
            // string.
            if (!hasFinish && local.isBefore(LocalDate.now())) {
                color = ContextCompat.getColor(mContext, R.color.main_red);
                // A deadline two days before today gives a count of 2, drawn in red.
                deadline = "超期" + Days.daysBetween(local, LocalDate.now()).getDays() + "天";
            }
        }

        if (task.getCharge_user() != null) {
            Glide.with(mContext)
                    .load(task.getCharge_user().getAvatar())
                    .transform(new CircleTransform(mContext))
                    .into((ImageView) holder.getView(R.id.image_avatar));
        } else {
            // Without a charge user, a null load is still issued so a recycled row does not keep
            // the previous task's avatar.
            Glide.with(mContext)
                    .load((String) null)
                    .into((ImageView) holder.getView(R.id.image_avatar));
        }

        // The label flips with complete_status: 1 offers to mark the task unfinished, and any
        // other value offers to mark it finished.
        final String complete = task.getComplete_status() == 1 ? "标记未完成" : "标记完成";
        // With four colors, importance 0 takes colors[3] and importance 3 takes colors[0]; an
        // importance outside 0 to length-1 throws. The complete button shows when the task is
        // unlocked or the current user is its charge user, and the unread badge is capped, so 150
        // unread shows 99.
        holder.setBackgroundColor(R.id.text_importance, colors[colors.length - 1 - task
                .getImportance()])
                .setText(R.id.text_task_name, getString(task.getName()))
                .setText(R.id.text_task_time, deadline)
                .setTextColor(R.id.text_task_time, color)
                .setVisible(R.id.rl_task_child, task.getChildren_num() != 0)
                .setText(R.id.text_task_child, String.format(format, task.getComplete_children
                        (), task.getChildren_num()))
                .setText(R.id.text_complete, complete)
                .setVisible(R.id.text_complete, task.getLock_status() == 0 || isCharge)
                .setText(R.id.text_remind, task.getIs_remind() == 1 ? "免打扰" : "开启提醒")
                .setVisible(R.id.text_unread_count, task.getUnread_count() != 0)
                .setBackgroundRes(R.id.text_unread_count, task.getIs_remind() == 1 ? R.drawable
                        .remind_text_view : R.drawable.unremind_text_view)
                .setText(R.id.text_unread_count, String.valueOf(Math.min(99, task.getUnread_count
                        ())))
                .setOnClickListener(R.id.text_complete, view -> {
                    // Asks before completing; the choice to include subtasks reports include=true
                    // and the other choice reports false.
                    UIUtil.showDialogTriple(mContext, "确定" + complete + ",同时包含所有子任务并对其进行相应标记?",
                            "包含", (dialog, which) -> {
                                if (listener != null) {
                                    listener.onComplete(task, true);
                                }
                            }, (dialog, which) -> {
                                if (listener != null) {
                                    listener.onComplete(task, false);
                                }
                            });
                })
                .setOnClickListener(R.id.text_remind, view -> {
                    if (listener != null) {
                        listener.onRemind(task);
                    }
                })
                .setOnClickListener(R.id.text_child, view -> {
                    if (listener != null) {
                        listener.onNewChildTask(task);
                    }
                });

        final SwipeLayout swipeLayout = holder.getView(R.id.swipe);
        // Set on every bind because rows are recycled and may come from an adapter state set for
        // another task.
        swipeLayout.setEnabled(swipeEnable);
        swipeLayout.getSurfaceView().setOnClickListener(v -> {
            // An open swipe menu is closed first so tapping a row does not leave another row's
            // actions exposed.
            if (hasOpenItem()) {
                closeAllItems();
            }
            if (listener != null) {
                // Unread is cleared and the row redrawn before the listener runs, and only when a
                // listener exists.
                task.setUnread_count(0);
                notifyItemChanged(mData.indexOf(task));
                listener.onItemClick(task);
            }
        });
    }

    /**
     * Row action callbacks; include tells whether subtasks are marked along with the parent.
     */
    public interface OnListener {
        void onComplete(Task task, boolean include);

        void onRemind(Task task);

        void onNewChildTask(Task task);

        void onItemClick(Task task);
    }
}
